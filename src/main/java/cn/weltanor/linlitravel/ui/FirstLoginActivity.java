/*
 * Signs a user in with a username and password, or through a WeChat or QQ authorization, and then
 * opens the next screen. Each path first asks the app's login service for a result. That request
 * is an RxJava Observable run on the io scheduler and observed on the main thread. The Easemob
 * chat server is then logged into with the returned thirdId and thirdPwd. Only after that chat
 * login succeeds is the user written into PreferenceManager, the ACache entry "me" and the chat
 * listeners. ShareSDK authorization callbacks are passed through handler as messages 4, 3 and 2,
 * and handleMessage picks the WeChat or QQ path by platform name.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 
 * 第一次登录界面
 *
 */
public class FirstLoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback
{

    /**
     * Input fields read by login(). Both are looked up in initViews, so they stay null when
     * onCreate takes the already-logged-in exit.
     */
    private TextView usernameField;
	private TextView passwordField;
	/**
	 * Set to true only when onCreate finds an existing login and leaves at once; no other shown
	 * code reads or writes it.
	 */
	private boolean alreadyLoggedIn=false;
	/**
	 * Created in onCreate on the main thread, so messages posted by the ShareSDK callbacks are
	 * handled on that thread, in handleMessage.
	 */
	private Handler handler;

    /**
     * Trimmed password from the last login() call, kept as a field rather than a local.
     */
    private String password;
    /**
     * Cache where each successful login stores the signed-in GenernalUser under the key "me".
     */
    ACache cache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//如果登录成功过，直接进入main页面
		if (YouYibilingHelper.getInstance().isLoggedIn()) {
			alreadyLoggedIn = true;
			startActivity(new Intent(FirstLoginActivity.this, MainActivity.class));
			finish();
		    // The return is needed because finish() does not stop onCreate. Without it, the layout
		    // would be set and the views bound on an activity that is already closing.
		    return;
		}
		// Layout, views, cache and handler are set up only when no earlier login exists.
		setContentView(R.layout.activity_login);
		
		initViews();
        cache=ACache.get(this);
        // Handler(Callback) binds to the looper of the calling thread, here the main thread, and
        // hands every message to handleMessage below.
        handler = new Handler(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		usernameField = (TextView) findViewById(R.id.username);
		passwordField = (TextView) findViewById(R.id.pwd);
		// Despite its local name, the tv_register view opens the registration screen in onClick
		// rather than calling login().
		TextView loginBtn = (TextView) findViewById(R.id.tv_register);
        TextView forgetpwdBtn = (TextView) findViewById(R.id.tv_forgetpwd);
        TextView onBack = (TextView) findViewById(R.id.tv_cancel);
        ImageView qqLogin=(ImageView)findViewById(R.id.iv_qq);
        ImageView wechatLogin=(ImageView)findViewById(R.id.iv_weixin);
        // All five views share this activity as their click listener, and onClick dispatches on
        // the view id.
        wechatLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        onBack.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetpwdBtn.setOnClickListener(this);
	}
	

