/*
 * Binds PlanStartEndActivity's history text and back arrow from a root view and routes their
 * clicks to setTv_history and setIv_back. A debouncing listener suppresses repeated taps. unbind
 * clears both fields and both listeners and may run only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class PlanStartEndActivity_ViewBinding implements Unbinder {
  private PlanStartEndActivity target;

  /**
   * Kept separately so unbind can detach the listeners after the activity's fields are nulled.
   */
  private View tvHistoryView;

  private View ivBackView;

  public PlanStartEndActivity_ViewBinding(final PlanStartEndActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_history, "field 'tv_history' and method 'setTv_history'");
    target.tv_history = Utils.castView(view, R.id.tv_history, "field 'tv_history'", TextView.class);
    tvHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTv_history();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'setIv_back'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setIv_back();
      }
    });
  }

  @Override
  public void unbind() {
    PlanStartEndActivity target = this.target;
    // A second unbind throws here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_history = null;
    target.iv_back = null;

    // Removing the listeners drops their reference to the activity, so the views no longer keep it
    // reachable.
    tvHistoryView.setOnClickListener(null);
    tvHistoryView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
