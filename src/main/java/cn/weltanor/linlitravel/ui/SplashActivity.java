/*
 * Routes the app from its splash screen to the next screen. onCreate fades the root layout in, and
 * onStart asks for location, phone-state and storage permissions. Once they are granted, it starts
 * LocationService and runs checkVersionAndRoute on a background thread. That thread compares the
 * stored version code with the running app's version and checks the login state. It holds the
 * splash for about two seconds, then opens the welcome, login, second-login or main screen and
 * finishes itself. For a logged-in user on the same version, handleLaunchIntent may instead open a
 * user's detail page from the launch data.
 */
package cn.weltanor.linlitravel.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.ActivityStateUtils;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.permission.PermissionManager;

public class SplashActivity extends BaseActivity {
    private RelativeLayout splashRoot;
    /**
     * Set on the first routing run and never cleared. Later onStart calls, each of which asks for
     * permissions again, therefore cannot start a second routing thread or open the next screen
     * twice.
     */
    private boolean routingStarted;

    private void checkVersionAndRoute() {
        if (routingStarted) {
            return;
        }
        routingStarted = true;
        // Routing runs off the main thread because it sleeps and loads chat data. The activities
        // it starts, and finish(), are called from this thread.
        new Thread(new Runnable() {
            public void run() {

                // First branch: the user is already logged in and the stored version code matches
                // the running app, so the session is reused.
                if (YouYibilingHelper.getInstance().isLoggedIn() &&
                        PreferenceManager.getInstance().getVersioncode()
                                .equals(YouYibilingHelper.getInstance().getVersionCode(SplashActivity.this))) {
                    // auto login mode, make sure all group and conversation is loaded before enter the main screen
                    long start = System.currentTimeMillis();
                    // Listeners are registered only when a user id is stored; the group and
                    // conversation loading below runs either way.
                    if (PreferenceManager.getInstance().getCurrentuserUsrid() != null){
                        YouYibilingHelper.getInstance().initConnectionListeners();
                        YouYibilingHelper.getInstance().registerContactAndGroupListeners();
                    }
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();

                    long costTime = System.currentTimeMillis() - start;
                    //wait
                    if (2000 - costTime > 0) {
                        try {
                            Thread.sleep(2000 - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    handleLaunchIntent();



                } else if (!PreferenceManager.getInstance().getVersioncode()
                        .equals(YouYibilingHelper.getInstance().getVersionCode(SplashActivity.this))){
                    // A version change clears any logged-in session before the welcome screen
                    // opens. The logout result is ignored, so routing goes ahead even if logout
                    // fails.
                    if (YouYibilingHelper.getInstance().isLoggedIn()) {
                        YouYibilingHelper.getInstance().logout(false, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                            }
                        });
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                    startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                    finish();
                } else if (PreferenceManager.getInstance().getVersioncode().
                        equals(YouYibilingHelper.getInstance().getVersionCode(SplashActivity.this))
                        && PreferenceManager.getInstance().getCurrentuserAccount() == null){
                    // Reached only when the user is not logged in on the current version. With no
                    // stored account the user goes to first login or registration; the next branch
                    // sends a stored account to SecondLoginActivity.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                    startActivity(new Intent(SplashActivity.this, FirstLoginOrRegisterActivity.class));
                    finish();
                } else if (PreferenceManager.getInstance().getVersioncode().
                        equals(YouYibilingHelper.getInstance().getVersionCode(SplashActivity.this))
                        && PreferenceManager.getInstance().getCurrentuserAccount() != null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                    startActivity(new Intent(SplashActivity.this, SecondLoginActivity.class));
                    finish();
                }else {
                    // show login screen
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                    startActivity(new Intent(SplashActivity.this, FirstLoginOrRegisterActivity.class));
                    finish();
                }

            }
        }).start();
    }

    /**
     * Called from the routing thread after auto-login. If the launch data uses the linlitravelapp
     * scheme and carries a non-empty usrId query parameter, PersonalDetailActivity opens with that
     * value as the userId extra. Any other launch loads the current user and opens MainActivity
     * whether or not that load succeeds.
     */
    private void handleLaunchIntent() {

        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        System.out.println("scheme:" + scheme);
        if (uri != null && scheme.equals("linlitravelapp")
                && !TextUtils.isEmpty(uri.getQueryParameter("usrId"))) {

            String uid = uri.getQueryParameter("usrId");

            Intent personalIntent = new Intent(this, PersonalDetailActivity.class);
            personalIntent.putExtra("userId", uid);
            startActivity(personalIntent);
            finish();
            return;
        } else {
            loadCurrentUser(new EMValueCallBack<GenernalUser>() {
                @Override
                public void onSuccess(GenernalUser user) {
                    // Caches the loaded user under the key "me" before MainActivity opens; the
                    // error path skips this cache.
                    ACache.get(SplashActivity.this).put("me", user);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onError(int i, String s) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            });
            return;
        }

    }

    /**
     * The callback acts only on a granted result. If permission is refused, nothing routes and the
     * splash stays until the next onStart asks again.
     */
    private void requestPermissions() {

        PermissionManager.getInstance(this).checkPermisson("需要开启位置和存储权限", new PermissionManager.OnDoListenr() {
            @Override
            public void doListenr(Boolean result) {
                if (result) {
                    startService(new Intent(SplashActivity.this, LocationService.class));
                    checkVersionAndRoute();
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);
        splashRoot = (RelativeLayout) findViewById(R.id.splash_root);
        // Fades the root from 30% to full opacity over the same 2000 ms that the routing thread
        // waits.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(2000);
        splashRoot.startAnimation(animation);
        ActivityStateUtils.init(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards this lifecycle event to the JPush SDK, paired with the onResume call below.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen checks permissions again, while
        // routingStarted keeps routing to a single run.
        requestPermissions();

    }

    /**
     * Reports an error with code 0 at once, without a network call, when no user id is stored.
     * Otherwise it fetches that user's info and passes the result through, replacing any error
     * code with 0.
     */
    private void loadCurrentUser(final EMValueCallBack<GenernalUser> callback) {
        if (TextUtils.isEmpty(PreferenceManager.getInstance().getCurrentuserUsrid())) {
            callback.onError(0, "id为空");
            return;
        }

        YouYibilingHelper.getInstance().fetchUserInfo(PreferenceManager.getInstance().getCurrentuserUsrid(),
                new EMValueCallBack<GenernalUser>() {
                    @Override
                    public void onSuccess(GenernalUser user) {

                        callback.onSuccess(user);
                    }

                    @Override
                    public void onError(int i, String s) {
                        callback.onError(0, s);
                    }
                });
    }
}
