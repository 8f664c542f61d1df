/*
 * Collects a new user's nickname, birth date, gender and avatar, then submits them. For the
 * avatar, showDialog offers the gallery (request 0) or the camera (request 1), and both results go
 * through cropImage (request 2). The cropped bitmap is written to a file named after the account
 * under rootDir/avatar, uploaded, and shown with Glide. submitRegisterInfo checks the nickname and
 * the picked birth date before calling the registration service. Its result and the uploaded
 * photo's id and path are both stored in the ACache entry "me".
 */
package cn.weltanor.linlitravel.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.UpdateUserResult;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.PostUpPhotoResult;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.FButton;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterinfoActivity extends BaseActivity {
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_birth)
    TextView tvBirth;
    @BindView(R.id.btn_man)
    FButton btnMan;
    @BindView(R.id.btn_woman)
    FButton btnWoman;
    /**
     * Defaults to 1, so a user who never taps a gender button is submitted as female.
     */
    int gender = 1; //女性1 男性0
    Dialog dialog;
    String nickname;
    /**
     * Set only by the date picker, so submission is refused until a date has been picked.
     */
    String birthDate;
    String userId;
    Bitmap avatarBitmap;
    /**
     * Read from PreferenceManager; used as the avatar's file name and sent with the upload.
     */
    String account;
    private com.bigkoo.pickerview.TimePickerView datePicker;
    ACache cache;
    GenernalUser user;

    /**
     * Builds a new formatter on every call, in the default locale and time zone; for example, 5
     * March 1990 becomes "1990-03-05".
     */
    public static String formatDate(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
    /**
     * Each call creates a new picker, limited to years 1900 through the current year and starting
     * at today's date.
     */
    private void showDatePicker() {
        datePicker = new com.bigkoo.pickerview.TimePickerView(RegisterinfoActivity.this, com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        datePicker.setRange(1900, calendar.get(Calendar.YEAR));
        datePicker.setTime(new Date());
        datePicker.setCyclic(false);
        datePicker.setCancelable(true);
        datePicker.setOnTimeSelectListener(new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String sdate = formatDate(date);
                tvBirth.setText(sdate);
                // The birthDate field, not the TextView text, is what submitRegisterInfo checks.
                birthDate = sdate;
            }
        });
        datePicker.show();
    }

    private void submitRegisterInfo(){
        nickname = etNickname.getText().toString();
        // TextUtils.isEmpty checks only for null or zero length, so a nickname made only of spaces
        // passes.
        if (TextUtils.isEmpty(nickname)){
            Toast.makeText(this,"昵称不能为空",Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(birthDate)){
            Toast.makeText(this,"请输入生日",Toast.LENGTH_LONG).show();
            return;
        }
        // The request runs on the io scheduler, and its callbacks come back on the main thread so
        // they can show toasts and start activities.
        YouYibilingFactory.getYyblLoginSingleTon().addUserRegisterinfo(userId, nickname, birthDate, gender).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateUserResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(RegisterinfoActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UpdateUserResult updateUserResult) {
                        // The server's returned user replaces the cached "me" entry; this screen
                        // stays on the back stack under SettingPwActivity.
                        cache.put("me", updateUserResult.getObj());
                        Intent intent = new Intent(RegisterinfoActivity.this,SettingPwActivity.class);
                        startActivity(intent);
                    }
                });

    }

    /**
     * A new dialog is inflated on every call, and it is kept in the dialog field so the button
     * listeners can dismiss it.
     */
    private void showDialog() {

        View view = RegisterinfoActivity.this.getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        Button galleryButton = (Button) dialog.findViewById(R.id.btn_picture);
        Button cameraButton = (Button) dialog.findViewById(R.id.btn_takephoto);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // Request code 0; the picked URI comes back in data.getData().
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If camera permission is denied, nothing else happens; the dialog is dismissed
                // straight away rather than after the answer.
                RxPermissions.getInstance(RegisterinfoActivity.this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                        // mkdirs also creates any missing parent folders of
                                        // rootDir.
                                        File avatarDir = new File(YouYibilingApplication.rootDir + "/avatar");
                                        if (!avatarDir.exists() || !avatarDir.isDirectory()) {
                                            avatarDir.mkdirs();
                                        }
                                        // The camera writes its photo to this path, which
                                        // onActivityResult case 1 reopens by the same name.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(YouYibilingApplication.rootDir + "/avatar/", "avatar.jpg")));
                                        startActivityForResult(intent, 1);
                                    } else {
                                        Toast.makeText(RegisterinfoActivity.this,
                                                "不存在外置储存设备", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        });
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // The dialog is placed by editing its window attributes and then passing them back through
        // onWindowAttributesChanged.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 and 1 look at resultCode; code 2 instead checks for a null intent or null extras
        // to detect a cancelled crop.
        switch (requestCode) {
            case 0:    //选择相册

                if (resultCode == RESULT_OK) {
                    // Both the gallery and the camera path crop to 280 by 280.
                    cropImage(data.getData(), 280, 280);
                }
                break;
            case 1:    //直接拍照
                if (resultCode == RESULT_OK) {
                    cropImage(Uri.fromFile(new File(YouYibilingApplication.rootDir + "/avatar/avatar.jpg")), 280, 280);
                }

                break;
            case 2:    //裁剪图片
                if (data != null) {

                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        Toast.makeText(RegisterinfoActivity.this, "取消选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The crop returns the bitmap inline under "data" because cropImage sets
                    // return-data to true.
                    avatarBitmap = extras.getParcelable("data");

                    try {
                        // The file is written first because uploadAvatar reads it back from the
                        // same account-named path.
                        saveAvatarFile(avatarBitmap);
                        uploadAvatar(YouYibilingApplication.rootDir+"/avatar/"+account);    //将头像更新至服务器
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        // The preview is loaded from in-memory PNG bytes with disk caching off, so
                        // each new crop is shown rather than an older cached image.
                        DrawableTypeRequest request = Glide.with(this).load(stream.toByteArray());
                        request.fitCenter();
                        request.diskCacheStrategy(DiskCacheStrategy.NONE);
                        request.into(avatar);
                        Intent resultData = new Intent();
                        resultData.putExtra("data", YouYibilingApplication.rootDir+"/avatar/"+account);
                        // Hands the saved file path to whoever started this activity for a result,
                        // using result code 1.
                        setResult(1, resultData);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(RegisterinfoActivity.this, "头像保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        // When extras are null, the early return above skips this super call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.avatar, R.id.et_birth, R.id.btn_woman,R.id.btn_man,R.id.bt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                showDialog();
                break;
            case R.id.et_birth:
                showDatePicker();
                break;
            case R.id.btn_woman:
                // 1 means female and 0 means male, matching the field comment; the selected button
                // gets the main colour and the other one turns grey.
                gender = 1;
                btnWoman.setButtonColor(AppCompatResources.getColorStateList(this, R.color.background_main).getDefaultColor());
                btnMan.setButtonColor(AppCompatResources.getColorStateList(this, R.color.gray_pressed).getDefaultColor());
                break;
            case R.id.btn_man:
                gender = 0;
                btnMan.setButtonColor(AppCompatResources.getColorStateList(this, R.color.background_main).getDefaultColor());
                btnWoman.setButtonColor(AppCompatResources.getColorStateList(this, R.color.gray_pressed).getDefaultColor());
                break;
            case R.id.bt_ok:
                submitRegisterInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerinfo);
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
        cache = ACache.get(this);
        // Null when nothing is cached under "me" yet.
        user  = (GenernalUser) cache.getAsObject("me");
        account = PreferenceManager.getInstance().getCurrentuserAccount();
    }

    /**
     * This local progress dialog hides the dialog field, so the photo chooser is not affected.
     */
    private void uploadAvatar(String path){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("上传头像中...");
        dialog.show();
        TravelApiUploader.uploadHeadPhoto(path, account,userId, new EMValueCallBack<PostUpPhotoResult>() {
            @Override
            public void onSuccess(PostUpPhotoResult result) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                // The cache is read again so that a "me" written by submitRegisterInfo after
                // onCreate is kept; only when it is missing does the copy from onCreate get used.
                GenernalUser latest = (GenernalUser) cache.getAsObject("me");
                if (latest != null) {
                    user = latest;
                }
                user.setPhotoId(result.getObj().getId());
                user.setPhoPath(result.getObj().getPhoPath());
                // Writes the user back to the cache with the uploaded photo's id and path.
                cache.put("me",user);
            }

            @Override
            public void onError(int i, String s) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(RegisterinfoActivity.this,s,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Overwrites the same account-named PNG file each time; mkdir creates only the last folder
     * level, unlike the mkdirs in the camera path.
     */
    private void saveAvatarFile(Bitmap bitmap) throws IOException {
        File avatarDir = new File(YouYibilingApplication.rootDir+"/avatar");
        if(!avatarDir.exists()){
            avatarDir.mkdir();
        }
        File file = new File(avatarDir.getAbsolutePath(),account);
        FileOutputStream fos = new FileOutputStream(file);
        // The quality argument of 100 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
    }

    /**
     * Sends the "com.android.camera.action.CROP" action with a 1:1 aspect ratio and the requested
     * output size, so the result arrives in onActivityResult under request code 2.
     */
    public void cropImage(Uri uri, int outputX, int outputY) {
        //裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }
}
