/*
 * Connects WalletCashActivity to its layout: ButterKnife.bind finds this class by name, and the
 * constructor looks up each view by id, assigns it to the activity's field and attaches click
 * handlers. Clicks on btn_tixian and tv_bindding both go to onClick, which tells them apart by
 * view id, and tv_standard goes to the tv_standard method. unbind reverses this once, clearing the
 * fields and listeners; a second call throws IllegalStateException.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.FButton;

public class WalletCashActivity_ViewBinding implements Unbinder {
  private WalletCashActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View btnTixianView;

  private View tvBinddingView;

  private View tvStandardView;

  public WalletCashActivity_ViewBinding(final WalletCashActivity target, View source) {
    this.target = target;

    View view;
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", RelativeLayout.class);
    target.ll_mymoney = Utils.findRequiredViewAsType(source, R.id.ll_mymoney, "field 'll_mymoney'", LinearLayout.class);
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_tixian, "field 'btn_tixian' and method 'onClick'");
    target.btn_tixian = Utils.castView(view, R.id.btn_tixian, "field 'btn_tixian'", FButton.class);
    btnTixianView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap starts one withdrawal check rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bindding, "field 'tv_bindding' and method 'onClick'");
    target.tv_bindding = Utils.castView(view, R.id.tv_bindding, "field 'tv_bindding'", TextView.class);
    tvBinddingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_accountname = Utils.findRequiredViewAsType(source, R.id.tv_accountname, "field 'tv_accountname'", TextView.class);
    target.tv_moneycount = Utils.findRequiredViewAsType(source, R.id.tv_moneycount, "field 'tv_moneycount'", TextView.class);
    target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", EditText.class);
    target.alert_message = Utils.findRequiredViewAsType(source, R.id.alert_message, "field 'alert_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_standard, "field 'tv_standard' and method 'tv_standard'");
    target.tv_standard = Utils.castView(view, R.id.tv_standard, "field 'tv_standard'", TextView.class);
    tvStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_standard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletCashActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;
    target.ll_mymoney = null;
    target.btn_tixian = null;
    target.tv_bindding = null;
    target.tv_accountname = null;
    target.tv_moneycount = null;
    target.edit_money = null;
    target.alert_message = null;
    target.tv_standard = null;

    btnTixianView.setOnClickListener(null);
    btnTixianView = null;
    tvBinddingView.setOnClickListener(null);
    tvBinddingView = null;
    tvStandardView.setOnClickListener(null);
    tvStandardView = null;
  }
}
