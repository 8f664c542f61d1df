/*
 * Lets a driver enter a car's series, type, plate, validity month and public flag, attach four
 * photos, and submit them either as a new car or as an update to an existing one. Each photo is
 * picked from a gallery, shrunk, and uploaded. The id the server returns is stored in ACache under
 * "pic1" to "pic4", and the submit handler reads those keys back. onCreate clears the four keys
 * first, so only photos uploaded in this visit are read. The "isUpdate" extra chooses between
 * updateCar and saveCar. Either success posts FadeOptions(true) on EventBus and closes the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.weltanor.linlitravel.utils.GalleryImageLoader;
import cn.weltanor.linlitravel.utils.BitmapUtils;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.bigkoo.pickerview.TimePickerView;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.CarRenZheng;
import com.easemob.easeui.domain.DriverPic;
import com.easemob.easeui.domain.GenernalUser;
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

public class CarRenZhengActivity2 extends BaseActivity {

    @BindView(R.id.et_brand)
    TextView etBrand;
    @BindView(R.id.et_cattype)
    TextView etCattype;
    @BindView(R.id.et_plate)
    EditText etPlate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image4)
    ImageView image4;
    @BindView(R.id.switchButton)
    Switch switchButton;
    @BindView(R.id.bt_upload)
    FButton btUpload;
    private TimePickerView datePicker;
    /**
     * Holds the uploaded photo ids under "pic1".."pic4"; uploadImage writes these keys and onClick
     * reads them.
     */
    ACache cache;
    /**
     * Server id of the car being edited, taken from the "id" extra; only the update call uses it.
     */
    String carId;
    /**
     * Set from the "isUpdate" extra; it turns on loadCarInfo in onCreate and picks updateCar over
     * saveCar on submit.
     */
    boolean isUpdate;
    /**
     * Photo ids sent as img1..img4. In update mode they start as the existing ids from the intent;
     * in save mode they are filled only from the cache at submit time.
     */
    String pic1Url,pic2Url,pic3Url,pic4Url;

    @OnClick(R.id.tv_date)
    public void saveDate() {
        showDatePicker();
    }

    @OnClick(R.id.et_brand)
    public void selectBrand() {
        // Request code 8 is matched in onActivityResult, which stores the series name and its
        // typeId.
        startActivityForResult(new Intent(this, CarListActivity.class), 8);
    }

    /**
     * Set only by a successful series pick and empty until then, which keeps the type list closed.
     */
    String brandTypeId;
    @OnClick(R.id.et_cattype)
    public void selectType() {
        // The type list depends on the chosen series, so a toast asks for the series first and
        // nothing opens.
        if (TextUtils.isEmpty(brandTypeId)) {
            Toast.makeText(this, "请先选择车系", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent carTypeIntent = new Intent(this, CarTypeActivity.class);
        carTypeIntent.putExtra("typeId", brandTypeId);
        // The result for request code 9 fills the type field.
        startActivityForResult(carTypeIntent, 9);
    }

    /**
     * Given to the gallery as its list of already chosen paths; nothing in this class adds to it.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * One callback shared by all four image slots; bindImageCallback replaces it before each
     * gallery opening, so it always targets the slot tapped last.
     */
    IHandlerCallBack handlerCallBack;

    /**
     * Captures the cache key and target view in a fresh callback; it must run before the gallery
     * config is built, or the photo would go to the previous slot's key.
     */
    private void bindImageCallback(final String key, final ImageView imageView) {
        handlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override public void onSuccess(List<String> photoList) {
                // The gallery is opened in single select mode, so only the first path is uploaded.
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

    @OnClick(R.id.image1)
    public void saveImage1() {
        // Each slot pairs its ImageView with a fixed cache key: slot 1 writes "pic1", and so on up
        // to slot 4.
        openGallery("pic1", image1);
    }

    @OnClick(R.id.image2)
    public void saveImage2() {
        openGallery("pic2", image2);
    }

    @OnClick(R.id.image3)
    public void saveImage3() {
        openGallery("pic3", image3);
    }

    @OnClick(R.id.image4)
    public void saveImage4() {
        openGallery("pic4", image4);
    }

    @OnClick(R.id.bt_upload)
    public void onClick() {

        String brand = etBrand.getText().toString().trim();
        String cattype = etCattype.getText().toString().trim();
        String plate = etPlate.getText().toString().trim();
        String date = tvDate.getText().toString().trim();
        // The picker yields "yyyy-MM"; appending "-1" sends the first day of that month, as
        // "yyyy-MM-1". An empty field stays empty so the check below rejects it.
        if (!TextUtils.isEmpty(date)) {
            date = date + "-1";
        }
        // The server takes the public flag as 1 when the switch is on and 0 otherwise.
        int isPublic = switchButton.isChecked()?1:0;

        //Do upload task here
        if (isUpdate){//update info
            // Only a photo re-uploaded in this visit replaces the id loaded from the intent;
            // untouched slots keep their existing id.
            if(!TextUtils.isEmpty(cache.getAsString("pic1"))){
                pic1Url = cache.getAsString("pic1");
            }
            if(!TextUtils.isEmpty(cache.getAsString("pic2"))){
                pic2Url = cache.getAsString("pic2");
            }
            if(!TextUtils.isEmpty(cache.getAsString("pic3"))){
                pic3Url = cache.getAsString("pic3");
            }
            if(!TextUtils.isEmpty(cache.getAsString("pic4"))){
                pic4Url = cache.getAsString("pic4");
            }
            // Checks run in field order and stop at the first empty value, so each submit shows
            // one toast at most.
            if (TextUtils.isEmpty(brand)){
                Toast.makeText(this, "车系不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(cattype)){
                Toast.makeText(this, "车型不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(plate)){
                Toast.makeText(this, "车牌号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(date)){
                Toast.makeText(this, "有限期不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pic1Url)){
                Toast.makeText(this, "照片不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pic2Url)){
                Toast.makeText(this, "照片不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pic3Url)){
                Toast.makeText(this, "照片不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pic4Url)){
                Toast.makeText(this, "照片不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Comma list naming the fields this update sends, in the same order as the values
            // passed to updateCar.
            String params = "carSerie,carType,carNo,validityDate,img1,img2,img3,img4,isPublic";
            // The request runs on the io scheduler and its callbacks on the main thread, because
            // they show toasts and finish the activity.
            YouYibilingFactory.getYYBLSingeleton().updateCar(carId,brand,cattype,plate,date,pic1Url,pic2Url,pic3Url,pic4Url,isPublic,params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new  Observer<CarRenZheng>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Shows the throwable's text; the screen stays open so the user can submit
                    // again.
                    Toast.makeText(CarRenZhengActivity2.this,e+"", Toast.LENGTH_SHORT).show();
                    Toast.makeText(CarRenZhengActivity2.this,e+"", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onNext(CarRenZheng carRenZheng) {
                    Toast.makeText(CarRenZhengActivity2.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // Notifies subscribers that the car data changed before this screen closes.
                    EventBus.getDefault().post(new FadeOptions(true));
                    finish();
                }
            });
        }else{//save info
            // New cars take photo ids only from the cache, so all four photos must be uploaded in
            // this visit before submitting.
            pic1Url = cache.getAsString("pic1");
            pic2Url = cache.getAsString("pic2");
            pic3Url = cache.getAsString("pic3");
            pic4Url = cache.getAsString("pic4");
            if (TextUtils.isEmpty(brand)){
                Toast.makeText(this, "车系不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(cattype)){
                Toast.makeText(this, "车型不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(plate)){
                Toast.makeText(this, "车牌号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(date)){
                Toast.makeText(this, "有限期不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pic1Url)){
                Toast.makeText(this, "车身前照不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pic2Url)){
                Toast.makeText(this, "车身后照不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pic3Url)){
                Toast.makeText(this, "车身前照不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pic4Url)){
                Toast.makeText(this, "车身后照不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Creates the car under the current user's id from PreferenceManager; the callbacks
            // behave as in the update branch.
            YouYibilingFactory.getYYBLSingeleton().saveCar(PreferenceManager.getInstance().getCurrentuserUsrid(),brand,cattype,plate,date,pic1Url,pic2Url,pic3Url,pic4Url,isPublic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new  Observer<CarRenZheng>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(CarRenZhengActivity2.this,e+"", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(CarRenZheng carRenZheng) {
                    Toast.makeText(CarRenZhengActivity2.this, "提交成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new FadeOptions(true));
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_ren_zheng2);
        ButterKnife.bind(this);
        // Both extras come from the caller; carId may be null in save mode, where it is not read.
        isUpdate= getIntent().getBooleanExtra("isUpdate",false);
        carId = getIntent().getStringExtra("id");
        PreferenceManager.getInstance().getCurrentuserAccount();
        cache = ACache.get(this);
        // Removes ids stored before this activity started, so earlier uploads are not picked up at
        // submit.
        cache.remove("pic1");
        cache.remove("pic2");
        cache.remove("pic3");
        cache.remove("pic4");
        GenernalUser user = (GenernalUser) cache.getAsObject("me");
        // Prefill runs only when editing; the views are already bound because ButterKnife.bind ran
        // above.
        if(isUpdate){
            loadCarInfo();
        }
    }


    /**
     * Prefills the form from intent extras; the photo extras become the starting ids that submit
     * reuses unless a slot is re-uploaded.
     */
    private void loadCarInfo() {
        pic1Url = getIntent().getStringExtra("img1");
        pic2Url = getIntent().getStringExtra("img2");
        pic3Url = getIntent().getStringExtra("img3");
        pic4Url = getIntent().getStringExtra("img4");
        String carNo = getIntent().getStringExtra("carNo");
        String carSerie = getIntent().getStringExtra("carSerie");
        String carType = getIntent().getStringExtra("carType");
        String validityDate = getIntent().getStringExtra("validityDate");
        etBrand.setText(carSerie);
        etCattype.setText(carType);
        etPlate.setText(carNo);
        String date = null;
        // If the stored date cannot be parsed, the field stays empty and submit stops at the date
        // check until a month is picked.
        try {
            date = TimeFormatter.formatDateString(validityDate);
            tvDate.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each stored photo id is appended to the server's show path; a failed load shows ic_fail,
        // and results are disk cached with ALL.
        DrawableTypeRequest imageRequest1 = Glide.with(this).load("http://www.carcert.example:8080/app/usrCar/show/"+pic1Url);
        imageRequest1.dontAnimate();
        imageRequest1.centerCrop();
        imageRequest1.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest1.error(R.drawable.ic_fail);
        imageRequest1.into(image1);
        DrawableTypeRequest imageRequest2 = Glide.with(this).load("http://www.carcert.example:8080/app/usrCar/show/"+pic2Url);
        imageRequest2.dontAnimate();
        imageRequest2.centerCrop();
        imageRequest2.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest2.error(R.drawable.ic_fail);
        imageRequest2.into(image2);
        DrawableTypeRequest imageRequest3 = Glide.with(this).load("http://www.carcert.example:8080/app/usrCar/show/"+pic3Url);
        imageRequest3.dontAnimate();
        imageRequest3.centerCrop();
        imageRequest3.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest3.error(R.drawable.ic_fail);
        imageRequest3.into(image3);
        DrawableTypeRequest imageRequest4 = Glide.with(this).load("http://www.carcert.example:8080/app/usrCar/show/"+pic4Url);
        imageRequest4.dontAnimate();
        imageRequest4.centerCrop();
        imageRequest4.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest4.error(R.drawable.ic_fail);
        imageRequest4.into(image4);
    }



    /**
     * Builds a new year-month picker on every tap. It starts at the current date, does not wrap,
     * and can be dismissed.
     */
    private void showDatePicker() {

        /*choose type*/
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);

        datePicker.setTime(new Date());
        datePicker.setCyclic(false);
        datePicker.setCancelable(true);
        datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The field shows the month as "yyyy-MM"; onClick adds the day part later.
                String result = formatMonth(date);
                tvDate.setText(result);
            }
        });
        datePicker.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers report success with result code 2; any other code, such as a back press,
        // leaves the fields unchanged.
        if (requestCode == 8) {
            if (resultCode == 2) {
                String carName = data.getStringExtra("name");
                // Kept for selectType, which passes it to the type list as "typeId".
                brandTypeId = data.getStringExtra("typeId");
                etBrand.setText(carName);
            }
        }else if (requestCode == 9){
            if (resultCode == 2) {
                String carName = data.getStringExtra("carType");
                etCattype.setText(carName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shrinks the picked image and writes it into the app pictures folder under the same file
     * name, then uploads that copy; the returned id goes into the cache under key.
     */
    private void uploadImage(final String path, final String key, final ImageView imageView) {
        File file = new File(path);
        String fPath = null;
        String fName = null;
        try {
            Bitmap scaledBitmap = BitmapUtils.decodeBitmapSmall(path);
            fName = file.getName();
            fPath = YouYibilingApplication.picturesDir + "/" + fName;
            BitmapUtils.saveBitmapToFile(scaledBitmap, fPath);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileSize = new File(fPath).length() + "";

        // The dialog stays up until either upload callback dismisses it.
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("上传图片中...");
        loadingDialog.show();

        TravelApiUploader.uploadCarPhoto(fPath, fName, PreferenceManager.getInstance().getCurrentuserUsrid(), new EMValueCallBack<DriverPic>() {
            @Override
            public void onSuccess(DriverPic response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The stored value is what onClick later sends for this slot; the preview changes
                // only after the server accepts the file.
                cache.put(key,response.getObj());
                // The preview shows the original local file, not the shrunk copy, and skips disk
                // caching.
                DrawableTypeRequest imageRequest = Glide.with(CarRenZhengActivity2.this).load(path);
                imageRequest.dontAnimate();
                imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                imageRequest.into(imageView);
                Toast.makeText(CarRenZhengActivity2.this, "上传成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int i, String s) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Shows the server's message; the cache and the preview stay as they were.
                Toast.makeText(CarRenZhengActivity2.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 格式化年月
     */
    public static String formatMonth(Date date) {
        // The month is zero padded, so March gives "yyyy-03"; a new formatter is made per call
        // with the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    protected void openGallery(String key, ImageView imageView) {
        // Binding must come first, because the config below captures handlerCallBack as it is at
        // this moment.
        bindImageCallback(key,imageView);
        // Single selection with a camera button; photos taken with the camera are stored under
        // "/Gallery/Pictures".
        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GalleryImageLoader())               // ImageLoader 加载框架
                .iHandlerCallBack(handlerCallBack)                     // 监听接口
                .pathList(selectedPaths)                         // 记录已选的图片
                .multiSelect(false)                              // 是否多选
                .isShowCamera(true)                             // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径（相机拍照路径）
                .build();
        // The config is set on the shared GalleryPick instance before opening, replacing any
        // earlier config.
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
    }
}
