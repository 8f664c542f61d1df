/*
 * Runs a form screen that creates a group activity, or edits the one passed in the intent,
 * collecting a title, a description, a fee, a participant range, an optional address and a grid of
 * photos. The photos live in the static sharedImgList: initView fills it from the edited activity,
 * the gallery picker callback adds and prunes local entries, and ImageGridAdapter draws it with a
 * trailing "add" cell. The send handler checks the fields in a fixed order, URL-encodes title and
 * content, and passes everything to YouYibilingHelper.publishGroupActivity. On success it clears
 * the shared list, finishes and posts EventBus flags. An emoji menu writes into whichever of title
 * or content last gained focus, and EventBus events refresh the grid or fill in the address until
 * onDestroy unregisters.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.AnimatedFlag;
import cn.weltanor.linlitravel.model.ClickableFlag;
import cn.weltanor.linlitravel.model.GeoLocation;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.GalleryImageLoader;
import cn.weltanor.linlitravel.widget.MyEmojisMenu;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.bean.dto.onroad.GroupActivityFabuResult;
import com.easemob.easeui.bean.entity.ActImg;
import com.easemob.easeui.bean.entity.ActInfo;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EmojiUtil;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.ScreenUtils;
import com.easemob.easeui.utils.gallerypick.config.GalleryConfig;
import com.easemob.easeui.utils.gallerypick.config.GalleryPick;
import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*
 * 群活动发布
 * */
@ScreenConfig(contentViewId = R.layout.activity_group_activity_fabu)
public class GroupActivityPublicActivity extends BaseActivity {

    /**
     * Grid contents: each entry is either local (getLocal true, phoPath set) or remote (phoUrl
     * set). Being static it outlives the activity, so initView, a successful publish and a
     * confirmed exit each clear it; grid positions sent to GroupActGalleryActivity as "ID" are
     * indexes into this list.
     */
    public static ArrayList<ActImg> sharedImgList = new ArrayList<>();

    @BindView(R.id.et_activity_title)
    EditText et_activity_title;

    @BindView(R.id.et_money)
    EditText et_money;

    @BindView(R.id.et_people_min)
    EditText et_people_min;

    @BindView(R.id.et_people_max)
    EditText et_people_max;

    /**
     * Toggling it shows addressView and iv_position, or makes them INVISIBLE, which keeps their
     * layout space.
     */
    @BindView(R.id.sw_open)
    SwitchCompat sw_open; //是否开启显示出发地

    @BindView(R.id.iv_position)
    ImageView iv_position;

    @BindView(R.id.my_emoji)
    MyEmojisMenu my_emoji;

    /**
     * From the "actInfo" intent extra; null means a new activity. The null check decides the title
     * text, the exit prompt, the field prefill, whether photos are required and the edit flag sent
     * on publish.
     */
    private ActInfo actInfo;
    /**
     * From the "groupId" extra; sending stops with a toast when it is empty.
     */
    private String groupId;
    /**
     * Exit-confirmation text for the back key; initView swaps in the edit wording when actInfo is
     * present.
     */
    private String dialogTips;
    public GridView gridView;
    /**
     * Looked up in initView after initViews, so bindListeners must run after that lookup.
     */
    private TextView sendView;
    private TextView backView, addressView;
    TextView titleView;
    public ImageGridAdapter adapter;
    /**
     * Its text is trimmed, checked against maxContentLength and URL-encoded before publishing.
     */
    private EditText contentEdit; //第二个输入框
    /**
     * A new dialog is created on each send attempt and dismissed by both publish callbacks.
     */
    private ProgressDialog progressDialog;

    //存放远程图片（网络上的）
    public  ArrayList<ActImg> remoteImages = new ArrayList<>();

    //存放本地图片
    public ArrayList<String> photoPaths = new ArrayList<>();

