/*
 * Fills PayActivity's five bound view fields from a source view and clears them again on unbind.
 * Utils.findRequiredViewAsType fails with the quoted field name when an id is missing or has the
 * wrong type, so a layout change surfaces at bind time.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.rg_pay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rg_pay'", RadioGroup.class);
    target.rb_alipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'rb_alipay'", RadioButton.class);
    target.rb_tenpay = Utils.findRequiredViewAsType(source, R.id.rb_tenpay, "field 'rb_tenpay'", RadioButton.class);
    target.rb_walletpay = Utils.findRequiredViewAsType(source, R.id.rb_walletpay, "field 'rb_walletpay'", RadioButton.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_pay = null;
    target.rb_alipay = null;
    target.rb_tenpay = null;
    target.rb_walletpay = null;
    target.ll_root = null;
  }
}
