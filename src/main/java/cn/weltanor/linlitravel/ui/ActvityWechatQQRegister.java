/*
 * Registration screen that asks for a phone number and requests an SMS verification code for it.
 * Tapping the register button trims and checks the number and shows a progress dialog. It then
 * calls getSmsCode on the shared service singleton, with the work on the io scheduler and the
 * callbacks on the main thread. Any reply or error closes the dialog. Errors and refusals are
 * reported with a Toast, and a successful reply does nothing more on this screen. The agreement
 * link opens AgreeMentActivitiy.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.SmsOrPayResult;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class ActvityWechatQQRegister extends BaseActivity implements View.OnClickListener {

    /**
     * Wraps the phone input and shows the inline "empty number" error.
     */
    private TextInputLayout telephoneLayout;

    /**
     * Holds the trimmed number read at the last register tap; it is what gets passed to
     * getSmsCode.
     */
    String phone;
    String userType;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_wechat);
        initViews();
        initData();
    }

    /**
     * Runs after initViews in onCreate. userType is null when the launching intent has no
     * "userType" extra.
     */
    protected void initData() {
        intent = getIntent();
        userType = intent.getStringExtra("userType");
    }

    private void initViews() {

        telephoneLayout = (TextInputLayout) findViewById(R.id.telephone_textinputlayout);

        Button registerButton = (Button) findViewById(R.id.btn_register);
        TextView tv_agree = (TextView) findViewById(R.id.tv_xieyi);

        tv_agree.setOnClickListener(this);
        registerButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xieyi:
                startActivity(new Intent(ActvityWechatQQRegister.this, AgreeMentActivitiy.class));
                break;
            case R.id.btn_register:
                // Because of trim, an input of only spaces counts as empty and is rejected below.
                phone = telephoneLayout.getEditText().getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    telephoneLayout.setErrorEnabled(true);
                    telephoneLayout.setError("手机号码不能为空");
                    return;
                } else {
                    // A valid tap clears any error left by an earlier empty submission.
                    telephoneLayout.setErrorEnabled(false);

                }
                // The dialog is final so the anonymous observer can dismiss it from either
                // callback.
                final ProgressDialog progressDialog = new ProgressDialog(ActvityWechatQQRegister.this);
                progressDialog.setMessage("正在获取验证码...");
                progressDialog.show();
                // Touching outside the dialog no longer closes it while the request is in flight.
                progressDialog.setCanceledOnTouchOutside(false);

                // Scheduling the callbacks on the main thread lets them touch the dialog and show
                // Toasts.
                YouYibilingFactory.getYYBLSingeleton().getSmsCode(phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SmsOrPayResult>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The dialog is dismissed only while the activity is still alive
                                // and the dialog is still up.
                                if (!ActvityWechatQQRegister.this.isFinishing() && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Every failure gets the same generic message, whatever its cause.
                                Toast.makeText(ActvityWechatQQRegister.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onNext(SmsOrPayResult smsOrPayResult) {
                                handleResult(smsOrPayResult);
                            }

                            // Any reply closes the dialog; a refusal also shows the server's message.
                            public void handleResult(SmsOrPayResult smsOrPayResult) {
                                if (!ActvityWechatQQRegister.this.isFinishing() && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (!smsOrPayResult.isSuccess()) {
                                    Toast.makeText(ActvityWechatQQRegister.this, smsOrPayResult.getMessage(), Toast.LENGTH_SHORT).show();
                                }


                            }
                        });


                break;
        }
    }

    /**
     * Closes the screen without returning any result.
     */
    @Override
    public void back(View view) {

        finish();

    }
}
