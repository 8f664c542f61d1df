/*
 * Shows one user's profile screen. initView reads the "userId" extra, starts loadUserDetail and
 * registers with EventBus; the RxJava result of that load fills the views and sets user,
 * userDetails, isMe, carStatus and photoPaths. Most click handlers read those fields, so they
 * return early while user is still null, and the car and travel-plan handlers also wait for
 * userDetails. The follow button switches between addConcern and cancelConcern based on its
 * current label, and the chat button either opens a chat or sends a friend request through the
 * Easemob contact manager. A title-bar popup offers remark editing, sharing through ShareSDK's
 * OnekeyShare, and recommending the user; onDestroy unsubscribes the load and unregisters from
 * EventBus.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.CachedPath;
import cn.weltanor.linlitravel.utils.DensityUtil2;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.ConcernResult;
import com.easemob.easeui.bean.dto.onroad.UserDetailsResult;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.bean.entity.UsrCar;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.FButton;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_personal_detail)
public class PersonalDetailActivity extends BaseActivity {


    /**
     * setChatButtonStyle casts this view to FButton, so the layout view behind this id must be an
     * FButton.
     */
    @BindView(R.id.bt_chat)
    Button bt_chat;

    /**
     * Hidden when the viewed user is not a friend or is the signed-in user; tapping it opens the
     * call-type dialog.
     */
    @BindView(R.id.bt_video_chat)
    Button bt_video_chat;

    /**
     * iv_1 to iv_4 show the first four photos of the detail result; showPhotos makes one visible
     * for each photo it receives.
     */
    @BindView(R.id.iv_1)
    ImageView iv_1;

    @BindView(R.id.iv_2)
    ImageView iv_2;

    @BindView(R.id.iv_3)
    ImageView iv_3;

    @BindView(R.id.iv_4)
    ImageView iv_4;

    @BindView(R.id.iv_sex)
    ImageView iv_sex;

    /**
     * Tapping it opens ViewPhotoActivity with photoPaths, which holds the avatar path only after
     * the load has returned.
     */
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.iv_concern)
    ImageView iv_concern;

    /**
     * The follow toggle. Its handler chooses the action from tv_concern's text, so the label set
     * by updateConcernButton also serves as the follow state.
     */
    @BindView(R.id.ll_concern)
    LinearLayout ll_concern;

    @BindView(R.id.rl_chexing)
    RelativeLayout rl_chexing;

    @BindView(R.id.rl_gexing)
    RelativeLayout rl_gexing;

    @BindView(R.id.rl_photos)
    RelativeLayout rl_photos;

    @BindView(R.id.rl_travel_plan)
    RelativeLayout rl_travel_plan;

    @BindView(R.id.rl_youli)
    RelativeLayout rl_youli;

    @BindView(R.id.title_bar)
    EaseTitleBar title_bar;

    @BindView(R.id.tv_age)
    TextView tv_age;

    @BindView(R.id.tv_chexi_chexing)
    TextView tv_chexi_chexing;

    /**
     * Its text is both display and state: "关注" means not followed, and any other text means
     * followed.
     */
    @BindView(R.id.tv_concern)
    TextView tv_concern;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_sign)
    TextView tv_sign;

    @BindView(R.id.tv_travel_plan)
    TextView tv_travel_plan;

    @BindView(R.id.tv_youli)
    TextView tv_youli;

    @BindView(R.id.tv_car_age)
    TextView tv_car_age;

    /**
     * Holds only the bare fan count as text, because addConcern and cancelConcern parse it back
     * with Integer.parseInt to add or subtract one.
     */
    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;

    @BindView(R.id.tv_zan_count)
    TextView tv_zan_count;

    /**
     * Car verification badge; hidden entirely when the user has no car.
     */
    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;

    @BindView(R.id.tv_region)
    TextView tv_region;


    /**
     * Set only in loadUserDetail's onNext and null until then, which is why the handlers check it
     * before reading user fields.
     */
    private GenernalUser user;

    /**
     * The title bar's right layout, assigned in initView and used as the anchor the menu popup
     * drops down from.
     */
    private RelativeLayout rightLayout;
    /**
     * A new popup is built each time the menu opens. The reference is kept so a second tap and the
     * item handlers can dismiss the one that is showing.
     */
    private PopupWindow menuPopup = null;

    /**
     * True when the viewed id equals the signed-in user's id. It is set in initView from the extra
     * and again in onNext from the loaded user.
     */
    private boolean isMe = false;
    /**
     * Kept as a field so the two option handlers can dismiss the call-type dialog.
     */
    private AlertDialog videoDialog;
    /**
     * The full detail result. The car and travel-plan handlers need it for the car list and travel
     * details.
     */
    private UserDetailsResult userDetails;
    /**
     * Kept so onDestroy can unsubscribe the pending detail load.
     */
    private Subscription detailSubscription;

    /**
     * Computed once in initView. It gates the remark option, the video button and whether the
     * remark appears in the name.
     */
    boolean isFriend = false;
    String photoPath;
    /**
     * Passed to ViewPhotoActivity. Each time onNext runs, it appends the avatar path.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * Status of the first car, copied in onNext and forwarded to CheXingActivity as "status". It
     * stays 0 when the user has no car.
     */
    int carStatus;

    /**
     * Toggles the title-bar menu. If the menu is showing, it is dismissed; otherwise a new
     * PopupWindow is inflated, wired and shown below rightLayout. Each item handler dismisses the
     * popup before acting.
     */
    private void showMenuPopup() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            View view = getLayoutInflater().inflate(R.layout.menu_pop_person_detail, null);
            TextView tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
            TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
            TextView tv_recommend = (TextView) view.findViewById(R.id.tv_jubao);

            tv_beizhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuPopup != null && menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                    // Remark editing needs the loaded user; before the load returns, the tap only
                    // closes the menu.
                    if (user == null) {
                        return;
                    }
                    // Only friends may set a remark. The current remark, or the user name when
                    // there is none, is passed as the starting text along with the profile id.
                    if (isFriend) {
                        Intent intent = new Intent(PersonalDetailActivity.this, ChangeFriendNameActivity.class);
                        if (TextUtils.isEmpty(user.getNickName())) {
                            intent.putExtra("nickName", user.getUsrName());
                        } else {
                            intent.putExtra("nickName", user.getNickName());
                        }
                        intent.putExtra("friendId", user.getId());
                        startActivity(intent);
                    } else {
                        Toast.makeText(PersonalDetailActivity.this, "不是朋友关系，不能修改", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuPopup != null && menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                    // A null platform leaves the full platform list, and true for showContentEdit
                    // makes setSilent(false), so the content editor is shown.
                    showShareDialog(PersonalDetailActivity.this, null, true);
                }
            });

            tv_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuPopup != null && menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                    if (user == null) {
                        return;
                    }
                    Intent intent = new Intent(PersonalDetailActivity.this, RecommendFriendsActivity.class);
                    // The extras read user fields, so nothing is done until the detail load has
                    // finished; user is null until then.
                    intent.putExtra("doctorUserId", user.getId());
                    intent.putExtra("doctorUsername", user.getUsrName());
                    intent.putExtra("doctorThirdId", user.getThirdId());
                    intent.putExtra("headPic", user.getPhoPath());
                    startActivity(intent);
                }
            });

            // The width is fixed at 180 dp converted to pixels; the height wraps the content.
            menuPopup = new PopupWindow(view, DensityUtil2.dpToPx(this, 180), ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            // A transparent background drawable keeps the popup borderless while still giving it a
            // background. On older Android releases, PopupWindow needs a background for outside
            // touches and Back to dismiss it.
            ColorDrawable dw = new ColorDrawable(AppCompatResources.getColorStateList(this, android.R.color.transparent)
                    .getDefaultColor());
            menuPopup.setBackgroundDrawable(dw);

            menuPopup.setAnimationStyle(R.style.PopupAnimation);
            menuPopup.update();
            menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            menuPopup.setTouchable(true);
            // Outside-touchable and focusable, so a tap outside the menu or the Back key closes
            // it.
            menuPopup.setOutsideTouchable(true);
            menuPopup.setFocusable(true);


            // The vertical offset is (title bar bottom − anchor height) / 2. For example, a bottom
            // of 144 px and an anchor of 96 px give 24 px below the anchor.
            int marginTop = findViewById(R.id.title_bar).getBottom();
            menuPopup.showAsDropDown(rightLayout, 0, (marginTop - rightLayout.getHeight()) / 2);

            // Dismisses on ACTION_OUTSIDE and consumes that event; every other event returns false
            // so the popup still delivers item taps.
            menuPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        menuPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Binds the views, starts the detail load, then adjusts the header before any data arrives.
     * Without a "userId" extra no load starts and user stays null, so every guarded handler does
     * nothing.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String userId = intent.getStringExtra("userId");
        if (userId != null)
            loadUserDetail(userId);
        // isFriend is read now from the id in the extra and is not refreshed when the load
        // returns.
        isFriend = YouYibilingHelper.getInstance().isFriend(userId);


        // Viewing your own profile hides the title-bar menu and the follow and video controls;
        // INVISIBLE keeps their space in the layout.
        if (userId != null && userId.equals(PreferenceManager.getInstance().getCurrentuserUsrid())) {
            isMe = true;
            title_bar.getRightLayout().setVisibility(View.GONE);

            ll_concern.setVisibility(View.INVISIBLE);
            iv_concern.setVisibility(View.INVISIBLE);
            tv_concern.setVisibility(View.INVISIBLE);
            bt_video_chat.setVisibility(View.INVISIBLE);
        }

        // Non-friends get no video button; GONE also removes its space.
        if (!isFriend) {
            bt_video_chat.setVisibility(View.GONE);
        }

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalDetailActivity.this, ViewPhotoActivity.class);
                intent.putStringArrayListExtra("pictures", photoPaths);
                startActivity(intent);
            }
        });

        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalDetailActivity.this, ProfileSettingActivity.class);
                startActivity(intent);
            }
        });

        // rightLayout is saved here as the popup anchor; the listener set next opens the menu
        // popup.
        rightLayout = title_bar.getRightLayout();
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopup();
            }
        });
        // Registration lets onEventMainThread receive CachedPath events; onDestroy undoes it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Unsubscribing keeps onNext from touching views after the activity is gone. The subscription
     * is null only when no load was started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted CachedPath. When isCached is true,
     * the path is taken as the new remark, shown as "remark   (user name)" and stored in user, so
     * chat and remark screens opened later receive it.
     */
    public void onEventMainThread(CachedPath path) {
        if (path.isCached()) {
            tv_name.setText(path.getPath() + "   (" + user.getUsrName() + ")");
            user.setNickName(path.getPath());
        }
    }

    /**
     * Does nothing before the load. A chat with yourself is refused by comparing the chat user
     * with thirdId. A contact opens ChatActivity with the remark as "nick"; anyone else gets a
     * friend request through addFriend.
     */
    @OnClick(R.id.bt_chat)
    public void setBt_chat() {
        if (user != null) {
            if (EMChatManager.getInstance().getCurrentUser().equals(user.getThirdId())) {
                Toast.makeText(this, "不能和自己聊天", Toast.LENGTH_SHORT).show();
            } else {
                if (YouYibilingHelper.getInstance().getContacts().containsKey(user.getThirdId())) {
                    //跳转到聊天界面
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("nick", user.getNickName());
                    intent.putExtra("userId", user.getThirdId());
                    startActivity(intent);
                } else {
                    addFriend(user.getThirdId(), bt_chat, user.getId());
                }

            }
        }
    }

    /**
     * Shows a two-option dialog. Each option starts an outgoing call (isComingCall false) to the
     * user's thirdId, then dismisses the dialog and finishes this activity.
     */
    @OnClick(R.id.bt_video_chat)
    public void setBt_video_chat() {
        if (user != null) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.video_dialog, null);
            videoDialog = new AlertDialog.Builder(this).create();
            videoDialog.show();
            videoDialog.getWindow().setContentView(linearLayout);
            RelativeLayout re_video = (RelativeLayout) linearLayout.findViewById(R.id.re_video);
            RelativeLayout re_voice = (RelativeLayout) linearLayout.findViewById(R.id.re_voice);
            re_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalDetailActivity.this, VideoCallActivity.class);
                    intent.putExtra("username", user.getThirdId());
                    intent.putExtra("isComingCall", false);
                    startActivity(intent);
                    videoDialog.dismiss();
                    finish();
                }
            });

            re_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalDetailActivity.this, VoiceCallActivity.class);
                    intent.putExtra("username", user.getThirdId());
                    intent.putExtra("isComingCall", false);
                    startActivity(intent);
                    videoDialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * The label decides the call: "关注" means not followed yet, so follow; any other text cancels.
     * Both calls use the viewed user's profile id.
     */
    @OnClick(R.id.ll_concern)
    public void setLl_concern() {
        if (user == null) {
            return;
        }
        if (tv_concern.getText().toString().equals("关注")) {
            addConcern(user.getId());
        } else {
            cancelConcern(user.getId());
        }

    }

    /**
     * Needs both user and userDetails. Only the first car, if there is one, goes in as the
     * serializable "car". The auth, car and driving flags come from user, and the status comes
     * from carStatus.
     */
    @OnClick(R.id.rl_chexing)
    public void setRl_chexing() {
        if (user == null || userDetails == null) {
            return;
        }
        Intent intent = new Intent(this, CheXingActivity.class);
        intent.putExtra("userId", user.getId());
        Bundle bundle = new Bundle();
        List<UsrCar> carList = userDetails.getMode().getCarList();
        if (carList.size() > 0)
            bundle.putSerializable("car", carList.get(0));
        intent.putExtras(bundle);
        intent.putExtra("isAuth", user.getIsAuth());
        intent.putExtra("status", carStatus);
        intent.putExtra("isCar", user.getIsCar());
        intent.putExtra("isDriving", user.getIsDriving());
        startActivity(intent);
    }

    /**
     * Opens the signature screen; the "sign" extra is left out when the user has no signature.
     */
    @OnClick(R.id.rl_gexing)
    public void setRl_gexing() {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(this, PersonalSignActivity.class);
        intent.putExtra("userId", user.getId());
        if (user.getSignature() != null) {
            intent.putExtra("sign", user.getSignature());
        }
        startActivity(intent);
    }

    /**
     * Passes the whole user as a Serializable together with isMe.
     */
    @OnClick(R.id.rl_photos)
    public void setRl_photos() {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(this, MyPhotosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        intent.putExtra("isMe", isMe);
        startActivity(intent);
    }

    /**
     * Needs userDetails for the travel details. When they are null they are left out, and the
     * target gets an empty bundle.
     */
    @OnClick(R.id.rl_travel_plan)
    public void setRl_travel_plan() {
        if (user == null || userDetails == null) {
            return;
        }
        Intent intent = new Intent(this, TravelPlanActivity.class);
        intent.putExtra("userId", user.getId());
        Bundle bundle = new Bundle();
        TravelDetails travelDetails = userDetails.getMode().getTravel();
        if (travelDetails != null) {
            bundle.putSerializable("travelDetails", travelDetails);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the travel history; "travels" is added only when the user's travels value is non-null.
     */
    @OnClick(R.id.rl_youli)
    public void setRl_youli() {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(this, TravelHistoryActivity.class);
        intent.putExtra("userId", user.getId());
        if (user.getTravels() != null) {
            intent.putExtra("travels", user.getTravels());
        }
        startActivity(intent);
    }

    /**
     * Fetches the profile of userId, as seen by the signed-in user, on an IO thread and handles it
     * on the main thread. The loading dialog is created first and dismissed in both onError and
     * onNext; onCompleted does nothing.
     */
    private void loadUserDetail(String userId) {
        final com.maning.mndialoglibrary.MProgressDialog loadingDialog = DialogUtil2.createDialog(this, null);
        detailSubscription = YouYibilingFactory.getYyblLoginSingleTon()
                .getUserDetail(userId, PreferenceManager.getInstance().getCurrentuserUsrid()).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserDetailsResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // On failure nothing is filled in and user stays null, so the guarded handlers
                // stay inactive.
                loadingDialog.dismiss();
                Toast.makeText(PersonalDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserDetailsResult result) {
                // userDetails and user are both assigned here, so once onNext has run the click
                // handlers find them non-null.
                userDetails = result;
                GenernalUser user = result.getMode().getUser();
                // isMe is recomputed from the loaded user's id, matching the check initView made
                // on the extra.
                if (user.getId().equals(PreferenceManager.getInstance().getCurrentuserUsrid())) {
                    isMe = true;
                } else {
                    isMe = false;
                }
                loadingDialog.dismiss();
                PersonalDetailActivity.this.user = user;
                // Sex code 0 shows the male icon; any other value shows the female icon.
                if (user.getUseSex() == 0) {
                    iv_sex.setBackgroundResource(R.drawable.ic_man);
                } else {
                    iv_sex.setBackgroundResource(R.drawable.ic_women);
                }
                // The chat button state depends on thirdId, the chat id, not on the profile id.
                updateChatButton(user.getThirdId(), bt_chat);
                photoPath = user.getPhoPath();
                // The path is appended rather than replaced, so a second onNext would leave two
                // entries in photoPaths.
                photoPaths.add(photoPath);
                // The avatar is loaded from a fixed server base plus the stored path. It is cached
                // on disk in all forms, falls back to the default avatar on error, and has no
                // fade-in.
                DrawableTypeRequest request = Glide.with(PersonalDetailActivity.this)
                        .load("http://www.travel-app.example:8090//middle/" + photoPath);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.error(R.drawable.default_avatar);
                request.dontAnimate();
                request.into(iv_avatar);
                // The remark appears only for friends, as "remark   (user name)", the same format
                // onEventMainThread uses.
                if (isFriend && !TextUtils.isEmpty(user.getNickName())) {
                    tv_name.setText(user.getNickName() + "   (" + user.getUsrName() + ")");
                } else {
                    tv_name.setText(user.getUsrName());
                }
                // A null age is shown as 0.
                if (user.getAge() != null) {
                    tv_age.setText("年龄" + user.getAge() + "岁");
                } else {
                    tv_age.setText("年龄0岁");
                }

                if (!TextUtils.isEmpty(user.getTravels())) {
                    tv_youli.setText(user.getTravels());
                } else {
                    tv_youli.setText("暂无游历");
                }

                TravelDetails travelDetails = result.getMode().getTravel();
                if (travelDetails != null && !TextUtils.isEmpty(travelDetails.getTravelMainAddrs())) {
                    tv_travel_plan.setText(travelDetails.getTravelMainAddrs());
                } else {
                    tv_travel_plan.setText("暂无计划");
                }

                // Driving age, fan count, praise count and follow state come from the result's
                // mode rather than from user.
                tv_car_age.setText("驾龄 " + result.getMode().getDrivingAge() + "年");

                if (!TextUtils.isEmpty(user.getSignature())) {
                    tv_sign.setText(user.getSignature());
                }

                // Only the number is written, so addConcern and cancelConcern can parse it.
                tv_fans_count.setText(result.getMode().getFansTotal() + "");
                tv_zan_count.setText("获赞  " + result.getMode().getPraiseTotal());
                // The server's follow state picks the label: 2 for followed, 1 for not followed.
                if (result.getMode().isAttention()) {
                    updateConcernButton(2);
                } else {
                    updateConcernButton(1);
                }

                tv_region.setText(user.getRegion());

                // showPhotos fills at most four image views; further pictures are not shown.
                showPhotos(result.getMode().getPhotoList());

                // Only the first car is used. The badge reads "已认证" only when that car's status is
                // 1 and the user's isDriving is 1; any other combination shows "未认证".
                List<UsrCar> carList = result.getMode().getCarList();
                if (carList.size() > 0) {
                    UsrCar usrCar = carList.get(0);
                    tv_chexi_chexing.setText(usrCar.getCarSerie() + " " + usrCar.getCarType());
                    carStatus = usrCar.getStatus();
                    if (usrCar.getStatus() == 1 && result.getMode().getUser().getIsDriving() == 1) {
                        tv_renzheng.setText("已认证");
                        tv_renzheng.setTextColor(AppCompatResources.getColorStateList(PersonalDetailActivity.this,
                                R.color.color_white).getDefaultColor());
                        tv_renzheng.setBackgroundResource(R.drawable.shape_yes_renzheng);
                    } else {
                        tv_renzheng.setText("未认证");
                        tv_renzheng.setTextColor(AppCompatResources.getColorStateList(PersonalDetailActivity.this,
                                R.color.gray_normal).getDefaultColor());
                        tv_renzheng.setBackgroundResource(R.drawable.shape_no_renzheng);
                    }
                } else {
                    // With no car there is no badge at all.
                    tv_renzheng.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 修改加关注得 按钮 文字和样式
     *
     * @param concern 为1表示没有关注，显示关注。2，表示已经关注，显示取消关注
     */
    private void updateConcernButton(int concern) {
        // Values other than 1 and 2 leave the button unchanged.
        if (1 == concern) {
            iv_concern.setVisibility(View.VISIBLE);
            ll_concern.setBackgroundResource(R.drawable.shape_concern_round);
            tv_concern.setTextColor(AppCompatResources.getColorStateList(this, R.color.color_white).getDefaultColor());
            tv_concern.setText("关注");
        } else if (2 == concern) {
            iv_concern.setVisibility(View.GONE);
            ll_concern.setBackgroundResource(R.drawable.shape_no_concern_round);
            tv_concern.setTextColor(AppCompatResources.getColorStateList(this, R.color.gray_normal).getDefaultColor());
            tv_concern.setText("取消关注");
        }
    }


    /**
     * Follows userId as the signed-in user. On success it raises the shown fan count by one and
     * switches the label, which also makes the next tap call cancelConcern.
     */
    private void addConcern(String userId) {
        // Disabled while the request is pending so repeated taps do not send more requests; it is
        // re-enabled on error and on every result.
        ll_concern.setEnabled(false);
        YouYibilingFactory.getYyblLoginSingleTon()
                .addConcern(PreferenceManager.getInstance().getCurrentuserUsrid(), userId).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ConcernResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ll_concern.setEnabled(true);
                Toast.makeText(PersonalDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ConcernResult result) {
                ll_concern.setEnabled(true);
                // A result without success changes neither the count nor the label. On success,
                // for example, "12" becomes "13" and the label becomes "取消关注".
                if (result.isSuccess()) {
                    int concern = Integer.parseInt(tv_fans_count.getText().toString());
                    tv_fans_count.setText("" + (concern + 1));
                    updateConcernButton(2);
                }
            }
        });
    }

    /**
     * Mirrors addConcern. On success the shown count drops by one, for example from "13" to "12",
     * and the label returns to "关注".
     */
    private void cancelConcern(String userId) {
        // Disabled for the same reason as in addConcern. Re-enabled on every outcome.
        ll_concern.setEnabled(false);
        YouYibilingFactory.getYyblLoginSingleTon()
                .cancelConcern(PreferenceManager.getInstance().getCurrentuserUsrid(), userId).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ConcernResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ll_concern.setEnabled(true);
                Toast.makeText(PersonalDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ConcernResult result) {
                ll_concern.setEnabled(true);
                if (result.isSuccess()) {
                    int concern = Integer.parseInt(tv_fans_count.getText().toString());
                    tv_fans_count.setText("" + (concern - 1));
                    updateConcernButton(1);
                }
            }
        });
    }


    /**
     * Hides both chat and video for yourself. Otherwise it shows the chat button, labelled for
     * messaging a contact or for sending a friend request.
     */
    private void updateChatButton(String thirdId, View chatButton) {
        if (EMChatManager.getInstance().getCurrentUser().equals(thirdId)) {
            chatButton.setVisibility(View.GONE);
            bt_video_chat.setVisibility(View.GONE);
        } else {//不是自己
            // Contacts are keyed by chat id; setBt_chat uses the same check to choose between
            // chatting and adding.
            if (YouYibilingHelper.getInstance().getContacts().containsKey(thirdId)) {
                chatButton.setVisibility(View.VISIBLE);
                setChatButtonStyle(chatButton, 2);
            } else {
                chatButton.setVisibility(View.VISIBLE);
                setChatButtonStyle(chatButton, 1);
            }
        }
    }

    /**
     * @param type       1表示加好友，2表示发消息，3表示等待验证
     */
    private void setChatButtonStyle(View chatButton, int type) {
        // The cast requires chatButton to be an FButton.
        FButton button = (FButton) chatButton;
        if (1 == type) {
            button.setText("加好友");
        } else if (2 == type) {
            button.setText("发消息");
        } else if (3 == type) {
            // Style 3 also disables the button, so the request cannot be sent again from it;
            // styles 1 and 2 set only the text and do not re-enable it.
            button.setButtonColor(AppCompatResources.getColorStateList(this, R.color.color_white).getDefaultColor());
            button.setTextColor(AppCompatResources.getColorStateList(this, R.color.background_main).getDefaultColor());
            button.setEnabled(false);
            button.setText("等待对方验证");
        }
    }

    /**
     * Maps pictures to iv_1 to iv_4 by index, making each one visible and loading it with the
     * failure icon as the error image. Indexes 4 and up match no case and are skipped; views
     * without a picture keep their layout visibility.
     */
    private void showPhotos(List<PostPicture> pictureList) {
        for (int i = 0; i < pictureList.size(); i++) {
            PostPicture postPicture = pictureList.get(i);
            switch (i) {
                case 0: {
                    iv_1.setVisibility(View.VISIBLE);
                    DrawableTypeRequest request = Glide.with(this).load("http://www.travel-app.example:8090//middle/" + postPicture.getPhoUrl());
                    request.diskCacheStrategy(DiskCacheStrategy.ALL);
                    request.error(R.drawable.ic_fail);
                    request.dontAnimate();
                    request.into(iv_1);
                    break;
                }
                case 1: {
                    iv_2.setVisibility(View.VISIBLE);
                    DrawableTypeRequest request = Glide.with(this).load("http://www.travel-app.example:8090//middle/" + postPicture.getPhoUrl());
                    request.diskCacheStrategy(DiskCacheStrategy.ALL);
                    request.error(R.drawable.ic_fail);
                    request.dontAnimate();
                    request.into(iv_2);
                    break;
                }
                case 2: {
                    iv_3.setVisibility(View.VISIBLE);
                    DrawableTypeRequest request = Glide.with(this).load("http://www.travel-app.example:8090//middle/" + postPicture.getPhoUrl());
                    request.diskCacheStrategy(DiskCacheStrategy.ALL);
                    request.error(R.drawable.ic_fail);
                    request.dontAnimate();
                    request.into(iv_3);
                    break;
                }
                case 3: {
                    iv_4.setVisibility(View.VISIBLE);
                    DrawableTypeRequest request = Glide.with(this).load("http://www.travel-app.example:8090//middle/" + postPicture.getPhoUrl());
                    request.diskCacheStrategy(DiskCacheStrategy.ALL);
                    request.error(R.drawable.ic_fail);
                    request.dontAnimate();
                    request.into(iv_4);
                    break;
                }
            }
        }
    }

    /**
     * 添加好友
     */
    public void addFriend(final String username, final View chatBt, String userId) {
        // Refuses to add yourself, comparing the chat user with username, which is a chat id
        // rather than a profile id.
        if (EMChatManager.getInstance().getCurrentUser().equals(username)) {
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }

        // An existing contact goes straight to chat unless they are blacklisted; in that case
        // nothing happens.
        if (YouYibilingHelper.getInstance().getContacts().containsKey(username)) {
            // 如果此好友是在黑名单中
            if (EMContactManager.getInstance().getBlackListUsernames().contains(username)) {
                return;
            }
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", username);
            startActivity(intent);

        } else {//加好友
            String s = getResources().getString(R.string.Add_a_friend);
            // The request message is the signed-in user's nickname followed by the localized
            // add-a-friend text.
            final String s1 = PreferenceManager.getInstance().getUserNickName() + " " + s;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The contact request blocks, so it runs on a worker thread; the toast and
                        // the "waiting" style go back to the main thread. The contact request is
                        // sent first and applyFriend second. If either throws EaseMobException,
                        // the rest is skipped: no toast and no "waiting" style, only a logged
                        // trace.
                        EMContactManager.getInstance().addContact(username, s1);
                        YouYibilingHelper.getInstance().applyFriend(username, s1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PersonalDetailActivity.this, getResources().getString(R.string.send_successful), Toast.LENGTH_SHORT).show();
                                setChatButtonStyle(chatBt, 3);
                            }
                        });
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds a OnekeyShare for the viewed user's public page. When platformToShare is non-null it
     * pins one platform, and showContentEdit false makes the share silent. Nothing happens before
     * the load.
     */
    public void showShareDialog(final Context context, String platformToShare, boolean showContentEdit) {
        if (user == null) {
            return;
        }
        // The page link is a fixed base with the profile id appended; it is used as the title
        // link, the link and the site link.
        final String url = "http://www.travel-app.example/app/weixin/viewUser2/" + user.getId();
        //分享
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);

        if (platformToShare != null)
            oks.setPlatform(platformToShare);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();

        // The title falls back from the user name to the remark, then to the app name.
        if (!TextUtils.isEmpty(user.getUsrName())) {
            oks.setTitle("" + user.getUsrName());
        } else if (!TextUtils.isEmpty(user.getNickName())) {
            oks.setTitle("" + user.getNickName());
        } else {
            oks.setTitle(getString(R.string.app_name));
        }
        oks.setTitleUrl(url);
        oks.setText("邨交惠——谁都能卖！啥都能买！\n30 万邻居都在这儿~");
        oks.setImageUrl("http://www.travel-app.example:8090//middle/" + user.getPhoPath());
        oks.setUrl(url);
        oks.setComment("邨交惠——谁都能卖！啥都能买！\n30 万邻居都在这儿~");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setVenueName(getString(R.string.app_name));
        oks.setVenueDescription("邨交惠——谁都能卖！啥都能买！\n30 万邻居都在这儿~");
        // For Sina Weibo the link field is cleared and the link is appended to the text instead.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setUrl("");
                    paramsToShare.setText("邨交惠——谁都能卖！啥都能买！\n30 万邻居都在这儿~" + url);
                }
            }
        });
        // Shown with the context passed in; the menu passes this activity.
        oks.show(context);
    }
}
