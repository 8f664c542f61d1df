/*
 * Wires CashAccountActivity to its inflated layout: the constructor looks up the list and the
 * rules text, and sends clicks on three views to onClick, btn_ok and toSetNewAccount; unbind
 * reverses all of it, and only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.view.ListViewInScrollView;

public class CashAccountActivity_ViewBinding implements Unbinder {
  private CashAccountActivity target;

  private View viewTvStandard;

  private View viewBtnOk;

  private View viewSetNewAccount;

  /**
   * Each lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * null field.
   */
  public CashAccountActivity_ViewBinding(final CashAccountActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_ali_username, "field 'listView'", ListViewInScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_standard, "field 'tv_standard' and method 'onClick'");
    target.tv_standard = Utils.castView(view, R.id.tv_standard, "field 'tv_standard'", TextView.class);
    viewTvStandard = view;
    // The debouncing listener ignores a second click arriving in quick succession, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_new_account, "method 'toSetNewAccount'");
    viewSetNewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetNewAccount();
      }
    });
  }

  @Override
  public void unbind() {
    CashAccountActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv_standard = null;

    // Listeners are removed as well as references dropped, so the views no longer call into the
    // activity.
    viewTvStandard.setOnClickListener(null);
    viewTvStandard = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewSetNewAccount.setOnClickListener(null);
    viewSetNewAccount = null;
  }
}
