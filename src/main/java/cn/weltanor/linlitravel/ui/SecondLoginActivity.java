/*
 * Re-login screen for a user whose account is already remembered on the device. If the helper
 * reports an active session, it goes straight to MainActivity; otherwise it shows the saved
 * nickname and avatar and asks only for a password. login() checks the stored account and password
 * with the server through Rx, then logs into the chat service with the returned third-party
 * credentials. Only after both succeed does it store the profile, sync data and open MainActivity.
 * A "more" dialog offers account switching, registration and password reset, and two back presses
 * within two seconds exit the app.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.UserDao;
import cn.weltanor.linlitravel.sync.UserDataSync;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.KeyboardUtil;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.LoginResult;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SecondLoginActivity extends BaseActivity implements View.OnClickListener {


	private TextInputLayout pwdInputLayout;
	/**
	 * Set true only when onCreate forwards an already logged-in user, so onResume returns early
	 * for that instance.
	 */
	private boolean autoLogin = false;
	private String password;
	private ImageView avatarView;

	private TextView accountView;
	private TextView moreView;

	private AlertDialog moreDialog;

	private TextView chgCountView;

	private TextView registerView;

	private TextView forgetView;
	/**
	 * Filled in onCreate after the logged-in check; the "me" entry is rewritten after each
	 * successful login.
	 */
	ACache cache;
	GenernalUser user;
	/**
	 * Epoch milliseconds of the last back press that showed the exit hint; starting at 0 makes the
	 * first press show the hint.
	 */
	private long lastBackPressTime =0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.activity_secondlogin);

		// 已登录则直接进入主界面
		if (YouYibilingHelper.getInstance().isLoggedIn()) {
			autoLogin = true;
			startActivity(new Intent(SecondLoginActivity.this,
					MainActivity.class));
			finish();
			return;
		}

		cache =ACache.get(this);
		user = (GenernalUser) cache.getAsObject("me");

		initViews();

	}


	private void initViews() {
		pwdInputLayout = (TextInputLayout) findViewById(R.id.pwd_textinputlayout);

		accountView = (TextView) findViewById(R.id.user_account);

		moreView =(TextView) findViewById(R.id.tv_more);

		avatarView =(ImageView)findViewById(R.id.user_avatar);

		moreView.setOnClickListener(this);

		accountView.setText(PreferenceManager.getInstance().getUserNickName());
		// The avatar path comes from the cached user object when one is stored, otherwise from
		// preferences. Disk caching is off, so each load goes to the server rather than reusing a
		// stored copy.
		if(user!=null){
			String path =user.getPhoPath();
			Glide.with(this).load("http://www.photos.example:8090//middle/"+path).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
					.placeholder(R.drawable.default_avatar).into(avatarView);
		}else{
			String path = PreferenceManager.getInstance().getAvatarphoPath();
			Glide.with(this).load("http://www.photos.example:8090//middle/"+path).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
					.placeholder(R.drawable.default_avatar).into(avatarView);

		}
		// Hides the show-password toggle on the password field.
		pwdInputLayout.setPasswordVisibilityToggleEnabled(false);

	}


	@Override
	protected void onResume() {
		super.onResume();
		if (autoLogin) {
			return;
		}
	}

	/**
	 * 登录
	 *
	 * @param view
	 */
	public void login(View view) {
		// The network check runs before the empty check, so an offline user with an empty field
		// sees the snackbar, not the field error.
		KeyboardUtil.hideKeyboard(pwdInputLayout);
		password = pwdInputLayout.getEditText().getText().toString().trim();
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
			Snackbar.make(view, R.string.network_isnot_available, Snackbar.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			pwdInputLayout.setErrorEnabled(true);
			pwdInputLayout.setError("密码不能为空");
			return;
		} else {
			// Dismissed on error, on an unsuccessful result or when the chat login fails; on
			// success, only after the chat login succeeds.
			final MProgressDialog loadingDialog = DialogUtil2.createDialog(this, null);

			// Logs in with the stored current account rather than any typed one. The request runs
			// on the io scheduler and its results arrive on the main thread, so the dialog and
			// toasts are handled on the UI thread.
			YouYibilingFactory.getYYBLSingeleton()
					.Login(PreferenceManager.getInstance().getCurrentuserAccount(), password)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<LoginResult>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							loadingDialog.dismiss();
							Toast.makeText(
									SecondLoginActivity.this,
									getString(R.string.Login_failed)
											+ e.getMessage(),
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onNext(final LoginResult result) {

							if (result.getSuccess()) {

								// Second login step against the chat server; nothing from the
								// first result is saved until this succeeds.
								EMChatManager
										.getInstance()
										.login(result.getThirdId(),
												result.getThirdPwd(),
												new EMCallBack() {//回调
													@Override
													public void onSuccess() {
														// A chat-login failure skips this block, so the
														// token and profile in preferences keep their
														// previous values.
														PreferenceManager.getInstance()
																.setUserToken(
																		result.getToken());

														MobclickAgent.onProfileSignIn(result.getObj().getId());
														YouYibilingHelper
																.getInstance()
																.setUsrId(result
																		.getObj()
																		.getThirdId());

														// 加载所有群组和会话
														EMGroupManager
																.getInstance()
																.loadAllGroups();
														EMChatManager
																.getInstance()
																.loadAllConversations();

														// onCreate reads this entry on the next launch to
														// choose the avatar path.
														cache.put("me",result.getObj());

														PreferenceManager.getInstance().setCurrentuserAccount(result.getObj().getMobile());
														PreferenceManager.getInstance().setUserNickName(result.getObj().getUsrName());
														PreferenceManager.getInstance().setCurrentuserAvatarid(result.getObj().getPhotoId());
														PreferenceManager.getInstance().setAvatarphoPath(result.getObj().getPhoPath());
														PreferenceManager.getInstance().setCurrentuserType(result.getObj().getUsrType());
														// Birthday is optional and stored as epoch
														// milliseconds; when it is null, any previously
														// stored birthday is left in place.
														if(result.getObj().getBirthDay()!=null){
															PreferenceManager.getInstance().setCurrentBirthday(result.getObj().getBirthDay().getTime());
														}

														PreferenceManager.getInstance().setCurrentAddress(result.getObj().getRegion());

														// Uses the server-side user id and type, unlike
														// setUsrId above, which takes the third-party id.
														new UserDataSync(
																getApplicationContext(),result.getObj().getId(),result.getObj().getUsrType()).sync();

														EMChatManager
																.getInstance()
																.updateCurrentUserNick(
																		result.getObj()
																				.getUsrName());
														// 清除之前好友列表
														new UserDao(
																SecondLoginActivity.this)
																.deleteAllContact();
														// Runs after deleteAllContact, so the local contact
														// list is rebuilt only from the server's data.
														YouYibilingHelper
																.getInstance()
																.syncContactsFromServer();

														YouYibilingHelper
																.getInstance()
																.syncGroupsFromServer(null);

														// 加载所有群组和会话
														EMGroupManager
																.getInstance()
																.loadAllGroups();
														EMChatManager
																.getInstance()
																.loadAllConversations();


														final Intent intent = new Intent(
																SecondLoginActivity.this,
																MainActivity.class);
														// MainActivity gets "flag" set to true here.
														intent.putExtra("flag", true);
														startActivity(intent);
														// The dialog is dismissed only when the activity is
														// not already finishing. finish() then removes this
														// screen, so back from MainActivity does not return
														// to the login screen.
														if (!isFinishing())
															loadingDialog.dismiss();
														finish();
													}

													@Override
													public void onProgress(
															int progress,
															String status) {

													}

													@Override
													public void onError(
															int code,
															final String message) {
														// 环信服务器登陆失败
														runOnUiThread(new Runnable() {
															public void run() {
																loadingDialog.dismiss();
																Toast.makeText(SecondLoginActivity.this, getString(R.string.Login_failed) + message, Toast.LENGTH_LONG).show();
															}
														});
													}
												});
							} else {
								loadingDialog.dismiss();
								Toast.makeText(
										SecondLoginActivity.this,
										result.getMessage(), Toast.LENGTH_LONG)
										.show();

							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
          if(v==moreView){
			  // A new dialog is built on each tap. Its content is set after show() because showing
			  // an AlertDialog installs its own default layout, which setContentView then
			  // replaces.
			  moreDialog =new AlertDialog.Builder(this).create();
			  moreDialog.show();
			  moreDialog.getWindow().setContentView(R.layout.secondlog_getmore);
			  chgCountView = (TextView) moreDialog.getWindow().findViewById(R.id.secondlog_tv_chgcount);
			  registerView =(TextView)moreDialog.getWindow().findViewById(R.id.secondlog_tv_register);
			  forgetView =(TextView)moreDialog.getWindow().findViewById(R.id.secondlog_tv_forget);

			  // Each option starts its screen and then dismisses the dialog; this activity stays
			  // open underneath.
			  chgCountView.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View view) {
					  Intent i =new Intent(SecondLoginActivity.this,FirstLogin2Activity.class);
					  startActivity(i);
					  moreDialog.dismiss();

				  }
			  });

			  registerView.setOnClickListener(new  View.OnClickListener(){
				  @Override
				  public void onClick(View view) {
					  Intent i =new Intent(SecondLoginActivity.this,FirstLoginOrRegisterActivity.class);
					  startActivity(i);
					  moreDialog.dismiss();

				  }
			  });

			  forgetView.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View view) {
					  SecondLoginActivity.this.startActivity(new Intent(SecondLoginActivity.this,ForgetPwdActivity.class));
					  moreDialog.dismiss();
				  }
			  });

		  }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is handled here. Returning true consumes it, so the
		// default back action never closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 ms
			// differs by 1500 and exits. A press at 12500 ms differs by 2500, so it shows the hint
			// again and starts a new window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				// Ends the whole process after finishing this activity, not just this screen.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
