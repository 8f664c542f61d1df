/*
 * Shows the signed-in user's profile page: name, region, a sex icon and an avatar, all taken from
 * a cached `me` object, plus rows that open other screens. The personal, car and driving-licence
 * rows first query the server through the `YouYibilingFactory` singleton on an IO thread. The
 * result comes back on the main thread, where it fills an `Intent` that opens the next screen.
 * EventBus events keep the page current: `FocusableFlag` reloads the cached profile, `LockState`
 * re-queries auth status, and `PositionHolder` codes toggle unread markers and the `carTimeout`
 * flag. Registration happens in `initView` and unregistration in `onDestroy`.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseFragment;
import cn.weltanor.linlitravel.model.FocusableFlag;
import cn.weltanor.linlitravel.model.LockState;
import cn.weltanor.linlitravel.model.PositionHolder;
import cn.weltanor.linlitravel.widget.CircleView;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.FindUsrDrivings;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.MyCar;
import com.easemob.easeui.domain.UserAuthResult;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;


import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.fragment_my_center)
public class MyCenterFragment extends BaseFragment {


	/**
	 * These fields are null until `ButterKnife.bind` runs in `initView`, which fills them through
	 * `MyCenterFragment_ViewBinding`.
	 */
	@BindView(R.id.title_bar)
	EaseTitleBar titleBar;
	@BindView(R.id.iv_avatar)
	ImageView ivAvatar;
	@BindView(R.id.point_red)
	CircleView point_red;
	@BindView(R.id.ll_avatar)
	LinearLayout llAvatar;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_address)
	TextView tv_address;
	@BindView(R.id.iv_sex)
	ImageView iv_sex;
	@BindView(R.id.rl_photos)
	RelativeLayout rlPhotos;
	@BindView(R.id.rl_shop)
	RelativeLayout rl_shop;
	@BindView(R.id.rl_cloudphotos)
	RelativeLayout rl_cloudphotos;
	@BindView(R.id.rl_collect)
	RelativeLayout rlCollect;
	@BindView(R.id.rl_wallet)
	RelativeLayout rlWallet;
	@BindView(R.id.rl_car_renzheng)
	RelativeLayout rlCarRenzheng;
	@BindView(R.id.rl_personal_renzheng)
	RelativeLayout rlPersonalRenzheng;
	@BindView(R.id.rl_jiazhao_renzheng)
	RelativeLayout rlJiazhaoRenzheng;
	@BindView(R.id.setting)
	RelativeLayout setting;
	@BindView(R.id.rl_ziliao)
	RelativeLayout rlZiliao;
	@BindView(R.id.iv_renzheng_unread)
	ImageView ivRenzhengUnread;
	@BindView(R.id.iv_jiazhao_unread)
	ImageView ivJiazhaoUnread;
	/**
	 * The field is named `iv_idcard_unread` but is bound to `R.id.iv_personal_unread`; it is the
	 * unread marker for the personal-authentication row.
	 */
	@BindView(R.id.iv_personal_unread)
	ImageView iv_idcard_unread;
	/**
	 * `user` is re-read from `cache` under the key `me`, both in `initView` and on each focusable
	 * `FocusableFlag` event.
	 */
	ACache cache;
	GenernalUser user;
	/**
	 * Starts as an empty result. `loadAuthStatus` and `reloadAuthStatus` replace it only with
	 * successful results, while the personal row's tap replaces it with whatever the server
	 * returns.
	 */
	private UserAuthResult authResult = new UserAuthResult();
	/**
	 * Set by `PositionHolder` code 21 and cleared by code 23. It is forwarded to `MyCarActivity`
	 * as `isCarTimeout` only while true.
	 */
	private Boolean carTimeout = false;






	/**
	 * Fetches the auth status for the current user id. Errors and unsuccessful replies are
	 * ignored, so `authResult` keeps its previous value in those cases.
	 */
	private void loadAuthStatus() {

		YouYibilingFactory.getYYBLSingeleton()
				.checkIsAuth(PreferenceManager.getInstance().getCurrentuserUsrid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserAuthResult>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(UserAuthResult userAuthResult) {

						// `observeOn(mainThread)` delivers this callback on the UI thread, the
						// same thread the click handlers run on, so writes to `authResult` need no
						// locking.
						if (userAuthResult.getSuccess()){
							authResult = userAuthResult;

						}
					}

				});
	}

	/**
	 * Performs the same request as `loadAuthStatus`; it is triggered by a locked `LockState` event
	 * rather than by view setup.
	 */
	private void reloadAuthStatus() {

		YouYibilingFactory.getYYBLSingeleton()
				.checkIsAuth(PreferenceManager.getInstance().getCurrentuserUsrid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserAuthResult>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(UserAuthResult userAuthResult) {

						if (userAuthResult.getSuccess()){
							authResult = userAuthResult;

						}
					}

				});
	}

	/**
	 * Must run after `ButterKnife.bind`, because each row field it reads is null before binding.
	 */
	private void bindClickListeners(){
		rlWallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PersonWalletActivity.class));
			}
		});

		rlCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyCollectListActivity.class));
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SettingsActivity.class));
			}
		});
		rlPersonalRenzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The `Intent` is built before the request and filled in `onNext`; the screen
				// opens only when a result arrives, never on error.
				Intent intent=new Intent(getActivity(),SaveAuthinfoActivity.class);
				// The unread marker is hidden at tap time, before the check returns, and is restored
				// if the request then errors.
				final int unreadVisibility = iv_idcard_unread.getVisibility();
				iv_idcard_unread.setVisibility(View.GONE);

				YouYibilingFactory.getYYBLSingeleton()
						.checkIsAuth(PreferenceManager.getInstance().getCurrentuserUsrid())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<UserAuthResult>() {
							@Override
							public void onCompleted() {
								}

							@Override
							public void onError(Throwable e) {
								iv_idcard_unread.setVisibility(unreadVisibility);
								Toast.makeText(getActivity(), R.string.get_failed_please_check, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onNext(UserAuthResult userAuthResult) {
								// Unlike the load methods, this stores the result even when it
								// reports failure.
								authResult = userAuthResult;
								// On success, the user's name, id card, two images and status from
								// `getObj()` travel with `isAuth` set to true. Otherwise only
								// `isAuth=false` is sent.
								if (authResult.getSuccess()){
									intent.putExtra("isAuth",true);
									intent.putExtra("username",authResult.getObj().getUsrName());
									intent.putExtra("idcard",authResult.getObj().getUsrCardId());
									intent.putExtra("img1",authResult.getObj().getImg1());
									intent.putExtra("img2",authResult.getObj().getImg2());
									intent.putExtra("status",authResult.getObj().getStatus());
									startActivity(intent);
								}else {
									intent.putExtra("isAuth",false);
									startActivity(intent);
								}
							}
						});
			}
		});

		rlCarRenzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Errors are swallowed here, so a failed lookup opens nothing and leaves both
				// markers as they were.
				YouYibilingFactory.getYYBLSingeleton()
						.findMyCar(PreferenceManager.getInstance().getCurrentuserUsrid())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<MyCar>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								}

							@Override
							public void onNext(MyCar myCar) {

								Intent intent = new Intent(getActivity(), MyCarActivity.class);


								// A successful lookup sends its first row as `mycar` with
								// `isUpdate=true`; otherwise the car screen opens with no car
								// data.
								if (myCar.isSuccess()) { // 信息完整的情况

									intent.putExtra("mycar", myCar.getRows().get(0));
									intent.putExtra("isUpdate", true);
								}
								// For example, after a `PositionHolder(21)` event a tap adds
								// `isCarTimeout=true`; after a later `PositionHolder(23)` the
								// extra is omitted.
								if (carTimeout) {
									intent.putExtra("isCarTimeout",carTimeout);
								}

								startActivity(intent);
								ivRenzhengUnread.setVisibility(View.GONE);
								point_red.setVisibility(View.INVISIBLE);

								// Code 22 falls to the default case of this fragment's own
								// `PositionHolder` handler, so only other subscribers act on it.
								EventBus.getDefault().post(new PositionHolder(22));
							}
						});


			}
		});

		rlJiazhaoRenzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				YouYibilingFactory.getYYBLSingeleton()
						.findDrivings(PreferenceManager.getInstance().getCurrentuserUsrid())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<FindUsrDrivings>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								Toast.makeText(getActivity(), R.string.get_failed_please_check, Toast.LENGTH_SHORT).show();
								}

							@Override
							public void onNext(FindUsrDrivings drivings) {

								Intent intent = new Intent(getActivity(), MyDriverActivity.class);
								// Mirrors the car row: on success the first row goes as `mydriver`
								// with `isUpdate=true`, and on failure a toast is shown instead of
								// opening anything.
								if (drivings.isSuccess()) { // 信息完整的情况

									intent.putExtra("mydriver", drivings.getRows().get(0));
									intent.putExtra("isUpdate", true);
								}

								startActivity(intent);
								ivJiazhaoUnread.setVisibility(View.GONE);
							}
						});
			}
		});
	}


	/**
	 * The order matters. EventBus registration and view binding come first, then the auth fetch
	 * and the listeners, which need bound views. If there is no cached user, the method returns
	 * before touching the profile views, leaving their layout defaults.
	 */
	@Override
	protected void initView(View view) {

		EventBus.getDefault().register(this);

		ButterKnife.bind(this, view);
		cache = ACache.get(getActivity());
		user = (GenernalUser)cache.getAsObject("me");

		loadAuthStatus();
		bindClickListeners();
		point_red.setBackgroundColor(getResources().getColor(R.color.gallery_red));
		if (user == null) {
			return;
		}

		String image1Url = user.getPhoPath();
		// The avatar URL is a fixed server prefix followed by `phoPath`. `DiskCacheStrategy.ALL`
		// caches both the source and the cropped image, and the default avatar shows while
		// loading.
		Glide.with(getActivity()).load("http://www.avatar-host.example:8090//middle/" + image1Url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_avatar).centerCrop().into(ivAvatar);

		if(!TextUtils.isEmpty(user.getUsrName())){
			tvName.setText(user.getUsrName());
		}

		if (!TextUtils.isEmpty(user.getRegion())){
			tv_address.setText(user.getRegion());
		}

		// Sex code 0 shows the male icon, 1 the female icon, and any other value hides the icon.
		if (user.getUseSex() == 0){

			iv_sex.setBackgroundResource(R.drawable.ic_man);

		}else if (user.getUseSex() == 1){

			iv_sex.setBackgroundResource(R.drawable.ic_women);

		}else {

			iv_sex.setVisibility(View.GONE);
		}
	}

	/**
	 * Wired by `MyCenterFragment_ViewBinding` through a debouncing listener rather than by
	 * `bindClickListeners`.
	 */
	@OnClick(R.id.rl_photos)
	public void toPhotos() {

		Intent intent = new Intent(getActivity(), MyPhotosActivity.class);
		intent.putExtra("isMe",true);
		startActivity(intent);
	}

	@OnClick(R.id.rl_shop)
	public void toShop() {

		startActivity(new Intent(getActivity(),ShopsTypesActivity.class));

	}
	@OnClick(R.id.rl_cloudphotos)
	public void toCloudPhotos() {

		startActivity(new Intent(getActivity(), CloudPhotosActivity.class));

	}
	@OnClick(R.id.rl_ziliao)
	public void onClick() {

		startActivity(new Intent(getActivity(), AboutMeActivity.class));
	}

	@SuppressLint("CutPasteId")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1 && data != null) {

			Display currentDisplay = getActivity().getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			currentDisplay.getMetrics(dm);

		}
		// Every result, whether matched above or not, is passed on to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the `register` call in `initView`.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * With greenrobot EventBus, a method named `onEventMainThread` receives posts of its parameter
	 * type on the main thread. This one repeats `initView`'s profile refresh only when the flag is
	 * focusable. An empty name or region leaves the previous text in place.
	 */
	public void onEventMainThread(FocusableFlag focusableFlag) {
		if (focusableFlag.isFocusable()) {
		user = (GenernalUser)cache.getAsObject("me");
		if (user == null) {
			return;
		}

		if (!TextUtils.isEmpty(user.getUsrName())){
				tvName.setText(user.getUsrName());
		}

		if (!TextUtils.isEmpty(user.getRegion())){
			tv_address.setText(user.getRegion());
		}

		if (user.getUseSex() == 0){

			iv_sex.setBackgroundResource(R.drawable.ic_man);

		}else if (user.getUseSex() == 1){

			iv_sex.setBackgroundResource(R.drawable.ic_women);

		}else {

			iv_sex.setVisibility(View.GONE);
		}

			String image1Url = user.getPhoPath();
			Glide.with(getActivity()).load("http://www.avatar-host.example:8090//middle/" + image1Url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_avatar).centerCrop().into(ivAvatar);

		}
	}

	/**
	 * Only a locked state triggers a re-query; an unlocked one is ignored.
	 */
	public void onEventMainThread(LockState lockState) {
		if (lockState.isLocked()){
			reloadAuthStatus();
		}
	}



	/**
	 * Codes: 12 shows the car-auth marker, 13 the driving-licence marker, 21 shows the red point
	 * and sets `carTimeout`, 23 clears `carTimeout` without hiding the point, and 24 shows the
	 * personal marker. Any other code, including 22, is ignored.
	 */
	public void onEventMainThread(PositionHolder positionHolder) {
		int position = positionHolder.getPosition();
		switch (position) {
			case 12:
				ivRenzhengUnread.setVisibility(View.VISIBLE);
				break;

			case 13:
				ivJiazhaoUnread.setVisibility(View.VISIBLE);
				break;

			case 21:
				point_red.setVisibility(View.VISIBLE);
				carTimeout = true;
				break;

			case 23:
				carTimeout = false;
				break;

			case 24:
				iv_idcard_unread.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}

}
