/*
 * Runs the login screen. A username and password are checked locally and sent to the app's server
 * through an RxJava call on an IO thread; on server success, the returned third-party credentials
 * log into the EMChatManager chat service. Only after that chat login succeeds is the profile
 * written to PreferenceManager and ACache and the next screen opened. ShareSDK results for WeChat
 * or QQ arrive through the PlatformActionListener methods, become Handler messages, and
 * handleMessage sends them to loginWithWeChat or loginWithQQ, which repeat the same two-stage
 * login with their own server calls. All paths depend on cache and handler, which onCreate builds
 * only when no user is logged in yet.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.UserDao;
import cn.weltanor.linlitravel.sync.UserDataSync;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.KeyboardUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.LoginResult;
import com.easemob.easeui.domain.QQTencentLogin;
import com.easemob.easeui.domain.WechatLogin;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FirstLogin2Activity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback{

    private TextView usernameView;
    private TextView pwdView;
    private String password;

    private EaseTitleBar titleBar;
    private boolean alreadyLoggedIn = false;
    /**
     * Built in onCreate on the main thread, so messages posted from the ShareSDK callbacks are
     * handled by handleMessage on the main thread, where dialogs and toasts can be shown.
     */
    private Handler handler;
    /**
     * Holds the logged-in GenernalUser under the key "me"; each successful login path overwrites
     * that entry.
     */
    ACache cache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 已登录时直接进入主页面
        if (YouYibilingHelper.getInstance().isLoggedIn()) {
            // This path finishes the screen before setContentView, so no empty screen stays on the
            // back stack.
            alreadyLoggedIn = true;
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // Reached only when no user is logged in; on the early return above, the views, cache and
        // handler are never set.
        setContentView(R.layout.activity_first_login2);
        initViews();
        cache = ACache.get(this);
        handler = new Handler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 用户名输入框
        usernameView = (TextView) findViewById(R.id.username);
        // 密码输入框
        pwdView = (TextView) findViewById(R.id.pwd);
        // 标题栏
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // The title bar's left area only closes this screen; no login state is touched.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置点击事件

        TextView tv_forgetpwd =(TextView) findViewById(R.id.tv_forgetpwd);
        TextView tv_login_xinxi =(TextView)findViewById(R.id.tv_login_xinxi);
        // Both links are handled by onClick below, which picks the target screen by view id.
        tv_forgetpwd.setOnClickListener(this);
        tv_login_xinxi.setOnClickListener(this);


    }
    /**
     * 登录
     *
     * @param view
     */
    public void login(View view) {
        KeyboardUtil.hideKeyboard(usernameView);
        // Checks run in the order network, username, password. The first that fails shows its
        // message and returns before any dialog or request is made.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both inputs are trimmed, so a value of only spaces counts as empty in the checks below.
        final String username = usernameView.getText().toString().trim();
        password = pwdView.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            usernameView.setError(getString(R.string.User_name_cannot_be_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            pwdView.setError(getString(R.string.Password_cannot_be_empty));
            return;
        }
        // The dialog is created before the request so that every failure path can dismiss it.
        final com.maning.mndialoglibrary.MProgressDialog loadingDialog = DialogUtil2.createDialog(this,null);


        // 先登录服务器，这里采用的是RxJava
        YouYibilingFactory.getYyblLoginSingleTon().Login(username, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginResult>() {
            @Override
            public void onCompleted() {

            }

            // Covers network or parsing failures of the server call. The dialog is dismissed only
            // while the activity is not finishing, and the toast appends the exception message to
            // the failure text.
            @Override
            public void onError(Throwable e) {
                if(!isFinishing()){
                    loadingDialog.dismiss();
                }
                Toast.makeText(FirstLogin2Activity.this,FirstLogin2Activity.this.getString(R.string.Login_failed)+e.getMessage(),Toast.LENGTH_LONG).show();

            }

            // A result with success false never reaches the chat login. Otherwise the server's
            // thirdId and thirdPwd serve as the chat credentials, and nothing about the session is
            // stored until that second login succeeds.
            @Override
            public void onNext(final LoginResult result) {
                if (result.getSuccess()) {
                    //此处是登录环信

                    EMChatManager.getInstance().login(result.getThirdId(), result.getThirdPwd(), new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            // The profile stored below is result.getObj() as the server sent it.
                            // The token is saved before clearLoginAccount, and the profile fields
                            // after it.
                            GenernalUser user = result.getObj();
                            PreferenceManager.getInstance().setUserToken(result.getToken());

                            // The account setters below run after this clear, so the values they
                            // write are not removed by it.
                            clearLoginAccount();
                            MobclickAgent.onProfileSignIn(user.getThirdId());

                            YouYibilingHelper.getInstance().setUsrId(user.getThirdId());

                            // The whole GenernalUser goes into ACache under "me", alongside the
                            // single fields written to PreferenceManager.
                            cache.put("me", user);

                            PreferenceManager.getInstance().setCurrentuserAccount(user.getMobile());
                            PreferenceManager.getInstance().setCurrentuserUsrid(user.getId());
                            PreferenceManager.getInstance().setUserNickName(user.getUsrName());
                            PreferenceManager.getInstance().setCurrentuserAvatarid(user.getPhotoId());
                            PreferenceManager.getInstance().setCurrentuserType(user.getUsrType());
                            PreferenceManager.getInstance().setAvatarphoPath(user.getPhoPath());
                            // The null check keeps getTime from being called on a missing
                            // birthday; when present, the birthday is stored as epoch
                            // milliseconds.
                            if (user.getBirthDay()!=null)
                                PreferenceManager.getInstance().setCurrentBirthday(user.getBirthDay().getTime());
                            PreferenceManager.getInstance().setCurrentAddress(user.getRegion());

                            // Sync, nickname update and contact wipe start in this order.
                            // updateNickname makes its chat call on an IO thread, so the steps
                            // after it do not wait for it.
                            new UserDataSync(FirstLogin2Activity.this.getApplicationContext(), user.getId(), user.getUsrType()).sync();
                            //更新环信当前用户的nickname
                            updateNickname(user.getUsrName());
                            //更新contact 和 group缓存,注意，这个方法千万别删除
                            new UserDao(FirstLogin2Activity.this).deleteAllContact();

                            // Connection, contact and group listeners are registered before groups
                            // and conversations are loaded. Unlike the WeChat and QQ paths, this
                            // path does not first check for a stored user id.
                            YouYibilingHelper.getInstance().initConnectionListeners();
                            YouYibilingHelper.getInstance().registerContactAndGroupListeners();

                            //从环信那里获取群聊列表
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();

                            // The profile counts as missing only when age, signature and travels
                            // are all null; a user with a signature but no age, for example, goes
                            // to MainActivity. The RegisterinfoActivity branch does not finish
                            // this screen, so it stays underneath.
                            if (user.getAge()==null&&user.getSignature()==null&&user.getTravels()==null){//没有用户信息时
                                Intent intent = new Intent(FirstLogin2Activity.this, RegisterinfoActivity.class);
                                intent.putExtra("userId", user.getId());
                                startActivity(intent);
                            }else {
                                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the
                                // task is brought forward and the activities above it are closed.
                                // The "flag" extra is set only in this branch.
                                Intent intent = new Intent(FirstLogin2Activity.this, MainActivity.class);
                                intent.putExtra("flag",true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                FirstLogin2Activity.this.finish();
                            }

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        // runOnUiThread routes the dismiss and the toast to the main thread,
                        // whichever thread the chat SDK calls back on.
                        @Override
                        public void onError(int code, final String message) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    loadingDialog.dismiss();
                                    Toast.makeText(FirstLogin2Activity.this, getString(R.string.Login_failed) + message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });

                }else{
                    // The server answered but refused the login; its own message is appended to
                    // the failure text.
                    if(!isFinishing()){
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(FirstLogin2Activity.this,FirstLogin2Activity.this.getString(R.string.Login_failed)+result.getMessage(),Toast.LENGTH_LONG).show();

                }
            }
        });

    }
    /**
     * Each login path calls this between the chat login and writing the new session fields.
     */
    private void clearLoginAccount(){
        PreferenceManager.getInstance().clearUserAccount();
    }
    /**
     * Runs updateCurrentUserNick on an IO thread and delivers its boolean result on the main
     * thread; callers return without waiting for it.
     */
    private void updateNickname(final String nickname){
        Observable.create(new Observable.OnSubscribe<Boolean>(){
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                subscriber.onNext(EMChatManager.getInstance().updateCurrentUserNick(nickname));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean){

                }else{



                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in initViews reach this method; any other id falls to
        // default and does nothing.
        switch (view.getId()) {
            case R.id.tv_forgetpwd://忘记密码
                Intent intent = new Intent(FirstLogin2Activity.this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_xinxi://新用户注册
                Intent registerIntent = new Intent(FirstLogin2Activity.this, FirstLoginOrRegisterActivity.class);
                startActivity(registerIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Codes come from the listener methods below: 2 from onCancel, 3 from onError, and 4 from
        // onComplete with the platform name and result map.
        switch (message.what) {
            case 2: {
                Toast.makeText(FirstLogin2Activity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }//取消授权
            break;
            case 3: {
                Toast.makeText(FirstLogin2Activity.this, "授权错误", Toast.LENGTH_SHORT).show();
            }//授权失败
            break;
            case 4: {
                final ProgressDialog loadingDialog = new ProgressDialog(FirstLogin2Activity.this);
                loadingDialog.setMessage("授权完成，正在处理...");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                // Message 4 carries Object[]{platform name, result map}, the layout built in
                // onComplete, so these casts must match it.
                Object[] obj = (Object[])message.obj;
                String plname = (String) obj[0];
                HashMap<String,Object> res = (HashMap<String, Object>) obj[1];

                // The platform is fetched again from ShareSDK by name so its stored credentials
                // can be read. A db name of exactly "Wechat" picks WeChat; any other name goes to
                // the QQ login.
                Platform plat=ShareSDK.getPlatform(plname);
                if (plat.getDb().getPlatformNname().equals("Wechat")){
                    // This dialog is closed in both branches before the platform login shows its
                    // own, so only one progress dialog is up while the server call runs.
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    loginWithWeChat(plat);
                }else{
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    loginWithQQ(plat);

                }
            }//授权成功

            break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * Sends the token and the "openid" value stored by ShareSDK to the app server. It then repeats
     * the password path's chat login and session storage, with a profile built by
     * buildUserFromWeChat.
     */
    private void loginWithWeChat(Platform platform) {
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("登录中...");
        loadingDialog.show();

        String token = platform.getDb().getToken();
        String openid = platform.getDb().get("openid");
        String unionid = platform.getDb().getUserId();

        YouYibilingFactory.getYyblLoginSingleTon().getWeChatLoginResult(token,openid,null,null,null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WechatLogin>() {
            // onCompleted follows onNext, so this dialog closes once the server result is handled,
            // possibly before the chat login started in onNext reports back.
            @Override
            public void onCompleted() {
                if(!FirstLogin2Activity.this.isFinishing()){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(!FirstLogin2Activity.this.isFinishing()){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
                Toast.makeText(FirstLogin2Activity.this,"登录失败,请稍后再试",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(final WechatLogin result) {

                if (result.isSuccess()){
                    EMChatManager.getInstance().login(result.getThirdId(), result.getThirdPwd(), new EMCallBack() {
                        @Override
                        public void onSuccess() {

                            PreferenceManager.getInstance().setUserToken(result.getToken());

                            clearLoginAccount();
                            // Built only after the chat login succeeds, so a failed chat login
                            // stores no profile.
                            GenernalUser user = buildUserFromWeChat(result);

                            // Sign-in is recorded with provider "WeChat" and the server user id,
                            // whereas the password path records only thirdId.
                            MobclickAgent.onProfileSignIn("WeChat",user.getId());

                            YouYibilingHelper.getInstance().setUsrId(user.getThirdId());

                            // With no mobile, this writes nothing instead of storing null as the
                            // account.
                            if (user.getMobile()!=null){
                                PreferenceManager.getInstance().setCurrentuserAccount(user.getMobile());
                            }

                            cache.put("me", user);
                            PreferenceManager.getInstance().setCurrentuserUsrid(user.getId());
                            PreferenceManager.getInstance().setUserNickName(user.getUsrName());
                            PreferenceManager.getInstance().setCurrentuserAvatarid(user.getPhotoId());
                            PreferenceManager.getInstance().setAvatarphoPath(user.getPhoPath());
                            PreferenceManager.getInstance().setCurrentuserType(user.getUsrType());
                            if (user.getBirthDay()!=null)
                                PreferenceManager.getInstance().setCurrentBirthday(user.getBirthDay().getTime());
                            PreferenceManager.getInstance().setCurrentAddress(user.getRegion());

                            new UserDataSync(FirstLogin2Activity.this, user.getId(), user.getUsrType()).sync();
                            //更新环信用户昵称
                            updateNickname(user.getUsrName());
                            //更新contact 和 group缓存,注意，这个方法千万别删除
                            new UserDao(FirstLogin2Activity.this).deleteAllContact();

                            // Reads back the id written by setCurrentuserUsrid above; listeners
                            // are registered only when it is present.
                            if (PreferenceManager.getInstance().getCurrentuserUsrid() != null) {
                                YouYibilingHelper.getInstance().initConnectionListeners();
                                YouYibilingHelper.getInstance().registerContactAndGroupListeners();
                            }

                            //从环信那里获取群聊列表
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                            // MainActivity opens only when both an address and a birthday are
                            // stored, else RegisterinfoActivity. The activity finishes in either
                            // case.
                            if (TextUtils.isEmpty(PreferenceManager.getInstance().getCurrentAddress())||PreferenceManager.getInstance().getCurrentBirthday()==null){
                                //没有用户信息时
                                Intent intent = new Intent(FirstLogin2Activity.this, RegisterinfoActivity.class);
                                intent.putExtra("userId", user.getId());
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(FirstLogin2Activity.this, MainActivity.class);
                                FirstLogin2Activity.this.startActivity(intent);
                            }
                            FirstLogin2Activity.this.finish();

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }

                        @Override
                        public void onError(int i, final String s) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    loadingDialog.dismiss();
                                    Toast.makeText(FirstLogin2Activity.this, getString(R.string.Login_failed) + s, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });

                }else{
                    // getErrorCode is checked for null first so equals is never called on null;
                    // the code is compared as the string "404".
                    if (result.getErrorCode()!=null&&result.getErrorCode().equals("404")){
                        if(!FirstLogin2Activity.this.isFinishing()){
                            if (loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Only ACTION_USER_INFOR results are forwarded. Posting to handler moves the handling to the
     * main thread, whatever thread ShareSDK uses for this callback.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (action==Platform.ACTION_USER_INFOR){
            Message msg = new Message();
            msg.what = 4;
            msg.obj = new Object[]{platform.getName(), hashMap};
            handler.sendMessage(msg);
        }
    }

    /**
     * Filters actions the same way as onComplete, but the stack trace is printed for every action.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(3);
        }
        throwable.printStackTrace();
    }

    /**
     * Cancellations of other actions are ignored; only user-info requests produce message 2.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(2);
        }
    }
    //登录QQ
    private void loginWithQQ(Platform platform) {

        // QQ sends only the access token to the server. The rest mirrors loginWithWeChat, except
        // that the account is cleared before the token is saved and the user is built by
        // buildUserFromQQ.
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("处理中...");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);


        String token = platform.getDb().getToken();

        YouYibilingFactory.getYyblLoginSingleTon().getQQLoginResult(token,null,null,null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QQTencentLogin>() {
            @Override
            public void onCompleted() {

                // As in loginWithWeChat, this closes the dialog right after onNext returns,
                // possibly before the chat login result arrives.
                if(!FirstLogin2Activity.this.isFinishing()){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if(!FirstLogin2Activity.this.isFinishing()){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }

                Toast.makeText(FirstLogin2Activity.this,"登录失败,请稍后再试",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(final QQTencentLogin result) {

                if (result.isSuccess()){
                    //此处是登录环信

                    EMChatManager.getInstance().login(result.getThirdId(), result.getThirdPwd(), new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            // Here the account is cleared before the token is stored, the opposite
                            // order from the password and WeChat paths.
                            clearLoginAccount();
                            //保存用户信息
                            GenernalUser user = buildUserFromQQ(result);
                            MobclickAgent.onProfileSignIn("QQ",user.getId());
                            //设置用户的统一ID
                            YouYibilingHelper.getInstance().setUsrId(user.getThirdId());

                            if (user.getMobile()!=null){
                                PreferenceManager.getInstance().setCurrentuserAccount(user.getMobile());
                            }
                            cache.put("me", user);

                            PreferenceManager.getInstance().setUserToken(result.getToken());

                            PreferenceManager.getInstance().setCurrentuserUsrid(user.getId());
                            PreferenceManager.getInstance().setUserNickName(user.getUsrName());
                            PreferenceManager.getInstance().setCurrentuserAvatarid(user.getPhotoId());
                            PreferenceManager.getInstance().setAvatarphoPath(user.getPhoPath());
                            PreferenceManager.getInstance().setCurrentuserType(user.getUsrType());
                            if (user.getBirthDay()!=null)
                                PreferenceManager.getInstance().setCurrentBirthday(user.getBirthDay().getTime());
                            PreferenceManager.getInstance().setCurrentAddress(user.getRegion());

                            new UserDataSync(FirstLogin2Activity.this, user.getId(), user.getUsrType()).sync();
                            //更新环信当前用户的nickname
                            updateNickname(user.getUsrName());
                            //更新contact 和 group缓存,注意，这个方法千万别删除
                            new UserDao(FirstLogin2Activity.this).deleteAllContact();

                            if (PreferenceManager.getInstance().getCurrentuserUsrid() != null) {
                                YouYibilingHelper.getInstance().initConnectionListeners();
                                YouYibilingHelper.getInstance().registerContactAndGroupListeners();
                            }

                            //从环信那里获取群聊列表
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                            // Same routing test as loginWithWeChat: an empty address or a null
                            // birthday sends the user to RegisterinfoActivity, and the screen
                            // finishes either way.
                            if (TextUtils.isEmpty(PreferenceManager.getInstance().getCurrentAddress())||PreferenceManager.getInstance().getCurrentBirthday()==null){
                                //没有用户信息时
                                Intent intent = new Intent(FirstLogin2Activity.this, RegisterinfoActivity.class);
                                intent.putExtra("userId", user.getId());
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(FirstLogin2Activity.this, MainActivity.class);
                                FirstLogin2Activity.this.startActivity(intent);
                            }
                            FirstLogin2Activity.this.finish();

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, final String message) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    loadingDialog.dismiss();
                                    Toast.makeText(FirstLogin2Activity.this, getString(R.string.Login_failed) + message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });

                }else{
                    // The null check comes first, so an absent error code skips this branch
                    // without an exception.
                    if (result.getErrorCode()!=null&&result.getErrorCode().equals("404")){
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                }

            }
        });
    }

    /**
     * Copies the QQ result's obj into a fresh GenernalUser, taking thirdId from the result itself.
     * phoPath, age and travels are not copied, so getPhoPath later returns whatever a new
     * GenernalUser holds.
     */
    private GenernalUser buildUserFromQQ(QQTencentLogin result) {
        GenernalUser user = new GenernalUser();
        user.setBirthDay(result.getObj().getBirthDay());
        user.setCreateTime(result.getObj().getCreateTime());
        user.setEmail(result.getObj().getEmail());
        user.setId(result.getObj().getId());
        user.setLoginName(result.getObj().getLoginName());
        user.setMobile(result.getObj().getMobile());
        user.setMsgEnable(result.getObj().getMsgEnable());
        user.setPhotoId(result.getObj().getPhotoId());
        user.setPin(result.getObj().getPin());
        user.setRegion(result.getObj().getRegion());
        user.setSignature(result.getObj().getSignature());
        user.setStatus(result.getObj().getStatus());
        user.setThirdId(result.getThirdId());
        user.setUseSex(result.getObj().getUseSex());
        user.setUsrName(result.getObj().getUsrName());
        user.setUsrType(result.getObj().getUsrType());
        return user;
    }

    /**
     * Does the same field-by-field copy as buildUserFromQQ for a WechatLogin result: thirdId comes
     * from the result, everything else from its obj.
     */
    private GenernalUser buildUserFromWeChat(WechatLogin result) {
        GenernalUser user = new GenernalUser();
        user.setBirthDay(result.getObj().getBirthDay());
        user.setCreateTime(result.getObj().getCreateTime());
        user.setEmail(result.getObj().getEmail());
        user.setId(result.getObj().getId());
        user.setLoginName(result.getObj().getLoginName());
        user.setMobile(result.getObj().getMobile());
        user.setMsgEnable(result.getObj().getMsgEnable());
        user.setPhotoId(result.getObj().getPhotoId());
        user.setPin(result.getObj().getPin());
        user.setRegion(result.getObj().getRegion());
        user.setSignature(result.getObj().getSignature());
        user.setStatus(result.getObj().getStatus());
        user.setThirdId(result.getThirdId());
        user.setUseSex(result.getObj().getUseSex());
        user.setUsrName(result.getObj().getUsrName());
        user.setUsrType(result.getObj().getUsrType());
        return user;
    }

}
