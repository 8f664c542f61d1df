/*
 * Binds the recharge button and amount field of a RechargeActivity layout into its fields and
 * nulls them in unbind. A missing id or wrong view type makes the lookup fail, naming the field.
 * Calling unbind twice throws, since target is cleared first.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.FButton;

public class RechargeActivity_ViewBinding implements Unbinder {
    private RechargeActivity target;

    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        this.target = target;
        target.buttonRecharge = Utils.findRequiredViewAsType(source, R.id.button_recharge, "field 'buttonRecharge'", FButton.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    }

    @Override
    public void unbind() {
        RechargeActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.buttonRecharge = null;
            target.etMoney = null;
        }
    }
}