	/**
	 * Checks the network and the input, then runs a two-step login: the app server first, then the
	 * chat server with the credentials the app server returns. A missing field sets an error on
	 * that field and returns before any request is made.
	 */
	public void login(final View view) {
		// The keyboard is hidden before the early returns, so it is gone even when validation
		// fails.
		KeyboardUtil.hideKeyboard(usernameField);
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
			
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
        // Both values are trimmed, so input made only of spaces counts as empty below.
        String username = usernameField.getText().toString().trim();
        password = passwordField.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
			usernameField.setError(getString(R.string.User_name_cannot_be_empty));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.Password_cannot_be_empty));
			return;
		}
		// The dialog stays up through both login steps. It is dismissed only on a failure, since
		// onCompleted below does nothing and a success leaves by finishing the activity.
		final com.maning.mndialoglibrary.MProgressDialog loadingDialog = DialogUtil2.createDialog(this, getString(R.string.Is_landing));
		// subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
		// onNext and onError on it, so these callbacks may touch views directly.
		YouYibilingFactory.getYyblLoginSingleTon().Login(username,password)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<LoginResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// The isFinishing check avoids dismissing a dialog on a closing activity. The
				// Toast is shown either way, with the exception message appended to Login_failed.
				if (!FirstLoginActivity.this.isFinishing())
					loadingDialog.dismiss();
				Toast.makeText(FirstLoginActivity.this,
						getString(R.string.Login_failed)+e.getMessage(),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onNext(final LoginResult loginResult) {
				// getSuccess false means the server answered but refused; that case goes to the
				// else branch with the server's message.
				if(loginResult.getSuccess()) {
					// The chat login uses the thirdId and thirdPwd from the server result, not the
					// typed username and password.
					EMChatManager.getInstance().login(loginResult.getThirdId(), loginResult.getThirdPwd(), new EMCallBack() {//回调
						@Override
						public void onSuccess() {
							final GenernalUser user = loginResult.getObj();
							// Token and profile are written only after the chat login succeeds, so
							// a failed chat login leaves the stored user as it was.
							PreferenceManager.getInstance().setUserToken(loginResult.getToken());
							// The saved account is cleared here, before setCurrentuserAccount
							// below writes the new mobile number.
							clearLoginAccount();
							MobclickAgent.onProfileSignIn(user.getThirdId());
							String nickname = user.getUsrName();
							// The helper gets the chat thirdId, while setCurrentuserUsrid below
							// stores the server id from getId.
							YouYibilingHelper.getInstance().setUsrId(user.getThirdId());
							cache.put("me",user);
							PreferenceManager.getInstance().setCurrentuserAccount(user.getMobile());
							PreferenceManager.getInstance().setCurrentuserUsrid(user.getId());
							PreferenceManager.getInstance().setUserNickName(user.getUsrName());
							PreferenceManager.getInstance().setCurrentuserAvatarid(user.getPhotoId());
							PreferenceManager.getInstance().setCurrentuserType(user.getUsrType());
							PreferenceManager.getInstance().setAvatarphoPath(user.getPhoPath());
							// Birthday is optional. getTime() is called only when it is present;
							// otherwise the stored birthday is left untouched.
							if (user.getBirthDay() != null) {
								PreferenceManager.getInstance().setCurrentBirthday(user.getBirthDay().getTime());
							}
							PreferenceManager.getInstance().setCurrentAddress(user.getRegion());

							new UserDataSync(getApplicationContext(),user.getId(),user.getUsrType()).sync();
							// updateNickName runs its chat call on the io scheduler, so the
							// navigation below does not wait for it.
							updateNickName(nickname);

							// 注册群组和联系人监听
							new UserDao(FirstLoginActivity.this).deleteAllContact();
							// Contacts saved for an earlier user are deleted by the UserDao call
							// above before these listeners start.
							YouYibilingHelper.getInstance().initConnectionListeners();
							YouYibilingHelper.getInstance().registerContactAndGroupListeners();

							// 进入主页面
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							Intent intent =new Intent(FirstLoginActivity.this,MainActivity.class);
							intent.putExtra("flag",true);
							startActivity(intent);
							finish();
						}

						@Override
						public void onError(int code, final String message) {
							// EMCallBack gives no promise of running on the main thread, so the
							// dialog and the Toast are moved there with runOnUiThread.
							runOnUiThread(new Runnable() {
								public void run() {
									loadingDialog.dismiss();
									Toast.makeText(FirstLoginActivity.this, getString(R.string.Login_failed) + message, Toast.LENGTH_LONG).show();
								}
							});
						}

						@Override
						public void onProgress(int progress, String status) {

						}
					});
				} else {
					// A refused login closes the dialog and shows the server's message after
					// Login_failed.
					if (!FirstLoginActivity.this.isFinishing())
						loadingDialog.dismiss();
					Toast.makeText(FirstLoginActivity.this,
							getString(R.string.Login_failed)+loginResult.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

    /**
     * 清除保存的用户账号
     */
	private void clearLoginAccount(){
		PreferenceManager.getInstance().clearUserAccount();
	}
	
	

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}


    @Override
    public void onClick(View v) {
        // Each case either opens another screen or closes this one. Opening a screen does not
        // finish this activity, so going back returns here.
        switch (v.getId()) {
            case R.id.tv_register: {
                startActivity(new Intent(this, unuseRegisterActivity.class));
            }
            break;
            case R.id.tv_forgetpwd: {
                startActivity(new Intent(this, ForgetPwdActivity.class));
            }
            break;
            case R.id.tv_cancel: {
                // Cancel closes the screen without signing in.
                finish();
            }
        }

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap)
    {
        // Only ACTION_USER_INFOR results are forwarded; other platform actions are ignored. The
        // platform name and the user map are packed into msg.obj as an Object[] in that order, and
        // handleMessage unpacks them by index.
        if (action == Platform.ACTION_USER_INFOR)
        {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = new Object[]{ platform.getName(), hashMap };
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable)
    {
        if (action == Platform.ACTION_USER_INFOR)
        {
            // An authorization error on a user-info request sends message 3, but the stack trace
            // is printed for every action.
            handler.sendEmptyMessage(3);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
        if (action == Platform.ACTION_USER_INFOR)
        {
            // Cancelling a user-info request sends message 2.
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Code 4 carries the platform name and user info, 3 is an error and 2 is a cancel; any
        // other code is ignored. Returning false lets the Handler also run its own handleMessage.
        switch(msg.what){
            case 4:{
                // This dialog cannot be closed by touching outside it. Both branches dismiss it
                // before their login call, which shows its own dialog.
                final ProgressDialog waitingDialog = new ProgressDialog(this);
                waitingDialog.setMessage("授权完成，正在处理...");
                waitingDialog.setCanceledOnTouchOutside(false);
                waitingDialog.show();
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> userInfo = (HashMap<String, Object>) objs[1];
                // The platform is looked up again by name, and its db holds the token that the
                // login methods read.
                Platform plat = ShareSDK.getPlatform(platform);
                // Only a platform db name equal to "Wechat" takes the WeChat path; every other
                // name goes to loginWithQQ.
                if(plat.getDb().getPlatformNname().equals("Wechat")){
                    if (waitingDialog.isShowing()) waitingDialog.dismiss();
                    loginWithWeChat(plat);
                }else {
                    if (waitingDialog.isShowing()) waitingDialog.dismiss();
                    loginWithQQ(plat);
                }

            }
            break;
            case 3:
            {

                Toast.makeText(this, "授权错误", Toast.LENGTH_SHORT).show();
            }
            break;
            case 2:
            {

                Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        return false;
    }

    /**
     * 更新聊天服务器上的当前用户昵称
     *
     * @param nickname
     */
    private void updateNickName(final String nickname) {

        // Wraps the blocking updateCurrentUserNick call in an Observable so it runs on the io
        // scheduler. The Boolean result reaches the main thread and is ignored.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(EMChatManager.getInstance().updateCurrentUserNick(nickname));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override

                    public void call(Boolean aBoolean) {

                    }
                });
    }

    /**
     * 用微信登录
     */
    private void loginWithWeChat(Platform plat){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("登录中...");
        progressDialog.show();
        // The access token and the "openid" value come from ShareSDK's stored authorization for
        // this platform.
        String token = plat.getDb().getToken();
        String openId = plat.getDb().get("openid");
        plat.getDb().getUserId();
        // Only the token and the openId are sent; the remaining three arguments are null.
        YouYibilingFactory.getYyblLoginSingleTon().getWeChatLoginResult(token,
                openId,null,
			  null,null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WechatLogin>() {

                    @Override
                    public void onCompleted() {
                        // onCompleted closes the dialog whether or not onNext found a success,
                        // unless the activity is finishing.
                        if (!FirstLoginActivity.this.isFinishing()) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!FirstLoginActivity.this.isFinishing()) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                        Toast.makeText(FirstLoginActivity.this, "登录失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(final WechatLogin wechatLogin) {
                        // A success leads to the chat login with the returned thirdId and
                        // thirdPwd. A failure with error code "404" only closes the dialog here,
                        // and any other failure is left to onCompleted.
                        if (wechatLogin.isSuccess()) {
                            EMChatManager.getInstance().login(wechatLogin.getThirdId(), wechatLogin.getThirdPwd(), new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // Unlike the password path, the token is stored first, and the
                                    // account is written only when user.getMobile() is non-null.
                                    PreferenceManager.getInstance().setUserToken(wechatLogin.getToken());
                                    clearLoginAccount();
                                    // The profile is built by toUserFromWeChat from the result's
                                    // obj.
                                    GenernalUser user = toUserFromWeChat(wechatLogin);
                                    // Sign-in is reported to MobclickAgent with the provider name
                                    // "WeChat" and the server user id.
                                    MobclickAgent.onProfileSignIn("WeChat", user.getId());
                                    YouYibilingHelper.getInstance().setUsrId(user.getThirdId());
                                    if (user.getMobile()!=null){
                                        PreferenceManager.getInstance().setCurrentuserAccount(user.getMobile());
                                    }
                                    cache.put("me", user);
                                    PreferenceManager.getInstance().setCurrentuserUsrid(user.getId());
                                    PreferenceManager.getInstance().setUserNickName(user.getUsrName());
                                    PreferenceManager.getInstance().setCurrentuserAvatarid(user.getPhotoId());
                                    PreferenceManager.getInstance().setAvatarphoPath(user.getPhoPath());
                                    PreferenceManager.getInstance().setCurrentuserType(user.getUsrType());
                                    if (user.getBirthDay() != null) {
                                        PreferenceManager.getInstance().setCurrentBirthday(user.getBirthDay().getTime());
                                    }
                                    PreferenceManager.getInstance().setCurrentAddress(user.getRegion());
                                    new UserDataSync(FirstLoginActivity.this, user.getId(),user.getUsrType()).sync();
                                    updateNickName(user.getUsrName());
                                    // 注册群组和联系人监听
                                    new UserDao(FirstLoginActivity.this).deleteAllContact();
                                    // Listeners are set up only when a server user id is stored,
                                    // which depends on the user.getId() value written just above.
                                    if (PreferenceManager.getInstance().getCurrentuserUsrid()!=null) {
			  YouYibilingHelper.getInstance().initConnectionListeners();
                                        YouYibilingHelper.getInstance().registerContactAndGroupListeners();
                                    }
                                    EMGroupManager.getInstance().loadAllGroups();
                                    EMChatManager.getInstance().loadAllConversations();
                                    // MainActivity starts only when both an address and a birthday
                                    // are stored, else RegisterinfoActivity. The activity finishes
                                    // in either case.
                                    if (!TextUtils.isEmpty(PreferenceManager.getInstance().getCurrentAddress()) && PreferenceManager.getInstance().getCurrentBirthday() != null) {
                                        Intent intent = new Intent(FirstLoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(FirstLoginActivity.this, RegisterinfoActivity.class);
                                        intent.putExtra("userId", user.getId());
                                        startActivity(intent);
                                    }
                                    finish();


                                }

                                @Override
                                public void onError(int i, final String s) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast.makeText(FirstLoginActivity.this, getString(R.string.Login_failed) + s, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                        }else if (wechatLogin.getErrorCode() != null && wechatLogin.getErrorCode().equals("404")
                                && !FirstLoginActivity.this.isFinishing()&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
			});
    }
    /**
     * Copies the profile fields of wechatLogin.getObj() into a new GenernalUser, taking thirdId
     * from the top-level result instead. getObj() must be non-null, since it is called for each
     * field.
     */
    private GenernalUser toUserFromWeChat(WechatLogin wechatLogin){
        GenernalUser gen = new GenernalUser();

        gen.setBirthDay(wechatLogin.getObj().getBirthDay());
        gen.setCreateTime(wechatLogin.getObj().getCreateTime());
        gen.setEmail(wechatLogin.getObj().getEmail());
        gen.setId(wechatLogin.getObj().getId());
        gen.setLoginName(wechatLogin.getObj().getLoginName());
        gen.setMobile(wechatLogin.getObj().getMobile());
        gen.setMsgEnable(wechatLogin.getObj().getMsgEnable());
        gen.setPhotoId(wechatLogin.getObj().getPhotoId());
        gen.setPin(wechatLogin.getObj().getPin());
        gen.setRegion(wechatLogin.getObj().getRegion());
        gen.setSignature(wechatLogin.getObj().getSignature());
        gen.setStatus(wechatLogin.getObj().getStatus());
        gen.setThirdId(wechatLogin.getThirdId());
        gen.setUseSex(wechatLogin.getObj().getUseSex());
        gen.setUsrName(wechatLogin.getObj().getUsrName());
        gen.setUsrType(wechatLogin.getObj().getUsrType());

        return gen;
    }
    /**
     * 用QQ登录
     */
    private void loginWithQQ(Platform plat) {
        // The dialog cannot be dismissed by touching outside it. It is closed by onCompleted,
        // onError, a "404" result or a failed chat login.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        // Only the QQ access token from the platform db is sent; the other three arguments are
        // null.
        YouYibilingFactory.getYyblLoginSingleTon().getQQLoginResult(plat.getDb()
                .getToken(), null,null,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QQTencentLogin>() {

                    @Override
                    public void onCompleted() {
                        if (!FirstLoginActivity.this.isFinishing()) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!FirstLoginActivity.this.isFinishing()) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                        Toast.makeText(FirstLoginActivity.this, "登录失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(final QQTencentLogin qqLogin) {
              					// Same flow as the WeChat path: a success leads to the chat login,
              					// code "404" closes the dialog, and other failures rely on
              					// onCompleted.
              					if (qqLogin.isSuccess()) {
					EMChatManager.getInstance().login(qqLogin.getThirdId(), qqLogin.getThirdPwd(), new EMCallBack() {
						@Override
						public void onSuccess() {
							// Clearing the account again comes before the new mobile number is
							// written. Here the token is stored after the cache entry rather than
							// first.
							clearLoginAccount();
							GenernalUser user = toUserFromQQ(qqLogin);
							MobclickAgent.onProfileSignIn("QQ", user.getId());
							YouYibilingHelper.getInstance().setUsrId(user.getThirdId());
                            if (user.getMobile()!=null){
                                PreferenceManager.getInstance().setCurrentuserAccount(user.getMobile());
                            }                            cache.put("me", user);

							PreferenceManager.getInstance().setUserToken(qqLogin.getToken());
							PreferenceManager.getInstance().setCurrentuserUsrid(user.getId());
							PreferenceManager.getInstance().setUserNickName(user.getUsrName());
							PreferenceManager.getInstance().setCurrentuserAvatarid(user.getPhotoId());
							PreferenceManager.getInstance().setAvatarphoPath(user.getPhoPath());
							PreferenceManager.getInstance().setCurrentuserType(user.getUsrType());
							if (user.getBirthDay() != null) {
								PreferenceManager.getInstance().setCurrentBirthday(user.getBirthDay().getTime());
							}
							PreferenceManager.getInstance().setCurrentAddress(user.getRegion());

							new UserDataSync(FirstLoginActivity.this, user.getId(),user.getUsrType()).sync();
							updateNickName(user.getUsrName());

							// 注册群组和联系人监听
							new UserDao(FirstLoginActivity.this).deleteAllContact();
							// As in the WeChat path, listeners start only when a server user id is
							// stored.
							if (PreferenceManager.getInstance().getCurrentuserUsrid()!=null) {
								YouYibilingHelper.getInstance().initConnectionListeners();
								YouYibilingHelper.getInstance().registerContactAndGroupListeners();
							}
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// MainActivity starts only when both an address and a birthday are
							// stored, else RegisterinfoActivity. The activity finishes either way.
							if (!TextUtils.isEmpty(PreferenceManager.getInstance().getCurrentAddress()) && PreferenceManager.getInstance().getCurrentBirthday()!=null) {
								Intent intent = new Intent(FirstLoginActivity.this, MainActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(FirstLoginActivity.this, RegisterinfoActivity.class);
								intent.putExtra("userId", user.getId());
								startActivity(intent);
							}
							finish();
						}

						@Override
						public void onError(int i, final String s) {
							runOnUiThread(new Runnable() {
								public void run() {
									progressDialog.dismiss();
									Toast.makeText(FirstLoginActivity.this, getString(R.string.Login_failed) + s, Toast.LENGTH_LONG).show();
								}
							});
						}

						@Override
						public void onProgress(int i, String s) {

						}
					});
				}else if (qqLogin.getErrorCode() != null && qqLogin.getErrorCode().equals("404")
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

                    }
                });
    }

    /**
     * Same copy as toUserFromWeChat, from a QQ result: the profile fields come from getObj(), and
     * thirdId comes from the top-level result.
     */
    private GenernalUser toUserFromQQ(QQTencentLogin qqTencentLogin){
        GenernalUser gen = new GenernalUser();

        gen.setBirthDay(qqTencentLogin.getObj().getBirthDay());
        gen.setCreateTime(qqTencentLogin.getObj().getCreateTime());
        gen.setEmail(qqTencentLogin.getObj().getEmail());
        gen.setId(qqTencentLogin.getObj().getId());
        gen.setLoginName(qqTencentLogin.getObj().getLoginName());
        gen.setMobile(qqTencentLogin.getObj().getMobile());
        gen.setMsgEnable(qqTencentLogin.getObj().getMsgEnable());
        gen.setPhotoId(qqTencentLogin.getObj().getPhotoId());
        gen.setPin(qqTencentLogin.getObj().getPin());
        gen.setRegion(qqTencentLogin.getObj().getRegion());
        gen.setSignature(qqTencentLogin.getObj().getSignature());
        gen.setStatus(qqTencentLogin.getObj().getStatus());
        gen.setThirdId(qqTencentLogin.getThirdId());
        gen.setUseSex(qqTencentLogin.getObj().getUseSex());
        gen.setUsrName(qqTencentLogin.getObj().getUsrName());
        gen.setUsrType(qqTencentLogin.getObj().getUsrType());

        return gen;
    }
}
