/*
 * Recharge screen whose only logic keeps the recharge button disabled or enabled to match whether
 * the amount field holds any non-blank text. Each text change re-checks the field and switches
 * both the enabled state and the background colour, so the two always agree after the first edit;
 * before any edit the button keeps its layout state.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.widget.FButton;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.button_recharge)
    FButton buttonRecharge;
    @BindView(R.id.et_money)
    EditText etMoney;


    /**
     * Trims first, so input made only of spaces counts as no amount.
     */
    private boolean hasMoneyInput(){
        String money=etMoney.getText().toString().trim();
        return !TextUtils.isEmpty(money);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        // The check runs in onTextChanged; the before and after callbacks are left empty.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (hasMoneyInput()) {
                    buttonRecharge.setEnabled(true);
                    // background_main marks the enabled button and secondary the disabled one.
                    buttonRecharge.setBackgroundColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(RechargeActivity.this,
                            R.color.background_main).getDefaultColor());
                } else {
                    buttonRecharge.setEnabled(false);
                    buttonRecharge.setBackgroundColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(RechargeActivity.this,
                            R.color.secondary).getDefaultColor());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }



}
