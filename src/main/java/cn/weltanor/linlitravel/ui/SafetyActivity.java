/*
 * Shows the account security screen: the stored account appears in tvPhone, and three rows open
 * the change-password, forgot-password and phone-binding screens. ButterKnife binds the views and
 * routes row clicks to onClick. The account is read again in onResume so that a change made on
 * another screen appears on return, and that value also decides whether phone binding starts as a
 * first bind.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;

public class SafetyActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.ll_password)
    RelativeLayout llPassword;
    @BindView(R.id.ll_forgetpw)
    RelativeLayout ll_forgetpw;
    @BindView(R.id.ll_phone)
    RelativeLayout llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Last account read from PreferenceManager; onClick uses it to choose the isFirstBind extra.
     */
    String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety);
        ButterKnife.bind(this);

        // An empty account leaves tvPhone with its text from the layout.
        account = PreferenceManager.getInstance().getCurrentuserAccount();if (!TextUtils.isEmpty(account)){
            tvPhone.setText(account);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so that an account changed while this screen was hidden is
        // displayed.
        account = PreferenceManager.getInstance().getCurrentuserAccount();if (!TextUtils.isEmpty(account)){
            tvPhone.setText(account);
        }
    }

    /**
     * Called through the listeners that SafetyActivity_ViewBinding attaches to the three rows.
     */
    @Override
    @OnClick({R.id.ll_password, R.id.ll_forgetpw, R.id.ll_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_password:
                Intent intent = new Intent(SafetyActivity.this, ResetPasswordActivity.class);
                startActivity(intent);

                break;
            case R.id.ll_forgetpw:
                intent = new Intent(SafetyActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_phone:
                Intent intent1 = new Intent(SafetyActivity.this, BindPhoneActivity.class);


                // No stored account means BindPhoneActivity is opened as a first bind.
                if (!TextUtils.isEmpty(account)){
                    intent1.putExtra("isFirstBind", false);
                }else {
                    intent1.putExtra("isFirstBind", true);
                }
                startActivity(intent1);
                break;
        }
    }
}
