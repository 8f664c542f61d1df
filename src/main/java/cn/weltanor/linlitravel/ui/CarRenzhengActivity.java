/*
 * Lets the user enter a car's brand, model, plate and a date, and gather up to nine photos in a
 * grid, then checks the text fields when the upload button is pressed. initView binds the views
 * and calls loadZhengshu. On success it builds a PhotoAdapter over the shared photos list and
 * wires the delete and item-click handlers. Photos come either from the server (they carry a rows
 * entity) or from the gallery or camera through showDialog and onActivityResult, which append to
 * photos. The adapter holds its own copy, so every change to photos must be followed by
 * updatePhotos before it shows.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.domain.PhotoBean;
import cn.weltanor.linlitravel.utils.PathUtils;
import cn.weltanor.linlitravel.widget.GridViewForScrollView;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.domain.DeleteZhengshuResult;
import com.easemob.easeui.domain.ZhengshuInfo;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.google.android.material.snackbar.Snackbar;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

@ScreenConfig(contentViewId = R.layout.activity_car_renzheng)
public class CarRenzhengActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;


    /**
     * 拍照结果
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * 选择照片结果
     */
    private static final int REQUEST_CHOOSE_PHOTO = 0;


    /**
     * Rebuilt on each showDialog call; the button listeners read this field to dismiss the current
     * dialog.
     */
    private Dialog chooseDialog;
    /**
     * Grid cap. Once photos reaches this size, the adapter stops adding the trailing camera cell.
     */
    private int maxPhotos = 9;
    // 照片地址目录
    private String photoDir;
    /**
     * Set just before the camera is launched and read back in onActivityResult for
     * REQUEST_TAKE_PHOTO, because the capture is written to the EXTRA_OUTPUT location instead of
     * being returned in the result data.
     */
    private Uri photoUri;
    private File tempFile;
    /**
     * Source list for the grid; its indices match adapter positions because updatePhotos copies it
     * in order.
     */
    private List<PhotoBean> photos = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Stays null until loadZhengshu succeeds; onActivityResult ignores every result while it is
     * null.
     */
    public PhotoAdapter photoAdapter;

    public GridViewForScrollView gridView;
    @BindView(R.id.bt_upload)
    Button bt_upload;
    @BindView(R.id.btn_ing)
    Button btn_ing;
    @BindView(R.id.switchButton)
    Switch switchButton;

    /**
     * Builds a full-width dialog at the bottom of the screen with cancel, gallery and camera
     * buttons. Each button dismisses it, and the chosen picker reports back through
     * onActivityResult.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        chooseDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        chooseDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btn_cancel = chooseDialog.findViewById(R.id.btn_cancel);
        Button btn_picture = chooseDialog.findViewById(R.id.btn_picture);
        Button btn_takephoto = chooseDialog.findViewById(R.id.btn_takephoto);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                chooseDialog.dismiss();
            }
        });
        // 相册选择图片
        btn_picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 激活系统图库，选择一张图片
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // 开启一个带有返回值的Activity，请求码为REQUEST_CHOOSE_PHOTO
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // The picked image's content Uri comes back as data.getData() in onActivityResult.
                startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
                chooseDialog.dismiss();
            }
        });
        // 拍照选择图片
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Camera permission is asked for at runtime; if it is denied, the only effect is
                // that the dialog closes.
                RxPermissions.getInstance(CarRenzhengActivity.this).request("android.permission.CAMERA").subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // 拍照
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // 判断存储卡是否可用，存储照片文件
                            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                                // The name is tempImage followed by the current epoch
                                // milliseconds, so repeated captures get distinct files; no
                                // extension is added.
                                tempFile = new File(photoDir,"tempImage" + (new Date()).getTime());
                                photoUri = Uri.fromFile(tempFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                            }else{
                                Snackbar.make(v, "不存在外置储存设备", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // Runs right after subscribing, whatever the permission answer, so the dialog
                // closes whether or not the camera opens.
                chooseDialog.dismiss();
            }
        });
        Window dialogWindow = chooseDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // With x at 0 and y at the display height, the full-width window is pushed to the bottom
        // edge of the screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the changed attributes to the window before it is shown.
        chooseDialog.onWindowAttributesChanged(lp);
        chooseDialog.setCanceledOnTouchOutside(true);
        chooseDialog.show();
    }

    @BindView(R.id.et_brand)
    EditText etBrand;
    @BindView(R.id.et_cattype)
    EditText etCattype;
    @BindView(R.id.et_plate)
    EditText etPlate;
    @BindView(R.id.tv_date)
    TextView tvDate;

    @Override
    protected void initView() {
        // Must run first so the @BindView fields and @OnClick handlers are set before any callback
        // touches them.
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);

        // Photos are stored per user, under rootDir/zhengshu/<user id>.
        photoDir = YouYibilingApplication.rootDir +"/zhengshu/"+PreferenceManager.getInstance().getCurrentuserUsrid();

        loadZhengshu(PreferenceManager.getInstance().getCurrentuserUsrid(), new EMValueCallBack<ZhengshuInfo>() {
            @Override
            public void onSuccess(ZhengshuInfo value) {
                value.getRows();

                // The grid is set up only here. Until loading succeeds, no adapter exists and
                // photoAdapter stays null.
                gridView = (GridViewForScrollView) findViewById(R.id.noScrollgridview);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // The adapter copies photos at construction; later edits reach it only through
                // updatePhotos.
                photoAdapter = new PhotoAdapter(CarRenzhengActivity.this,
                        photos);
                photoAdapter.initialize();
                gridView.setAdapter(photoAdapter);
                photoAdapter.setOnDeleteListener(new OnDeleteListener() {
                    // Three cases. Server items need a confirmation and then a server delete.
                    // Local photos with a null upload flag are removed at once. Photos that have
                    // an upload flag are left in place.
                    public void onDelete(final int position) {

                        final PhotoBean photo = photos.get(position);

                        if(photo.getRowsEntity() != null){//从服务器获取的证书
                            // confirmDelete calls onSuccess only from its positive button.
                            // Cancelling gives no callback, so the empty onError below is not
                            // reached from the dialog.
                            confirmDelete(new EMValueCallBack() {
                                @Override
                                public void onSuccess(Object value) {
                                    progressDialog.setMessage("正在删除");
                                    progressDialog.show();
                                    deleteZhengshu(photo.getRowsEntity().getId(), new EMValueCallBack<DeleteZhengshuResult>() {
                                        @Override
                                        public void onSuccess(DeleteZhengshuResult value) {
                                            if(progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            // Removal happens only after the server call succeeds,
                                            // so a failed delete leaves the item in the grid.
                                            // position is the index captured when the delete icon
                                            // was bound.
                                            photos.remove(position);
                                            photoAdapter.updatePhotos(photos);
                                        }

                                        @Override
                                        public void onError(int error, String errorMsg) {
                                            if(progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(CarRenzhengActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onError(int error, String errorMsg) {

                                }
                            });
                        }else if(photo.getUri() != null && photo.isUpload() == null){
                            //直接从list中删除
                            photos.remove(position);
                            photoAdapter.updatePhotos(photos);
                        }else if(photo.isUpload() != null){
                            photo.isUpload().booleanValue();
                        }
                    }
                });

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The adapter reports one cell past the photos, the camera tile, until the
                        // cap is reached. So position == photos.size() means the tile was tapped.
                        // With 9 photos the count equals photos.size(), and this branch cannot
                        // fire.
                        if (position == photos.size()) {
                            showDialog();
                        } else {
                            Bundle mBundle = new Bundle();
                            // Opens another instance of this same activity and passes the tapped
                            // item in the bundle.
                            Intent intent = new Intent(CarRenzhengActivity.this, CarRenzhengActivity.class);


                            PhotoBean photo = photos.get(position);
                            // A copy is sent so the list entry keeps its Uri. android.net.Uri is
                            // not Serializable, so it is turned into a file path under key uri and
                            // cleared on the copy before the copy goes in under key row.
                            PhotoBean photoCopy = new PhotoBean();
                            photoCopy.setRowsEntity(photo.getRowsEntity());
                            photoCopy.setUri(photo.getUri());


                            if(photoCopy.getUri() != null){
                                Uri uri = photoCopy.getUri();
                                String path = PathUtils.getPath(CarRenzhengActivity.this,uri);
                                photoCopy.setUri(null);
                                mBundle.putString("uri", path);
                            }
                            mBundle.putSerializable("row", photoCopy);
                            intent.putExtras(mBundle);
                            startActivity(intent);


                            // Must follow startActivity to replace the default transition with a
                            // cross-fade.
                            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                Toast.makeText(CarRenzhengActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips cancelled pickers and results that arrive before loading has created the adapter;
        // in the second case the chosen photo is dropped.
        if (resultCode != RESULT_OK || photoAdapter == null) {
            return;
        }
        Uri uri = null;
        if (requestCode == REQUEST_CHOOSE_PHOTO && data != null) {
            uri = data.getData();
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // Camera results usually carry no data, so the Uri stored before launch is used.
            uri = photoUri;
        }
        if (uri != null) {
            // A new photo has no rows entity and a null upload flag. The adapter therefore shows
            // it with the waiting-for-upload tip and a delete icon.
            PhotoBean photo = new PhotoBean();
            photo.setUri(uri);
            photos.add(photo);
            photoAdapter.updatePhotos(photos);
        }
    }

    private void deleteZhengshu(String id, EMValueCallBack<DeleteZhengshuResult> callback){
    }

    private void loadZhengshu(String userId, EMValueCallBack<ZhengshuInfo> callback){
    }

    /**
     * Called by the adapter with the grid position whose delete icon was tapped.
     */
    public interface OnDeleteListener {

        void onDelete(int position);
    }

    @SuppressLint("HandlerLeak")
    public class PhotoAdapter extends BaseAdapter {

        /**
         * Private copy; updatePhotos replaces its contents wholesale.
         */
        private List<PhotoBean> photoList = new ArrayList<>();
        private LayoutInflater inflater;

        public PhotoAdapter(Context context, List<PhotoBean> photos) {
            this.photoList.addAll(photos);
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // One extra cell for the camera tile until the cap. For example, 3 photos give 4
            // cells, while 9 photos give 9 cells and no tile.
            return photoList.size() == maxPhotos ? maxPhotos : photoList
                    .size() + 1;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled convertView already carries its ViewHolder in the tag, so the lookups are
            // done only on first inflation.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.deleteView = (ImageView) convertView
                        .findViewById(R.id.iv_delete);
                holder.tipsView = (TextView) convertView
                        .findViewById(R.id.tv_tips);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The position just past the last photo is the camera tile.
            if (position == photoList.size()) {
                com.bumptech.glide.BitmapTypeRequest requestBuilder = Glide.with(CarRenzhengActivity.this)
                        .load(Integer.valueOf(R.drawable.camera)).asBitmap();
                requestBuilder.dontAnimate();
                // Every image in this grid skips the memory cache, so each bind reloads it from
                // its source.
                requestBuilder.skipMemoryCache(true);
                requestBuilder.into(holder.image);

                holder.deleteView.setVisibility(View.GONE);
                holder.tipsView.setVisibility(View.GONE);
                // With no photos, the only cell is the tile at position 0, so the upload button is
                // shown.
                if(position == 0){
                    bt_upload.setVisibility(View.VISIBLE);
                }
                if (position == maxPhotos) {
                    holder.image.setVisibility(View.GONE);

                }
            } else {
                PhotoBean photo = photoList.get(position);
                holder.deleteView.setVisibility(View.VISIBLE);
                if(photo.getRowsEntity() != null){//从服务器获取的证书
                    // Going by the button texts, flag 0 means under review and 1 means approved.
                    // Any other flag keeps the item deletable and shows the upload button.
                    if(photo.getRowsEntity().getFlag() != 0 && photo.getRowsEntity().getFlag() != 1){
                        bt_upload.setVisibility(View.VISIBLE);
                        btn_ing.setVisibility(View.GONE);
                    }else{
                        // Items under review or approved can't be deleted, and upload is hidden
                        // for them.
                        holder.deleteView.setVisibility(View.GONE);
                        bt_upload.setVisibility(View.GONE);
                        if(photo.getRowsEntity().getFlag() == 0){
                            btn_ing.setVisibility(View.VISIBLE);
                            btn_ing.setText("正在审核中...");
                        }else{
                            btn_ing.setVisibility(View.VISIBLE);
                            btn_ing.setText("审核通过");
                        }

                    }
                    holder.tipsView.setVisibility(View.GONE);




                    // A server item's image is fetched from a fixed path with the item's id
                    // appended.
                    String url = "http://www.carapp.example:8080/app/doctorFile/show/"+photo.getRowsEntity().getId();
                    com.bumptech.glide.BitmapTypeRequest requestBuilder = Glide.with(CarRenzhengActivity.this)
                            .load(url).asBitmap();
                    requestBuilder.dontAnimate();
                    requestBuilder.skipMemoryCache(true);
                    requestBuilder.into(holder.image);
                }else {
                    if(photo.getUri() != null){
                        // A local photo shows the waiting-for-upload tip unless its upload flag is
                        // true.
                        if(photo.isUpload() != null){
                            if(photo.isUpload()){
                                holder.tipsView.setVisibility(View.GONE);
                            }else{
                                holder.tipsView.setText("等待上传");
                                holder.tipsView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            holder.tipsView.setText("等待上传");
                            holder.tipsView.setVisibility(View.VISIBLE);
                        }

                        com.bumptech.glide.BitmapTypeRequest requestBuilder = Glide.with(CarRenzhengActivity.this)
                                .load(photo.getUri()).asBitmap();
                        requestBuilder.dontAnimate();
                        requestBuilder.skipMemoryCache(true);
                        requestBuilder.into(holder.image);
                    }
                }
            }

            // Re-attached on every bind so it captures the current position. The tile's delete
            // icon is hidden, so only photo cells reach the listener, which must be set before any
            // tap.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    listener.onDelete(position);
                }
            });

            return convertView;
        }

        /**
         * Copies the given entries into the adapter's own list. Passing the activity's photos list
         * works because only the adapter's list is cleared first.
         */
        public void updatePhotos(List<PhotoBean> photoes) {
            photoList.clear();
            photoList.addAll(photoes);
            notifyDataSetChanged();
        }

        public void initialize() {

        }

        public class ViewHolder {

            public ImageView image;
            public ImageView deleteView;
            public TextView tipsView;
        }

        private OnDeleteListener listener;

        public void setOnDeleteListener(OnDeleteListener listener) {
            this.listener = listener;
        }
    }





    /**
     * Checks brand, model and plate in that order after trimming, and shows a toast for the first
     * empty one.
     */
    @OnClick(R.id.bt_upload)
    public void onClick() {
        String brand = etBrand.getText().toString().trim();
        String carType = etCattype.getText().toString().trim();
        String plate = etPlate.getText().toString().trim();
        if(TextUtils.isEmpty(brand)){
            Toast.makeText(CarRenzhengActivity.this,"车系不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(carType)){
            Toast.makeText(CarRenzhengActivity.this,"车型不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(plate)){
            Toast.makeText(CarRenzhengActivity.this,"车牌号不能为空",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存时间和日期的点击事件
     */
    @OnClick(R.id.tv_date)
    public void saveDate(){
        // The picker's month is zero-based, so 1 is added for display; month index 0 shows as 1.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
                //日期选择处理事件
                String str="";
                str=year+"-"+(month+1)+"-"+dayOfMonth;
                Calendar c = Calendar.getInstance();
                // The Calendar keeps the current time of day, so a day later than today is
                // rejected, while today passes because its time is at or before now.
                c.set(year, month, dayOfMonth);
                long time = c.getTimeInMillis();
                if(time > System.currentTimeMillis()){
                    Toast.makeText(CarRenzhengActivity.this,"请设置正确的日期",Toast.LENGTH_SHORT).show();
                }else{
                    tvDate.setText(year+"-"+(month+1)+"-"+dayOfMonth); //设置到控件中
                }


            }
        }, 2016, 1, 1);
        dialog.show();
    }

    /**
     * Shows a confirm/cancel alert. Only the positive button calls callback.onSuccess(null);
     * cancel just dismisses with no callback.
     */
    private void confirmDelete(final EMValueCallBack callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除该证书");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onSuccess(null);
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
