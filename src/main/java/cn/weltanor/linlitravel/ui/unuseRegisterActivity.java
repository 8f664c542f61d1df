/*
 * Runs a phone-number registration screen that requests an SMS code, registers the account, then
 * logs in and opens the profile-info screen. getSMS validates the number and calls sendSmsCode,
 * whose success starts a 120-second countdown on the code button. Watchers on the four input
 * fields re-run isInputValid on every edit to enable or grey out the register button. bt_register
 * repeats those checks with toasts, stores phone and password in fields, and calls register, whose
 * success calls loginUser. loginUser logs in to the backend, then to the chat server with the
 * returned third-party credentials, and only then stores the profile and leaves the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.UserDao;
import cn.weltanor.linlitravel.sync.UserDataSync;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.PhoneUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.LoginResult;
import com.easemob.easeui.domain.RegisterResult;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.FButton;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_register)
public class unuseRegisterActivity extends BaseActivity{

    /**
     * Bound in onCreate and initView; the four EditTexts are read both by the click handlers and
     * by isInputValid on every keystroke.
     */
    @BindView(R.id.et_phone) EditText et_phone;

    @BindView(R.id.et_psw) EditText et_psw;

    @BindView(R.id.et_queren) EditText et_queren;

    @BindView(R.id.et_code) EditText et_code;

    @BindView(R.id.bt_register) Button bt_register;

    @BindView(R.id.button_code) Button button_code;

    /**
     * bt_register writes these; register and its success callback read phone and password from
     * here rather than from parameters, so register must only run after bt_register has filled
     * them.
     */
    String phone,password,confirmPassword,code;

    /**
     * Assigned in initView; loginUser's success path stores the logged-in GenernalUser under the
     * key "me".
     */
    ACache cache;

    /**
     * Applies the same two phone checks that bt_register starts with, and stops at the first
     * failure with a toast before any network call.
     */
    @OnClick(R.id.button_code)
    public void getSMS(){
        String tel = et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(tel)){
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!PhoneUtils.isMobileNumber(tel)){
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        sendSmsCode(tel);
    }

    private void  sendSmsCode(String phone) {

        // The dialog is dismissed in both onError and onNext; onCompleted does nothing.
        final MProgressDialog loadingDialog = DialogUtil2.createDialog(this, null);
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the callbacks can show toasts and change the code button directly.
        YouYibilingFactory.getYyblLoginSingleTon().getSmsCode(phone, null, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsOrPayResult>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(unuseRegisterActivity.this,"出错啦，请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onNext(SmsOrPayResult result) {
                        loadingDialog.dismiss();
                        // The countdown starts only when the server reports success; on rejection
                        // the server's message is shown and the code button stays enabled for
                        // another try.
                        if (result.isSuccess()) {
                            startCountdown();
                            Toast.makeText(unuseRegisterActivity.this,"已发送验证码",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(unuseRegisterActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    //注册
    @OnClick(R.id.bt_register)
    public void bt_register(){
        // Stored in fields rather than locals because register's callback later passes phone and
        // password to loginUser.
        phone = et_phone.getText().toString().trim();
        password = et_psw.getText().toString().trim();
        confirmPassword = et_queren.getText().toString().trim();
        code = et_code.getText().toString().trim();
        // Checks run in a fixed order and the first failure wins: with a valid phone, an empty
        // code and empty passwords, only the empty-code toast is shown.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!PhoneUtils.isMobileNumber(phone)){
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are trimmed first, so "abc " and "abc" count as matching.
        if (!confirmPassword.equals(password)) {
            Toast.makeText(this, "输入密码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the code is passed; phone and password come from the fields set above.
        register(code);
    }

    private void  register(String smsCode) {
        // Dismissed in both onError and onNext.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.Is_the_registered));
        pd.show();
        YouYibilingFactory.getYyblLoginSingleTon().toRegister(phone, password, smsCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        Toast.makeText(unuseRegisterActivity.this,"出错啦，请稍后再试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(RegisterResult result) {
                        pd.dismiss();
                        // The phone is saved as the current account at once. loginUser later
                        // clears the account and rewrites it with the server's mobile value.
                        if (result.getSuccess()) {
                            // 保存用户名
                            PreferenceManager.getInstance().setCurrentuserAccount(phone);
                            Toast.makeText(unuseRegisterActivity.this, getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
                            // Logs in automatically with the same credentials just registered, so
                            // the user goes straight on to the profile-info screen.
                            loginUser(phone, password);
                        } else {
                            Toast.makeText(unuseRegisterActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @OnClick(R.id.tv_xieyi)
    public void xieyi() {
        Intent intent = new Intent(unuseRegisterActivity.this, AgreeMentActivitiy.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        // Each field gets a watcher, so editing any one of them re-evaluates the whole form.
        addInputWatcher(et_phone);
        addInputWatcher(et_psw);
        addInputWatcher(et_queren);
        addInputWatcher(et_code);

        cache=ACache.get(this);
    }

    /**
     * Handles only the cancel and login ids; any other id falls through the switch unhandled. The
     * login branch opens FirstLoginActivity without finishing this screen.
     */
    @Override
    @OnClick({R.id.tv_cancel,R.id.tv_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_login:
                startActivity(new Intent(this,FirstLoginActivity.class));
                break;
        }
    }

    /**
     * Pushes the nickname to the chat server on the IO scheduler and receives the Boolean result
     * on the main thread.
     */
    private void updateNickname(final String nickname) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The subscriber gets a single onNext and no onCompleted.
                subscriber.onNext(EMChatManager.getInstance().updateCurrentUserNick(nickname));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean s) {
                if(s){

                }else{

                }

            }
        });

    }

    /**
     * Mirrors bt_register's checks in the same order but without toasts; a change to one set of
     * rules has to be made in the other as well.
     */
    private boolean isInputValid() {
        String tel = et_phone.getText().toString().trim();
        String psd = et_psw.getText().toString().trim();
        String psd2 = et_queren.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        if (TextUtils.isEmpty(tel)) {
            return false;
        }
        if(!PhoneUtils.isMobileNumber(tel)){
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (TextUtils.isEmpty(psd)) {
            return false;
        }
        if (TextUtils.isEmpty(psd2)) {
            return false;
        }

        if (!psd2.equals(psd)) {
            return false;
        }

        return true;
    }

    private void addInputWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on each text change in any of the four fields. The button is enabled and
                // coloured with background_main only when every check passes, and is otherwise
                // disabled and coloured secondary.
                if (isInputValid()) {
                    bt_register.setEnabled(true);
                    ((FButton)bt_register).setButtonColor(AppCompatResources.getColorStateList(unuseRegisterActivity.this,R.color.background_main).getDefaultColor());
                } else {
                    bt_register.setEnabled(false);
                    ((FButton)bt_register).setButtonColor(AppCompatResources.getColorStateList(unuseRegisterActivity.this,R.color.secondary).getDefaultColor());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The code button is disabled for 120000 ms and ticks every 1000 ms. Integer division shows
     * whole seconds, so 119500 ms left displays as "119秒". onFinish restores the label, colour and
     * enabled state.
     */
    private void startCountdown() {

        button_code.setBackgroundColor(getResources().getColor(R.color.secondary));
        button_code.setEnabled(false);
        timer = new CountDownTimer(120000, 1000) {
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
        };

        timer.start();
    }

    /**
     * Holds only the most recent timer so onDestroy can cancel it. While the count runs, the code
     * button is disabled, so getSMS cannot start a second timer from a click.
     */
    private CountDownTimer timer;

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending onFinish from touching the button after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Exits early with a toast when there is no network. Otherwise it logs in in two stages: the
     * backend Login returns a LoginResult, and on success EMChatManager logs in with that result's
     * third-party id and password.
     */
    public void loginUser(final String username, final String pwd) {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        final MProgressDialog dialog = DialogUtil2.createDialog(this, null);
        YouYibilingFactory.getYyblLoginSingleTon().Login(username, pwd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The isFinishing guard avoids dismissing the dialog once the activity is
                        // finishing.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(unuseRegisterActivity.this, getString(R.string.Login_failed) + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(final LoginResult result) {

                        // A backend rejection skips the chat login entirely and goes to the else
                        // branch.
                        if(result.getSuccess()){
                            // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                            EMChatManager.getInstance().login(result.getThirdId(),
                                    result.getThirdPwd(),
                                    new EMCallBack() {// 回调
                                        // All local state is written only after both logins
                                        // succeed, so a failed chat login leaves the stored
                                        // profile as it was.
                                        @Override
                                        public void onSuccess() {
                                            GenernalUser genernalUser = result.getObj();
                                            PreferenceManager.getInstance().setUserToken(result.getToken());
                                            // Clearing comes before the profile writes below, so
                                            // those new values are not wiped.
                                            clearUserAccount();
                                            // 友盟关联
                                            MobclickAgent.onProfileSignIn(genernalUser.getThirdId());
                                            YouYibilingHelper.getInstance().setUsrId(genernalUser.getThirdId());
                                            cache.put("me", genernalUser);
                                            //将用户信息存入共享首选项
                                            // 保存用户名
                                            PreferenceManager.getInstance().setCurrentuserAccount(genernalUser.getMobile());
                                            PreferenceManager.getInstance().setCurrentuserUsrid(genernalUser.getId());
                                            PreferenceManager.getInstance().setUserNickName(genernalUser.getUsrName());
                                            PreferenceManager.getInstance().setCurrentuserAvatarid(genernalUser.getPhotoId());
                                            PreferenceManager.getInstance().setCurrentuserType(genernalUser.getUsrType());
                                            PreferenceManager.getInstance().setAvatarphoPath(genernalUser.getPhoPath());
                                            // getBirthDay can be null, and getTime is only called
                                            // when it is present.
                                            if(genernalUser.getBirthDay()!=null){
                                                PreferenceManager.getInstance().setCurrentBirthday(genernalUser.getBirthDay().getTime());
                                            }

                                            PreferenceManager.getInstance().setCurrentAddress(genernalUser.getRegion());
                                            //同步用户数据
                                            UserDataSync userDataSync=new UserDataSync(getApplicationContext(),genernalUser.getId(),genernalUser.getUsrType());
                                            userDataSync.sync();
                                            //设置环信当前用户昵称
                                            updateNickname(genernalUser.getUsrName());
                                            // Local contacts are deleted before the listeners are
                                            // registered and groups and conversations are loaded
                                            // for the new user.
                                            new UserDao(unuseRegisterActivity.this).deleteAllContact();
                                            YouYibilingHelper.getInstance().initConnectionListeners();
                                            YouYibilingHelper.getInstance().registerContactAndGroupListeners();
                                            EMGroupManager.getInstance().loadAllGroups();
                                            EMChatManager.getInstance().loadAllConversations();
                                            // The new user's id is passed to RegisterinfoActivity,
                                            // and finish removes this screen so Back does not
                                            // return to registration.
                                            Intent intent = new Intent(unuseRegisterActivity.this,RegisterinfoActivity.class);
                                            intent.putExtra("userId",genernalUser.getId());
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                        }

                                        @Override
                                        public void onError(int code, final String message) {
                                            // This callback is not routed through the main-thread
                                            // scheduler used by the Rx calls, so runOnUiThread is
                                            // used before touching the dialog and showing the
                                            // toast.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    dialog.dismiss();
                                                    Toast.makeText(unuseRegisterActivity.this, getString(R.string.Login_failed) + message, Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    });

                        }
                        else{
                            // Backend rejection: the dialog is closed and the server's message is
                            // appended to the failure text.
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(unuseRegisterActivity.this, getString(R.string.Login_failed) + result.getMessage(), Toast.LENGTH_LONG).show();
                        }


                    }

                });

    }

    private void clearUserAccount(){
        PreferenceManager.getInstance().clearUserAccount();
    }
}
