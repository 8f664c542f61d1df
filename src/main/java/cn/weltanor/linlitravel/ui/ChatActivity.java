/*
 * Opens a chat with the user named by the "userId" extra. loadUser resolves that user, and the
 * result is stored as the "user" extra. All extras then go to a ChatFragment added to the
 * container. The static instance refers to the live activity from onCreate until onDestroy, and
 * every pause may report a pending ActiveState count.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.fragment.app.FragmentTransaction;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContact;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天页面
 */

public class ChatActivity extends BaseActivity {
	
	public static ChatActivity instance;
	private ChatFragment chatFragment;
	String userId;
	
	@Override
    public void onBackPressed() {
        // Back handling goes entirely to the fragment; super.onBackPressed is not called here.
        chatFragment.onBackPressed();
    }
	
	private void setupStrictMode() {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			builder.detectFileUriExposure();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dropping the saved fragment state before super.onCreate stops the fragment manager from
		// restoring an old ChatFragment, so after recreation the container holds only the fresh
		// one added in loadUser's callback.
		Bundle savedState = savedInstanceState == null ? null
				: savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
		if (savedState != null) {
			savedState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		setupStrictMode();

		setContentView(R.layout.em_activity_chat);
		instance = this;
		//聊天对象id
		userId = getIntent().getExtras().getString("userId");
		chatFragment = new ChatFragment();

		// Both outcomes add the fragment; on failure it gets an EaseUser built from the id alone,
		// so the chat still opens when the profile cannot be loaded.
		loadUser(userId, new EMValueCallBack<EaseUser>() {
			@Override
			public void onSuccess(EaseUser user) {
				getIntent().putExtra("user", user);
				chatFragment.setArguments(getIntent().getExtras());
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.container, chatFragment);
				ft.commit();
			}

			@Override
			public void onError(int error, String errorMsg) {
				getIntent().putExtra("user", new EaseUser(userId));
				chatFragment.setArguments(getIntent().getExtras());
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.container, chatFragment);
				ft.commit();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String userId = intent.getStringExtra("userId");
		// For the same partner the intent is handled normally; for a different one this screen is
		// finished and restarted with the new intent.
		if (this.userId.equals(userId))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		// A null or zero count means nothing to report. The call runs on an io thread, and the
		// count is reset only when the reply's "success" is true; errors are ignored, so an unsent
		// count is sent again on the next pause.
		if (ActiveState.activeCount!= null && ActiveState.activeCount != 0) {
			String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
			YouYibilingFactory.getYYBLSingeleton().activeCnt(userId, ActiveState.activeCount)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<Map>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable throwable) {
						}

						@Override
						public void onNext(Map map) {
							boolean success = (Boolean) map.get("success");
							if (success) {
								ActiveState.activeCount = 0;
							}
						}
					});
		}
	}

	private void loadUser(String userId, EMValueCallBack<EaseUser> callback){
		// Known contacts are read from the database, put back into the contacts map under their
		// username and reported synchronously, before onCreate returns; unknown ids are fetched
		// asynchronously and wrapped in an EaseUser.
		if(YouYibilingHelper.getInstance().getContacts().containsKey(userId)) {
			EMContact user = YouYibilingDBManager.getInstance().getEaseUser(userId);
			((Map) YouYibilingHelper.getInstance().getContacts()).put(user.getUsername(), user);
			((EMValueCallBack) callback).onSuccess(user);
		}else {
			YouYibilingHelper.getInstance().fetchGeneralUser(userId, new EMValueCallBack<GenernalUser>() {
				@Override
				public void onSuccess(GenernalUser user) {
					callback.onSuccess(new EaseUser(user));
				}

				@Override
				public void onError(int error, String errorMsg) {
					callback.onError(error, errorMsg);
				}
			});
		}
	}
}
