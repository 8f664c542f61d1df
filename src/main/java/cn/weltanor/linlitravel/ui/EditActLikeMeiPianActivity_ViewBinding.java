/*
 * Connects the tv_ok and tv_back views found under `source` to bt_ok and tv_back on the target
 * activity through debouncing click listeners. It keeps both views so unbind can detach the
 * listeners and drop the references.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class EditActLikeMeiPianActivity_ViewBinding implements Unbinder {
  private EditActLikeMeiPianActivity target;

  private View okView;

  private View backView;

  public EditActLikeMeiPianActivity_ViewBinding(final EditActLikeMeiPianActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing; the string names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'bt_ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'tv_back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
