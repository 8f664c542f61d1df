/*
 * Lets the user fill in or review identity verification details and submit them. onCreate clears
 * the two cached upload keys. When the isAuth extra is true, it also fills the fields, loads both
 * stored photos and locks or unlocks editing according to the status extra. Tapping a photo opens
 * a single-pick gallery; its callback shrinks the chosen file, uploads it and caches the returned
 * name under pic1 or pic2. next() reads those two cache entries, checks the form and submits
 * everything, posting a LockState event and closing the screen on success.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import cn.weltanor.linlitravel.model.LockState;
import cn.weltanor.linlitravel.utils.BitmapUtils;
import cn.weltanor.linlitravel.utils.GalleryImageLoader;
import cn.weltanor.linlitravel.utils.PhoneUtils;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.entity.AuthPic;
import com.easemob.easeui.domain.AuthSaveResult;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.gallerypick.config.GalleryConfig;
import com.easemob.easeui.utils.gallerypick.config.GalleryPick;
import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.easemob.easeui.widget.FButton;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Submits the identity verification details: name, ID number and two ID photos.
 */

public class SaveAuthinfoActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_idcard)
    EditText et_idcard;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_next)
    FButton btNext;

    String userName;
    String idCard;
    /**
     * Review status from the intent, -2 when the extra is absent; it is only read in onCreate.
     */
    int status;
    /**
     * Server-side photo names. They come from the intent when isAuth is true, and next() replaces
     * them with freshly uploaded names only when both cache entries exist.
     */
    String image1Url=null;
    String image2Url=null;
    /**
     * Rebuilt by createGalleryCallback on every pick, so the gallery reports back with the key and
     * ImageView of the photo just tapped.
     */
    IHandlerCallBack galleryCallback;
    /**
     * Keyed store shared by uploadImage, which writes pic1 and pic2, and next(), which reads them.
     */
    ACache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_authinfo);
        ButterKnife.bind(this);
        cache=ACache.get(this);
        // Removes names left from earlier uploads, so next() only sees names uploaded while this
        // screen is open.
        cache.remove("pic1");
        cache.remove("pic2");
        boolean isAuth=getIntent().getBooleanExtra("isAuth",false);
        // With isAuth true, only 99 and -1 reach the resubmit branch, so the fallback -2 is
        // handled like a status under review.
        status=getIntent().getIntExtra("status",-2);
        if(isAuth){//details were already submitted, show them with their review status
            userName=getIntent().getStringExtra("username");
            idCard=getIntent().getStringExtra("idcard");
            image1Url=getIntent().getStringExtra("img1");
            image2Url=getIntent().getStringExtra("img2");
            et_name.setText(userName);
            et_idcard.setText(idCard);
            // The stored name is appended to the server's show endpoint, and Glide keeps both the
            // original and the resized image on disk.
            DrawableTypeRequest request1=Glide.with(this).load("http://www.travelapp.example:8080/app/auth/show/"+image1Url);
            request1.dontAnimate();
            request1.centerCrop();
            request1.diskCacheStrategy(DiskCacheStrategy.ALL);
            request1.into(image1);
            DrawableTypeRequest request2=Glide.with(this).load("http://www.travelapp.example:8080/app/auth/show/"+image2Url);
            request2.dontAnimate();
            request2.centerCrop();
            request2.diskCacheStrategy(DiskCacheStrategy.ALL);
            request2.into(image2);
            // Status 1 and every status other than 99 and -1 both hide the submit button and lock
            // the fields; they differ only in the label text and its red colour.
            if(status==1){//verified
                tvStatus.setText("\u5df2\u901a\u8fc7\u8ba4\u8bc1");
                btNext.setVisibility(View.GONE);
                image1.setClickable(false);
                image2.setClickable(false);
                et_name.setFocusable(false);
                et_idcard.setFocusable(false);
            }
            else if(status!=99&&status!=-1){//still under review
                tvStatus.setText("\u5ba1\u6838\u4e2d");
                tvStatus.setTextColor(Color.parseColor("#FF0000"));
                btNext.setVisibility(View.GONE);
                image1.setClickable(false);
                image2.setClickable(false);
                et_name.setFocusable(false);
                et_idcard.setFocusable(false);
            }
            else{//rejected, allow submitting again
                // Only 99 and -1 reach here. The photos keep the click listeners bound in
                // onCreate, so new ones can be picked, and the button is shown with new text for
                // resubmission.
                tvStatus.setText("\u672a\u901a\u8fc7\u8ba4\u8bc1");
                tvStatus.setTextColor(Color.parseColor("#FF0000"));
                btNext.setVisibility(View.VISIBLE);
                btNext.setText("\u91cd\u65b0\u63d0\u4ea4");

                et_name.setFocusable(true);
                et_idcard.setFocusable(true);
            }
        }
        else{
            // New submission, so there is no stored status to show.
            rlStatus.setVisibility(View.GONE);
        }

    }
    @OnClick(R.id.image1)
    public void onClick() {
        // pic1 and pic2 are the cache keys that next() reads later.
        pickImage("pic1",image1);
    }

    @OnClick(R.id.image2)
    public void onClick2() {
        pickImage("pic2",image2);
    }

    @OnClick(R.id.bt_next)
    public void next(){
        final String uId= PreferenceManager.getInstance().getCurrentuserUsrid();
        final String name=et_name.getText().toString().trim();
        final String idCard=et_idcard.getText().toString().trim();
        // Cached names override the intent names only as a pair. Example: resubmitting after
        // picking only a new first photo leaves pic2 unset, so both original intent names are sent
        // and the new pic1 is not used.
        if(cache.getAsString("pic1")!=null&&cache.getAsString("pic2")!=null){
            image1Url=cache.getAsString("pic1");
            image2Url=cache.getAsString("pic2");
        }

        //validate the input
        if(name==null||name.equals("")){
            Toast.makeText(this,"\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
            return;
        }
        if(idCard==null||idCard.equals("")){
            Toast.makeText(this,"\u8bc1\u4ef6\u53f7\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
            return;
        }
        // On a first submission both names stay null until both uploads have succeeded, so
        // submitting with one photo stops here.
        if(TextUtils.isEmpty(image1Url)||TextUtils.isEmpty(image2Url)){
            Toast.makeText(this,"\u8bc1\u4ef6\u7167\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
            return;
        }
        // The format check runs only after the emptiness checks have passed.
        boolean isIdCardNumber =  PhoneUtils.isIdCardNumber(idCard);
        if(!isIdCardNumber) {
            Toast.makeText(this, "\u8bc1\u4ef6\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e\u54df",Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs on an IO thread and the result is delivered on the main thread, so the
        // toasts and finish() run on the UI thread.
        YouYibilingFactory.getYYBLSingeleton()
                .saveAuth(uId,name,idCard,image1Url,image2Url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuthSaveResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(SaveAuthinfoActivity.this,"\u4fdd\u5b58\u5931\u8d25",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AuthSaveResult result) {
                        // Only a true success flag closes the screen; a false flag or a transport
                        // error leaves the form open for another try.
                        if(result.isSuccess()){
                            Toast.makeText(SaveAuthinfoActivity.this,"\u4fdd\u5b58\u6210\u529f\uff0c\u7b49\u5f85\u5ba1\u6838",Toast.LENGTH_SHORT).show();
                            // Posts LockState(true) on the default EventBus for its subscribers
                            // before the screen finishes.
                            LockState state=new LockState(true);
                            EventBus.getDefault().post(state);
                            finish();
                        }
                        else{
                            Toast.makeText(SaveAuthinfoActivity.this,"\u4fdd\u5b58\u5931\u8d25",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Compresses the picked file, uploads the copy, and on success records the returned name under
     * key and shows the picked image in imageView.
     */
    private void uploadImage(final String sourceFileUri,final String key, final ImageView imageView){
        //shrink the picked image into the app's picture folder before uploading
        File file=new File(sourceFileUri);
        String filePathSuffix=null;
        String fileName=null;
        Bitmap bitmap;
        try {
           bitmap = BitmapUtils.decodeBitmapSmall(sourceFileUri);
            fileName=file.getName();
            // The copy keeps the source file's name inside the app's picture folder.
            String filePath= YouYibilingApplication.picturesDir+"/"+fileName;
            filePathSuffix=filePath;
            BitmapUtils.saveBitmapToFile(bitmap,filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File fileTemp=new File(filePathSuffix);
        final String fileLength=""+fileTemp.length();
        final String path=filePathSuffix;
        // The dialog stays up until one of the upload callbacks dismisses it.
        final ProgressDialog progressDialog=new ProgressDialog(SaveAuthinfoActivity.this);
        progressDialog.setMessage("\u4e0a\u4f20\u56fe\u7247\u4e2d...");
        progressDialog.show();
        final String uid= PreferenceManager.getInstance().getCurrentuserUsrid();
        TravelApiUploader.uploadAuthPhoto(path,fileName, uid,new EMValueCallBack<AuthPic>(){

            @Override
            public void onSuccess(AuthPic pic) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // pic.getObj() is the name that next() submits; storing it under key ties it to
                // the photo slot that was tapped.
                cache.put(key,pic.getObj());
                // The preview loads the original picked file, not the compressed copy, with disk
                // caching off.
                DrawableTypeRequest request=Glide.with(SaveAuthinfoActivity.this).load(sourceFileUri);
                request.dontAnimate();
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.into(imageView);
                Toast.makeText(SaveAuthinfoActivity.this,"\u4e0a\u4f20\u6210\u529f",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int i, String s) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Shows the message passed to onError and leaves the cache entry for key
                // unchanged.
                Toast.makeText(SaveAuthinfoActivity.this,s,Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Each call replaces the shared galleryCallback, capturing key and imageView for the next
     * gallery result.
     */
    private void createGalleryCallback(final String key,final ImageView imageView){
        galleryCallback = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Empties PublicActivity.drr, the list handed to the gallery as pathList, so this
                // pick is not carried into the next gallery opening.
                PublicActivity.drr.clear();
                // Only the first path is used; the gallery is configured with multiSelect off.
                uploadImage(photoList.get(0),key,imageView);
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
     * The callback must be created first, because the builder reads this.galleryCallback when the
     * config is built.
     */
    protected void pickImage(String key,ImageView imageView) {
        createGalleryCallback(key,imageView);
        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GalleryImageLoader())
                .iHandlerCallBack(this.galleryCallback)
                .pathList(PublicActivity.drr)
                .multiSelect(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
        // Opens the gallery with the new config; the result arrives in galleryCallback.
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
    }
}
