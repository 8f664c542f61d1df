/*
 * Collects a phone number and sends an SMS login code. Tapping next checks the number locally,
 * then opens a confirmation dialog that shows it. Confirming closes that dialog, shows a progress
 * dialog and requests the code on the IO scheduler, with the result handled on the main thread. On
 * success it opens unuseYZMCheckActvity with the number as the "tel" extra; any failure shows a
 * toast and leaves the user here. Cancel just closes the confirmation dialog.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class unuseSMSLoginActivity extends BaseActivity {
    private TextView nextButton;
    private TextInputLayout telephoneLayout;
    /**
     * Written by the next button and read later by the confirm handler and the success callback,
     * so they use the number entered at the moment next was tapped.
     */
    String phone;
    private TextView titleView;
    private TextView messageView;
    private TextView telNumberView;
    /**
     * Kept as a field so the OK and Cancel listeners created inside the next handler can dismiss
     * it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_login);

        nextButton= (TextView) findViewById(R.id.tv_next);
        telephoneLayout= (TextInputLayout) findViewById(R.id.telephone_textinputlayout);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone=telephoneLayout.getEditText().getText().toString().trim();
                // Only emptiness and length are checked, so any 11 characters pass; "1380013800a"
                // is accepted and "1380013800" (10 digits) is rejected with the inline error.
                if(TextUtils.isEmpty(phone)||phone.length()!=11){
                    telephoneLayout.setErrorEnabled(true);
                    telephoneLayout.setError("手机号码输入有误");
                    return;
                }
                // show() is called before the window content is replaced, and the title, message
                // and number views are then looked up from that custom layout.
                dialog = new AlertDialog.Builder(unuseSMSLoginActivity.this).create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setContentView(R.layout.mess_dialog);
                titleView = dialog.getWindow().findViewById(R.id.title);
                messageView=dialog.getWindow().findViewById(R.id.alert_message);
                telNumberView=dialog.getWindow().findViewById(R.id.telnumber);
                titleView.setText(getString(R.string.sms));
                messageView.setText("我们将发送验证码到这个手机号：");
                telNumberView.setText(phone);

                dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation dialog closes before the progress dialog appears, so
                        // only one is on screen at a time.
                        dialog.dismiss();
                        final ProgressDialog progressDialog = new ProgressDialog(unuseSMSLoginActivity.this);
                        progressDialog.setMessage("正在发送验证码...");
                        progressDialog.show();
                        //这里验证码发送
                        YouYibilingFactory.getYYBLSingeleton().getSmsCode(phone,null,null).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<SmsOrPayResult>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Dismissal is guarded by isShowing on every path.
                                        if(progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(unuseSMSLoginActivity.this,"发送失败，请稍后再试",Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(SmsOrPayResult smsOrPayResult) {
                                        // On success the code screen is started with the number,
                                        // and this activity stays in the back stack. A server
                                        // rejection gets the same toast as a network error.
                                        if(smsOrPayResult.isSuccess()){
                                            if(progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            Intent intent=new Intent(unuseSMSLoginActivity.this,unuseYZMCheckActvity.class);
                                            intent.putExtra("tel",phone);
                                            startActivity(intent);
                                        }else{
                                            if(progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(unuseSMSLoginActivity.this,"发送失败，请稍后再试",Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });

                    }
                });
                dialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
