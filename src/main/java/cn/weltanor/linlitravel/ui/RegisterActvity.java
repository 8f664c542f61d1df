/*
 * Collects a nickname, phone number, password with confirmation and a cropped avatar, along with a
 * user type taken from the launching intent. The avatar goes through three activity results: a
 * bottom dialog starts either a gallery pick or a camera capture, either result is passed to a
 * system crop that returns a 280x280 bitmap, and that bitmap is saved as a PNG in the avatar
 * folder and shown as a circle. Saving the PNG sets avatarSelected, which the register button
 * requires. Once every check passes, the button requests an SMS code for the phone and shows the
 * server's message if the request fails.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.GlideCircleTransform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActvity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell
     * gallery, camera and crop results apart.
     */
    private static final int PIC_FROM_LOCALPHOTO = 0;
    private static final int PIC_FROM_CAMERA = 1;
    private static final int PIC_CROP = 2;

    String phone;
    String nickname;
    String password;
    String confirmPassword;
    String userType;
    ImageView avatarView;
    Dialog avatarDialog;
    Intent intent;
    String fileName;
    String filePath;
    /**
     * Set only by saveAvatarBitmap after the cropped image has been written; the register button
     * refuses to go on while it is false.
     */
    private boolean avatarSelected = false;


    private TextInputLayout nameLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_form);
        initViews();
        initIntentData();

    }

    private void initIntentData() {
        intent = getIntent();
        userType = intent.getStringExtra("userType");
        // Built once per activity instance from the current time in milliseconds plus ".png", so
        // the saved PNG and the filepath value built below name the same file.
        fileName = Calendar.getInstance().getTimeInMillis() + ".png";
        // Points into the same external-storage avatar directory that saveAvatarBitmap writes to.
        filePath = Environment.getExternalStorageDirectory() + "/avatar/" + fileName;
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_register_avatar);
        nameLayout = (TextInputLayout) findViewById(R.id.name_inputlayout);
        phoneLayout = (TextInputLayout) findViewById(R.id.telephone_textinputlayout);
        passwordLayout = (TextInputLayout) findViewById(R.id.pwd_textinputlayout);
        confirmLayout = (TextInputLayout) findViewById(R.id.reset_pwd_textinputlayout);
        Button btn_register = (Button) findViewById(R.id.btn_register);
        TextView tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);

        tv_xieyi.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xieyi:
                startActivity(new Intent(RegisterActvity.this, AgreeMentActivitiy.class));
                break;
            case R.id.btn_register:
                // Each value is read through the TextInputLayout's inner EditText and trimmed, so
                // entries of only whitespace count as empty.
                nickname = nameLayout.getEditText().getText().toString().trim();
                phone = phoneLayout.getEditText().getText().toString().trim();
                password = passwordLayout.getEditText().getText().toString().trim();
                confirmPassword = confirmLayout.getEditText().getText().toString().trim();

                // Checks stop at the first failure, and the avatar is checked last, so an
                // otherwise complete form with no cropped avatar still gets the 请选择头像 prompt.
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!cn.weltanor.linlitravel.utils.PhoneUtils.isMobileNumber(phone)) {
                    Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!confirmPassword.equals(password)) {
                    Toast.makeText(this, "输入密码不正确", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!avatarSelected) {
                    Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The SMS request runs on the io scheduler and its callbacks on the main thread;
                // onError shows a generic retry message.
                YouYibilingFactory.getYyblLoginSingleTon().getSmsCode(phone).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SmsOrPayResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(RegisterActvity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(SmsOrPayResult smsOrPayResult) {
                        handleSmsResult(smsOrPayResult);
                    }

                    public void handleSmsResult(SmsOrPayResult smsOrPayResult) {
                        // Both branches gather the same six form values under identical keys; only
                        // the failure branch also shows the server's message.
                        if (smsOrPayResult.isSuccess()) {
                            HashMap<String, String> register_message = new HashMap<String, String>();
                            register_message.put("tel", phone);
                            register_message.put("nick", nickname);
                            register_message.put("pwd", password);
                            register_message.put("userType", userType);
                            register_message.put("filename", fileName);
                            register_message.put("filepath", filePath);


                        } else {
                            Toast.makeText(RegisterActvity.this, smsOrPayResult.getMessage(), Toast.LENGTH_SHORT).show();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("tel", phone);
                            map.put("nick", nickname);
                            map.put("pwd", password);
                            map.put("userType", userType);
                            map.put("filename", fileName);
                            map.put("filepath", filePath);


                        }
                    }
                });
                break;
            case R.id.iv_register_avatar:
                showAvatarDialog();
                break;
            default:
                break;
        }
    }

    private void showAvatarDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        // A new dialog is built on every avatar tap and kept in a field so the three button
        // listeners can dismiss it.
        avatarDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        avatarDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btn_cancel = (Button) avatarDialog.findViewById(R.id.btn_cancel);
        Button btn_picture = (Button) avatarDialog.findViewById(R.id.btn_picture);
        Button btn_takephoto = (Button) avatarDialog.findViewById(R.id.btn_takephoto);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avatarDialog.dismiss();
            }
        });

        btn_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 激活系统图库，选择一张图片
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // The gallery reports back under PIC_FROM_LOCALPHOTO with the chosen image's URI
                // in the result data.
                startActivityForResult(intent, PIC_FROM_LOCALPHOTO);
                avatarDialog.dismiss();
            }
        });
        // The camera is told to write its photo to avatar.jpg at the storage root, and
        // onActivityResult rebuilds that same path for PIC_FROM_CAMERA, so the two must stay in
        // step. Without mounted external storage no camera is started and a snackbar is shown
        // instead.
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 激活相机
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // 判断存储卡是否可以用，可用进行存储
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // 从文件中创建uri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(new File(Environment.getExternalStorageDirectory(), "avatar.jpg")));
                    startActivityForResult(intent, PIC_FROM_CAMERA);
                    avatarDialog.dismiss();
                } else {
                    Snackbar.make(view, "不存在外置储存设备", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        Window dialogWindow = avatarDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // y is set to the display height to push the dialog toward the bottom edge, and
        // MATCH_PARENT width spans the screen; onWindowAttributesChanged applies these settings
        // before show.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        avatarDialog.onWindowAttributesChanged(lp);
        avatarDialog.setCanceledOnTouchOutside(true);
        avatarDialog.show();
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PIC_FROM_LOCALPHOTO:
                // Both source branches act only on RESULT_OK and pass the image to startCrop at
                // 280x280, so a cancelled pick or capture leaves the avatar unchanged.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    startCrop(uri, 280, 280);
                }

                break;
            case PIC_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/avatar.jpg");
                    startCrop(Uri.fromFile(temp), 280, 280);
                }
                break;
            case PIC_CROP:
                // Because startCrop sets return-data, the cropped bitmap comes back inline under
                // the "data" extra. A missing extras bundle is treated as a cancelled crop and
                // returns before super.onActivityResult is called.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        if (photo != null) {
                            try {
                                // The bitmap is saved first, so avatarSelected is set only after a
                                // successful write; if saving throws, the preview is not updated
                                // and a retry toast appears. The preview is then loaded from PNG
                                // bytes at 280x280, clipped to a circle, with disk caching turned
                                // off.
                                saveAvatarBitmap(photo);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                Glide.with(this)
                                        .load(baos.toByteArray())
                                        .override(280, 280)
                                        .bitmapTransform(new Transformation[]{new GlideCircleTransform(this)})
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(avatarView);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(this, "头像保存失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "取消选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveAvatarBitmap(Bitmap bitmap) throws IOException {
        String sdcard = Environment.getExternalStorageDirectory().toString();
        File dir = new File(sdcard + "/avatar");
        // If the directory cannot be created, the FileOutputStream below throws an IOException,
        // which onActivityResult reports with a toast.
        if (!dir.exists()) {
            dir.mkdir();
        }
        // 在SDCard创建一个文件用于保存该条目
        File file = new File(dir.getAbsolutePath(), fileName);
        FileOutputStream fos = new FileOutputStream(file);
        // The quality value 100 has no effect on PNG, which is lossless. avatarSelected changes
        // only after flush and close have finished without throwing.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        avatarSelected = true;
    }

    public void startCrop(Uri uri, int outputX, int outputY) {
        // Requests a crop with a 1:1 aspect ratio at the given output size, for example 280x280
        // from onActivityResult; return-data asks for the result bitmap inside the returned
        // intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PIC_CROP);
    }
}
