/*
 * Shows the current user's driving licence record, lets them edit it, and submits it for review.
 * onCreate reads an optional record and an update flag from the launching intent, fills the text
 * rows and loads the two stored photos. It then picks a status view that decides whether the rows,
 * photos and submit button stay usable. Picking a photo runs through the gallery picker, a local
 * downscale and an upload, and the name the server returns is kept in ACache under "drvpic1" or
 * "drvpic2". submit reads the rows, merges in those cached names, checks for blanks, and calls
 * update or save depending on the flag, then clears the cached names and locks the screen when the
 * call succeeds.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.BitmapUtils;
import cn.weltanor.linlitravel.utils.GalleryImageLoader;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.DriverPic;
import com.easemob.easeui.domain.DriverRenzheng;
import com.easemob.easeui.domain.FindUsrDrivings;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.gallerypick.config.GalleryConfig;
import com.easemob.easeui.utils.gallerypick.config.GalleryPick;
import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.easemob.easeui.widget.FButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的驾驶证
 *
 */
public class MyDriverActivity extends BaseActivity {

    /**
     * The record's values, copied in loadDriverInfo; img1 and img2 hold picture names as the
     * server knows them, not local paths.
     */
    String drivingNo;
    String licenseDate;
    String drivingType;
    int beenDriving;
    String img1;
    String img2;
    /**
     * Review state read by updateStatusView: 1 approved, 99 rejected, -2 never submitted, any
     * other value pending.
     */
    int status;
    String drivingId;
    @BindView(R.id.bt_update)
    FButton btUpdate;

