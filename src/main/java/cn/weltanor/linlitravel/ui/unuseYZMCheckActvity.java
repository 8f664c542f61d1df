/*
 * Second step of an SMS-code login. It shows the phone number from the "tel" extra and runs a
 * two-minute countdown before it offers to resend the code. On submit it sends the phone and code
 * to the login API. A successful reply that carries chat credentials leads to a worker thread,
 * which fetches the user's profile, logs into the Easemob chat service, stores the profile in
 * ACache and preferences, syncs data and opens MainActivity. The cache must be set in onCreate
 * before any submit, and the loginRequested flag gates both chat-login callbacks.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import cn.weltanor.linlitravel.utils.DialogUtil2;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.LoginResult;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.maning.mndialoglibrary.MProgressDialog;

import java.io.IOException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class unuseYZMCheckActvity extends BaseActivity {

    /**
     * Launch intent and the phone number from its "tel" extra; tel is reused by the resend and
     * login requests.
     */
    Intent intent;
    String tel;
    private TextInputLayout yzmLayout;
    private TextView hintText;
    /**
     * Started in initViews and cancelled in onDestroy, so ticks stop touching the views of a
     * finished screen.
     */
    private CountDownTimer countDownTimer;

    private void initViews() {
        TextView mTV_PhoneNum = (TextView) findViewById(R.id.msgrc_phonenum);
        yzmLayout = (TextInputLayout) findViewById(R.id.et_yzm);
        hintText = (TextView) findViewById(R.id.msgrc_hintText);
        intent = getIntent();
        tel = intent.getStringExtra("tel");

        mTV_PhoneNum.setText(tel);
        Button mBT_Next = (Button) findViewById(R.id.msgrc_bt_next);

        // 120000 ms in total with one tick per second; a tick at 119500 ms left shows 119 seconds,
        // because integer division drops the fraction.
        countDownTimer = new CountDownTimer(60*2*1000,1000) {

                public void onTick(long millisUntilFinished) {

                    hintText.setText("接收短信大约需要"+millisUntilFinished/1000+"秒");
                }
                public void onFinish() {

                    hintText.setText("点击重新发送");
                    // The listener is attached only when the countdown ends, so the hint cannot
                    // trigger a resend earlier.
                    hintText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request runs on the io scheduler and results come back on the
                            // main thread, where the toasts and hint changes below must run.
                            YouYibilingFactory.getYYBLSingeleton().getSmsCode(tel,null,null)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<SmsOrPayResult>() {
                                        @Override
                                        public void onCompleted() {

                                        }
                                        @Override
                                        public void onError(Throwable e) {
                                            Toast.makeText(unuseYZMCheckActvity.this,"发送失败，请稍后再试",Toast.LENGTH_SHORT).show();
                                        }
                                        @Override
                                        public void onNext(SmsOrPayResult result) {
                                            if (result.isSuccess()){

                                                Toast.makeText(unuseYZMCheckActvity.this,"短信已发送成功请等待接收",Toast.LENGTH_SHORT).show();
                                                // Disabling the hint stops further resend clicks
                                                // once a code has gone out; a failed reply leaves it
                                                // enabled for another try.
                                                hintText.setEnabled(false);
                                            }else {
                                                Toast.makeText(unuseYZMCheckActvity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    });
                }
            }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgrecheck);
        initViews();
        // cache is read by loginAndSaveUser when the chat login succeeds.
        cache = ACache.get(this);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    ACache cache;

    /**
     * Reads the trimmed code, shows a progress dialog and starts the SMS login; the view v anchors
     * the empty-code snackbar.
     */
    public void onclick(View v){

        code = yzmLayout.getEditText().getText().toString().trim();
        // Set before the request so the chat callbacks in loginAndSaveUser go ahead; they return
        // early while it is false.
        loginRequested = true;
        final MProgressDialog loadingDialog = DialogUtil2.createDialog(this,null);
        // An empty or blank code never reaches the server, and the dialog just created is closed
        // at once.
        if (TextUtils.isEmpty(code)){
            loadingDialog.dismiss();
            Snackbar.make(v,"验证码不能为空",Snackbar.LENGTH_SHORT).show();
            return;
        }else {
            YouYibilingFactory.getYYBLSingeleton().smsLoginResult(tel,code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginResult>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                            Toast.makeText(unuseYZMCheckActvity.this, getString(R.string.Login_failed) + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        @Override
                        public void onNext(final LoginResult result) {

                            // All three are needed, not just success, because the chat login uses
                            // the third id and password.
                            if (result.getSuccess() && result.getThirdId()!= null && result.getThirdPwd() != null){
                                // loginAndSaveUser makes a synchronous profile fetch that can
                                // throw IOException, so it runs on a new thread instead of the
                                // main thread that delivers onNext.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            loginAndSaveUser(result,loadingDialog);
                                        } catch (final IOException e) {
                                            e.printStackTrace();
                                            // This catch runs on the worker thread, so the failure
                                            // is shown from the UI thread.
                                            unuseYZMCheckActvity.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    loadingDialog.dismiss();
                                                    Toast.makeText(unuseYZMCheckActvity.this, getString(R.string.Login_failed) + e.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    }
                                }).start();

                            }else {
                                // The server refused or gave no chat credentials, so the server
                                // message is shown and the user may submit again.
                                loadingDialog.dismiss();
                                Toast.makeText(unuseYZMCheckActvity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    /**
     * Called on a worker thread. The profile fetch and JSON parse happen before the chat login, so
     * a fetch failure throws IOException to the caller and no chat login is tried.
     */
    private void loginAndSaveUser(final LoginResult result,final MProgressDialog dialog) throws IOException {

        String userJson = TravelApiUploader.fetchUserInfo(result.getUsrId());
        final GenernalUser user = new Gson().fromJson(userJson,GenernalUser.class);

        EMChatManager.getInstance().login(result.getThirdId(),result.getThirdPwd(),new EMCallBack() {

            @Override
            public void onSuccess() {

                dialog.dismiss();
                // Skips all saving and navigation unless a login was requested from this screen.
                if (!loginRequested)
                    return;
                // Stored account data is cleared first, and the new user's values are written
                // below.
                PreferenceManager.getInstance().clearUserAccount();
                YouYibilingHelper.getInstance().setUsrId(result.getThirdId());
                YouYibilingHelper.getInstance().registerContactAndGroupListeners();
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();

                //保存到ACache
                cache.put("me",user);
                //保存到共享首选项
                PreferenceManager.getInstance().setCurrentuserAccount(user.getMobile());//手机号
                PreferenceManager.getInstance().setCurrentuserUsrid(user.getId());//用户ID
                PreferenceManager.getInstance().setUserNickName(user.getUsrName());//用户昵称
                PreferenceManager.getInstance().setCurrentuserAvatarid(user.getPhotoId());//用户头像ID
                PreferenceManager.getInstance().setCurrentuserType(user.getUsrType());//用户角色
                PreferenceManager.getInstance().setUserToken(result.getToken());//用户token
                // The birthday is stored as epoch milliseconds and only when present; nothing is
                // written for a null birthday.
                if (user.getBirthDay() != null){
                    PreferenceManager.getInstance().setCurrentBirthday(user.getBirthDay().getTime()); //用户生日
                }
                PreferenceManager.getInstance().setCurrentAddress(user.getRegion());//现居地

                UserDataSync userDataSync = new UserDataSync(unuseYZMCheckActvity.this,user.getId(),user.getUsrType());
                userDataSync.sync();

                EMChatManager.getInstance().updateCurrentUserNick(user.getUsrName());

                // Local contacts are wiped so that contacts of a previous account do not remain.
                UserDao dao = new UserDao(unuseYZMCheckActvity.this);
                dao.deleteAllContact();
                // Reads back the user id written just above, so connection listeners start only
                // when the profile supplied one.
                if (PreferenceManager.getInstance().getCurrentuserUsrid() != null) {
                    YouYibilingHelper.getInstance().initConnectionListeners();
                    YouYibilingHelper.getInstance().registerContactAndGroupListeners();
                }

                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return to code entry.
                Intent intent = new Intent(unuseYZMCheckActvity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(final int code, final String message) {
                // Same gate as onSuccess; the error is then shown on the UI thread with the chat
                // service's message.
                if (!loginRequested) {
                    return;
                }
                unuseYZMCheckActvity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(unuseYZMCheckActvity.this, getString(R.string.Login_failed) + message, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Last code the user submitted, trimmed.
     */
    private String code;
    /**
     * False until the first submit; both chat-login callbacks check it.
     */
    boolean loginRequested;
}
