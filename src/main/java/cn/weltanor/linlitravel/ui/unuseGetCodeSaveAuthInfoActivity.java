/*
 * Shows the name and ID number passed in by the caller, plus the current account, and sends an SMS
 * code to that account as soon as the screen opens. sendSmsCode requests the code off the main
 * thread. On success it starts a 120-second countdown and greys out the get-code area; when the
 * countdown ends, onFinish restores the main color and the resend label. The get-code click sends
 * again only while the label's text equals resendLabel, so that text doubles as the enabled flag.
 * onDestroy cancels the timer.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.PreferenceManager;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class unuseGetCodeSaveAuthInfoActivity extends BaseActivity {


    /**
     * Shown in tv_geCode while a countdown runs; because it differs from resendLabel, it blocks
     * resends.
     */
    private String codeLabel = "验证码：";
    /**
     * Compared against the trimmed text of tv_geCode in ll_geCode, so this exact string is what
     * enables a resend.
     */
    private String resendLabel = "重新获取";
    private String realName;
    private String idCard;
    private String currentAccount;
    /**
     * Holds the latest timer so onDestroy can cancel it; startCountdown overwrites it on each
     * successful send.
     */
    private CountDownTimer countDownTimer;





    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_real_name)
    TextView tv_real_name;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_geCode)
    TextView tv_geCode;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.bt_ok)
    Button bt_ok;
    @BindView(R.id.ll_geCode)
    LinearLayout ll_geCode;


    @OnClick(R.id.bt_ok)
    public void Ok() {
        // Only the empty case is handled: a blank or whitespace-only code shows a toast.
        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        // Runs 120000 ms with a tick every 1000 ms; integer division truncates, so 119500 ms left
        // shows as 119 seconds.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText("接收短信大约需要" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The last tick usually reports a value above zero, so the zero text is set here.
                tv_time.setText("接收短信大约需要0秒");

                ll_geCode.setBackgroundColor(getResources().getColor(R.color.main_color));
                tv_geCode.setText(resendLabel);
                tv_geCode.setTextColor(getResources().getColor(R.color.color_white));

            }
        }.start();
    }

    //点击重新发送同时更改按钮的状态，然后开始重新倒计时
    @OnClick(R.id.ll_geCode)
    public void ll_geCode() {
        // The text equals resendLabel only after onFinish has set it; during a countdown it is
        // codeLabel, so the click falls through to the toast.
        if (tv_geCode.getText().toString().trim().equals(resendLabel)) {
            sendSmsCode();

        } else {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 第一次发送验证码的时候也用
     */
    public void sendSmsCode() {
        //获取验证码
        YouYibilingFactory.getYYBLSingeleton().getSmsCode(currentAccount, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsOrPayResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves the label and timer untouched, so no countdown starts.
                        Toast.makeText(unuseGetCodeSaveAuthInfoActivity.this, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(SmsOrPayResult result) {
                        // Switching the label to codeLabel blocks ll_geCode from sending again
                        // until onFinish restores resendLabel.
                        if (result.isSuccess()) {
                            Toast.makeText(unuseGetCodeSaveAuthInfoActivity.this, "短信已发送成功请等待接收", Toast.LENGTH_SHORT).show();
                            //启动倒计时
                            startCountdown();
                            //更改重新获取验证码的状态
                            //选中状态时背景颜色
                            ll_geCode.setBackgroundColor(getResources().getColor(R.color.color_white));
                            tv_geCode.setText(codeLabel);
                            tv_geCode.setTextColor(getResources().getColor(R.color.gray_normal));

                        } else {
                            // A refusal shows the server's message and leaves the label as it was.
                            Toast.makeText(unuseGetCodeSaveAuthInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code_authinfo);
        // Must follow setContentView, because the binding looks up the views in the inflated
        // layout and the lines below use the bound fields.
        ButterKnife.bind(unuseGetCodeSaveAuthInfoActivity.this);

        //获取姓名和身份证信息
        realName = getIntent().getStringExtra("name");
        idCard = getIntent().getStringExtra("idcard");
        tv_real_name.setText(realName);
        tv_idcard.setText(idCard);

        //从preference中获取当前用户账号
        currentAccount = PreferenceManager.getInstance().getCurrentuserAccount();

        // The same account is displayed here and used by sendSmsCode as the SMS target, so it is
        // read before the first send.
        tv_phone.setText(currentAccount);


        //进入界面就发送验证码
        sendSmsCode();
        PreferenceManager.getInstance().getCurrentuserUsrid();

    }

    @Override
    protected void onDestroy() {
        // The timer is null if no send has succeeded yet; cancelling it stops ticks from writing
        // to views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