    /**
     * Path segment put between the server base and a stored picture name when loading the saved
     * photos.
     */
    String drivingShowPath = "usrDriving/show/";

    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image11)
    ImageView image11;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image22)
    ImageView image22;
    /**
     * Record passed in the intent extra "mydriver"; null means nothing has been submitted yet.
     */
    FindUsrDrivings.RowsBean driverRecord;
    /**
     * Chooses the update call over the save call in submit; it comes from the intent, not from
     * whether driverRecord is null.
     */
    boolean isUpdate;
    /**
     * Shared by uploadPicture, which writes the uploaded names, and submit, which reads and then
     * removes them.
     */
    ACache cache;


    ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * Given to the gallery picker as its record of chosen images and cleared after each pick.
     */
    ArrayList<String> pathList = new ArrayList<>();
    /**
     * Rebuilt on every openGallery call, so the key and target view always match the photo slot
     * tapped last.
     */
    IHandlerCallBack galleryCallback;
    Dialog chooseDialog;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_drvNo)
    TextView tvDrvNo;
    @BindView(R.id.tv_firstDate)
    TextView tvFirstDate;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.rl_drvNo)
    RelativeLayout rlDrvNo;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.rl_firstDate)
    RelativeLayout rlFirstDate;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    /**
     * Only onSuccess acts; since the picker runs with multiSelect off, the first path is the one
     * chosen photo, and it is uploaded under the given cache key into the given view.
     */
    private void prepareGalleryCallback(final String key , final ImageView imageView) {
        galleryCallback = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(List<String> photoList) {
                // Clearing the shared list means the next time the picker opens, it starts with no
                // earlier selection recorded.
                pathList.clear();
                uploadPicture(photoList.get(0),key ,imageView);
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
     * Called after a successful submit; it locks every editable row and both photos and hides the
     * button, so the same data cannot be sent twice while it is under review.
     */
    private void showUnderReview() {
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("正在审核中");
        tvStatus.setTextColor(Color.parseColor("#FF0000"));
        rlDrvNo.setClickable(false);
        rlAge.setClickable(false);
        rlType.setClickable(false);
        rlFirstDate.setClickable(false);
        image1.setClickable(false);
        image2.setClickable(false);
        btUpdate.setVisibility(View.GONE);
    }
    //加载驾驶证信息
    private void loadDriverInfo() {
        // Both extras are optional: without "mydriver" the screen starts blank, and without
        // "isUpdate" submit takes the save path.
        driverRecord = (FindUsrDrivings.RowsBean) getIntent().getSerializableExtra("mydriver");
        isUpdate = getIntent().getBooleanExtra("isUpdate" , false);
        if (driverRecord != null){
            drivingNo = driverRecord.getDrivingNo();
            licenseDate = driverRecord.getLicenseDate();
            drivingType = driverRecord.getDrivingType();
            beenDriving = driverRecord.getBeenDriving();
            img1 = driverRecord.getImg1();
            img2 = driverRecord.getImg2();
            status = driverRecord.getStatus();
            drivingId = driverRecord.getId();
            String updateTime = driverRecord.getUpdateTime();

            tvDrvNo.setText(drivingNo);
            tvFirstDate.setText(licenseDate);
            // Shown with the 年 suffix, for example 3 becomes "3年"; submit splits on that suffix to
            // get the number back.
            tvAge.setText(beenDriving+"年");
            tvType.setText(drivingType);
            // Both photos are built from the server base, drivingShowPath and the stored name,
            // cached on disk, and replaced by ic_fail if loading fails.
            DrawableTypeRequest thumbnailRequest = Glide.with(this)
                    .load("http://www.travel.example:8080/app/"+drivingShowPath + img1);
            thumbnailRequest.dontAnimate();
            thumbnailRequest.centerCrop();
            thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            thumbnailRequest.error(R.drawable.ic_fail);
            thumbnailRequest.into(image1);
            DrawableTypeRequest thumbnailRequest2 = Glide.with(this)
                    .load("http://www.travel.example:8080/app/"+drivingShowPath + img2);
            thumbnailRequest2.dontAnimate();
            thumbnailRequest2.centerCrop();
            thumbnailRequest2.diskCacheStrategy(DiskCacheStrategy.ALL);
            thumbnailRequest2.error(R.drawable.ic_fail);
            thumbnailRequest2.into(image2);
        }else {
            //尚未提交过驾驶证
            status = -2;
        }

    }
    //监听点击事件
    private void bindClickListeners() {
        // Listeners are attached only for the rejected and never-submitted states, so rows on
        // approved or pending records do nothing when tapped.
        rlDrvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog("请输入驾驶证号",tvDrvNo);
            }
        });
        rlFirstDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at 2016, month index 1 (February, since months count
                // from zero), day 1, whatever date the row currently shows.
                new DatePickerDialog(MyDriverActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // set keeps the current time of day from getInstance, so today's date is
                        // accepted and only later days count as future.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {//判断是否是未来时间
                            Toast.makeText(MyDriverActivity.this, "请设置正确的日期", Toast.LENGTH_SHORT).show();
                        } else {
                            // Adds 1 to the zero-based month and does not zero-pad, so 1 February
                            // 2016 is written as "2016-2-1".
                            tvFirstDate.setText(year + "-" + (monthOfYear + 1) + "-"
                                    + dayOfMonth);
                        }
                    }

                },2016, 1, 1).show();
            }
        });
        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog(tvType);
            }
        });
        rlAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefills the dialog with the loaded beenDriving field, 0 when there is no
                // record, not with the row's current text.
                showAgeDialog("请输入您的驾龄",tvAge,""+beenDriving);
            }
        });
    }
    /**
     * Must run after loadDriverInfo has set status, and after ButterKnife.bind. Binding sets click
     * listeners on image1 and image2, which makes them clickable, so the setClickable(false) calls
     * here have to come later to block taps.
     */
    private void updateStatusView() {
        if (status == 1) {//已通过认证
            tvStatus.setText("已通过认证");
            tvStatus.setTextColor(Color.parseColor("#5f5d5d"));
            image1.setClickable(false);
            image2.setClickable(false);
            btUpdate.setVisibility(View.GONE);
        } else if (status == 99) {//审核失败
            tvStatus.setText("认证未通过,请重新提交");
            tvStatus.setTextColor(Color.parseColor("#FF0000"));
            btUpdate.setVisibility(View.VISIBLE);
            bindClickListeners();
        } else if (status == -2) {//尚未提交
            btUpdate.setText("提交");
            btUpdate.setVisibility(View.VISIBLE);
            // Hides the status row, since there is no review state to show yet.
            rlStatus.setVisibility(View.GONE);
            bindClickListeners();
        }else {//待审核
            tvStatus.setText("正在审核中");
            tvStatus.setTextColor(Color.parseColor("#FF0000"));
            image1.setClickable(false);
            image2.setClickable(false);
            btUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver);
        ButterKnife.bind(this);
        cache = ACache.get(this);
        GenernalUser genernalUser = (GenernalUser)cache.getAsObject("me");
        // image11 and image22 open a dialog that shows a fixed bundled sample picture; they are
        // not the user's uploaded photos.
        image11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(MyDriverActivity.this);
                View imgEntryView = inflater.inflate(R.layout.dialog_mycar_item, null); // 加载布局
                final ImageView imageView = (ImageView)imgEntryView.findViewById(R.id.iv_dialog);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.jaishizheng2));
                AlertDialog.Builder dialog = new AlertDialog.Builder(MyDriverActivity.this);
                dialog.setView(imgEntryView);
                AlertDialog alert = dialog.create();
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        });
        image22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(MyDriverActivity.this);
                View imgEntryView = inflater.inflate(R.layout.dialog_mycar_item, null); // 加载布局
                final ImageView imageView = (ImageView)imgEntryView.findViewById(R.id.iv_dialog);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.jaishizheng));
                AlertDialog.Builder dialog = new AlertDialog.Builder(MyDriverActivity.this);
                dialog.setView(imgEntryView);
                AlertDialog alert = dialog.create();
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        });
        // Order matters: loadDriverInfo sets status, which updateStatusView then reads.
        loadDriverInfo();
        updateStatusView();
    }

    /**
     * The key "drvpic1" ties this slot to the cache entry that submit reads for img1.
     */
    @OnClick(R.id.image1)
    public void saveImage1() {
        openGallery("drvpic1",image1);
    }
    @OnClick(R.id.image2)
    public void saveImage2() {
        openGallery("drvpic2",image2);
    }
    //提交
    @OnClick(R.id.bt_update)
    public void submit() {
        // Values are read back from the row text, not from the fields, so edits made in the
        // dialogs are what gets sent.
        String drivingNo = tvDrvNo.getText().toString().trim();
        String drivingType = tvType.getText().toString().trim();
        String beenDrivingStr = tvAge.getText().toString().trim();
        int beenDriving;
        try {
            // Example: "5年" splits to ["5"] and parses to 5. A bare "年" splits to an empty array,
            // so index 0 throws ArrayIndexOutOfBoundsException. "abc年" throws
            // NumberFormatException. Both are caught below.
            if (beenDrivingStr.contains("年")) {
                beenDriving = Integer.parseInt(beenDrivingStr.split("年")[0]);
            }else {
                // a blank age is left to the empty-field check below
                beenDriving = beenDrivingStr.isEmpty() ? 0 : Integer.parseInt(beenDrivingStr);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            Toast.makeText(this,"请输入正确的驾龄",Toast.LENGTH_SHORT).show();
            return;
        }
        // The date is taken untrimmed and sent in whatever form the row holds, for example
        // "2016-2-1" from the picker or the record's own string.
        String licenseDate = tvFirstDate.getText().toString();
        // When updating, img1 and img2 start as the record's names and are replaced only by photos
        // uploaded in this session. The save path below takes only cached names, so both photos
        // must be uploaded before saving.
        if (isUpdate) {
            //判断图片是否更新了  更新了则用新的
            if (!TextUtils.isEmpty(cache.getAsString("drvpic1"))){
                img1 = cache.getAsString("drvpic1");
            }
            if (!TextUtils.isEmpty(cache.getAsString("drvpic2"))){
                img2 = cache.getAsString("drvpic2");
            }
            if (TextUtils.isEmpty(drivingNo)){
                Toast.makeText(this,"驾驶证号不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(drivingType)){
                Toast.makeText(this,"准驾车型不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // Checks the row text rather than the parsed number, so a parsed 0 from a non-empty
            // row still passes.
            if (TextUtils.isEmpty(tvAge.getText().toString().trim())){
                Toast.makeText(this,"驾龄不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(licenseDate)){
                Toast.makeText(this,"初次领证时间不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(img1)){
                Toast.makeText(this,"驾驶证+身份证（正面）不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(img2)){
                Toast.makeText(this,"驾驶证+身份证（背面）不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            //请求提交
            int isPublic = 1;
            // Lists the same seven field names whose values are passed alongside it in the update
            // call.
            String inc = "drivingNo,licenseDate,drivingType,beenDriving,img1,img2,isPublic";
            YouYibilingFactory.getYYBLSingeleton().updateDriver(drivingId,drivingNo,licenseDate,drivingType,beenDriving,img1,img2,isPublic,inc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DriverRenzheng>() {
                        @Override
                        public void onCompleted() {}
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(MyDriverActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onNext(DriverRenzheng httpResult) {
                            Toast.makeText(MyDriverActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            // Removing the names stops a later visit to this screen from treating
                            // these uploads as fresh replacements.
                            cache.remove("drvpic1");
                            cache.remove("drvpic2");
                            showUnderReview();
                        }
                    });
        }else {
            img1 = cache.getAsString("drvpic1");
            img2 = cache.getAsString("drvpic2");
            if (TextUtils.isEmpty(drivingNo)){
                Toast.makeText(this,"驾驶证号不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(drivingType)){
                Toast.makeText(this,"准驾车型不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tvAge.getText().toString().trim())){
                Toast.makeText(this,"驾龄不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(licenseDate)){
                Toast.makeText(this,"初次领证时间不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(img1)){
                Toast.makeText(this,"驾驶证+身份证（正面）不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(img2)){
                Toast.makeText(this,"驾驶证+身份证（背面）不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            //请求提交
            String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
            int isPublish = 1;
            YouYibilingFactory.getYYBLSingeleton().saveDriver(usrId , drivingNo,licenseDate,
                    drivingType,beenDriving,img1,img2,isPublish)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DriverRenzheng>() {
                        @Override
                        public void onCompleted() {}
                        @Override
                        public void onError(Throwable e) {
                            // A failed save shows the error's own message, while a failed update
                            // shows a fixed text.
                            Toast.makeText(MyDriverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onNext(DriverRenzheng car) {
                            Toast.makeText(MyDriverActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            cache.remove("drvpic1");
                            cache.remove("drvpic2");
                            showUnderReview();
                        }
                    });
        }
    }



    //上传图片

    /**
     * @param path 图片路径
     */
    private void uploadPicture(final String path, final String key , final ImageView imageView) {
        // Decodes a downscaled bitmap, writes it into picturesDir under the picked file's name,
        // and uploads that copy rather than the original. If writing fails, it returns before any
        // progress dialog is shown.
        File file = new File(path);
        String fileName = null;
        String savePath = null;
        try {
            Bitmap bitmap = BitmapUtils.decodeBitmapSmall(path);
            fileName = file.getName();
            savePath = YouYibilingApplication.picturesDir + "/" + fileName;
            BitmapUtils.saveBitmapToFile(bitmap, savePath);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(MyDriverActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File compressedFile = new File(savePath);
        long length = compressedFile.length();
        String strLength = length + "";

        // Dismissed in both callbacks; isShowing guards against dismissing a dialog the user has
        // already closed.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传图片中...");
        progressDialog.show();

        //上传图片文件
        cn.weltanor.linlitravel.TravelApiUploader.uploadDriverPicture(savePath, fileName , PreferenceManager.getInstance().getCurrentuserUsrid(),new EMValueCallBack<DriverPic>() {
            @Override
            public void onSuccess(DriverPic pic) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Stores the server's returned name under "drvpic1" or "drvpic2", which is the
                // value submit sends as img1 or img2.
                cache.put(key,pic.getObj());
                // The preview loads the local original path with no disk cache, so the image shown
                // is the picked file, not a fetch from the server.
                DrawableTypeRequest thumbnailRequest = Glide.with(MyDriverActivity.this)
                        .load(path);
                thumbnailRequest.dontAnimate();
                thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                thumbnailRequest.into(imageView);

                Toast.makeText(MyDriverActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onError(int i, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MyDriverActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The callback must be prepared before the config is built, because the builder captures
     * whatever galleryCallback holds at that moment.
     */
    protected void openGallery(final String key , final ImageView imageView) {
        prepareGalleryCallback(key , imageView);
        // Single selection with a camera button; the picker keeps its record of choices in the
        // shared pathList.
        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GalleryImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(galleryCallback)        // 监听接口
                .pathList(pathList)                       // 记录已选的图片
                .multiSelect(false)                        // 是否多选
                .isShowCamera(true)                        // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
    }

    /**
     * The content is set on the window after show, and the views are looked up from that window.
     * OK copies the text as typed, even if empty, and Cancel leaves the row unchanged.
     */
    private void showInputDialog(String title ,final TextView textView) {
        final Dialog dialog = new Dialog(this);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_input);
        TextView title1 = (TextView) dialog.getWindow().findViewById(R.id.title);
        final EditText editText = (EditText) dialog.getWindow().findViewById(R.id.et_1);
        Button btnOk = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
        title1.setText(title);
        editText.setText(textView.getText().toString());
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textView.setText(editText.getText().toString());
                dialog.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
    /**
     * Works like showInputDialog, but prefills with the bare number from info and adds the 年
     * suffix on OK, for example 4 becomes "4年".
     */
    private void showAgeDialog(String title ,final TextView textView,String info) {
        final Dialog dialog = new Dialog(this);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_age_input);
        TextView title1 = (TextView) dialog.getWindow().findViewById(R.id.title);
        final EditText editText = (EditText) dialog.getWindow().findViewById(R.id.et_1);
        Button btnOk = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
        title1.setText(title);
        editText.setText(info);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty input still produces "年", which submit then refuses as not a number.
                textView.setText(editText.getText().toString()+"年");
                dialog.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Offers six fixed licence classes; each button writes its label into the row and closes the
     * dialog. A new dialog is built on every call and stored in chooseDialog, which the button
     * listeners dismiss.
     */
    private void showTypeDialog(final TextView textView) {
        View view = getLayoutInflater().inflate(R.layout.driver_choose_dialog ,null);
        chooseDialog = new Dialog(MyDriverActivity.this,R.style.transparentFrameWindowStyle);
        chooseDialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btnA1 = (Button)chooseDialog.findViewById(R.id.btn_a1);
        Button btnA2 = (Button)chooseDialog.findViewById(R.id.btn_a2);
        Button btnA3 = (Button)chooseDialog.findViewById(R.id.btn_a3);
        Button btnB1 = (Button)chooseDialog.findViewById(R.id.btn_b1);
        Button btnB2 = (Button)chooseDialog.findViewById(R.id.btn_b2);
        Button btnC1 = (Button)chooseDialog.findViewById(R.id.btn_c1);
        Button cancel = (Button)chooseDialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
        btnA1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("A1");
                chooseDialog.dismiss();
            }
        });
        btnA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("A2");
                chooseDialog.dismiss();
            }
        });
        btnA3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("A3");
                chooseDialog.dismiss();
            }
        });
        btnB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("B1");
                chooseDialog.dismiss();
            }
        });
        btnB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("B2");
                chooseDialog.dismiss();
            }
        });
        btnC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("C1");
                chooseDialog.dismiss();
            }
        });


        //让对话框占满底部
        Window window = chooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Setting y to the full screen height pushes the dialog down against the bottom edge, and
        // the width matches the screen.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        //设置对话框大小
        wl.x = 0;
        wl.y = height;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed layout parameters to the dialog's window before it is shown.
        chooseDialog.onWindowAttributesChanged(wl);
        //设置点击外围解散
        chooseDialog.setCanceledOnTouchOutside(true);
        chooseDialog.show();
    }
}
