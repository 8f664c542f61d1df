/*
 * Recharge screen with an amount field limited by amountFilter to a decimal number with at most
 * one dot and two decimal places. initView binds the views and installs the filter. addToGroup
 * rejects an empty amount and otherwise starts WalletRechargePayActivity with the trimmed text as
 * the String extra "money".
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.widget.FButton;

/**
 * 充值
 */
@ScreenConfig(contentViewId = R.layout.activity_person_recharge)
public class PersonRechargeActivity extends BaseActivity{

    @BindView(R.id.edit_money)
    EditText edit_money;
    @BindView(R.id.btn_recharge)
    FButton btn_recharge;

    private void init(){

        edit_money.setFilters(new InputFilter[]{amountFilter});
    }

    /**
     * 充值
     */
    public void addToGroup(View v) {

        String money = edit_money.getText().toString().trim();

        if (TextUtils.isEmpty(money)) {
            Toast.makeText(PersonRechargeActivity.this, "输入金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(PersonRechargeActivity.this, WalletRechargePayActivity.class);
        // The amount is passed as text, for example "12.50", not parsed into a number.
        intent.putExtra("money", money);
        startActivity(intent);
    }


    // 定制输入框的输入规则
    private InputFilter amountFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // source: 输入的字符串
            // start: 输入字符串的起始位置
            // end: 输入字符串的结束位置
            // dest: 输入之前文本框内容
            // dstart: 原内容的起始位置
            // dend: 原内容的结束位置
            String value = "source=" + source + ",start=" + start + ",end=" + end
                    + ",dest=" + dest.toString() + ",dstart=" + dstart + ",dend="
                    + dend;
            // 空内容时输入小数点，补0
            if (dest.length() == 0 && source.equals(".")) {
                // Typing "." into an empty field yields "0.".
                return "0.";
            }

            String dValue = dest.toString();
            String[] splitArray1 = dValue.split("\\.");
            int dotIndex = dValue.indexOf(".");
            // 已有小数点时不再接受小数点
            if (source.toString().contains(".") && dotIndex >= 0
                    && (dotIndex < dstart || dotIndex >= dend)) {
                return "";
            }
            if (splitArray1.length > 1) {
                String dotValue = splitArray1[1];
                // 已有两位小数时不再接受小数部分的输入
                if (dotValue.length() == 2 && dstart > dotIndex) {
                    return "";
                }
            }

            // Returning null keeps the typed source unchanged.
            return null;
        }
    };

    @Override
    protected void initView() {
        // Binding must come before init, which uses edit_money.
        ButterKnife.bind(this);
        init();
    }
}
