/*
 * Runs a phone-number registration screen with a phone number, SMS code, password and password
 * confirmation. getSMS checks the phone and calls sendSmsCode, which asks the login singleton for
 * a code and starts a one-minute countdown on the code button only when the request succeeds. Text
 * watchers on all four fields re-run isInputValid after every edit to enable or grey out the
 * register button. bt_register repeats the same checks with a message for each failure, stores the
 * trimmed values in fields, and then calls register. register submits them and, on success, saves
 * the account and opens FirstLoginActivity.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.content.res.AppCompatResources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.PhoneUtils;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.RegisterResult;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.PreferenceManager;

import info.hoang8f.widget.FButton;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_register)

public class RegisterActivity extends BaseActivity {
    /**
     * Trimmed form values captured by bt_register just before register runs; the register callback
     * reads phone and password from these fields, not from the views.
     */
    String code;
    String password;
    String confirmPassword;
    String phone;
    /**
     * Kept so onDestroy can cancel a running countdown; it stays null until the first successful
     * SMS request.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.et_queren)
    EditText et_queren;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.bt_register)
    Button bt_register;
    @BindView(R.id.button_code)
    Button button_code;


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Each watched field re-checks all four inputs on every edit, so the button state reflects
        // the whole form, not just the field being typed in.
        addTextWatcher(et_phone);
        addTextWatcher(et_psw);
        addTextWatcher(et_queren);
        addTextWatcher(et_code);
    }

    @OnClick(R.id.button_code)
    public void getSMS() {
        String phoneNumber = et_phone.getText().toString().trim();
        // The number is trimmed first, so a field holding only spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isMobileNumber(phoneNumber)) {
            Toast.makeText(RegisterActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
        } else {
            sendSmsCode(phoneNumber);
        }

    }

    @OnClick(R.id.tv_xieyi)
    public void xieyi() {
        startActivity(new Intent(RegisterActivity.this, AgreeMentActivitiy.class));
    }

    //注册按钮
    @OnClick(R.id.bt_register)
    public void bt_register() {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows; for
        // example, a valid phone with an empty code reports the code before either password is
        // looked at. Passwords are compared after trimming, so "abc " and "abc" match.
        phone = et_phone.getText().toString().trim();
        password = et_psw.getText().toString().trim();
        confirmPassword = et_queren.getText().toString().trim();
        code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!confirmPassword.equals(password)) {
            Toast.makeText(this, "输入密码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after every check passes, so phone and password are already set when the
        // request callback reads them.
        register(code);
    }


    private void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isInputValid applies the same rules as bt_register. For example, a valid phone,
                // code "1234", password "abc" and confirmation "ab" fail the equality test, so the
                // button is disabled and recoloured with the secondary colour.
                if (isInputValid()) {
                    bt_register.setEnabled(true);
                    ((FButton) bt_register).setButtonColor(AppCompatResources.getColorStateList(RegisterActivity.this, R.color.background_main).getDefaultColor());


                } else {
                    bt_register.setEnabled(false);
                    ((FButton) bt_register).setButtonColor(AppCompatResources.getColorStateList(RegisterActivity.this, R.color.secondary).getDefaultColor());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*
     * 倒计时一分钟方法
     *
     * */
    private void startCountDown() {
        button_code.setBackgroundColor(getResources().getColor(R.color.secondary));
        button_code.setEnabled(false);
        // Runs for 60000 ms with a 1000 ms interval. onTick shows the whole seconds left using
        // integer division, so 59999 ms appears as 59秒. The code button stays disabled until
        // onFinish turns it back on.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button_code.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                button_code.setText("获取验证码");
                button_code.setBackgroundColor(getResources().getColor(R.color.background_main));
                button_code.setEnabled(true);
            }
        }.start();

    }

    //用来判断EditText是否符合条件
    private boolean isInputValid() {
        return !TextUtils.isEmpty(et_phone.getText().toString().trim()) && PhoneUtils.isMobileNumber(et_phone.getText().toString().trim())
                && !TextUtils.isEmpty(et_code.getText().toString().trim())
                && !TextUtils.isEmpty(et_psw.getText().toString().trim())
                && !TextUtils.isEmpty(et_queren.getText().toString().trim()) && et_queren.getText().toString().trim().equals(et_psw.getText().toString().trim());
    }

    private void register(String code) {
        // The dialog is dismissed both in onError and in the result handler; onCompleted leaves it
        // alone.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.Is_the_registered));
        pd.show();
        // The request runs on the io scheduler and its results arrive on the main thread, where
        // the handlers can safely touch the dialog, toasts and activity launches.
        YouYibilingFactory.getYyblLoginSingleTon().toRegister(phone, password, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RegisterResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        Toast.makeText(RegisterActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(RegisterResult registerResult) {
                        handleRegisterResult(registerResult);
                    }

                    public void handleRegisterResult(RegisterResult registerResult) {
                        pd.dismiss();
                        if (registerResult.getSuccess()) {
                            // On success the phone is stored as the current account before
                            // FirstLoginActivity opens; finish removes this screen from the back
                            // stack.
                            PreferenceManager.getInstance().setCurrentuserAccount(phone);
                            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(RegisterActivity.this, FirstLoginActivity.class));
                            finish();
                        } else {
                            // On failure the server's message is shown and the form keeps its
                            // contents so the user can try again.
                            Toast.makeText(RegisterActivity.this, registerResult.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    private void sendSmsCode(final String phone) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在加载");
        pd.show();

        YouYibilingFactory.getYyblLoginSingleTon().getSmsCode(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SmsOrPayResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(RegisterActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SmsOrPayResult smsOrPayResult) {
                handleSmsResult(smsOrPayResult);
            }

            public void handleSmsResult(SmsOrPayResult smsOrPayResult) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (smsOrPayResult.isSuccess()) {
                    // The countdown starts only on a successful response, so after a failed
                    // request the code button stays enabled for an immediate retry.
                    startCountDown();
                    Toast.makeText(RegisterActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterActivity.this, smsOrPayResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further onTick and onFinish calls from changing button_code after
        // the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_login})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_login:
                // Opens the login screen without calling finish, so this screen stays underneath
                // it on the back stack.
                startActivity(new Intent(RegisterActivity.this, FirstLoginActivity.class));
                break;
            default:
                break;
        }
    }

}
