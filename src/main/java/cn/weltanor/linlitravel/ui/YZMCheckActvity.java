/*
 * Second step of SMS login: it takes the phone number passed under "tel", checks a typed
 * verification code with the server and, on success, signs in to the EaseMob chat service and
 * stores the user's profile. setupViews starts a 60-second countdown whose end turns the hint text
 * into a resend link. The login handler sends number and code. When the reply carries a chat id
 * and password, a worker thread runs completeLogin, which fetches and parses the profile and then
 * logs into chat. The progress dialog created per tap is passed down this chain and closed by
 * whichever step ends the attempt.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.UserDao;
import cn.weltanor.linlitravel.sync.UserDataSync;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.LoginResult;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.google.gson.Gson;

import java.io.IOException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YZMCheckActvity extends BaseActivity {

    /**
     * Shows the countdown and, once it ends, serves as the resend button.
     */
    private TextView hintText;
    /**
     * Started in setupViews and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    Intent intent;
    String telNumber;
    private TextInputLayout codeInputLayout;
    private Button nextButton;
    private String code;
    /**
     * Set true on each tap of the login handler; the chat login callbacks return without acting
     * while it is false.
     */
    boolean loginRequested;
    /**
     * Created in onCreate after setupViews; read only in the chat login success callback, which
     * cannot run before a tap.
     */
    ACache cache;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgrecheck);
        setupViews();
        cache=ACache.get(this);
    }


    private void setupViews() {
        final TextView telNumberTV = (TextView) findViewById(R.id.msgrc_phonenum);
        codeInputLayout = (TextInputLayout) findViewById(R.id.et_yzm);
        hintText = (TextView) findViewById(R.id.msgrc_hintText);
        intent = getIntent();
        // Number passed by SMSLoginActivity, used for both resending and login; getStringExtra
        // gives null if the extra is absent.
        telNumber = intent.getStringExtra("tel");
        telNumberTV.setText(telNumber);

        nextButton = (Button) findViewById(R.id.msgrc_bt_next);
        //验证码60s计时
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 59,400 ms left shows 59 seconds; ticks come
                // about once per second over the 60,000 ms total.
                hintText.setText("接收短信大约需要" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The listener is attached only when the countdown ends, so the hint cannot resend
                // earlier; a resend does not restart the countdown.
                hintText.setText("点击重新发送");
                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same request as on the first screen, run on an IO thread with results on
                        // the main thread, but with no progress dialog.
                        YouYibilingFactory.getYYBLSingeleton().getSmsCode(telNumber)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Toast.makeText(YZMCheckActvity.this, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        onSmsResult((SmsOrPayResult) o);
                                    }

                                    public void onSmsResult(SmsOrPayResult smsIn) {
                                        if (smsIn.isSuccess()) {
                                            Toast.makeText(YZMCheckActvity.this, "短信已发送成功请等待接收", Toast.LENGTH_SHORT).show();
                                            // After a successful resend the hint is disabled and
                                            // no longer takes taps; a failed one leaves it enabled
                                            // and shows the server's message.
                                            hintText.setEnabled(false);
                                        } else {
                                            Toast.makeText(YZMCheckActvity.this, smsIn.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });
                    }
                });
            }
        }.start();
    }

    //登录按钮点击事件
    public void onclick(View v) {
        // Trimmed, so a code of only spaces counts as empty below.
        code = codeInputLayout.getEditText().getText().toString().trim();
        //判断验证码是否为空
        loginRequested=true;
        // Shown before the empty check and closed in the else branch; otherwise it is passed on
        // and closed by whichever later step ends the attempt.
        final ProgressDialog pd = new ProgressDialog(YZMCheckActvity.this);
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();
        if (!TextUtils.isEmpty(code)) {
            // Sends number and code; the reply arrives on the main thread as a LoginResult.
            YouYibilingFactory.getYYBLSingeleton().smsLoginResult(telNumber, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            Toast.makeText(YZMCheckActvity.this, getString(R.string.Login_failed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object obj) {
                            onLoginResult((LoginResult) obj);
                        }

                        public void onLoginResult(final LoginResult loginResult) {
                            // A reply marked successful still takes the failure branch when the
                            // chat id or password is null, and the server message is shown.
                            if (loginResult.getSuccess() && loginResult.getThirdId() != null && loginResult.getThirdPwd() != null) {
                                // completeLogin makes a blocking profile request, so it runs on a
                                // new thread rather than on the main thread delivering this
                                // callback.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            completeLogin(loginResult, pd);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // This catch runs on the worker thread, so the dialog
                                            // and toast calls are posted back to the main thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (pd.isShowing()) {
                                                        pd.dismiss();
                                                    }
                                                    Toast.makeText(YZMCheckActvity.this, getString(R.string.Login_failed), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }

                                }).start();
                            } else {
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                                Toast.makeText(YZMCheckActvity.this, loginResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

        } else {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            Snackbar.make(v, "验证码不能为空", Snackbar.LENGTH_SHORT).show();



        }

    }

    /**
     * Called on the worker thread. It fetches the profile JSON by the user id from the login
     * reply, parses it, then starts the chat login with the chat id and password; the rest happens
     * in the callback.
     */
    private void completeLogin(final LoginResult loginResult,final ProgressDialog pd)throws IOException {
       // Blocking network call, so it must stay off the main thread. An IOException here ends the
       // login attempt; the caller dismisses the dialog and shows a message.
       String userJson= TravelApiUploader.fetchUserInfo(loginResult.getUsrId());
        // Parsed before the chat login so the callback can use the profile; final so the callback
        // can capture it.
        final GenernalUser user=new Gson().fromJson(userJson,GenernalUser.class);

        EMChatManager.getInstance().login(loginResult.getThirdId(),loginResult.getThirdPwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Closed before the loginRequested check, so the dialog goes away even when the
                // rest is skipped.
                if(pd.isShowing()){
                    pd.dismiss();
                }
                if(!loginRequested){
                    return;
                }
                // Stored account values are cleared before this user's are written; the birthday
                // below is written only when present.
                PreferenceManager.getInstance().clearUserAccount();
                // The helper gets the chat id, while the server user id is stored separately
                // below.
                YouYibilingHelper.getInstance().setUsrId(loginResult.getThirdId());
                YouYibilingHelper.getInstance().registerContactAndGroupListeners();

                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                //缓存用户信息
                cache.put("me",user);
                // The account fields come from the fetched profile; only the token comes from the
                // login reply.
                PreferenceManager.getInstance().setCurrentuserAccount(user.getMobile());
                PreferenceManager.getInstance().setCurrentuserUsrid(user.getId());
                PreferenceManager.getInstance().setUserNickName(user.getUsrName());
                PreferenceManager.getInstance().setCurrentuserAvatarid(user.getPhotoId());
                PreferenceManager.getInstance().setCurrentuserType(user.getUsrType());
                PreferenceManager.getInstance().setUserToken(loginResult.getToken());

                if(user.getBirthDay()!=null){
                    // Stored as the birthday's getTime() value; skipped when the profile has none.
                    PreferenceManager.getInstance().setCurrentBirthday(user.getBirthDay().getTime());
                }
                PreferenceManager.getInstance().setCurrentAddress(user.getRegion());
                //同步数据
                UserDataSync loginActLoginDataSyncer = new UserDataSync(YZMCheckActvity.this, user.getId(),user.getUsrType());
                        loginActLoginDataSyncer.sync();
                // update current user's display name
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        user.getUsrName());
                // A failed nickname update is only logged, and login continues.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // The local contact store is emptied through UserDao on each successful login.
                new UserDao(YZMCheckActvity.this).deleteAllContact();
                // True when the profile id written above was non-null; the listeners are then
                // registered again after the connection listeners are set up.
                if (PreferenceManager.getInstance().getCurrentuserUsrid() != null) {
                    YouYibilingHelper.getInstance().initConnectionListeners();
                    YouYibilingHelper.getInstance().registerContactAndGroupListeners();
                }
                Intent intent = new Intent(YZMCheckActvity.this, MainActivity.class);
                startActivity(intent);
                // finish() removes this screen, so going back from MainActivity does not return to
                // code entry.
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                if(!loginRequested){
                    return;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Runs on the main thread and dismisses without an isShowing check; the
                        // chat error message is appended to the failure text.
                        pd.dismiss();
                        Toast.makeText(YZMCheckActvity.this, getString(R.string.Login_failed) + message,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Stops pending ticks and onFinish, which would otherwise keep updating the hint and
            // attach the resend listener after the screen is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
