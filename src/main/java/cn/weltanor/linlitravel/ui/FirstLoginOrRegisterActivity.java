/*
 * Drives sign-in or sign-up by phone number and SMS code. An image captcha fetched under the
 * helper's random id must be typed before an SMS code can be requested, and the SMS code then goes
 * with the phone number to the combined login-or-register call. A successful server reply carries
 * chat credentials, which are used to log into the chat server. Only after that succeeds are the
 * token and profile stored in preferences and the ACache, chat data loaded and the next screen
 * chosen. Every network call here subscribes on the io scheduler and delivers results on the main
 * thread, and the countdown timer is the one piece of state onDestroy tears down.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import cn.weltanor.linlitravel.db.UserDao;
import cn.weltanor.linlitravel.sync.UserDataSync;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.MediaUtils;
import cn.weltanor.linlitravel.utils.PhoneUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.LoginResult;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.FButton;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Handles its own clicks; the ShareSDK platform callbacks and Handler.Callback are implemented
 * with empty or no-op bodies.
 */
public class FirstLoginOrRegisterActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

  private TextView loginByPwdText;
  private Button codeButton;
  /**
   * Created only after an SMS code request succeeds; it stays null until then, which onDestroy
   * checks for.
   */
  private CountDownTimer countDownTimer;
  private EditText phoneInput;
  private EditText codeInput;
  private TextView agreementText;
  private EaseTitleBar titleBar;
  private ImageView imgCodeView;
  private EditText imgCodeInput;

  /**
   * Disk cache opened in onCreate; the logged-in user object is stored in it under the key "me".
   */
  ACache userCache;


  /**
   * Requests a captcha image tied to the helper's random id, the same id later sent with the SMS
   * request. The response body is read fully into bytes and handed to Glide. A failed request or a
   * failed read leaves the previous image in place. It is called from onCreate, on each tap of the
   * image, and after any failed SMS request.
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
              // Reading the whole stream into an array lets Glide decode from memory; dontAnimate
              // swaps in the new captcha without a transition.
              imageBytes = MediaUtils.readStream(inputStream);
              DrawableTypeRequest drawableRequestBuilder = Glide.with(FirstLoginOrRegisterActivity.this).load(imageBytes);
              drawableRequestBuilder.dontAnimate();
              drawableRequestBuilder.into(imgCodeView);
            } catch (IOException e) {
              e.printStackTrace();
            }

          }
        });
  }

  private void clearSavedUserAccount() {
    PreferenceManager.getInstance().clearUserAccount();
  }

  /**
   * Locks the code button for 120 seconds, ticking once per second, so another SMS cannot be
   * requested meanwhile; onFinish restores the label, colour and enabled state.
   */
  private void startCodeCountdown() {
    codeButton.setBackgroundColor(getResources().getColor(R.color.secondary));
    codeButton.setEnabled(false);
    countDownTimer = new CountDownTimer(120000, 1000) {
      @Override
      public void onFinish() {
        codeButton.setText("获取验证码");
        codeButton.setBackgroundColor(getResources().getColor(R.color.background_main));
        codeButton.setEnabled(true);
      }

      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division gives whole seconds, e.g. 45600 ms left shows "45秒".
        codeButton.setText(millisUntilFinished / 1000 + "秒");
      }
    }.start();

  }

  /**
   * Wires the agreement link, password-login link, code button and captcha image to onClick. The
   * login button found here gets no listener in this method. The title bar's left area closes the
   * screen.
   */
  private void initViews() {
    titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
    titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    codeButton = (Button) findViewById(R.id.button_code);
    phoneInput = (EditText) findViewById(R.id.et_phone);
    codeInput = (EditText) findViewById(R.id.et_code);
    loginByPwdText = (TextView) findViewById(R.id.tv_loginbypw);
    agreementText = (TextView) findViewById(R.id.tv_xieyi);
    FButton loginButton = (FButton) findViewById(R.id.bt_login);
    imgCodeView = (ImageView) findViewById(R.id.iv_imgcode);
    imgCodeInput = (EditText) findViewById(R.id.et_imgcode);

    agreementText.setOnClickListener(this);
    loginByPwdText.setOnClickListener(this);
    codeButton.setOnClickListener(this);
    imgCodeView.setOnClickListener(this);
  }

  /**
   * Validates the inputs, then logs in in two steps: the server call first, then the chat login
   * with the credentials that call returns. Only an empty phone number is rejected here; the
   * format check lives in the code-button path.
   */
  public void login(View view) {
    String phoneNumber = phoneInput.getText().toString().trim();
    String code = codeInput.getText().toString().trim();

    if (TextUtils.isEmpty(phoneNumber)) {
      Toast.makeText(FirstLoginOrRegisterActivity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
      return;
    }
    if (TextUtils.isEmpty(code)) {
      Toast.makeText(FirstLoginOrRegisterActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
      return;
    }

    // Checked after the field checks, so empty input is reported even when offline.
    if (!EaseCommonUtils.isNetWorkConnected(this)) {
      Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
      return;
    }

    // Each server failure path below closes this dialog only while the activity is not finishing;
    // a failed chat login closes it as well.
    final MProgressDialog loadingDialog = DialogUtil2.createDialog(this, getString(R.string.Is_landing));

    // One call both signs in an existing number and registers a new one. A reply with success
    // false is handled in onNext, while transport failures reach onError.
    YouYibilingFactory.getYyblLoginSingleTon().LoginOrRegister(phoneNumber, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<LoginResult>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            if (!FirstLoginOrRegisterActivity.this.isFinishing()) {
              loadingDialog.dismiss();
            }
            Toast.makeText(FirstLoginOrRegisterActivity.this, getString(R.string.Login_failed) + e.getMessage(), Toast.LENGTH_LONG).show();
          }

          @Override
          public void onNext(final LoginResult loginResult) {
            // Server success alone is not enough: the chat login must also succeed before anything
            // is stored or the screen changes.
            if (loginResult.getSuccess()) {
              EMChatManager.getInstance().login(loginResult.getThirdId(), loginResult.getThirdPwd(), new EMCallBack() {
                @Override
                public void onSuccess() {
                  final GenernalUser genernalUser = loginResult.getObj();
                  //保存用户token
                  PreferenceManager.getInstance().setUserToken(loginResult.getToken());
                  clearSavedUserAccount();

                  MobclickAgent.onProfileSignIn(genernalUser.getThirdId());// umeng 统计

                  YouYibilingHelper.getInstance().setUsrId(genernalUser.getThirdId());
                  //保存用户信息
                  userCache.put("me", genernalUser);
                  //保存用户帐号
                  PreferenceManager.getInstance().setCurrentuserAccount(genernalUser.getMobile());
                  //保存用户id
                  PreferenceManager.getInstance().setCurrentuserUsrid(genernalUser.getId());
                  //保存用户昵称
                  PreferenceManager.getInstance().setUserNickName(genernalUser.getUsrName());
                  //保存用户头像
                  PreferenceManager.getInstance().setCurrentuserAvatarid(genernalUser.getPhotoId());
                  //保存用户身份
                  PreferenceManager.getInstance().setCurrentuserType(genernalUser.getUsrType());
                  //保存用户头像路径
                  PreferenceManager.getInstance().setAvatarphoPath(genernalUser.getPhoPath());
                  // Birthday is optional; when present it is stored as the long value from
                  // getTime().
                  if (genernalUser.getBirthDay() != null) {
                    PreferenceManager.getInstance().setCurrentBirthday(genernalUser.getBirthDay().getTime());
                  }
                  //保存用户居住地
                  PreferenceManager.getInstance().setCurrentAddress(genernalUser.getRegion());

                  // Starts a sync of this user's data keyed by id and user type; it is given the
                  // application context rather than this activity.
                  new UserDataSync(getApplicationContext(), genernalUser.getId(), genernalUser.getUsrType()).sync();

                  //更新昵称
                  updateNickname(genernalUser.getUsrName());

                  //清空联系人
                  new UserDao(FirstLoginOrRegisterActivity.this).deleteAllContact();

                  // Connection, contact and group listeners are set up before groups and
                  // conversations are loaded.
                  YouYibilingHelper.getInstance().initConnectionListeners();

                  YouYibilingHelper.getInstance().registerContactAndGroupListeners();
                  EMGroupManager.getInstance().loadAllGroups();
                  EMChatManager.getInstance().loadAllConversations();

                  // A profile with no age, no signature and no travels counts as unfinished and
                  // goes to RegisterinfoActivity. This branch returns before finish(), so this
                  // screen stays in the back stack beneath it.
                  if (genernalUser.getAge() == null && genernalUser.getSignature() == null && genernalUser.getTravels() == null) {
                    //完善信息
                    Intent realRegIntent = new Intent(FirstLoginOrRegisterActivity.this, RegisterinfoActivity.class);
                    realRegIntent.putExtra("userId", genernalUser.getId());
                    startActivity(realRegIntent);
                    return;
                  } else {
                    // Otherwise the server's typeFlag decides: "0" opens MainActivity with
                    // flag=true, and any other value also goes to RegisterinfoActivity.
                    if (loginResult.getTypeFlag().equals("0")) {
                      Intent mainIntent = new Intent(FirstLoginOrRegisterActivity.this, MainActivity.class);
                      mainIntent.putExtra("flag", true);
                      startActivity(mainIntent);
                    } else {
                      Intent realRegIntent = new Intent(FirstLoginOrRegisterActivity.this, RegisterinfoActivity.class);
                      realRegIntent.putExtra("userId", genernalUser.getId());
                      startActivity(realRegIntent);
                    }
                  }

                  finish();
                }

                @Override
                public void onError(int i, final String s) {
                  // The chat callback is not assumed to run on the main thread, so the dialog
                  // dismissal and toast are posted with runOnUiThread.
                  runOnUiThread(new Runnable() {
                    public void run() {
                      loadingDialog.dismiss();
                      Toast.makeText(FirstLoginOrRegisterActivity.this, getString(R.string.Login_failed) + s, Toast.LENGTH_LONG).show();
                    }
                  });
                }

                @Override
                public void onProgress(int progress, String status) {
                }
              });
            } else {
              // A reply with success false shows the server's message appended to the login-failed
              // text.
              if (!isFinishing()) {
                loadingDialog.dismiss();
              }
              Toast.makeText(FirstLoginOrRegisterActivity.this, getString(R.string.Login_failed) + loginResult.getMessage(), Toast.LENGTH_LONG).show();
            }
          }
        });
  }

  @Override
  public void onClick(View v) {
    // Only the code-button path validates input; the links and the captcha tap act directly.
    switch (v.getId()) {
      case R.id.tv_xieyi:
        startActivity(new Intent(this, AgreeMentActivitiy.class));
        break;
      case R.id.tv_loginbypw:
        startActivity(new Intent(this, FirstLogin2Activity.class));
        break;
      case R.id.button_code:
        String phone = phoneInput.getText().toString().trim();
        String imgCode = imgCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
          Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
          return;
        }
        // Format is checked with PhoneUtils only after the empty check. The captcha text is
        // required because the SMS request sends it along.
        if (!PhoneUtils.isMobileNumber(phone)) {
          Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
          return;
        }
        if (TextUtils.isEmpty(imgCode)) {
          Toast.makeText(this, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
          return;
        }
        sendSmsCode(phone, imgCode);
        break;
      case R.id.iv_imgcode:
        // Tapping the image fetches a fresh captcha under the same random id.
        getImgCode();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //在登录页发现用户已经是登录状态了 跳转到主页
    if (YouYibilingHelper.getInstance().isLoggedIn()) {
      // Returning before setContentView leaves no views bound and no timer created; onDestroy
      // copes because the timer stays null.
      startActivity(new Intent(this, MainActivity.class));
      finish();
      return;
    }
    setContentView(R.layout.activity_first_login_or_register);
    initViews();

    userCache = ACache.get(this);
    // The Handler is created with this activity as its callback but not kept; handleMessage
    // returns false for every message.
    new Handler(this);

    // First captcha load; by this point the image view is bound and the cache is open.
    getImgCode();
  }


  /**
   * 在聊天服务器上更新当前用户的昵称
   */
  private void updateNickname(final String nickname) {
    // Runs the chat nickname update on the io scheduler. The returned boolean is delivered on the
    // main thread and not acted on.
    Observable.create(new Observable.OnSubscribe<Boolean>() {

      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        //更新昵称

        subscriber.onNext(EMChatManager.getInstance().updateCurrentUserNick(nickname));

      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
      @Override
      public void call(Boolean aBoolean) {
        aBoolean.booleanValue();
      }
    });

  }

  @Override
  public boolean handleMessage(Message msg) {
    return false;
  }

  /**
   * Requests an SMS code for the number, sending the typed captcha and the same random id the
   * captcha image was fetched with. A new captcha is fetched after a transport error and after a
   * server refusal. On success the countdown starts and a toast confirms the send.
   */
  private void sendSmsCode(String mobile, String imgCode) {
    // Progress dialog built with no message text.
    final MProgressDialog codeLodingDialog = DialogUtil2.createDialog(this, null);

    YouYibilingFactory.getYyblLoginSingleTon().getSmsCode(mobile, imgCode, YouYibilingHelper.getInstance().getRandomId()).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SmsOrPayResult>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        getImgCode();
        codeLodingDialog.dismiss();
        Toast.makeText(FirstLoginOrRegisterActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onNext(SmsOrPayResult smsCodeResult) {
        codeLodingDialog.dismiss();
        if (smsCodeResult.isSuccess()) {
          startCodeCountdown();
          Toast.makeText(FirstLoginOrRegisterActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
        } else {
          getImgCode();
          Toast.makeText(FirstLoginOrRegisterActivity.this, smsCodeResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Third-party platform callbacks are left empty; nothing in this activity starts a platform
   * action.
   */
  @Override
  public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

  }

  @Override
  public void onError(Platform platform, int i, Throwable throwable) {

  }

  @Override
  public void onCancel(Platform platform, int i) {

  }

  @Override
  protected void onDestroy() {
    // The timer is null when no SMS was sent or when onCreate redirected early. Cancelling it
    // keeps onTick and onFinish from touching the button after destruction.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }
}