    //最多输入汉字个数
    private int maxContentLength = 8000;
    /**
     * Caps the gallery selection and is also the grid position at which the add cell is hidden.
     */
    private int maxPhotoCount = 50;
    /**
     * Set true when the title gains focus and false when the content gains focus. Losing focus
     * never changes it, so it keeps its last value while the fee or count fields are focused.
     */
    private boolean titleFocused = false;

    /**
     * From the "is_public_group_act" extra; when true, a successful publish also shares the
     * activity to the group.
     */
    private boolean isPublicGroupAct = false;

    /**
     * Rebuilds remoteImages with each image of the edited activity whose phoUrl matches no remote
     * entry still in sharedImgList, which means the original images removed from the grid.
     * Example: originals A, B, C and a grid of remote A, remote C and one local file give
     * remoteImages = [B]. Local entries are skipped in the comparison. Only called when actInfo is
     * non-null, and it needs getActImgList to be non-null.
     */
    private void collectRemoteImages() {
        boolean isfounded = false;
        List<ActImg> actImgList = actInfo.getActImgList();
        remoteImages.clear();
        for (ActImg item: actImgList) {
            isfounded = false;
            for (ActImg actImg : sharedImgList) {
                if (!actImg.getLocal()) {
                    if (item.getPhoUrl().equals(actImg.getPhoUrl())) {
                        isfounded = true;
                        break;
                    }
                }
            }

            if (!isfounded) {
                remoteImages.add(item);
            }
        }
    }

    /**
     * Fee is copied whenever it is non-null, but a participant count is copied only when it is
     * non-null and above 0, so a stored 0 leaves that field empty. Needs contentEdit, so initViews
     * must run first.
     */
    private void fillEditFields() {
        EmojiUtil.setEmojiTo(this,et_activity_title, actInfo.getTitle());
        EmojiUtil.setEmojiTo(this,contentEdit, actInfo.getMsg());

        if (actInfo.getEntryFee() != null) {
            et_money.setText(actInfo.getEntryFee().toString());
        }

        if (actInfo.getTotal() != null && actInfo.getTotal() > 0) {
            et_people_min.setText(actInfo.getTotal().toString());
        }

        if (actInfo.getMaxTotal() != null && actInfo.getMaxTotal() > 0) {
            et_people_max.setText(actInfo.getMaxTotal().toString());
        }
    }

    /**
     * Built again on every openGallery call and handed to the picker there.
     */
    IHandlerCallBack galleryCallBack;

