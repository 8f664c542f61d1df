/*
 * Connects four views of OnRoadSetLineActivity's layout to its click methods: bt_add, bt_ok,
 * rl_back to tv_back and rl_history to setTv_history. The constructor looks up each view by id,
 * keeps it in a field and sets a debouncing listener that calls the matching method on target.
 * unbind reverses this by clearing target and every listener, so the views no longer reach the
 * activity.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class OnRoadSetLineActivity_ViewBinding implements Unbinder {
  private OnRoadSetLineActivity target;

  private View viewBtAdd;

  private View viewBtOk;

  private View viewRlBack;

  private View viewRlHistory;

  public OnRoadSetLineActivity_ViewBinding(final OnRoadSetLineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id, naming the bound method in its message. The
    // debouncing listener drops a second tap that arrives before the main thread's next message,
    // so a quick double tap runs the method once.
    view = Utils.findRequiredView(source, R.id.bt_add, "method 'bt_add'");
    viewBtAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_add();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'bt_ok'");
    viewBtOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'tv_back'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_history, "method 'setTv_history'");
    viewRlHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTv_history();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtAdd.setOnClickListener(null);
    viewBtAdd = null;
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewRlHistory.setOnClickListener(null);
    viewRlHistory = null;
  }
}
