/*
 * Shows a vehicle-verification screen where the user enters series, type, plate number and
 * validity month and uploads two document photos, then creates or updates the car record through
 * the shared API singleton. onCreate reads the car passed in the intent, fills the views and picks
 * a screen state from the numeric status; only the "rejected" (99) and "not yet submitted" (-2)
 * states bind the row click handlers that make fields editable. Each photo is picked from the
 * gallery, compressed, uploaded, and the server's returned name is kept in ACache under "pic3" or
 * "pic4". The submit handler reads those cache entries, validates every field and, on success,
 * posts an event and locks the screen into the under-review state.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.PositionHolder;
import cn.weltanor.linlitravel.utils.BitmapUtils;
import cn.weltanor.linlitravel.utils.GalleryImageLoader;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.CarRenZheng;
import com.easemob.easeui.domain.DriverPic;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.MyCar;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.gallerypick.config.GalleryConfig;
import com.easemob.easeui.utils.gallerypick.config.GalleryPick;
import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.easemob.easeui.widget.FButton;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCarActivity extends BaseActivity {
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image4)
    ImageView image4;
    @BindView(R.id.rl_brand)
    RelativeLayout rlBrand;
    @BindView(R.id.rl_cattype)
    RelativeLayout rlCattype;
    @BindView(R.id.rl_plate)
    RelativeLayout rlPlate;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.bt_update)
    FButton btUpdate;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_cattype)
    TextView tvCattype;
    @BindView(R.id.tv_plate)
    TextView tvPlate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.textView8)
    TextView textView8;
    /**
     * Server-side names of the two uploaded photos; they are set from the loaded car and later
     * replaced by the names the upload step stores in the cache.
     */
    String img3Url;
    String img4Url;
    /**
     * Verification state read from the car; -2 is assigned locally when no car was passed, and
     * updateStatusView branches on this value.
     */
    int status;
    ACache cache;
    /**
     * Handed to every gallery configuration as the pre-selected path list; multi-select is off, so
     * a pick returns one path.
     */
    ArrayList<String> pathList = new ArrayList<>();
    String carNo;
    String carSerie;
    String carType;
    String validityDate;
    MyCar.RowsBean car;
    String carId;
    boolean isUpdate;
    /**
     * Path segment inserted between the API base and a stored image name when loading the saved
     * photos.
     */
    String imageUrlPrefix = "usrCar/show/";
    /**
     * Set only by the series picker result (request 8); the type picker refuses to open while it
     * is empty, so the series must be chosen first in each session.
     */
    String brandTypeId;

    /**
     * Rebuilt on every pickImage call so the photo picked next is uploaded under the right cache
     * key and shown in the right view.
     */
    IHandlerCallBack galleryCallback;
    private com.bigkoo.pickerview.TimePickerView datePicker;

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        ButterKnife.bind(this);
        Intent exitIntent = this.getIntent();
        // The expired-notice dialog is not modal to the code, so loadCarInfo and updateStatusView
        // below still run first; pressing its button later overwrites the status text and reveals
        // the submit button.
        Boolean isCarTimeout = exitIntent.getBooleanExtra("isCarTimeout", false);
        if (isCarTimeout) {
            showExpiredDialog();
        }

        cache = ACache.get(this);
        GenernalUser me = (GenernalUser) cache.getAsObject("me");
        // The first two images are sample pictures: tapping them only opens a dialog with a
        // bundled drawable and uploads nothing.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater factory = LayoutInflater.from(MyCarActivity.this);//提示框
                final View view = factory.inflate(R.layout.dialog_mycar_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.xingshiz));
                AlertDialog.Builder builder = new AlertDialog.Builder(MyCarActivity.this);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater factory = LayoutInflater.from(MyCarActivity.this);//提示框
                final View view = factory.inflate(R.layout.dialog_mycar_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.xingshizf));
                AlertDialog.Builder builder = new AlertDialog.Builder(MyCarActivity.this);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        // loadCarInfo must run before updateStatusView because it sets status, which is still 0
        // until then.
        loadCarInfo();
        updateStatusView();
    }

    /**
     * 展示过期对话框
     */
    public void showExpiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示：").setMessage("您的车辆认证检验有效期已经到期，请重新提交资料")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvStatus.setText("有效期已经到期,请重新提交");
                        tvStatus.setTextColor(Color.parseColor("#FF0000"));
                        btUpdate.setVisibility(View.VISIBLE);
                        btUpdate.setText("提交");
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 为界面赋数据 1.车系;2.车型;3.车牌号;4.有有效期
     */
    private void loadCarInfo() {

        // isUpdate chooses, on submit, between updateCar with the existing id and saveCar for the
        // current user.
        car = (MyCar.RowsBean) this.getIntent().getSerializableExtra("mycar");
        isUpdate = this.getIntent().getBooleanExtra("isUpdate", false);

        if (car != null) {

            carNo = car.getCarNo();
            carSerie = car.getCarSerie();
            carType = car.getCarType();
            validityDate = car.getValidityDate();
            // If the stored validity string cannot be parsed, the exception is only printed and
            // the date row keeps its layout text.
            try {
                String formattedDate = TimeFormatter.formatDateString(validityDate);
                tvDate.setText(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String img1 = car.getImg1();
            String img2 = car.getImg2();
            img3Url = car.getImg3();
            img4Url = car.getImg4();
            status = car.getStatus();
            carId = car.getId();
            String updateTime = car.getUpdateTime();

            tvBrand.setText(carSerie);
            tvCattype.setText(carType);
            tvPlate.setText(carNo);

            // Glide caches the remote image on disk and shows ic_fail when loading fails; the URL
            // is the API base plus imageUrlPrefix plus the stored name.
            DrawableTypeRequest request3 = Glide.with(this).load("http://www.travel-app.example:8080/api/" + imageUrlPrefix + img3Url);
            request3.dontAnimate();
            request3.centerCrop();
            request3.diskCacheStrategy(DiskCacheStrategy.ALL);
            request3.error(R.drawable.ic_fail);
            request3.into(image3);
            DrawableTypeRequest request4 = Glide.with(this).load("http://www.travel-app.example:8080/api/" + imageUrlPrefix + img4Url);
            request4.dontAnimate();
            request4.centerCrop();
            request4.diskCacheStrategy(DiskCacheStrategy.ALL);
            request4.error(R.drawable.ic_fail);
            request4.into(image4);
        }
        else {
                // No car in the intent is treated as "not yet submitted", which updateStatusView
                // turns into an editable form with a submit button.
                status = -2;
        }

    }

    /**
     * 展示一个日期选择器
     */
    private void showDatePicker() {
        // The picker shows only year and month and starts at the current date; the chosen value is
        // written back as yyyy-MM text.
        datePicker = new com.bigkoo.pickerview.TimePickerView(MyCarActivity.this, com.bigkoo.pickerview.TimePickerView.Type
                .YEAR_MONTH);
        //时间默认值
        datePicker.setTime(new Date());
        //不循环
        datePicker.setCyclic(false);
        datePicker.setCancelable(true);
        datePicker.setOnTimeSelectListener(new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String s = formatYearMonth(date);
                tvDate.setText(s);
            }
        });
        datePicker.show();

    }

    /**
     * Called only from the editable status branches, so in the approved or under-review states the
     * four rows have no click handlers.
     */
    private void bindClickListeners() {
        rlBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyCarActivity.this, CarListActivity.class);
                // Request code 8 is matched in onActivityResult, which stores the chosen series
                // name and its typeId.
                startActivityForResult(intent, 8);
            }
        });
        rlCattype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type list is keyed by the series typeId, so without one there is nothing to
                // query.
                if (TextUtils.isEmpty(brandTypeId)) {
                    Toast.makeText(MyCarActivity.this, "请先选择车系", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(MyCarActivity.this, CarTypeActivity.class);
                intent.putExtra("typeId", brandTypeId);
                // Request code 9 is matched in onActivityResult, which fills the type text.
                startActivityForResult(intent, 9);
            }
        });
        rlPlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlateInputDialog("请输入您的车牌号", tvPlate);
            }
        });
        rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDatePicker();
            }
        });
    }

    /**
     * 根据认证状态来展示界面
     * 1:已经通过认证
     * 99:认证未通过
     * -2:尚未提交
     * 其他:正在审核中
     */

    private void updateStatusView() {
        // Any status other than 1, 99 or -2 falls through to the under-review branch at the end.
        if (status == 1) {
            tvStatus.setText("已通过认证");
            tvStatus.setTextColor(Color.parseColor("#5f5d5d"));
            // Disabling the photo views blocks the @OnClick upload handlers bound to image3 and
            // image4.
            image3.setClickable(false);
            image4.setClickable(false);
            btUpdate.setVisibility(View.GONE);
        }
        else {
            /*认证未通过*/
            if (status == 99) {
                tvStatus.setText("认证未通过,请重新提交");
                tvStatus.setTextColor(Color.parseColor("#FF0000"));
                btUpdate.setVisibility(View.VISIBLE);
                // A rejected car keeps the button's layout text, while the -2 branch below
                // relabels it as submit.
                bindClickListeners();

            }
            else {
                if (status == -2) {
                    btUpdate.setText("提交");
                    btUpdate.setVisibility(View.VISIBLE);
                    bindClickListeners();
                }
                /*正在审核中*/
                else {
                    tvStatus.setText("正在审核中");
                    tvStatus.setTextColor(Color.parseColor("#FF0000"));
                    image3.setClickable(false);
                    image4.setClickable(false);
                    btUpdate.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers return the custom result code 2 on a choice; any other code, such as a back
        // press, leaves the fields unchanged.
        switch (requestCode) {
            case 8:
                if (resultCode == 2) {
                    String name = data.getStringExtra("name");
                    String typeId = data.getStringExtra("typeId");
                    brandTypeId = typeId;
                    tvBrand.setText(name);
                }
                break;
            case 9:
                if (resultCode == 2) {
                    String carTypeForResult = data.getStringExtra("carType");
                    tvCattype.setText(carTypeForResult);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存到缓存里面
     */

    @OnClick(R.id.image3)
    public void saveImage3() {
        // The cache key passed here is the one the submit handler reads back as the photo's server
        // name.
        pickImage("pic3", image3);
    }

    @OnClick(R.id.image4)
    public void saveImage4() {
        pickImage("pic4", image4);
    }

    private void setGalleryCallback(final String key, final ImageView imageView) {
        galleryCallback = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // The picker runs in single-select mode, so the first entry is the only photo
                // chosen.
                uploadImage(photoList.get(0), key, imageView);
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
     * 跟新按钮的点击事件
     */

    @OnClick(R.id.bt_update)
    public void onClick() {

        // The submit button validates the form text rather than the fields read in loadCarInfo, so
        // edits made through the pickers and dialog are what is sent.
        String carBrand = tvBrand.getText().toString().trim();
        String carType = tvCattype.getText().toString().trim();
        String plate = tvPlate.getText().toString().trim();
        // Appending "-1" makes an empty date row become exactly "-1", which the check below
        // rejects; a yyyy-MM value from the picker becomes a date on day 1 of that month.
        String time = tvDate.getText().toString().trim() + "-1";

        if (isUpdate) {
            // When updating, a newly uploaded photo replaces the stored name only if the cache
            // holds one; otherwise the name loaded from the existing car is kept.
            if (!TextUtils.isEmpty(cache.getAsString("pic3"))) {
                img3Url = cache.getAsString("pic3");
            }
            if (!TextUtils.isEmpty(cache.getAsString("pic4"))) {
                img4Url = cache.getAsString("pic4");
            }
            /*修改车辆信息*/
            if (TextUtils.isEmpty(carBrand)) {
                Toast.makeText(this, "车系不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(carType)) {
                Toast.makeText(this, "车型不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(plate)) {
                Toast.makeText(this, "车牌号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (time.equals("-1")) {
                Toast.makeText(this, "有效期不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(img3Url)) {
                Toast.makeText(this, "行驶证+身份证（正面）不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(img4Url)) {
                Toast.makeText(this, "行驶证+身份证（背面）不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both image1 and image2 are sent as empty strings, and the last argument lists the
            // record fields this update covers.
            YouYibilingFactory.getYYBLSingeleton().updateCar(carId, carBrand, carType, plate, time,
                    "", "", img3Url, img4Url, 1, "carSerie,carType,carNo,validityDate,img1,img2,img3," +
                    "img4,isPublic")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CarRenZheng>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(MyCarActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(CarRenZheng carRenZheng) {
                    // Subscribers listening for PositionHolder receive position 23 after a
                    // successful submit, before this screen locks itself.
                    EventBus.getDefault().post(new PositionHolder(23));
                    Toast.makeText(MyCarActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    showUnderReview();
                }
            });
        }
        else {
            // A new record takes photo names only from the cache, so both photos must have been
            // uploaded for the checks below to pass.
            img3Url = cache.getAsString("pic3");
            img4Url = cache.getAsString("pic4");
            if (TextUtils.isEmpty(carBrand)) {
                Toast.makeText(this, "车系不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(carType)) {
                Toast.makeText(this, "车型不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(plate)) {
                Toast.makeText(this, "车牌号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (time.equals("-1")) {
                Toast.makeText(this, "有效期不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(img3Url)) {
                Toast.makeText(this, "行驶证+身份证（正面）不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(img4Url)) {
                Toast.makeText(this, "行驶证+身份证（背面）不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The record is created under the current user's id from PreferenceManager, and the
            // network call runs on the io scheduler with the result delivered on the main thread.
            YouYibilingFactory.getYYBLSingeleton()
                    .saveCar(PreferenceManager.getInstance().getCurrentuserUsrid(), carBrand,
                    carType, plate, time, "", "", img3Url, img4Url, 1)
                    .subscribeOn(Schedulers.io()).observeOn
                    (AndroidSchedulers.mainThread()).subscribe(new Observer<CarRenZheng>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(MyCarActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(CarRenZheng carRenZheng) {
                    EventBus.getDefault().post(new PositionHolder(23));
                    Toast.makeText(MyCarActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    showUnderReview();
                }
            });
        }
    }

    /**
     * Unlike the under-review branch of updateStatusView, this also disables the four rows,
     * because their click handlers may already be bound when a rejected or new form is submitted.
     */
    private void showUnderReview() {
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("正在审核中");
        tvStatus.setTextColor(Color.parseColor("#FF0000"));
        rlBrand.setClickable(false);
        rlCattype.setClickable(false);
        rlDate.setClickable(false);
        rlPlate.setClickable(false);
        image3.setClickable(false);
        image4.setClickable(false);
        btUpdate.setVisibility(View.GONE);
    }

    /**
     * A new SimpleDateFormat is built on each call, using the default locale and time zone.
     */
    public static String formatYearMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

    /**
     * The picked file is decoded at reduced size and saved under picturesDir with its original
     * file name, and that copy is uploaded; the original path is kept only for local display.
     */
    private void uploadImage(final String originPath, final String key, final ImageView
            imageView) {
        String compressPath = null;
        String fileNameSaved = null;
        // 1.压缩并保存图片
        File tempFile = new File(originPath);
        try {
            Bitmap b = BitmapUtils.decodeBitmapSmall(originPath);
            // 保存到本地
            fileNameSaved = tempFile.getName();
            compressPath = YouYibilingApplication.picturesDir + "/" + fileNameSaved;
            BitmapUtils.saveBitmapToFile(b, compressPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 2. 上传文件
        String fileSize = "" + new File(compressPath).length();
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传图片中...");
        progressDialog.show();
        // The progress dialog is dismissed in both callbacks, and each checks isShowing first so
        // it is never dismissed twice.
        TravelApiUploader.uploadCarPhoto(compressPath, fileNameSaved,
                PreferenceManager.getInstance().getCurrentuserUsrid(), new
                EMValueCallBack<DriverPic>() {
                    @Override
                    public void onSuccess(DriverPic driverPic) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // driverPic.getObj() is stored under "pic3" or "pic4", and the submit
                        // handler later sends it as the image name.
                        cache.put(key, driverPic.getObj());
                        DrawableTypeRequest request = Glide.with(MyCarActivity.this).load(originPath);
                        request.dontAnimate();
                        // The local file is shown without disk caching, so a new pick of a file
                        // with the same path is not served from an earlier cached copy.
                        request.diskCacheStrategy(DiskCacheStrategy.NONE);
                        request.into(imageView);
                        Toast.makeText(MyCarActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int i, final String s) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(MyCarActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * The callback must be assigned before the config is built, since the builder receives the
     * current galleryCallback reference.
     */
    protected void pickImage(String key, ImageView imageView) {
        setGalleryCallback(key, imageView);
        GalleryConfig galleryConfig = new GalleryConfig.Builder().imageLoader(new
                GalleryImageLoader())
                .iHandlerCallBack(galleryCallback)
                .pathList(pathList)
                .multiSelect(false)
                .isShowCamera(true).filePath("/Gallery/Pictures").build();
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(MyCarActivity.this);
    }

    private void showPlateInputDialog(String title, TextView displayTextView) {

        // The dialog is shown before its window content is set, and the title, field and buttons
        // are looked up in that window afterwards.
        final Dialog dialog = new Dialog(this);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_input);
        final TextView titleText = (TextView) dialog.getWindow().findViewById(R.id.title);
        final EditText inputEditText = (EditText) dialog.getWindow().findViewById(R.id.et_1);
        Button btnOk = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);

        /*
         * 设置标题和输入框的内容
         */
        titleText.setText(title);
        // The field starts with the current plate, so opening and confirming without typing keeps
        // the same value.
        inputEditText.setText(displayTextView.getText().toString());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is written back untrimmed; the submit handler trims it and treats
                // blank input as a missing plate.
                String newValue = inputEditText.getText().toString();
                displayTextView.setText(newValue);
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
}
