/*
 * Resets a password by phone. The user loads an image captcha, uses it to request an SMS code,
 * then submits that code with a new password typed twice. Captcha and SMS requests carry the
 * helper's random id. The SMS and reset calls go through getYYBLSingeleton, whereas the captcha
 * request uses getYyblLoginSingleTon. The codeSent flag links the two steps: a reset is submitted
 * only after some reply to a code request has arrived. A successful reset opens
 * FirstLogin2Activity and closes this screen.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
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

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.MediaUtils;
import cn.weltanor.linlitravel.utils.PhoneUtils;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.ForgetPwdResult;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.widget.FButton;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput, newPwdInput, confirmPwdInput, smsCodeInput;
    Button getCodeButton;
    /**
     * Set true when any reply to a code request arrives, successful or not. It is checked before
     * submitting a reset and never cleared.
     */
    boolean codeSent = false;
    /**
     * Filled from the inputs in onClick; phone is written by both the code path and the next path.
     */
    String smsCode, newPassword, confirmPassword, phone;
    /**
     * Null until a code request succeeds; onDestroy cancels it and clears it.
     */
    private CountDownTimer codeTimer;

    private TextView titleView;
    EditText imgCodeInput;
    ImageView imgCodeView;

    /**
     * Same captcha load as on the login screen: bytes are read from the response and shown through
     * Glide without animation, and failures leave the old image.
     */
    private void getImgCode() {
        YouYibilingFactory.getYyblLoginSingleTon().getImgCode(YouYibilingHelper.getInstance().getRandomId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        byte[] imageBytes = null;
                        try {
                            imageBytes = MediaUtils.readStream(inputStream);
                            DrawableTypeRequest drawableRequestBuilder = Glide.with(ForgetPwdActivity.this).load(imageBytes);
                            drawableRequestBuilder.dontAnimate();
                            drawableRequestBuilder.into(imgCodeView);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it cannot update the button after the screen is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Disables the code button for 120 s with a label counting down whole seconds, e.g. 30500 ms
     * shows "30秒". onFinish re-enables it.
     */
    private void startCodeCountdown() {
        getCodeButton.setBackgroundColor(getResources().getColor(R.color.secondary));
        getCodeButton.setEnabled(false);
        codeTimer = new CountDownTimer(120000, 1000) {

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.background_main));
                getCodeButton.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "秒");
            }
        }.start();
    }

    private void initViews() {
        getCodeButton = (Button) findViewById(R.id.btn_getyzm);
        Button nextButton = (FButton) findViewById(R.id.btn_next);


        titleView = (TextView) findViewById(R.id.tv_title);
        // The title changes only when this extra's value equals its own key; any other value, or
        // no extra, keeps the layout's title.
        String type = getIntent().getStringExtra("ResetTurntoForget");
        if (!TextUtils.isEmpty(type) && type.equals("ResetTurntoForget")) {
            titleView.setText("短信修改密码");
        }
        phoneInput = (EditText) findViewById(R.id.et_tel);
        smsCodeInput = (EditText) findViewById(R.id.et_yzm);
        newPwdInput = (EditText) findViewById(R.id.et_new_psw);
        confirmPwdInput = (EditText) findViewById(R.id.et_reset_psw);
        imgCodeInput = (EditText) findViewById(R.id.et_imgcode);
        imgCodeView = (ImageView) findViewById(R.id.iv_imgcode);

        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        imgCodeView.setOnClickListener(this);
        // The captcha is loaded as soon as the views exist, so it shows on first display.
        getImgCode();
    }


    @Override
    public void onClick(View view) {
        // A new dialog is built on every click, including the captcha tap that never shows it;
        // each request path dismisses its own instance.
        final ProgressDialog pd = new ProgressDialog(this);
        switch (view.getId()) {
            case R.id.iv_imgcode:
                getImgCode();
                break;

            case R.id.btn_getyzm:
                // The dialog is shown before validation, so every failed check below must dismiss
                // it before returning.
                pd.setMessage("正在发送验证码...");
                pd.show();
                // The phone is taken untrimmed, unlike the captcha text below.
                phone = phoneInput.getText().toString();
                String imgCode = imgCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!PhoneUtils.isMobileNumber(phone)) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(imgCode)) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(this, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Sends the phone, the captcha text and the random id the displayed captcha was
                // fetched with.
                YouYibilingFactory.getYYBLSingeleton().getSmsCode(phone, imgCode, YouYibilingHelper.getInstance().getRandomId()).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SmsOrPayResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getImgCode();
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(ForgetPwdActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(SmsOrPayResult smsCodeResult) {
                        // Set before success is checked, so a refused request also unlocks the
                        // Next step.
                        codeSent = true;
                        if (smsCodeResult.isSuccess()) {
                            // The countdown is started inside the isShowing check, so it only runs
                            // if the dialog was still up when the reply came.
                            if (pd.isShowing()) {
                                pd.dismiss();
                                startCodeCountdown();
                            }
                        } else {
                            // A refused request loads a fresh captcha and shows the server's
                            // message.
                            getImgCode();
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            Toast.makeText(ForgetPwdActivity.this, smsCodeResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

            case R.id.btn_next:

                // Checks run in order: SMS code, new password, confirmation, phone, then equality
                // of the two passwords. The first failure shows a toast and stops.
                smsCode = smsCodeInput.getText().toString();
                newPassword = newPwdInput.getText().toString();
                confirmPassword = confirmPwdInput.getText().toString();
                phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(this, "输入的验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(this, "请正确输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    Toast.makeText(this, "请正确输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请正确输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.equals(newPassword, confirmPassword)) {
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a prior code reply the tap does nothing and shows no message.
                if (codeSent) {

                    pd.setMessage("正在修改中...");
                    pd.show();

                    // Submits the phone, the new password and the SMS code; the server decides
                    // whether the code is valid.
                    YouYibilingFactory.getYYBLSingeleton().getForgerPwdResult(phone, newPassword, smsCode).
                            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Observer<ForgetPwdResult>() {

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    Toast.makeText(ForgetPwdActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onNext(ForgetPwdResult result) {

                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    // On success the user goes to the password login screen and
                                    // this screen closes. Otherwise the server's message is shown
                                    // and the inputs stay as typed.
                                    if (result.getSuccess()) {
                                        Toast.makeText(ForgetPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(ForgetPwdActivity.this, FirstLogin2Activity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(ForgetPwdActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                }
                break;
        }
    }


}
