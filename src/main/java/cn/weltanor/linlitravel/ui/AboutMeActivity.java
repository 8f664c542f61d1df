/*
 * Lets the signed-in user view and edit their own profile: avatar, birthday and age, area,
 * nickname, sex, signature and travels. onCreate binds the views, fills them from a server profile
 * request, the cached profile stored under "me" and a home-address lookup, then routes every row
 * tap through onClick. Each edit either runs in place (date picker, sex dialog) or opens another
 * screen whose answer comes back to onActivityResult keyed by request code. Changes go to the
 * server on an io thread, and the returned values are written back into the shared cached user so
 * later screens see them.
 */
package cn.weltanor.linlitravel.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.FocusableFlag;
import cn.weltanor.linlitravel.model.StatusMessage;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.CheckAddressResult;
import com.easemob.easeui.bean.dto.onroad.UpdateUserResult;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.PostUpPhotoResult;
import com.easemob.easeui.domain.UsrInfo;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.GlideCircleTransform;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.gallerypick.utils.UCropUtils;
import com.easemob.easeui.widget.EaseTitleBar;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A single click listener serves all eight profile rows; onCreate registers this activity on each
 * row and onClick tells them apart by view id.
 */
public class AboutMeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_qrcode)
    RelativeLayout rlQrcode;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rl_sign)
    RelativeLayout rlSign;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.rl_mytravel)
    RelativeLayout rlMytravel;
    @BindView(R.id.tv_travels)
    TextView tvTravels;
    /**
     * Read from preferences in onCreate and sent only with the avatar upload, unlike userId, which
     * every update request uses.
     */
    String userAccount;
    /**
     * Read when the activity object is constructed, so it reflects whichever user was current at
     * that moment; every update call sends this id.
     */
    private String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
    /**
     * Assigned in onCreate before any click can happen, so the update callbacks can write to it.
     */
    ACache aCache;
    /**
     * The cached profile loaded from key "me"; it may be null, and every write-back checks for
     * null first, so without a cached user, server results update only the labels.
     */
    GenernalUser user;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    /**
     * Holds the last known signature so the sign screen can start from it; set by loadUserInfo and
     * by each sign result.
     */
    String signature;
    private AlertDialog sexDialog;

    //裁剪后头像的保存位置
    private Uri photoUri;
    //头像
    private static final String photoDir = YouYibilingApplication.rootDir + "/";
    //头像名
    private static String photoFileName = "";
    /**
     * Also static; onCreate reuses a non-empty value to rebuild photoUri instead of making a new
     * file, so a crop that returns after recreation still finds its output.
     */
    private static String photoFilePath = "";

    /**
     * Rebuilt on each avatar tap; the button listeners dismiss this same instance.
     */
    Dialog photoDialog;

    /**
     * Runs before each gallery pick or camera capture, and in onCreate when no path exists, so photoUri is never
     * null when the crop result (request 2) arrives.
     */
    private void createPhotoFile() {

        // Timestamp names keep each capture separate, so a clock reading of 1234 ms gives
        // "1234.jpg" inside photoDir.
        photoFileName = System.currentTimeMillis() + ".jpg";
        photoFilePath = photoDir + photoFileName;
        photoUri = Uri.fromFile(new File(photoFilePath));

    }

    /**
     * Fills the area label from the home-position lookup. A successful reply with no object leaves
     * the label untouched, an empty address shows the placeholder 未设置, and errors are ignored.
     */
    private void loadAddress() {
        YouYibilingHelper.getInstance().checkHomePosition(this, new EMValueCallBack<CheckAddressResult>() {

            @Override
            public void onSuccess(CheckAddressResult value) {
                if (value.isSuccess()) {
                    if (value.getObj() == null) {

                    } else {
                        if (TextUtils.isEmpty(value.getObj().getAddress())) {
                            tvArea.setText("未设置");
                        } else {
                            tvArea.setText(value.getObj().getAddress());
                        }
                    }

                }
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    /**
     * Builds the bottom sheet with gallery, camera and cancel buttons; each button closes the
     * sheet, and the first two start activities whose results arrive as request codes 0 and 1.
     */
    private void showDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        photoDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btn_cancel = (Button) photoDialog.findViewById(R.id.btn_cancel);
        Button btn_takePicture = (Button) photoDialog.findViewById(R.id.btn_picture);
        Button btn_takePhoto = (Button) photoDialog.findViewById(R.id.btn_takephoto);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoDialog.dismiss();

            }
        });
        btn_takePicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createPhotoFile();

                // A pick from the external image store returns the chosen image's content uri in
                // the result intent, which case 0 hands to the cropper.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 0);
                photoDialog.dismiss();
            }
        });
        btn_takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Camera permission is requested on every tap; if it is denied, nothing happens
                // beyond the sheet closing.
                RxPermissions.getInstance(AboutMeActivity.this)
                        .request(
                                Manifest.permission.CAMERA).subscribe(new Action1 <Boolean>() {
                    @Override
                    public void call(Boolean iGranted) {
                        if (iGranted) {
                            createPhotoFile();

                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            boolean isMount = Environment.getExternalStorageDirectory()
                                    .equals(Environment.MEDIA_MOUNTED);


                            if (!isMount) {
                                // "output" is the key the capture intent reads for its target
                                // file, so the full photo is written to photoFilePath and case 1
                                // reads it from there rather than from the result data.
                                intent.putExtra("output",
                                        Uri.fromFile(new File(photoFilePath)));
                                startActivityForResult(intent, 1);

                            }else{
                                Toast.makeText(AboutMeActivity.this, "不存在外置储存设备", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });



            // Runs right after the permission request is subscribed, not after it resolves, so the
            // sheet closes while the permission prompt is still open.
            photoDialog.dismiss();
        }
    });
    Window window = photoDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
    WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With x at 0, full width and content height, the y offset is set to the display height;
        // the changed attributes take effect through onWindowAttributesChanged before show.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        photoDialog.onWindowAttributesChanged(wl);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
}

    /**
     * Request codes: 0 gallery pick, 1 camera capture, 2 crop output, 3 nickname, 6 area, 7
     * signature, 8 travels. Each editing screen signals success differently: code 3 uses
     * RESULT_OK, code 6 uses 2, and codes 7 and 8 use 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            //相册选图
            case 0:
                if (resultCode == RESULT_OK) {
                    // The cropper reads this uri and writes its output to photoUri, so the later
                    // case 2 always looks at the file created by createPhotoFile.
                    cropImage(data.getData());
                }
                break;
            //相机拍照
            case 1:
                if (resultCode == RESULT_OK) {
                    //调用剪切功能
                    cropImage(Uri.fromFile(new File(photoFilePath)));

                }
                break;

            // Success is judged by whether the crop output file exists, not by resultCode; the
            // early return also skips the super.onActivityResult call at the end.
            case 2:
                String path = photoUri.getPath();
                File file = new File(path);
                if (!file.exists()) {
                    Toast.makeText(AboutMeActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The upload runs asynchronously, so the local preview below is shown at once
                // without waiting for the server.
                uploadPhoto(path);
                DrawableTypeRequest thumbnailRequest = Glide.with(this)
                        .load(photoUri);
                thumbnailRequest.fitCenter();
                // Disk caching is off so Glide reads the freshly cropped local file directly
                // instead of a stored copy.
                thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.NONE);

                thumbnailRequest.bitmapTransform(new Transformation[]{new GlideCircleTransform(this)});
                thumbnailRequest.into(ivAvatar);
                Intent intent = new Intent();
                intent.putExtra("data",photoFilePath);
                // Hands the local avatar path back to whichever screen started this one, under
                // result code 1 and the extra "data".
                setResult(1,intent);


                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // The label changes at once; only a successful server reply updates the stored
                    // name, and onError leaves the label showing the new value.
                    final String nick = data.getStringExtra("result");
                    tvName.setText(nick);
                    YouYibilingFactory.getYYBLSingeleton().UpdateUserName(userId, nick)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <UpdateUserResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UpdateUserResult resultResponse) {
                            //autosave

                            if (user != null) {
                                user.setUsrName(resultResponse.getObj().getUsrName());
                            }

                            // Preferences take the server's name even when no cached user exists,
                            // while the cache write below needs one.
                            PreferenceManager.getInstance().setUserNickName(resultResponse.getObj().getUsrName());

                            if (user != null) {
                                aCache.put("me", user);
                            }
                        }
                    });
                }
                break;

            case 6:
                // Only the address string is shown; region and coordinates are read from the
                // result but not displayed.
                if (resultCode == 2) {
                    String area = data.getStringExtra("region");
                    String address = data.getStringExtra("address");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    tvArea.setText(address);
                }
                break;
            case 7:
                if (resultCode == 1) {
                    signature = data.getStringExtra("sign");
                    tvSign.setText(signature);
                    // The signature field was already replaced above, so a later tap on the sign
                    // row passes this new value even if the request fails.
                    YouYibilingFactory.getYYBLSingeleton().UpdateUserSign(userId, signature)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <UpdateUserResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UpdateUserResult resultResponse) {
                            //autosave
                            if (user != null) {
                                // Both the field update and the cache write sit inside the null
                                // check, so without a cached user the server's value reaches only
                                // the label.
                                user.setSignature(resultResponse.getObj().getSignature());
                                aCache.put("me", user);
                            }
                        }
                    });
                }
                break;
            case 8:
                if (resultCode == 1) {
                    final String travel = data.getStringExtra("travel");
                    tvTravels.setText(travel);
                    // Sends the travels text as the other screen returned it, trimmed or not, and
                    // the label shows it unchanged.
                    YouYibilingFactory.getYYBLSingeleton().UpdateUserTravel(userId,travel)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <UpdateUserResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UpdateUserResult resultResponse) {
                            //autosave
                            if (user != null) {
                                user.setTravels(resultResponse.getObj().getTravels());
                                aCache.put("me", user);
                            }
                        }
                    });
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Rows that start other screens pass a request code that onActivityResult matches; the age
        // and sex rows update in place.
        switch (v.getId()) {
            case R.id.rl_avatar:
                showDialog();
                break;
            case R.id.rl_age:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so picking the 5th of March gives monthOfYear
                        // 2 and a date string ending "-3-5", with no zero padding.
                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        birthYear = year;
                        birthMonth = monthOfYear;
                        birthDay = dayOfMonth;
                        //判断用户出生日期
                        Calendar c = Calendar.getInstance();
                        // Calendar.getInstance keeps the current time of day, so picking today
                        // compares as equal to or slightly below now and passes the check.
                        c.set(year, monthOfYear, dayOfMonth);
                        long yourmilliseconds = c.getTimeInMillis();
                        long nowmilliseconds = System.currentTimeMillis();
                        if (yourmilliseconds > nowmilliseconds) {
                            //当前选择日期比现在还晚，需要设置正确时间
                            Toast.makeText(AboutMeActivity.this, "请设置正确的日期", Toast.LENGTH_SHORT).show();
                        } else {


                            Time time = new Time();
                            time.setToNow();
                            int nowyear = time.year;
                            // Only years are subtracted: a birth year 30 below the current year
                            // always shows 30, whatever the month and day.
                            int yourage = nowyear - year;
                            tvAge.setText(String.valueOf(yourage));
                            YouYibilingFactory.getYyblLoginSingleTon()
                                    .UpdateUserBirth(userId, date)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <UpdateUserResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(UpdateUserResult resultResponse) {
                                }
                            });
                        }

                    }
                }, birthYear, birthMonth, birthDay).show();

                break;
            case R.id.rl_area:

                Intent intent = new Intent(AboutMeActivity.this, GetAddressActivity.class);
                startActivityForResult(intent, 6);
                break;
            case R.id.rl_sex:
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                        .inflate(R.layout.sex_dialog, null);
                sexDialog = new AlertDialog.Builder(this)
                        .create();
                // The custom layout is set on the window after show(), because an AlertDialog
                // builds its own content when first shown and would replace an earlier layout.
                sexDialog.show();
                Window window = sexDialog.getWindow();
                window.setContentView(layout);
                ImageView iv_boy = (ImageView) layout.findViewById(R.id.iv_boy);
                ImageView iv_girl = (ImageView) layout.findViewById(R.id.iv_girl);
                RelativeLayout re_boy = (RelativeLayout) layout.findViewById(R.id.re_boy);
                RelativeLayout re_girl = (RelativeLayout) layout.findViewById(R.id.re_girl);
                // The tick shows the current choice: the label 男 marks the boy row, and any other
                // text, including an unset label, marks the girl row.
                if (tvSex.getText().equals("男")) {
                    iv_boy.setVisibility(View.VISIBLE);
                    iv_girl.setVisibility(View.GONE);
                } else {
                    iv_boy.setVisibility(View.GONE);
                    iv_girl.setVisibility(View.VISIBLE);
                }
                re_boy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvSex.setText("男");
                        // 0 for 男 and 1 for 女, the same coding that loadUserInfo decodes.
                        updateSex(0);


                        sexDialog.dismiss();
                    }
                });
                re_girl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvSex.setText("女");
                        updateSex(1);
                        sexDialog.dismiss();
                    }
                });

                break;
            case R.id.rl_name:
                Intent intentname = new Intent(AboutMeActivity.this, ChangeNameActivity.class);
                intentname.putExtra("Action", 3);
                intentname.putExtra("nick", tvName.getText().toString());
                startActivityForResult(intentname, 3);
                break;
            case R.id.rl_sign:
                Intent signIntent = new Intent(AboutMeActivity.this, ChangeSignActivity.class);
                signIntent.putExtra("sign", signature);

                startActivityForResult(signIntent, 7);
                break;
            case R.id.rl_mytravel:
                Intent travelIntent = new Intent(this, MyTravelActivity.class);
                // The placeholder 未设置 is never passed as data; an empty string goes in its place
                // so the travels screen starts blank.
                if (!TextUtils.isEmpty(tvTravels.getText().toString().trim()) && !tvTravels.getText().toString().trim().equals("未设置")) {
                    travelIntent.putExtra("trave", tvTravels.getText().toString().trim());
                } else {
                    travelIntent.putExtra("trave", "");
                }
                startActivityForResult(travelIntent, 8);
                break;
            case R.id.rl_qrcode:
                startActivity(new Intent(this, QRCodeActivity.class));
                break;
        }
    }

    public void cropImage(Uri uri) {
        // Passes the chosen image and photoUri as the crop output, with request code 2 so the
        // result lands in the case 2 branch.
        UCropUtils.start(this, uri, photoUri, 400f, 400f, 950, 950, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so StatusMessage events reach
        // onEventMainThread only while this activity exists.
        EventBus.getDefault().register(this);

        userAccount = PreferenceManager.getInstance().getCurrentuserAccount();
        //init
        if (TextUtils.isEmpty(photoFilePath)) {
            createPhotoFile();
        } else {
            photoUri = Uri.fromFile(new File(photoFilePath));
        }
        // Runs before aCache is assigned; this is harmless because its callback touches only the
        // labels and birth fields.
        loadUserInfo(userId);

        aCache = ACache.get(this);
        user = (GenernalUser) aCache.getAsObject("me");
        rlAvatar.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlArea.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlQrcode.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlSign.setOnClickListener(this);
        rlMytravel.setOnClickListener(this);
        // With no cached profile, the avatar comes from a server profile request; its result only
        // draws the avatar and is not written to the cache here.
        if (user == null) {
            YouYibilingHelper.getInstance().getMe(this, new EMValueCallBack<GenernalUser>() {

                @Override
                public void onSuccess(GenernalUser value) {

                    if (value != null) {
                        String s = value.getPhoPath();
                        DrawableTypeRequest thumbnailRequest = Glide.with(AboutMeActivity.this).load("http://media.example:8090//middle/" + s);
                        thumbnailRequest.centerCrop();
                        thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                        thumbnailRequest.error(R.drawable.default_avatar);
                        thumbnailRequest.into(ivAvatar);
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {

                }


            });
        } else {
            // An empty cached photo path skips loading, so the avatar keeps whatever the layout
            // sets.
            if (!TextUtils.isEmpty(user.getPhoPath())) {
                String s = user.getPhoPath();
                DrawableTypeRequest thumbnailRequest = Glide.with(this).load("http://media.example:8090//middle/" + s);
                thumbnailRequest.centerCrop();
                thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                thumbnailRequest.error(R.drawable.default_avatar);
                thumbnailRequest.into(ivAvatar);
            }
        }
        loadAddress();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted StatusMessage; only successful
     * messages replace the area text.
     */
    public void onEventMainThread(StatusMessage statusMessage) {
        if (statusMessage.isSuccess()) {
            tvArea.setText(statusMessage.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts a FocusableFlag(true) event on the default bus each time this screen loses the
        // foreground.
        EventBus.getDefault().post(new FocusableFlag(true));
    }

    /**
     * 更新性别
     */
    private void updateSex(int sex) {
        // Sends the coded sex to the server; the label was already set by the caller, and only a
        // successful reply with a cached user updates the cache.
        YouYibilingFactory.getYYBLSingeleton()
                .UpdateUserSex(userId, sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <UpdateUserResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UpdateUserResult resultResponse) {
                //autosave

                if (user != null) {
                    user.setUseSex(resultResponse.getObj().getUseSex());
                    aCache.put("me", user);
                }

            }
        });
    }

    /**
     * Starting values for the date picker until loadUserInfo reads a stored birthday; birthMonth
     * is zero-based like Calendar.MONTH.
     */
    int birthYear = 2016;
    int birthMonth =1;
    int birthDay = 1;
    /**
     * Fills the profile labels from the server and records the birthday for the date picker. A
     * failed request or an unsuccessful reply changes nothing, and empty fields show the
     * placeholder 未设置.
     */
    private void loadUserInfo(String userId) {
        YouYibilingFactory.getYyblLoginSingleTon().getUserInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer <UsrInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UsrInfo userInfo) {
                        if (userInfo.isSuccess()) {

                            // A null birthday leaves the picker defaults in place; the age label
                            // below comes from the separate age field, not from this date.
                            Date date = userInfo.getObj().getBirthDay();
                            if (date != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                birthYear = calendar.get(Calendar.YEAR);
                                birthMonth = calendar.get(Calendar.MONTH);
                                birthDay = calendar.get(Calendar.DAY_OF_MONTH);

                            }

                            String name = userInfo.getObj().getUsrName();
                            if (TextUtils.isEmpty(name)) {
                                tvName.setText("未设置");
                            } else {
                                tvName.setText(name);
                            }
                            signature = userInfo.getObj().getSignature();
                            if (TextUtils.isEmpty(signature)) {
                                tvSign.setText("未设置");
                            } else {
                                tvSign.setText(signature);
                            }

                            String address = userInfo.getObj().getRegion();

                            int sex = userInfo.getObj().getUseSex();
                            // 0 means 男 and any other value means 女, matching the codes updateSex
                            // sends.
                            if (sex == 0) {
                                tvSex.setText("男");
                            } else {
                                tvSex.setText("女");
                            }

                            Integer age = userInfo.getObj().getAge();
                            if (age == null) {
                                tvAge.setText("未设置");
                            } else {
                                tvAge.setText(String.valueOf(age));
                            }

                            String travels = userInfo.getObj().getTravels();
                            if (TextUtils.isEmpty(travels)) {
                                tvTravels.setText("未设置");
                            }else{
                                tvTravels.setText(travels);
                            }

                        }
                    }
                });
    }

    /**
     * Shows a progress dialog, uploads the cropped file with the account and user id, and
     * dismisses the dialog in both callbacks; the isShowing checks keep it from being dismissed
     * twice.
     */
    private void uploadPhoto(String path) {
        final ProgressDialog pd = new ProgressDialog(this);

        pd.setMessage("上传头像中...");
        pd.show();
        // A touch outside the dialog does not close it, so the upload keeps its dialog until a
        // callback arrives.
        pd.setCanceledOnTouchOutside(false);


        TravelApiUploader.uploadHeadPhoto(path, userAccount, userId, new EMValueCallBack <PostUpPhotoResult>() {
            @Override
            public void onSuccess(PostUpPhotoResult value) {

                if (pd.isShowing()) {
                    pd.dismiss();
                }
                PostUpPhotoResult photoDTO = value;
                // Stores the new photo id and path in the cache when a cached user exists, so the
                // next onCreate draws the avatar from the cached path.
                if (user != null) {
                    user.setPhotoId(photoDTO.getObj().getId());
                    user.setPhoPath(photoDTO.getObj().getPhoPath());
                    aCache.put("me", user);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // On failure the server's error text is shown as is, and the cached user keeps its
                // old photo fields.
                Toast.makeText(AboutMeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
