/*
 * Binds HaveGoalFragment's annotated views and click methods to a given view tree, and undoes that
 * later. The constructor looks up each required id, casts it to the field's type and assigns it,
 * then attaches a debouncing listener that calls the matching fragment method. The clicked views
 * are kept so unbind can detach them. unbind clears the fields and listeners and may run only
 * once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class HaveGoalFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind throws.
   */
  private HaveGoalFragment target;

  private View viewBtNext;

  private View viewBegin;

  private View viewEnd;

  private View viewBeginAddrSelect;

  private View viewHistory;

  public HaveGoalFragment_ViewBinding(final HaveGoalFragment target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'setBt_next'");
    target.bt_next = Utils.castView(view, R.id.bt_next, "field 'bt_next'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBt_next();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_begin, "field 'et_begin' and method 'setTv_begin_addr_select'");
    target.et_begin = Utils.castView(view, R.id.tv_begin, "field 'et_begin'", TextView.class);
    viewBegin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTv_begin_addr_select();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'et_end' and method 'setTv_end_addr_select'");
    target.et_end = Utils.castView(view, R.id.tv_end, "field 'et_end'", TextView.class);
    viewEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTv_end_addr_select();
      }
    });
    // The checkboxes get fields but no click handlers.
    target.cb_car = Utils.findRequiredViewAsType(source, R.id.cb_car, "field 'cb_car'", CheckBox.class);
    target.cb_people = Utils.findRequiredViewAsType(source, R.id.cb_people, "field 'cb_people'", CheckBox.class);
    // This id and tv_history get click handlers only, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.iv_begin_addr_select, "method 'setCurrentAddr'");
    viewBeginAddrSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCurrentAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'sethistory'");
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sethistory();
      }
    });
  }

  @Override
  public void unbind() {
    HaveGoalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_next = null;
    target.et_begin = null;
    target.et_end = null;
    target.cb_car = null;
    target.cb_people = null;

    // Detaching each listener drops its reference to the fragment.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBegin.setOnClickListener(null);
    viewBegin = null;
    viewEnd.setOnClickListener(null);
    viewEnd = null;
    viewBeginAddrSelect.setOnClickListener(null);
    viewBeginAddrSelect = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
  }
}
