/*
 * Connects three views of PassByPointActivity's layout to its click methods: bt_add, tv_ok to
 * bt_ok, and tv_back. The constructor finds each required view, stores it and sets a debouncing
 * listener that calls target. unbind clears target, detaches every listener and drops the view
 * references.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class PassByPointActivity_ViewBinding implements Unbinder {
  private PassByPointActivity target;

  private View viewBtAdd;

  private View viewTvBack;

  private View viewTvOk;

  public PassByPointActivity_ViewBinding(final PassByPointActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the bound method; the debouncing
    // listener ignores a repeat tap arriving before the main thread's next message.
    view = Utils.findRequiredView(source, R.id.bt_add, "method 'bt_add'");
    viewBtAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_add();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'bt_ok'");
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'tv_back'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_back();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means the bindings were already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtAdd.setOnClickListener(null);
    viewBtAdd = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