    private void initGalleryCallback() {
        galleryCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            // photoList is the full selection; the picker was opened with photoPaths as its
            // preselected list, so photoPaths is replaced rather than appended to.
            @Override
            public void onSuccess(List<String> photoList) {
                photoPaths.clear();
                photoPaths.addAll(photoList);

                // Walks backwards so remove(i) only shifts entries already visited. It drops local
                // entries the user deselected and never touches remote ones. Example: local X and
                // Y with a new selection of Y and Z removes X.
                for (int i = sharedImgList.size() - 1; i >= 0; i--) {
                    ActImg img = sharedImgList.get(i);
                    if (img.getLocal() && !photoList.contains(img.getPhoPath())) {
                        sharedImgList.remove(i);
                    }
                }

                // Appends picks not already present, so kept entries keep their places and new
                // ones go to the end (Z in the example above).
                for (String photoPaht : photoList) {
                    if (!isLocalPhotoAdded(photoPaht)) {
                        ActImg actImg = new ActImg();
                        actImg.setPhoPath(photoPaht);
                        actImg.setLocal(true);
                        sharedImgList.add(actImg);
                    }
                }

                // The grid's cell count comes from sharedImgList, so it must be redrawn after
                // these edits.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        };
    }

    private void bindListeners() {
        // Hides the emoji menu while a numeric field has focus and shows it again on leaving; the
        // max-count and fee listeners below do the same.
        et_people_min.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    my_emoji.setVisibility(View.GONE);
                } else {
                    my_emoji.setVisibility(View.VISIBLE);
                }
            }
        });

        et_people_max.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    my_emoji.setVisibility(View.GONE);
                } else {
                    my_emoji.setVisibility(View.VISIBLE);
                }
            }
        });

        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    my_emoji.setVisibility(View.GONE);
                } else {
                    my_emoji.setVisibility(View.VISIBLE);
                }
            }
        });

        sw_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addressView.setVisibility(View.VISIBLE);
                    iv_position.setVisibility(View.VISIBLE);
                } else {
                    addressView.setVisibility(View.INVISIBLE);
                    iv_position.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Request code 1 is the one onActivityResult matches to read the chosen address.
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupActivityPublicActivity.this,AddressListActivity.class);
                startActivityForResult(intent,1);
            }
        });

        /**
         * 表情图标监听事件
         */
        my_emoji.getEmojiconMenu().setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // The emoji span is appended at the end of the target field, not at the cursor.
                Spannable spannable = EaseSmileUtils.getSmiledText(GroupActivityPublicActivity.this, emojicon.getEmojiText());
                if (emojicon.getEmojiText() != null) {
                    if (titleFocused) {
                        et_activity_title.append(spannable);
                    } else {
                        contentEdit.append(spannable);
                    }
                }
            }

            @Override
            public void onDeleteImageClicked() {
                // Target field is chosen the same way as for insertion; nothing happens when it is
                // empty.
                if (!TextUtils.isEmpty(titleFocused ? et_activity_title.getText() : contentEdit.getText())) {
                    // A synthetic delete key flagged as coming from the soft keyboard, so the
                    // field handles it as a normal backspace.
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    if (titleFocused) {
                        et_activity_title.dispatchKeyEvent(event);
                    } else {
                        contentEdit.dispatchKeyEvent(event);
                    }
                }
            }
        });

        // Touching a text field closes the emoji panel; returning false lets the EditText still
        // handle the touch for cursor and keyboard.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                my_emoji.setEmojiPanelVisible(false);
                return false;
            }
        });

        et_activity_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                my_emoji.setEmojiPanelVisible(false);
                return false;
            }
        });

        // These two listeners keep titleFocused in step with the field that last took focus.
        et_activity_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleFocused = true;
                }
            }
        });

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleFocused = false;
                }
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and the first failure toasts and returns: title,
                // groupId, participant range, photos (new activities only), fee, content length,
                // then empty content with no images.
                String content = contentEdit.getText().toString().trim();
                String title = et_activity_title.getText().toString().trim();
                String money = et_money.getText().toString().trim();
                String peopleCountMin = et_people_min.getText().toString().trim();
                String peopleCountMax = et_people_max.getText().toString().trim();
                boolean isEdit = false;
                String activityId = null;
                // In edit mode the removed originals are worked out and the existing id is sent
                // along with them.
                if (actInfo != null) { //编辑已有活动
                    isEdit = true;
                    collectRemoteImages();
                    activityId = actInfo.getId();
                }

                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(GroupActivityPublicActivity.this, R.string.group_activy_fabu_title_hint, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(groupId)) {
                    Toast.makeText(GroupActivityPublicActivity.this, R.string.group_activy_fabu_toast, Toast.LENGTH_SHORT).show();
                    return;
                }

                // At least one of max or min must be non-empty and not "0". Example: min "0" with
                // max "" goes to the else toast, while min "" with max "10" passes.
                if ((!TextUtils.isEmpty(peopleCountMax) && !peopleCountMax.equals("0"))
                        || ((!TextUtils.isEmpty(peopleCountMin)) && !peopleCountMin.equals("0"))) {
                    if (!TextUtils.isEmpty(peopleCountMin) && !TextUtils.isEmpty(peopleCountMax)) {
                        // When both are filled, min must be strictly below max. Example: min "5"
                        // with max "5" or "3" is refused. BigInteger compares digit strings of any
                        // length without overflow.
                        if (new BigInteger(peopleCountMin).compareTo(new BigInteger(peopleCountMax)) >= 0) {
                            Toast.makeText(GroupActivityPublicActivity.this, R.string.group_activy_fabu_people_range_err_toast, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    Toast.makeText(GroupActivityPublicActivity.this, R.string.group_activy_fabu_max_people_toast, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new activity needs at least one picked local photo; an edit may keep only its
                // existing images.
                if (!isEdit) {
                    if (photoPaths == null || photoPaths.size() == 0) {
                        Toast.makeText(GroupActivityPublicActivity.this, R.string.group_activy_fabu_photos_err_toast, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (TextUtils.isEmpty(money)) {
                    Toast.makeText(GroupActivityPublicActivity.this, R.string.group_activy_fabu_money_toast, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Counts chars of the trimmed content.
                if (content.length() > maxContentLength) {
                    new EaseAlertDialog(GroupActivityPublicActivity.this, "你输入的内容过长，不能超过" + maxContentLength + "字符").show();
                    return;
                }

                if(content.equals("") && sharedImgList.size()==0) {
                    Toast.makeText(GroupActivityPublicActivity.this,R.string.activity_fabu_not_empty,Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String userID = PreferenceManager.getInstance().getCurrentuserUsrid();
                    // Touches outside the dialog do not close it, so it stays up until a callback
                    // dismisses it.
                    progressDialog = new ProgressDialog(GroupActivityPublicActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在发布..." );
                    progressDialog.show();

                    // If encoding throws, the value stays null and is passed on as null. UTF-8 is
                    // a charset that every Java platform must support.
                    String encodedContent = null;
                    String encodedTitle = null;
                    try {
                        encodedContent = URLEncoder.encode(content, "UTF-8");
                        encodedTitle = URLEncoder.encode(title, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Local picks go as photoPaths and removed originals as remoteImages; the fee
                    // and counts go as the trimmed strings.
                    YouYibilingHelper.getInstance().publishGroupActivity(GroupActivityPublicActivity.this,
                            activityId, isEdit, groupId, userID, encodedTitle, encodedContent, photoPaths, money,
                            peopleCountMin, peopleCountMax, remoteImages, new EMValueCallBack<GroupActivityFabuResult>() {
                        @Override
                        public void onSuccess(GroupActivityFabuResult result) {
                            // Dismisses the progress dialog before any branch, so it closes on
                            // both result outcomes.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // When the result is not a success the screen stays open with its
                            // fields intact so the user can send again.
                            if (result.isSuccess()) {
                                ActInfo actInfo1 = result.getObj();
                                DialogUtil2.showPublishSuccess();
                                // Clears the static list so the next screen starts with an empty
                                // grid.
                                sharedImgList.clear();
                                if (isPublicGroupAct) {
                                    // Sharing runs asynchronously; the finish() below is reached
                                    // right after it starts, without waiting for this callback.
                                    YouYibilingHelper.getInstance().shareGroupActivity(actInfo1, groupId,
                                        new EMCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                //直接进入群活动聊天界面
                                                Intent intent = new Intent(GroupActivityPublicActivity.this, ChatActivity.class);
                                                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                                                intent.putExtra("userId", groupId);
                                                startActivity(intent);

                                                // Posted after the group chat is opened.
                                                de.greenrobot.event.EventBus.getDefault().post(new TimedFlag(true,null));
                                            }

                                            @Override
                                            public void onError(int i, String s) {
                                                // The publish itself already succeeded, so a share
                                                // failure still reports success and then closes the
                                                // screen.
                                                DialogUtil2.showPublishSuccess();
                                                finish();
                                            }

                                            @Override
                                            public void onProgress(int i, String s) {

                                            }
                                        }
                                );
                                }
                                finish();
                                // Subscribers to ClickableFlag are notified after every successful
                                // publish, whether or not it was shared.
                                de.greenrobot.event.EventBus.getDefault().post(new ClickableFlag(true));
                            } else {
                                Toast.makeText(GroupActivityPublicActivity.this, "网络环境弱，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            // On a transport error the toast shows, the dialog closes and the
                            // screen stays for a retry.
                            Toast.makeText(GroupActivityPublicActivity.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Must come first; the bound fields are used further down.
        ButterKnife.bind(this);
        ScreenUtils.initScreen(this);
        // isRegistered guards against registering the same subscriber twice.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)){
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        PhotoSelection.activities.add(this);

        double mLatitude = LocationService.latitude;
        double mLongitude = LocationService.longitude;
        groupId = getIntent().getStringExtra("groupId");
        actInfo = (ActInfo) getIntent().getSerializableExtra("actInfo");
        isPublicGroupAct = getIntent().getBooleanExtra("is_public_group_act", false);
        // Cleared before the adapter is built so it never shows entries left over from an earlier
        // screen.
        sharedImgList.clear();
        initViews();

        dialogTips = getResources().getString(R.string.dialog_tips_msg);
        if (actInfo != null) {
            // Copies the edited activity's images into the grid as its starting contents, keeping
            // the remote flag they carry.
            if (actInfo.getActImgList() != null && actInfo.getActImgList().size() > 0) {
                List<ActImg> actImgList = actInfo.getActImgList();
                if (actImgList != null && actImgList.size() > 0) {
                    for (ActImg img : actImgList) {
                        sharedImgList.add(img);
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            titleView.setText(R.string.group_activy_detail_edit_title);
            dialogTips = getResources().getString(R.string.dialog_tips_msg_edit);
        }

        my_emoji.init(null);
        // Looked up before bindListeners, which attaches the send handler to it.
        sendView = (TextView) findViewById(R.id.tv_send);

        if (actInfo != null) {
            fillEditFields();
        }

        // Runs last because the listeners need the edit fields, addressView, sendView and the
        // emoji menu already set up.
        bindListeners();
    }

    /**
     * Reopens the picker with photoPaths preselected, in multi-select mode up to maxPhotoCount,
     * with a camera entry.
     */
    protected void openGallery() {
        initGalleryCallback();
        GalleryConfig config = new GalleryConfig.Builder()
                .imageLoader(new GalleryImageLoader())
                .iHandlerCallBack(galleryCallBack)
                .pathList(photoPaths)
                .multiSelect(true, maxPhotoCount)  // 配置是否多选的同时，配置多选数量
                .maxSize(maxPhotoCount)
                .isShowCamera(true)                // 配置是否带相机
                .build();
        GalleryPick.getInstance().setGalleryConfig(config).open(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker's request code 1 is handled; an empty address leaves the text
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 1){
            String address = data.getStringExtra("address");
            if (!TextUtils.isEmpty(address)) {
                addressView.setText(address);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static sharedImgList is not touched here; it is cleared on exit confirmation, on a
        // successful publish and at the next initView.
        photoPaths.clear();
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Redraws the grid when an AnimatedFlag with isAnimated true arrives on the main thread.
     */
    public void onEventMainThread(AnimatedFlag flag){
        if (flag.isAnimated()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only opens a confirmation dialog; the screen closes when Yes is chosen. The
        // method returns false for every key and does not call super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.tips_title);
            builder.setMessage(dialogTips);
            builder.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (sharedImgList != null) {
                        sharedImgList.clear();
                    }
                    dialog.dismiss();
                    GroupActivityPublicActivity.this.finish(); //退出
                }
            });

            builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss(); //取消
                }
            });
            builder.show();
        }
        return false;
    }


    @Override
    protected void onRestart() {
        // reload's body is empty, so this only redraws nothing and goes on to super.onRestart.
        adapter.reload();
        super.onRestart();
    }

    /*
     * 判断图片是否存在
     * */
    private boolean isLocalPhotoAdded(String photoPath) {
        // Scans only local entries and matches on exact path string equality.
        for (ActImg actImg : sharedImgList) {
            if (actImg.getLocal()) {
                if (actImg.getPhoPath().equals(photoPath)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void initViews() {
        RelativeLayout addressLl = (RelativeLayout) findViewById(R.id.ll_address);
        backView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        gridView = (GridView) findViewById(R.id.noScrollgridview);
        addressView = (TextView) findViewById(R.id.tv_address);

        // A transparent selector hides the default highlight on cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(this);
        adapter.reload();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The last position is the add cell and opens the picker; any other cell opens the
                // preview with its index into sharedImgList.
                if (position == sharedImgList.size()) {
                    openGallery();
                } else {
                    Intent intent = new Intent(GroupActivityPublicActivity.this,
                            GroupActGalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    intent.putExtra("isShow", false);
                    startActivity(intent);
                }
            }
        });

        // Same confirm-and-clear exit as the back key, but with fixed dialog texts instead of
        // dialogTips.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(GroupActivityPublicActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定退出发布么");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sharedImgList != null) {
                            sharedImgList.clear();
                        }
                        dialog.dismiss();
                        GroupActivityPublicActivity.this.finish(); //退出
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); //取消
                    }
                });
                builder.show();
            }
        });
    }

    public void onEventMainThread(final GeoLocation send) {
        // Only the label is applied: a valid location with a non-empty label replaces the address
        // text.
        if (send.isValid()) {
            String title = send.getLabel();
            Double latitude = null, longitude = null;
            if (send.getLatitude() != null) {
                latitude = send.getLatitude().doubleValue();
            }

            if (send.getLongitude() != null) {
                longitude = send.getLongitude().doubleValue();
            }

            if (!TextUtils.isEmpty(title)) {
                addressView.setText(title);
            }
        }
    }

    /**
     * Reads sharedImgList directly, so getCount and getView change as soon as the list does;
     * getItem and getItemId return fixed values.
     */
    @SuppressLint("HandlerLeak")
    public class ImageGridAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater; // 视图容器

        public ImageGridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void reload() {
        }

        @Override
        public int getCount() {
            // One extra cell for the add tile, so an empty list still shows one cell.
            return (sharedImgList.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag when Android passes back a recycled cell.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_gridview,
                        parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset first because a recycled view may have been hidden as the add cell.
            holder.imageView.setVisibility(View.VISIBLE);

            if (position == sharedImgList.size()) {

                DrawableTypeRequest requestBuilder = Glide.with(context).load(R.drawable.icon_addpic_unfocused);
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestBuilder.error(R.drawable.ic_fail);
                requestBuilder.dontAnimate();
                requestBuilder.into(holder.imageView);

                // Example: with 50 images getCount is 51 and the add cell at position 50 is
                // hidden, so no more can be added from the grid.
                if (position == maxPhotoCount) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                ActImg actImg = sharedImgList.get(position);
                String imgPath = null;
                // Local entries load from their file path; remote entries use a fixed server
                // prefix joined with phoUrl.
                if (actImg.getLocal()) { //本地图片
                    imgPath = actImg.getPhoPath();
                } else {
                    imgPath = "http://www.app.example:8090//middle/" + actImg.getPhoUrl();
                }

                // Glide caches on disk, shows ic_fail when loading fails and skips the fade
                // animation.
                DrawableTypeRequest requestBuilder = Glide.with(context).load(imgPath);
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestBuilder.error(R.drawable.ic_fail);
                requestBuilder.dontAnimate();
                requestBuilder.into(holder.imageView);
            }

            return convertView;
        }

        /**
         * Holds the one ImageView of a cell so getView does not repeat findViewById on reuse.
         */
        public class ViewHolder {
            public ImageView imageView;
        }

    }
}
