/*
 * Collects a driver's details (number, vehicle type, years, first-issue date, two photos and a 0/1
 * switch value) and sends them to the server, either as a new record or as an update of recordId.
 * Photos go through pickImage, which opens a single-image gallery picker. Its callback calls
 * uploadImage, which shrinks and re-saves the picture, uploads it, and stores the returned server
 * value in ACache under "pic1" or "pic2". submit reads those cache keys, checks the fields in a
 * fixed order, and calls saveDriver or updateDriver through an observable that runs on the io
 * scheduler and reports on the main thread. In update mode the form is first filled from intent
 * extras.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.FadeOptions;
import cn.weltanor.linlitravel.utils.BitmapUtils;
import cn.weltanor.linlitravel.utils.GalleryImageLoader;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.DriverPic;
import com.easemob.easeui.domain.DriverRenzheng;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.gallerypick.config.GalleryConfig;
import com.easemob.easeui.utils.gallerypick.config.GalleryPick;
import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.FButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DriverRenzhengActivity extends BaseActivity {
    /**
     * Passed to the gallery picker as its current selection, and cleared after each successful
     * pick so the next pick starts empty.
     */
    ArrayList<String> pathList;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.et_cattype)
    EditText etCattype;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.switchButton)
    Switch switchButton;
    @BindView(R.id.button_ok)
    FButton buttonOk;
    /**
     * Comes from the "id" extra and is only read by the update branch of submit.
     */
    String recordId;
    boolean isUpdate;
    /**
     * A single shared field that every pickImage call rebuilds, so it always carries the cache key
     * and ImageView of the most recent pick.
     */
    IHandlerCallBack handlerCallBack;
    /**
     * In update mode these start as the "img1"/"img2" extras. submit then replaces them with
     * cached upload values when those exist.
     */
    String pic1Url, pic2Url;
    /**
     * Holds the server values stored by uploadImage under "pic1" and "pic2", which submit reads
     * back.
     */
    ACache cache;
    public DriverRenzhengActivity() {
        PreferenceManager.getInstance().getCurrentuserUsrid();
        pathList = new ArrayList<>();
    }

    private void initCallback(final String key, final ImageView view) {
        handlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                pathList.clear();
                // The picker is configured with multiSelect(false), so only the first path is
                // read.
                final String path = photoList.get(0);
                uploadImage(path, key, view);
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

    /**
     * Fills the form from the extras the caller passes when editing. A missing "age" extra shows
     * as "0". Both photos load from the server's show path plus the stored picture value, cropped
     * to fill, fully disk-cached, and replaced by ic_fail if the load fails.
     */
    private void fillFromIntent() {
        String drivingNo = getIntent().getStringExtra("driverNo");
        String licenseDate = getIntent().getStringExtra("date");
        String type = getIntent().getStringExtra("type");
        int age = getIntent().getIntExtra("age", 0);
        pic1Url = getIntent().getStringExtra("img1");
        pic2Url = getIntent().getStringExtra("img2");
        etNumber.setText(drivingNo);
        // Concatenating with "" turns the int into text; passing a bare int to setText would be
        // read as a string resource id.
        etAge.setText(""+age);
        tvDate.setText(licenseDate);
        etCattype.setText(type);
        DrawableTypeRequest requestBuilder = Glide.with(this)
                .load("http://www.app-server.example:8080/llty/usrDriving/show/" + pic1Url);
        requestBuilder.dontAnimate();
        requestBuilder.centerCrop();
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.error(R.drawable.ic_fail);
        requestBuilder.into(image1);
        DrawableTypeRequest requestBuilder2 = Glide.with(this)
                .load("http://www.app-server.example:8080/llty/usrDriving/show/" + pic2Url);
        requestBuilder2.dontAnimate();
        requestBuilder2.centerCrop();
        requestBuilder2.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder2.error(R.drawable.ic_fail);
        requestBuilder2.into(image2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_renzheng);
        ButterKnife.bind(this);
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        recordId = getIntent().getStringExtra("id");
        String userId = PreferenceManager.getInstance().getCurrentuserAccount();
        cache = ACache.get(this);
        // Clears picture values left from an earlier visit, so submit only sees uploads made in
        // this session.
        cache.remove("pic1");
        cache.remove("pic2");
        GenernalUser user = (GenernalUser) cache.getAsObject("me");
        if (isUpdate) {
            fillFromIntent();
        }
    }

    @OnClick(R.id.tv_date)
    public void saveDate() {
        // Later dates are refused with a toast and leave the text unchanged. Calendar.getInstance
        // keeps the current time of day, so picking today gives a moment just before now and is
        // accepted.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar instant = Calendar.getInstance();
                instant.set(year, month, dayOfMonth);
                if (instant.getTimeInMillis() > System.currentTimeMillis()) {
                    Toast.makeText(DriverRenzhengActivity.this, "\u8bf7\u8bbe\u7f6e\u6b63\u786e\u7684\u65e5\u671f", Toast.LENGTH_SHORT).show();
                } else {
                    // The month is zero-based, so month index 2 with day 5 is written as year-3-5,
                    // with no zero padding.
                    tvDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                }
            }
        }, 2016, Calendar.FEBRUARY, 1);
        dialog.show();
    }

    @OnClick(R.id.image1)
    public void saveImage1() {
        pickImage("pic1", image1);
    }

    @OnClick(R.id.image2)
    public void saveImage2() {
        pickImage("pic2", image2);
    }

    @OnClick(R.id.button_ok)
    public void submit() {
        String number = etNumber.getText().toString().trim();
        String cattype = etCattype.getText().toString().trim();
        String age = etAge.getText().toString().trim();
        String time = tvDate.getText().toString();
        int sex = 0;
        if (switchButton.isChecked()) {
            sex = 1;
        } else {
            sex = 0;
        }
        // In create mode both photos must have been uploaded in this session, because onCreate
        // cleared the cache keys.
        if (isUpdate == false) {
            pic1Url = cache.getAsString("pic1");
            pic2Url = cache.getAsString("pic2");
            // Checks run in this order, and only the first empty field gets a toast; nothing is
            // sent until every check passes.
            if(TextUtils.isEmpty(number)){
                Toast.makeText(this, "\u9a7e\u9a76\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(cattype)){
                Toast.makeText(this, "\u51c6\u9a7e\u8f66\u578b\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(etAge.getText().toString().trim())){
                Toast.makeText(this, "\u8f66\u9f84\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(time)){
                Toast.makeText(this, "\u521d\u6b21\u9886\u8bc1\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(pic1Url)){
                Toast.makeText(this, "\u9a7e\u9a76\u8bc1\u7167\u7247\u4e00\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(pic2Url)){
                Toast.makeText(this, "\u9a7e\u9a76\u8bc1\u7167\u7247\u4e8c\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else {
                // Work runs on the io scheduler and results arrive on the main thread, so the
                // toast and finish are safe UI calls. On error the message is shown and the
                // activity stays open.
                YouYibilingFactory.getYYBLSingeleton()
                        .saveDriver(PreferenceManager.getInstance().getCurrentuserUsrid(), number, time, cattype, Integer.parseInt(age),
                                pic1Url, pic2Url, sex)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DriverRenzheng>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(DriverRenzhengActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(DriverRenzheng driverRenzheng) {
                                Toast.makeText(DriverRenzhengActivity.this, "\u63d0\u4ea4\u6210\u529f", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
            }

        } else {
            // Keep the existing pictures unless new ones were uploaded
            if(!TextUtils.isEmpty(cache.getAsString("pic1"))){
                pic1Url = cache.getAsString("pic1");
            }
            if(!TextUtils.isEmpty(cache.getAsString("pic2"))){
                pic2Url = cache.getAsString("pic2");
            }
            if(TextUtils.isEmpty(number)){
                Toast.makeText(this, "\u9a7e\u9a76\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(cattype)){
                Toast.makeText(this, "\u51c6\u9a7e\u8f66\u578b\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(etAge.getText().toString().trim())){
                Toast.makeText(this, "\u8f66\u9f84\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(time)){
                Toast.makeText(this, "\u521d\u6b21\u9886\u8bc1\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(pic1Url)){
                Toast.makeText(this, "\u9a7e\u9a76\u8bc1\u7167\u7247\u4e00\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(pic2Url)){
                Toast.makeText(this, "\u9a7e\u9a76\u8bc1\u7167\u7247\u4e8c\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }else {
                // The last argument lists the server-side field names this update sets.
                YouYibilingFactory.getYYBLSingeleton()
                    .updateDriver(recordId, number, time, cattype, Integer.parseInt(age),
                            pic1Url, pic2Url, sex, "drivingNo,licenseDate,drivingType,beenDriving,img1,img2,isPublic")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DriverRenzheng>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(DriverRenzhengActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(DriverRenzheng api) {
                            // Only the update path posts FadeOptions(true), and it does so before
                            // the activity finishes.
                            EventBus.getDefault().post(new FadeOptions(true));
                            Toast.makeText(DriverRenzhengActivity.this, "\u63d0\u4ea4\u6210\u529f", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
        }

    }

    /**
     * Decodes a reduced bitmap and saves it under picturesDir with the original file name. That
     * copy is what gets uploaded. If decoding or saving throws IOException, a toast shows and
     * nothing is uploaded. A progress dialog stays up until the upload callback fires.
     */
    private void uploadImage(String path, final String key, final ImageView view) {
        File file = new File(path);
        String newPath = null;
        String fileName = null;
        // Re-encode the picked picture into the app's pictures folder before uploading
        try {
            final Bitmap bitmap = BitmapUtils.decodeBitmapSmall(path);
            fileName = file.getName();
            newPath = YouYibilingApplication.picturesDir + "/" + fileName;

            BitmapUtils.saveBitmapToFile(bitmap, newPath);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        final File file1 = new File(newPath);
        long length = file1.length();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u4e0a\u4f20\u56fe\u7247\u4e2d...");
        progressDialog.show();
        // The upload sends newPath and the file name together with the current user's id.
        TravelApiUploader.uploadDriverPicture(newPath, fileName, PreferenceManager.getInstance().getCurrentuserUsrid(), new EMValueCallBack<DriverPic>() {
            @Override
            public void onSuccess(DriverPic value) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The server's returned value is stored under "pic1" or "pic2", which submit later
                // sends as the picture reference.
                cache.put(key, value.getObj());
                // The preview loads the originally picked local file, not the re-encoded copy, and
                // skips Glide's disk cache.
                DrawableTypeRequest requestBuilder = Glide.with(DriverRenzhengActivity.this)
                        .load(path);
                requestBuilder.dontAnimate();
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestBuilder.into(view);
                Toast.makeText(DriverRenzhengActivity.this, "\u4e0a\u4f20\u6210\u529f", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(DriverRenzhengActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds handlerCallBack first so the result reaches this key and view. It then opens the
     * picker for one image with a camera option.
     */
    protected void pickImage(String key, ImageView view) {
        initCallback(key, view);
        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GalleryImageLoader())
                .iHandlerCallBack(handlerCallBack)
                .pathList(pathList)
                .multiSelect(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
    }
}
