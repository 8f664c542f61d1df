/*
 * Collects an SMS verification code for the current account's phone number and passes it on to
 * PayPasswordSettingActivity. onCreate reads the number from PreferenceManager, and init shows its
 * last digits, wires the send button and loads an image code. Sending needs that image code plus
 * YouYibilingHelper's random id, and a successful send starts a two-minute countdown on the send
 * button. The next button only checks that an SMS code was typed before it opens the password
 * screen. The button's enabled state decides whether the countdown may start.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.DialogOptions;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.MediaUtils;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.FButton;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 输入手机绑定验证码
 */
@ScreenConfig(contentViewId = R.layout.activity_phone_check)
public class PhoneCheckActivity extends BaseActivity {
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.btn_next)
    FButton btnNext;
    @BindView(R.id.btn_getyzm)
    Button btn_yzm;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.et_user_number)
    EditText et_user_number;
    @BindView(R.id.alert_message)
    TextView alert_message;
    @BindView(R.id.et_imgcode)
    EditText et_imgcode;
    @BindView(R.id.iv_imgcode)
    ImageView iv_imgcode;
    /**
     * The account number from PreferenceManager, read once in onCreate. Null means no number is
     * bound.
     */
    String phoneNumber;
    private String userNumber;
    private String smsCode;
    /**
     * The running countdown, kept so onDestroy can cancel it. Each time startCountdown starts a
     * timer, it replaces this one.
     */
    private CountDownTimer timer;
    /**
     * Runs only while btn_yzm is disabled, so callers must disable it first. 120000 ms in 1000 ms
     * ticks gives labels from about 119 down to 0 seconds, because millisUntilFinished / 1000
     * truncates: 119980 ms shows 119.
     */
    private void startCountdown() {
        if (!btn_yzm.isEnabled()) {
            timer = new CountDownTimer(120000, 1000) {
                @Override
                @SuppressLint("SetTextI18n")
                public void onTick(long millisUntilFinished) {
                    btn_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
                }

                @Override
                public void onFinish() {
                    btn_yzm.setEnabled(true);
                    btn_yzm.setBackgroundColor(getResources().getColor(R.color.main_color));
                    btn_yzm.setText("获取验证码");
                    btn_yzm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (phoneNumber != null) {
                                YouYibilingFactory.getYYBLSingeleton()
                                        .getSmsCode(phoneNumber, null, null)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<SmsOrPayResult>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Toast.makeText(PhoneCheckActivity.this, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                                // Besides the toast, posts a DialogOptions carrying
                                                // the error title on EventBus for any DialogOptions
                                                // subscriber.
                                                DialogOptions options = new DialogOptions(true, false);
                                                options.setTitle("出错啦，请稍后再试");
                                                EventBus.getDefault().post(options);
                                            }

                                            @Override
                                            public void onNext(SmsOrPayResult smsOrpayResult) {
                                                if (smsOrpayResult.isSuccess()) {
                                                    // Disabled before startCountdown because its guard
                                                    // starts the timer only while the button is
                                                    // disabled.
                                                    btn_yzm.setEnabled(false);
                                                    startCountdown();
                                                } else {
                                                    Toast.makeText(PhoneCheckActivity.this, smsOrpayResult.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                Toast.makeText(PhoneCheckActivity.this, "请先绑定手机号码", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }
            };
            timer.start();
        }
    }

    private void init() {
        if (phoneNumber == null) {
            Toast.makeText(PhoneCheckActivity.this, "请先绑定手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // substring(7) keeps everything from index 7 on, so an 11-digit number such as
            // 12345678901 shows 8901.
            alert_message.setText("请在手机尾号" + phoneNumber.substring(7) + "查收短信验证码");
        }
        btn_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses phoneNumber as it was read in onCreate. A null number only shows a toast.
                if (phoneNumber == null) {
                    Toast.makeText(PhoneCheckActivity.this, "请先绑定手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSmsCode(phoneNumber);
            }
        });
        // Loads the first image code as soon as the screen is set up. Tapping iv_imgcode loads a
        // new one.
        getImgCode();
    }

    /**
     * Requests the image using YouYibilingHelper's random id, the same value sendSmsCode sends
     * with the SMS request. An error leaves the previous image in place.
     */
    @OnClick(R.id.iv_imgcode)
    public void getImgCode() {

        YouYibilingFactory.getYyblLoginSingleTon()
                .getImgCode(YouYibilingHelper.getInstance().getRandomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        InputStream inputStream = responseBody.byteStream();
                        byte[] bytes = null;
                        try {
                            // The stream is read fully into bytes before Glide loads them, and the
                            // body is closed in finally whether or not the read succeeds.
                            // dontAnimate shows the new image without a transition.
                            bytes = MediaUtils.readStream(inputStream);
                            DrawableTypeRequest builder = Glide.with(PhoneCheckActivity.this).load(bytes);
                            builder.dontAnimate();
                            builder.into(iv_imgcode);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            responseBody.close();
                        }

                    }
                });
    }

    /**
     * Only btn_next is handled. A trimmed SMS code that is empty, such as "  ", stops here with a
     * toast; otherwise the code and the typed account number go to openPayPasswordSetting.
     */
    @OnClick({2131296426, 2131296446})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                userNumber = et_user_number.getText().toString().trim();
                smsCode = etYzm.getText().toString().trim();
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                openPayPasswordSetting(smsCode, userNumber);
            }
            break;

            default:

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_check);
        ButterKnife.bind(this);
        // Read before init, which uses phoneNumber for the hint text and for the send button's
        // null check.
        phoneNumber = PreferenceManager.getInstance().getCurrentuserAccount();
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so the timer stops calling onTick and onFinish on this activity's button after
        // it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Checks the image code, then disables and greys the send button before requesting the SMS. On
     * success the button stays disabled and startCountdown runs. A failed result or an error
     * enables the button again, and an error also fetches a new image code.
     */
    private void sendSmsCode(String phone) {
        String imgCode = et_imgcode.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            Toast.makeText(PhoneCheckActivity.this, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        btn_yzm.setEnabled(false);
        btn_yzm.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
        // The loading dialog is dismissed in both onNext and onError; onCompleted does nothing.
        com.maning.mndialoglibrary.MProgressDialog loadingDialog = DialogUtil2.createDialog(PhoneCheckActivity.this,null);
        YouYibilingFactory.getYyblLoginSingleTon()
                .getSmsCode(phone, imgCode, YouYibilingHelper.getInstance().getRandomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsOrPayResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(PhoneCheckActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                        btn_yzm.setEnabled(true);
                        btn_yzm.setBackgroundColor(getResources().getColor(R.color.main_color));
                        getImgCode();
                    }

                    @Override
                    public void onNext(SmsOrPayResult smsOrpayResult) {
                        loadingDialog.dismiss();
                        if (smsOrpayResult.isSuccess()) {
                            Toast.makeText(PhoneCheckActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                            startCountdown();
                        } else {
                            btn_yzm.setEnabled(true);
                            btn_yzm.setBackgroundColor(getResources().getColor(R.color.main_color));
                            Toast.makeText(PhoneCheckActivity.this, smsOrpayResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });


    }

    /**
     * Starts PayPasswordSettingActivity with the SMS code under the "code" extra. This activity is
     * not finished, so it stays on the back stack.
     */
    private void openPayPasswordSetting(String code, String number) {
        Intent intent = new Intent(PhoneCheckActivity.this, PayPasswordSettingActivity.class);
        intent.putExtra("code", code);
        startActivity(intent);
    }

}
