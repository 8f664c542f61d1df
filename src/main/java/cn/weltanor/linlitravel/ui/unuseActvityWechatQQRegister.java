/*
 * Collects a phone number and asks the YouYibiling service to send an SMS code to it, showing a
 * progress dialog while the request is in flight. onCreate inflates the layout and then runs
 * initViews, which caches the phone input and routes both the send button and the agreement text
 * to onClick; onClick reads telephoneLayout, so initViews must run before any click. The request
 * runs on the io scheduler, and its callbacks run on the main thread, where they close the dialog
 * and show failures in a toast.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.google.android.material.textfield.TextInputLayout;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class unuseActvityWechatQQRegister extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initViews and read in onClick; it stays null until onCreate has called initViews.
     */
    private TextInputLayout telephoneLayout;
    Intent intent;
    /**
     * Holds the trimmed number from the latest send click and is overwritten on every click, even
     * when the input turns out to be empty.
     */
    String phoneNumber;

    private void readIntent() {
        intent = getIntent();
        intent.getStringExtra("userType");


    }


    /**
     * Both clickable views share this activity as their listener, so onClick tells them apart by
     * view id.
     */
    private void initViews() {
        telephoneLayout = (TextInputLayout) findViewById(R.id.telephone_textinputlayout);
        //发送验证码按钮绑定事件
        Button btn_sendCode = (Button) findViewById(R.id.btn_register);
        TextView tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);

        tv_xieyi.setOnClickListener(this);
        btn_sendCode.setOnClickListener(this);

    }


    @Override
    public void back(View v) {
        // Closes the screen with finish, so the user returns to whatever activity launched it.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                //获取绑定手机号码
                 phoneNumber = telephoneLayout.getEditText().getText().toString().trim();
                // The number is trimmed before this check, so input made only of spaces also
                // counts as empty; the field shows an error and no request is sent.
                if (TextUtils.isEmpty(phoneNumber)) {
                    telephoneLayout.setErrorEnabled(true);
                    telephoneLayout.setError("手机号码不能为空");
                    return;
                }
                // Clears an error left by an earlier empty attempt before a non-empty number is
                // sent.
                telephoneLayout.setErrorEnabled(false);
                // A new dialog is made on each click and captured by that click's observer, so
                // each pair of callbacks closes its own dialog.
                final ProgressDialog progressDialog = new ProgressDialog(unuseActvityWechatQQRegister.this);
                progressDialog.setMessage("正在获取验证码...");
                progressDialog.show();
                // Touches outside the dialog do not close it, so it stays up until a callback
                // dismisses it.
                progressDialog.setCanceledOnTouchOutside(false);
                // subscribeOn moves the network call off the main thread, and observeOn brings the
                // callbacks back to it so they can touch the dialog and show toasts.
                YouYibilingFactory.getYYBLSingeleton().getSmsCode(phoneNumber,null,null)
                        .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new rx.Observer<SmsOrPayResult>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // isShowing avoids a second dismiss, and isFinishing skips
                                        // dismissing while the activity is already closing.
                                        if (!isFinishing() && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // The Throwable is not shown; the user always sees the
                                        // same generic message.
                                        Toast.makeText(unuseActvityWechatQQRegister.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(SmsOrPayResult result) {
                                        // The dialog is closed, and a refusal shows the server's
                                        // message.
                                        if (!isFinishing() && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // On success only the dialog closes; no other action is
                                        // taken here.
                                        if (!result.isSuccess()) {
                                            Toast.makeText(unuseActvityWechatQQRegister.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                break;
            case R.id.tv_xieyi:
                // Opens the agreement screen on top of this one, so back returns here with the
                // typed number still in place.
                startActivity(new Intent(unuseActvityWechatQQRegister.this, AgreeMentActivitiy.class));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_wechat);
        initViews();
        // Views are bound before the intent is read; neither step uses the other's result.
        readIntent();

    }


}
