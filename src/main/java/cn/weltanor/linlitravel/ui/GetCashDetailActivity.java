/*
 * Shows an amount and a card number from the launching Intent, along with the user's phone number,
 * and at once requests an SMS code for that phone. A successful send starts a 120-second countdown
 * and greys the code control. When the countdown ends, the control shows resendLabel, and a click
 * sends a new request only while that label is showing. Confirm needs a non-empty code and then
 * shows a progress dialog. The timer and the SMS subscription are released in onDestroy.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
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
import cn.weltanor.linlitravel.annotation.ScreenConfig;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.PreferenceManager;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现详情
 */
@ScreenConfig(contentViewId = R.layout.activity_get_cash_detail)
public class GetCashDetailActivity extends Activity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_ali_account)
    TextView tv_ali_account;
    @BindView(R.id.tv_money)
    TextView tv_money;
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
    private String money;
    private String cardNumber;
    private String phoneNumber;
    /**
     * Shown on the code control while the countdown runs.
     */
    private String verifyCodeLabel = "验证码：";
    /**
     * Also serves as the resend flag: ll_geCode compares the control's text with this label to
     * decide whether a new code may be requested.
     */
    private String resendLabel = "重新获取";
    /**
     * The most recently started timer, cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * The latest SMS request, unsubscribed in onDestroy so its callbacks do not reach the views
     * after the activity is gone.
     */
    private Subscription smsSubscription;

    /**
     * The only check is that the trimmed code is non-empty; the code is then passed to
     * showLoading.
     */
    @OnClick(R.id.bt_ok)
    public void Ok() {
        if (!TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showLoading(et_code.getText().toString().trim());
        } else {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * During a countdown the control reads verifyCodeLabel, so clicks there only show a wait toast
     * until onFinish sets resendLabel.
     */
    @OnClick(R.id.ll_geCode)
    public void ll_geCode() {
        if (tv_geCode.getText().toString().trim().equals(resendLabel)) {
            sendVerifyCode();
        } else {
            Toast.makeText(this, "请稍后再重新获取验证码", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash_detail);
        // Binding must follow setContentView so that the annotated views can be found.
        ButterKnife.bind(this);

        cardNumber = getIntent().getStringExtra("cardNo");
        getIntent().getStringExtra("cardId");
        money = getIntent().getStringExtra("money");

        tv_money.setText("￥" + money);
        tv_ali_account.setText(cardNumber);
        // The phone number is taken from the account preference and is also the target of every
        // SMS request.
        phoneNumber = PreferenceManager.getInstance().getCurrentuserAccount();
        tv_phone.setText(phoneNumber);

        // A code is requested on every onCreate, which includes each time the activity is
        // recreated.
        sendVerifyCode();

        String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (smsSubscription != null) {
            smsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void startCountdown() {
        // Runs for 120,000 ms and ticks every 1,000 ms.
        countDownTimer = new CountDownTimer(1000 * 120, 1000) {
            @Override
            public void onFinish() {
                // Restores the main_color background and white text and shows resendLabel, which
                // re-enables the resend click.
                tv_time.setText("接收短信大约需要0秒");
                ll_geCode.setBackgroundColor(getResources().getColor(R.color.main_color));
                tv_geCode.setText(resendLabel);
                tv_geCode.setTextColor(getResources().getColor(R.color.color_white));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, using integer division; 119,500 ms shows 119.
                tv_time.setText("接收短信大约需要" + millisUntilFinished / 1000 + "秒");

            }
        }.start();
    }

    /**
     * Runs the request on the io scheduler with callbacks on the main thread. A network error
     * shows a generic toast, and a rejected reply shows the server's message. Neither case changes
     * the label, so resend stays available if it was already showing.
     */
    public void sendVerifyCode() {
        smsSubscription = YouYibilingFactory.getYYBLSingeleton().getSmsCode(phoneNumber, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsOrPayResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(GetCashDetailActivity.this, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(SmsOrPayResult smsOrPayResult) {
                        if (smsOrPayResult.isSuccess()) {
                            Toast.makeText(GetCashDetailActivity.this, "短信已发送成功请等待接收", Toast.LENGTH_SHORT).show();
                            //短信发送成功进入倒计时
                            startCountdown();
                            // The grey style and verifyCodeLabel mark the countdown state that
                            // ll_geCode checks.
                            ll_geCode.setBackgroundColor(getResources().getColor(R.color.color_white));
                            tv_geCode.setText(verifyCodeLabel);
                            tv_geCode.setTextColor(getResources().getColor(R.color.gray_normal));
                        } else {
                            Toast.makeText(GetCashDetailActivity.this, smsOrPayResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Each call creates and shows a new ProgressDialog with a loading message.
     */
    public void showLoading(String tradeNo) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("加载中...");
        pd.show();
    }
}
