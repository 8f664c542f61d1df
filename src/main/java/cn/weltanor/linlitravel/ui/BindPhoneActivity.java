/*
 * Binds a phone number to the current user, or replaces the bound number when the isFirstBind
 * extra is false; in that case a code sent to the old number is also required. A graphic captcha
 * is loaded at start and on tap. Sending an SMS code to the new number needs a valid mobile number
 * and that captcha text, and each successful send locks its button behind a countdown. Text
 * watchers on the number and code fields run checkInputValid, which copies the trimmed inputs into
 * fields and enables the next button. submitBinding sends those fields and, on success, stores the
 * number as the account and finishes.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.MediaUtils;
import cn.weltanor.linlitravel.utils.PhoneUtils;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.BindingPhone;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.FButton;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.et_yzm_old)
    EditText et_yzm_old;
    @BindView(R.id.et_imgcode)
    EditText et_imgcode;
    @BindView(R.id.iv_imgcode)
    ImageView iv_imgcode;
    @BindView(R.id.btn_getyzm)
    Button btn_getyzm;
    @BindView(R.id.btn_getyzm_old)
    Button btn_getyzm_old;
    @BindView(R.id.btn_next)
    FButton btnNext;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.ll_yzm_old)
    LinearLayout ll_yzm_old;
    /**
     * Set by checkInputValid and by the send-code click; submitBinding reads whatever was set
     * last.
     */
    String phoneNumber;
    /**
     * Holds every started countdown and none are removed, so onDestroy can cancel them all and no
     * tick writes to a button after the activity is gone.
     */
    private final List<CountDownTimer> countDownTimers = new ArrayList<>();
    String smsCode;
    private String oldSmsCode;
    /**
     * Defaults to true and is overwritten from the intent. It decides whether the old-code row is
     * shown, whether the old code is required, and which server call submitBinding makes.
     */
    boolean isFirstBind = true;

    /**
     * 获取图形验证码
     */
    private void getImgCode() {
        // Requests the captcha image with the helper's random id, the same id later sent with the
        // SMS request. The request runs on the io scheduler and the result is handled on the main
        // thread. The whole body is read into bytes and loaded by Glide into iv_imgcode without
        // animation. A failed request is ignored, and a read failure is only printed.
        YouYibilingFactory.getYyblLoginSingleTon()
                .getImgCode(YouYibilingHelper.getInstance().getRandomId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(final ResponseBody responseBody) {
                InputStream inputStream = responseBody.byteStream();
                try {
                    byte[] imageBytes = MediaUtils.readStream(inputStream);

                    DrawableTypeRequest request = Glide.with(BindPhoneActivity.this).load(imageBytes);
                    request.dontAnimate();
                    request.into(iv_imgcode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void submitBinding() {
        // The progress dialog is shown before the request and dismissed, if still showing, in
        // onNext or onError of either branch.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("绑定中...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // No input is read or checked here; the values are those copied by the last
        // checkInputValid run.
        if (isFirstBind) {
            YouYibilingFactory.getYYBLSingeleton()
                    .BindPhoneNumber(PreferenceManager.getInstance().getCurrentuserUsrid(), phoneNumber, smsCode)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BindingPhone>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }

                            Toast.makeText(BindPhoneActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BindingPhone bindingPhone) {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            if (bindingPhone.isSuccess()) {
                                Toast.makeText(BindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                // On success the new number is stored as the account before
                                // finishing. Otherwise the server's message is shown and the
                                // screen stays open.
                                PreferenceManager.getInstance().setCurrentuserAccount(phoneNumber);
                                finish();
                            } else {
                                Toast.makeText(BindPhoneActivity.this, bindingPhone.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
        } else {
            String usrid = PreferenceManager.getInstance().getCurrentuserUsrid();
            // Changing the number also sends the code received by the old number.
            YouYibilingFactory.getYYBLSingeleton().changeMobile(usrid, oldSmsCode, phoneNumber, smsCode)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BindingPhone>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }

                            Toast.makeText(BindPhoneActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BindingPhone bindingPhone) {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            if (bindingPhone.isSuccess()) {
                                Toast.makeText(BindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                PreferenceManager.getInstance().setCurrentuserAccount(phoneNumber);
                                finish();
                            } else {
                                Toast.makeText(BindPhoneActivity.this, bindingPhone.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
        }
    }

    /**
     * Copies the three trimmed inputs into fields as a side effect. It then checks, in order: the
     * phone is present, PhoneUtils accepts it, the new code is present, and, only when changing,
     * the old code is present. Example: changing with a valid phone, new code "1234" and an empty
     * old code returns false.
     */
    private boolean checkInputValid() {
        phoneNumber = etTel.getText().toString().trim();
        smsCode = etYzm.getText().toString().trim();
        oldSmsCode = et_yzm_old.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        if (!PhoneUtils.isMobileNumber(phoneNumber)) {
            return false;
        }

        if (TextUtils.isEmpty(smsCode)) {
            return false;
        }

        if (!isFirstBind && TextUtils.isEmpty(oldSmsCode)) {
            return false;
        }

        return true;
    }

    /**
     * Asks for a code for the current user id, with no captcha. On success only the old-code
     * button starts counting down.
     */
    private void requestOldSmsCode() {
        final com.maning.mndialoglibrary.MProgressDialog dialog = DialogUtil2.createDialog(this, null);
        YouYibilingFactory.getYyblLoginSingleTon().getUserCode(PreferenceManager.getInstance().getCurrentuserUsrid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsOrPayResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        Toast.makeText(BindPhoneActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(SmsOrPayResult smsOrPayResult) {
                        dialog.dismiss();
                        if (smsOrPayResult.isSuccess()) {
                            startResendCountdown(btn_getyzm_old);
                            Toast.makeText(BindPhoneActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BindPhoneActivity.this, smsOrPayResult.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        // A missing extra means a first bind.
        isFirstBind = getIntent().getBooleanExtra("isFirstBind", true);
        if (isFirstBind) {
            ll_yzm_old.setVisibility(View.GONE);
        } else {
            ll_yzm_old.setVisibility(View.VISIBLE);
        }
        // The phone, new SMS code and old SMS code fields are watched, so a change to any of them
        // runs the check again.
        watchInputFields(etTel);
        watchInputFields(etYzm);
        watchInputFields(et_yzm_old);
        getImgCode();
    }

    /**
     * Greys out and disables the button, then counts down 120000 ms in 1000 ms ticks, showing
     * whole seconds left (119500 ms shows 119秒 by integer division). On finish it restores the
     * label, colour and enabled state. The started timer is kept in countDownTimers.
     */
    private void startResendCountdown(final Button button) {
        button.setBackgroundColor(getResources().getColor(R.color.secondary));
        button.setEnabled(false);
        countDownTimers.add(new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                button.setText(l / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                button.setText("获取验证码");
                button.setBackgroundColor(getResources().getColor(R.color.background_main));
                button.setEnabled(true);
            }
        }.start());
    }

    /**
     * Only onTextChanged acts. Each edit runs checkInputValid again and sets the next button
     * either enabled with the main colour or disabled with the secondary colour. The captcha field
     * is not watched, so it never affects this button.
     */
    private void watchInputFields(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (checkInputValid()) {
                    btnNext.setEnabled(true);
                    btnNext.setBackgroundColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(BindPhoneActivity.this, R.color.background_main)
                            .getDefaultColor());
                } else {
                    btnNext.setEnabled(false);
                    btnNext.setBackgroundColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(BindPhoneActivity.this, R.color.secondary)
                            .getDefaultColor());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @OnClick({ R.id.btn_getyzm, R.id.btn_getyzm_old, R.id.btn_next, R.id.iv_imgcode })
    public void onClick(View view) {
        switch (view.getId()) {
        // Stores the trimmed number in phoneNumber directly. It then checks for an empty number,
        // the number format and an empty captcha in that order, each with its own toast.
        case R.id.btn_getyzm:
            phoneNumber = etTel.getText().toString().trim();
            String imgCode = et_imgcode.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!PhoneUtils.isMobileNumber(phoneNumber)) {
                Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(imgCode)) {
                Toast.makeText(this, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            requestSmsCode(phoneNumber, imgCode);
            break;
        case R.id.iv_imgcode:
            getImgCode();
            break;
        case R.id.btn_getyzm_old:
            requestOldSmsCode();
            break;
        // Submits without validating the inputs again.
        case R.id.btn_next:
            submitBinding();
            break;

        default:
            break;
        }
    }

    /**
     * A failed request or an unsuccessful result loads a fresh captcha, so the next attempt needs
     * new captcha text. A success starts the countdown on the new-number button.
     */
    private void requestSmsCode(String phoneNumber, String imgCode) {
        final com.maning.mndialoglibrary.MProgressDialog dialog = DialogUtil2.createDialog(this, null);
        YouYibilingFactory.getYyblLoginSingleTon().getSmsCode(phoneNumber, imgCode, YouYibilingHelper.getInstance().getRandomId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SmsOrPayResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        Toast.makeText(BindPhoneActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                        getImgCode();
                    }

                    @Override
                    public void onNext(SmsOrPayResult smsOrPayResult) {
                        dialog.dismiss();
                        if (smsOrPayResult.isSuccess()) {
                            startResendCountdown(btn_getyzm);
                            Toast.makeText(BindPhoneActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            getImgCode();
                            Toast.makeText(BindPhoneActivity.this, smsOrPayResult.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled before super.onDestroy so none of their callbacks run on the
        // finished activity.
        for (CountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
