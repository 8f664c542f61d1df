/*
 * Verifies an identity by SMS code and then saves the verified name and ID card number to the
 * server. onCreate shows the name and ID card passed in the intent and the account stored in
 * preferences, then sends a code to that account at once. A successful send starts a 60-second
 * countdown and puts the get-code button into a waiting label. When the countdown ends, the label
 * changes to resendText, and only then does tapping the button send again. Confirming submits the
 * user id, name, ID card and entered code. On success the screen posts AuthResultEvent(true) on
 * the default EventBus and finishes.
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

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.event.AuthResultEvent;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.AuthSaveResult;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.PreferenceManager;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class GetCodeSaveAuthInfoActivity extends BaseActivity {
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
    private String userName;
    private String idCard;
    private String userId;
    private String account;
    /**
     * Also acts as a state flag: ll_geCode compares the button label with this text to decide
     * whether a resend is allowed.
     */
    private String resendText = "重新获取";
    /**
     * Label shown while a sent code is awaited. It blocks resending because it differs from
     * resendText.
     */
    private String codeHint = "验证码：";
    /**
     * Latest running timer, cancelled in onDestroy. A new one is made only after a resend, which
     * needs the previous timer to have finished.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code_authinfo);
        // Binding must happen before the bound views are filled below.
        ButterKnife.bind(this);
        userName = getIntent().getStringExtra("name");
        idCard = getIntent().getStringExtra("idcard");
        tv_real_name.setText(userName);
        tv_idcard.setText(idCard);
        // account has to be set before sendSmsCode, because the code is sent to it.
        account = PreferenceManager.getInstance().getCurrentuserAccount();
        tv_phone.setText(account);
        sendSmsCode();
        userId = PreferenceManager.getInstance().getCurrentuserUsrid();
    }

    private void startCountdown() {

        // Runs for 60000 ms with a tick every 1000 ms. Integer division truncates, so for example
        // 45999 ms left shows as 45 seconds.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                tv_time.setText("接收短信大约需要" + millisUntilFinished / 1000 + "秒");

            }

            @Override
            public void onFinish() {
                // onTick is not called at zero, so the final "0" is written here.
                tv_time.setText("接收短信大约需要" + 0 + "秒");
                ll_geCode.setBackgroundColor(getResources().getColor(R.color.main_color));
                // Restoring resendText is what unlocks ll_geCode for another send.
                tv_geCode.setText(resendText);
                tv_geCode.setTextColor(getResources().getColor(R.color.color_white));
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Stops pending ticks from updating views after the activity is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.bt_ok)
    public void Ok() {
        // Only an empty (or all-space) code is rejected locally. Any other value goes to the
        // server to be checked.
        if (!TextUtils.isEmpty(et_code.getText().toString().trim())) {
            YouYibilingFactory.getYYBLSingeleton().saveAuthinfo(userId, userName, idCard, et_code.getText().toString().trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AuthSaveResult>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            // On an error the screen stays open, so the user can tap confirm
                            // again.
                            Toast.makeText(GetCodeSaveAuthInfoActivity.this, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onNext(AuthSaveResult authSaveResult) {
                            handleSaveResult(authSaveResult);
                        }

                        public void handleSaveResult(AuthSaveResult authSaveResult) {
                            if (authSaveResult.getSuccess()) {

                                Toast.makeText(GetCodeSaveAuthInfoActivity.this, authSaveResult.getMessage(), Toast.LENGTH_SHORT).show();
                                // The event is posted before finishing so subscribers learn the
                                // verification succeeded.
                                AuthResultEvent event = new AuthResultEvent(true);
                                EventBus.getDefault().post(event);
                                GetCodeSaveAuthInfoActivity.this.finish();
                            } else {
                                // On refusal the server's message is shown and the screen stays
                                // open.
                                Toast.makeText(GetCodeSaveAuthInfoActivity.this, authSaveResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

        } else {
            Toast.makeText(GetCodeSaveAuthInfoActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.ll_geCode)
    public void ll_geCode() {
        // During the countdown the label reads codeHint, so taps only get the "wait" Toast.
        if (tv_geCode.getText().toString().trim().equals(resendText)) {
            sendSmsCode();
        } else {
            Toast.makeText(GetCodeSaveAuthInfoActivity.this, "请稍后再重新获取验证码", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendSmsCode() {
        // The code goes to the stored account, not to a number typed on this screen.
        YouYibilingFactory.getYYBLSingeleton().getSmsCode(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsOrPayResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Neither failure path changes the label. If a resend fails after a
                        // countdown, the label is still resendText, so the user can retry at once.
                        Toast.makeText(GetCodeSaveAuthInfoActivity.this, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(SmsOrPayResult smsOrPayResult) {
                        handleSmsResult(smsOrPayResult);
                    }

                    public void handleSmsResult(SmsOrPayResult smsOrPayResult) {
                        if (smsOrPayResult.isSuccess()) {
                            Toast.makeText(GetCodeSaveAuthInfoActivity.this, "短信已发送成功请等待接收", Toast.LENGTH_SHORT).show();
                            // The countdown starts only after the server confirms the send.
                            startCountdown();
                            // Switching the label to codeHint locks resending until onFinish
                            // restores resendText.
                            ll_geCode.setBackgroundColor(getResources().getColor(R.color.color_white));
                            tv_geCode.setText(codeHint);
                            tv_geCode.setTextColor(getResources().getColor(R.color.gray_normal));
                        } else {
                            Toast.makeText(GetCodeSaveAuthInfoActivity.this, smsOrPayResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
