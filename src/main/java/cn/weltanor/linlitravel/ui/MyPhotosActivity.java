/*
 * Shows one user's photos as a paged list under a header with avatar, name and background image,
 * and lets the owner replace that background. onCreate resolves the user from the intent or, for
 * the own page, from getMe; setupHeader then calls fetchPhotos, which fetches page 0 through
 * fetchPhotoList, builds the PhotoAdapter and only then attaches the header. Pull-to-refresh
 * reloads page 0, and load-more appends the next page while tracking pageIndex. A background
 * change runs gallery (request 0) or camera (request 1) into the crop screen (request 2). The
 * result is saved under mybg/fileName, uploaded and shown at once.
 */
package cn.weltanor.linlitravel.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.PhotoAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.TimedFlag;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.MyPhotoListResult;
import com.easemob.easeui.bean.dto.onroad.PhotoRow;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.PostUpPhotoResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPhotosActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the binding's unbind.
     */
    @BindView(R.id.title_bar) EaseTitleBar titleBar;
    @BindView(R.id.news_cycleview) RecyclerView mRecyclerView;
    @BindView(R.id.tv_news) TextView tv_news;
    @BindView(R.id.swipe_layout) SwipeRefreshLayout swipeLayout;

    /**
     * Created only in fetchPhotos, or in onRefresh when still null, once a page has arrived;
     * loadPhotos and onLoadMore use it without a null check.
     */
    private PhotoAdapter photoAdapter;
    /**
     * Read from the "isMe" intent extra. When false, the title bar, the publish row and the
     * "today" text are hidden, and background taps are ignored.
     */
    boolean isMe;
    /**
     * Zero-based index of the last page loaded. onRefresh resets it to 0; onLoadMore raises it
     * before the request and lowers it again on error, so a failed page is asked for again next
     * time.
     */
    private int pageIndex = 0;
    /**
     * Used both as the request size and as the adapter's load-more threshold.
     */
    private int pageSize = 10;
    /**
     * fetchPhotoList reads this user's id, so every fetch needs it non-null; onRefresh returns
     * early while it is still null.
     */
    private GenernalUser user;
    private Dialog photoChooseDialog;
    /**
     * Crop output target, pointing at CROP_PATH; request 2 decodes this file when the crop screen
     * returns no inline bitmap.
     */
    private Uri cropUri;
    
    /**
     * Set only when setupHeader builds the header, so onActivityResult checks it for null before
     * loading the new image into it.
     */
    ImageView backgroundView;

    /**
     * Holds the camera shot bg.jpg, the crop temp file and the saved background named after
     * fileName.
     */
    private final static String BG_DIR = YouYibilingApplication.rootDir + "/mybg/";
    private final static String CROP_PATH = BG_DIR  +   "crop_temp.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        ButterKnife.bind(this);
        swipeLayout.setOnRefreshListener(this);
        // 设置颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);



        // Creates BG_DIR with all parents, because the camera and crop screens write into it and
        // will not create it themselves.
        File file = new File(BG_DIR);
        File cropFile = new File(CROP_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        File fileSave = new File(file,"crop_temp.jpg");
        cropUri = Uri.fromFile(cropFile);


        // The account name becomes the file name of the saved background and the name sent with
        // the upload.
        fileName = PreferenceManager.getInstance().getCurrentuserAccount();
        isMe = getIntent().getBooleanExtra("isMe", false);//如果是false，就是查看别人的，true是查看自己的
        user = (GenernalUser) getIntent().getSerializableExtra("user");
        // For the own page, or when no user was passed, the current user is loaded asynchronously
        // and the header is built only after it arrives; on error only a toast is shown and no
        // list is loaded.
        if (isMe || user == null) {
            YouYibilingHelper.getInstance().getMe(this, new EMValueCallBack<GenernalUser>() {
                @Override
                public void onSuccess(GenernalUser value) {
                    user = value;
                    setupHeader(value);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    Toast.makeText(MyPhotosActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            setupHeader(user);
        }
        // Guarded so that a second registration never happens; onDestroy unregisters, and
        // TimedFlag events arrive in onEventMainThread.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        // The title bar, whose right side opens the praise and comment list, is shown only on the
        // own page.
        if(!isMe){
            titleBar.setVisibility(View.GONE);
        }else{
            titleBar.setVisibility(View.VISIBLE);
        }

        //点赞的点击事件
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPhotosActivity.this,PraiseComentListActivity.class);
                intent.putExtra("photos", true);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread; an enabled flag reloads page 0 into the existing adapter.
     */
    public void onEventMainThread(TimedFlag event) {
        if (event.isEnabled()) {
            loadPhotos();
        }
    }

    /**
     * Replaces the adapter rows with page 0. An empty page only shows tv_news and keeps the old
     * rows. pageIndex is left unchanged and errors are ignored.
     */
    private void loadPhotos() {
        fetchPhotoList(0, pageSize, new EMValueCallBack<MyPhotoListResult>() {
            @Override
            public void onSuccess(MyPhotoListResult value) {
                List<PhotoRow> list = value.getRows();
                if (list.size() == 0) {
                    tv_news.setVisibility(View.VISIBLE);
                } else {
                    photoAdapter.setData(list);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    /**
     * Choice dialog from the header's publish row: the image row opens PublicActivity, and the
     * video row lets YouYibilingHelper check the record permission before recording. The custom
     * layout is set on the window after show().
     */
    private void showPublishDialog(){
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.public_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(linearLayout);
        RelativeLayout rl_image = (RelativeLayout) linearLayout.findViewById(R.id.rl_image);
        RelativeLayout rl_video = (RelativeLayout) linearLayout.findViewById(R.id.rl_video);
        rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MyPhotosActivity.this, PublicActivity.class);
                startActivity(intent);

            }
        });
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                YouYibilingHelper.getInstance().checkRecordPermissionAndRecord(MyPhotosActivity.this);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (user == null) {
            swipeLayout.setRefreshing(false);
            return;
        }
        fetchPhotoList(0, pageSize, new EMValueCallBack<MyPhotoListResult>() {
            @Override
            public void onSuccess(MyPhotoListResult value) {
                swipeLayout.setRefreshing(false);
                // A successful refresh starts paging again from page 0, so the next load-more asks
                // for page 1.
                pageIndex = 0;
                List<PhotoRow> list = value.getRows();
                // An empty first page shows tv_news and leaves the adapter's current rows in
                // place.
                if (list.size() == 0) {
                    tv_news.setVisibility(View.VISIBLE);
                } else {
                    // The adapter is still null when the initial fetch gave no rows or has not
                    // finished; it is built here the same way as in fetchPhotos, but without a
                    // header.
                    if (photoAdapter == null) {
                        photoAdapter = new PhotoAdapter(list, MyPhotosActivity.this);
                        photoAdapter.enableItemAnimation();
                        mRecyclerView.setAdapter(photoAdapter);
                        photoAdapter.setOnLoadMoreListener(MyPhotosActivity.this);
                        photoAdapter.setLoadMoreConfig(pageSize, true);
                    } else {
                        photoAdapter.setData(list);
                        photoAdapter.notifyDataSetChanged();
                    }

                }
            }
            @Override
            public void onError(int error, String errorMsg) {
                swipeLayout.setRefreshing(false);
                Toast.makeText(MyPhotosActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        // Hands the result to MPermissions, which calls the @PermissionGrant(1) method once the
        // camera is allowed.
        MPermissions.onRequestPermissionsResult(this, requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onLoadMore() {
        // Posted to the RecyclerView so that the fetch and the adapter changes run on a later pass
        // of the main loop, not inside the adapter callback. Example: with pages 0 and 1 loaded,
        // pageIndex goes from 1 to 2; on error it returns to 1.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                fetchPhotoList(pageIndex, pageSize, new EMValueCallBack<MyPhotoListResult>() {
                    @Override
                    public void onSuccess(MyPhotoListResult value) {
                        List<PhotoRow> list = value.getRows();
                        // An empty page ends paging: load-more is switched off and the not_loading
                        // footer is shown.
                        if (list.size() != 0) {
                            photoAdapter.addData(list, true);
                        } else {
                            photoAdapter.setLoadMoreEnabled(false);
                            View footerView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            photoAdapter.setFooterView(footerView);
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        pageIndex--;
                    }
                });


            }
        });

    }

    /**
     * Sets the layout manager, then waits for the first page. If fetchPhotos built no adapter, the
     * method returns without a header. Otherwise the header is inflated, attached and filled with
     * this user's avatar, name and background.
     */
    private void setupHeader(final GenernalUser user) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        fetchPhotos(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                if (photoAdapter == null) {
                    return;
                }
                mRecyclerView.setAdapter(photoAdapter);
                View headerView = LayoutInflater.from(MyPhotosActivity.this).inflate(R.layout.item_my_photo_header, null);
                photoAdapter.setHeaderView(headerView);

                //设置头像
                ImageView iv_avator = (ImageView) headerView.findViewById(R.id.iv_avator);
                TextView tv_name = (TextView) headerView.findViewById(R.id.tv_name);
                RelativeLayout rl_fabu = (RelativeLayout) headerView.findViewById(R.id.rl_fabu);
                TextView tv_news = (TextView) headerView.findViewById(R.id.tv_today);
                backgroundView = (ImageView) headerView.findViewById(R.id.iv_background);

                // The condition uses the parameter user. When viewing someone else, the publish
                // row and the "today" text are hidden.
                if (!isMe && user != null) {
                    tv_news.setVisibility(View.GONE);
                    rl_fabu.setVisibility(View.GONE);
                }
                String avator = user.getPhoPath();
                // The avatar is loaded from the server path plus getPhoPath(), kept in Glide's
                // disk cache, with default_avatar on failure.
                com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(MyPhotosActivity.this).load("http://www.app.example:8090//middle/" + avator);
                requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                requestBuilder.dontAnimate();
                requestBuilder.error(R.drawable.default_avatar);
                requestBuilder.into(iv_avator);

                //点击头像跳转到详情页面
                iv_avator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyPhotosActivity.this, PersonalDetailActivity.class);
                        intent.putExtra("userId", user.getId());
                        startActivity(intent);
                    }
                });

                //背景图片
                com.bumptech.glide.DrawableTypeRequest builder = Glide.with(MyPhotosActivity.this).load("http://www.app.example:8080/llty/psnPhoto/showBackImg/src/" + user.getId());
                builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);  //不使用缓存
                builder.signature(new com.bumptech.glide.signature.StringSignature("" + new Date().getTime()));
                builder.dontAnimate();
                builder.placeholder(R.color.grey);
                builder.error(R.color.gray_pressed);
                builder.into(backgroundView);

                tv_name.setText(user.getUsrName());

                //点击背景
                backgroundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the owner may change the background.
                        if (!isMe) return;
                        showDialog();
                    }
                });
                //点击发布
                rl_fabu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPublishDialog();
                    }
                });

            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });

    }

    //---------------------------------------------背景图片上传---------------------------------------------------
    private void showDialog() {
        View dialogView = this.getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        photoChooseDialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);

        photoChooseDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button cancelBtn = (Button) photoChooseDialog
                .findViewById(R.id.btn_cancel);
        Button pictureBtn = (Button) photoChooseDialog
                .findViewById(R.id.btn_picture);
        Button photographBtn = (Button) photoChooseDialog
                .findViewById(R.id.btn_takephoto);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoChooseDialog.dismiss();
            }
        });

        pictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 0);
                photoChooseDialog.dismiss();
            }
        });

        photographBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Asks for the camera permission under request code 1; once granted,
                // requestCameraSuccess takes the photo to mybg/bg.jpg for onActivityResult case 1.
                MPermissions.requestPermissions(MyPhotosActivity.this,1,Manifest.permission.CAMERA);
                photoChooseDialog.dismiss();
            }
        });

        Window window = photoChooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y value equal to the display height moves the dialog to the bottom edge; together with
        // MATCH_PARENT width it spans the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        photoChooseDialog.onWindowAttributesChanged(wl);
        photoChooseDialog.setCanceledOnTouchOutside(true);
        photoChooseDialog.show();
    }

    @PermissionGrant(1)
    public void requestCameraSuccess() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(YouYibilingApplication.rootDir + "/mybg/bg.jpg")));
        startActivityForResult(intent, 1);
    }
    Bitmap bitmap;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    cropImage(data.getData(), 300, 300);
                }
                break;
            case 1:
                // Because the camera was given EXTRA_OUTPUT, the image is read back from that
                // fixed file rather than from the result intent.
                File temp = new File(YouYibilingApplication.rootDir + "/mybg/bg.jpg");
                if(resultCode == RESULT_OK) {
                    cropImage(Uri.fromFile(temp), 300, 300);
                }
                break;
            case 2:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    Uri imageUri = data.getData();
                    if(extras != null){
                        bitmap = (Bitmap) extras.getParcelable("data");

                        try {
                            if (extras != null) {
                                bitmap = (Bitmap) extras.getParcelable("data");
                            }
                            // When the crop screen gives no inline bitmap, the file it wrote
                            // through cropUri is decoded instead; if neither works, nothing
                            // happens.
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeFile(CROP_PATH);
                            }
                            if (bitmap == null) {
                                return;
                            }
                            saveBitmap(bitmap);
                            // saveBitmap has just written this same path, so the file that is
                            // uploaded and returned is the new background.
                            String path = YouYibilingApplication.rootDir + "/mybg/" + fileName;
                            uploadPhoto(path);
                            // The new image is shown from in-memory PNG bytes without disk
                            // caching, so it appears at once, whatever the upload's outcome.
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            if (backgroundView != null) {
                                com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(this).load(byteArrayOutputStream.toByteArray());
                                requestBuilder.dontAnimate();
                                requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                                requestBuilder.into(backgroundView);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("data", YouYibilingApplication.rootDir + "/mybg/" + fileName);
                            // Result code 1 with the saved path under "data", for a caller that
                            // started this screen for a result.
                            setResult(1, intent);
                        } catch(IOException e){
                            e.printStackTrace();
                        }
                    }else if (imageUri != null){
                        try{
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),imageUri);
                            if (bitmap == null){
                                return;
                            }

                            saveBitmap(bitmap);
                            String path =  YouYibilingApplication.rootDir + "/mybg/" + fileName;
                            uploadPhoto(path);

                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                            if(backgroundView != null){

                                com.bumptech.glide.DrawableTypeRequest requestBuilder =  Glide.with(this).load(byteArrayOutputStream.toByteArray());
                                requestBuilder.dontAnimate();
                                requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                                requestBuilder.into(backgroundView);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("data",YouYibilingApplication.rootDir + "/mybg/" + fileName);
                            setResult(1,intent);
                        } catch(IOException e){
                            e.printStackTrace();
                        }
                    }else{
                        // Neither inline data nor a URI: a "cancelled" toast is shown and the
                        // method returns early.
                        Toast.makeText(MyPhotosActivity.this, "取消选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    String fileName;
    /**
     *  上传背景照片
     */
    private void uploadPhoto(String imagePath){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传中...");

        progressDialog.show();
        String ownerId = PreferenceManager.getInstance().getCurrentuserUsrid();
        TravelApiUploader.uploadPhotoBackground(imagePath, fileName, ownerId, new EMValueCallBack<PostUpPhotoResult>() {

            @Override
            public void onSuccess(PostUpPhotoResult value) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(int error, String errorMsg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MyPhotosActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the system crop screen, which writes to cropUri and also asks for the bitmap inline,
     * and returns under request 2.
     */
    public void cropImage(Uri uri, int outputX, int outputY)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Devices whose manufacturer string contains this name get a different aspect pair; all
        // others crop 1:1.
        if(Build.MANUFACTURER.contains("HUAWEI")){
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        }else{
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("output", cropUri);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Writes the bitmap as PNG to mybg/fileName, replacing any earlier file; mkdir creates only
     * the last folder level. An IOException reaches the caller's catch block.
     */
    private void saveBitmap(Bitmap bm) throws IOException {
        File file = new File(YouYibilingApplication.rootDir + "/mybg");
        if (!file.exists()) {
            file.mkdir();
        }
        File photoFile = new File(file.getAbsolutePath(), fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
        bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        fileOutputStream.flush();
        fileOutputStream.close();
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread. onNext passes
     * every value to onSuccess whether or not isSuccess() is true, so callers judge by the rows. A
     * thrown error becomes onError with code 0 and the exception message.
     */
    private void fetchPhotoList(int pageIndex, int pageSize, final EMValueCallBack<MyPhotoListResult> callback) {
        String ownerId = user.getId();
        YouYibilingFactory.getYYBLSingeleton().getMyPhotoList(ownerId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyPhotoListResult>() {
                    @Override
                    public void onNext(MyPhotoListResult value) {
                        if (value.isSuccess()) {
                            callback.onSuccess(value);
                        } else {
                            callback.onSuccess(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * Any non-null row list, even an empty one, produces a fresh adapter that replaces the old
     * one; null rows only show tv_news. The callback gets true either way, but errors are not
     * passed on, so setupHeader's callback then never runs.
     */
    private void fetchPhotos(final EMValueCallBack callback) {
        //加载动态数据
        fetchPhotoList(0, pageSize, new EMValueCallBack<MyPhotoListResult>() {
            @Override
            public void onSuccess(MyPhotoListResult value) {
                List<PhotoRow> list = value.getRows();
                if (list == null) {
                    tv_news.setVisibility(View.VISIBLE);
                } else {
                    photoAdapter = new PhotoAdapter(list, MyPhotosActivity.this);
                    photoAdapter.enableItemAnimation();
                    mRecyclerView.setAdapter(photoAdapter);
                    photoAdapter.setOnLoadMoreListener(MyPhotosActivity.this);
                    photoAdapter.setLoadMoreConfig(pageSize, true);
                }
                callback.onSuccess(true);
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

}
