/*
 * Fills PersonRechargeActivity's edit_money and btn_recharge fields from a source view and nulls
 * them on unbind. A missing id or wrong view type fails at bind time with the quoted field name.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.FButton;

public class PersonRechargeActivity_ViewBinding implements Unbinder {
  private PersonRechargeActivity target;

  public PersonRechargeActivity_ViewBinding(PersonRechargeActivity target, View source) {
    this.target = target;

    target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", EditText.class);
    target.btn_recharge = Utils.findRequiredViewAsType(source, R.id.btn_recharge, "field 'btn_recharge'", FButton.class);
  }

  @Override
  public void unbind() {
    PersonRechargeActivity target = this.target;
    // target is cleared right after this check, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_money = null;
    target.btn_recharge = null;
  }
}
