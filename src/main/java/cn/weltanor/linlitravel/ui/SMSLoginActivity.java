/*
 * Collects a phone number, confirms it in a custom dialog, requests an SMS code and on success
 * opens YZMCheckActvity with the number. All of this is set up in onCreate. The next button checks
 * the input and builds the confirmation dialog, and that dialog's OK button starts the request
 * while a progress dialog is up. The request runs on an IO thread and reports back on the main
 * thread, where the progress dialog is closed and either the next screen or a failure toast
 * follows. The phoneNumber field carries the number from the check to the result handler.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.SmsOrPayResult;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SMSLoginActivity extends BaseActivity {

    private TextView nextButton;
    private TextInputLayout phoneInputLayout;
    /**
     * Views inside the confirmation dialog, looked up again each time a new dialog is built.
     */
    private TextView dialogTitle, dialogMessage,telNumberView;
    /**
     * Replaced on every valid tap of the next button; the OK and cancel handlers dismiss whichever
     * dialog this field holds when they run.
     */
    private AlertDialog dialog;
    /**
     * Set on every tap of the next button, valid or not, and read again when the SMS result
     * arrives.
     */
    String phoneNumber;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_login);

        nextButton = (TextView) findViewById(R.id.tv_next);
        phoneInputLayout = (TextInputLayout) findViewById(R.id.telephone_textinputlayout);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only leading and trailing whitespace is removed, so " 12345678901 " passes the
                // check below while "123 4567 8901" (13 characters) does not.
                phoneNumber=phoneInputLayout.getEditText().getText().toString().trim();
                //短信验证按钮点击事件
                if(!TextUtils.isEmpty(phoneNumber)&&phoneNumber.length()==11){
                    // Reached only for a non-empty number of exactly 11 characters; the check
                    // counts characters only.
                    dialog=new AlertDialog.Builder(SMSLoginActivity.this).create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    // The custom layout is installed on the window after show(), replacing the
                    // dialog's built-in content; the findViewById calls below depend on it being
                    // set first.
                    dialog.getWindow().setContentView(R.layout.mess_dialog);

                    dialogTitle = (TextView) dialog.getWindow().findViewById(R.id.title);
                    dialogMessage = (TextView) dialog.getWindow().findViewById(R.id.alert_message);
                    telNumberView = (TextView) dialog.getWindow().findViewById(R.id.telnumber);
                    dialogTitle.setText(getString(R.string.sms));
                    dialogMessage.setText("我们将发送验证码到这个手机号：");
                    telNumberView.setText(phoneNumber);

                    View btn_ok = dialog.getWindow().findViewById(R.id.btn_ok);
                    View btn_cancel = dialog.getWindow().findViewById(R.id.btn_cancel);

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation dialog closes before the request starts. The
                            // progress dialog stays up until the request errors or returns a
                            // result.
                            dialog.dismiss();
                            final ProgressDialog progressDialog=new ProgressDialog(SMSLoginActivity.this);
                            progressDialog.setMessage("正在发送验证码...");
                            progressDialog.show();
                            // The request runs on an IO thread and its callbacks come on the main
                            // thread, so they can touch the dialogs and start activities.
                            YouYibilingFactory.getYYBLSingeleton().getSmsCode(phoneNumber)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Both failure paths show the same toast, after
                                            // closing the progress dialog if it is still visible.
                                            if(progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(SMSLoginActivity.this, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            // The raw Observer gives no compile-time type, so the
                                            // emitted item is cast to SmsOrPayResult here.
                                            onSmsResult((SmsOrPayResult) o);
                                        }

                                        public void onSmsResult(com.easemob.easeui.domain.SmsOrPayResult smsOrPayResult){
                                            if(progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            // phoneNumber is read from the field at result time
                                            // and passed under the key "tel", which
                                            // YZMCheckActvity reads.
                                            if(smsOrPayResult.isSuccess()){
                                                Intent intent=new Intent(SMSLoginActivity.this,YZMCheckActvity.class);
                                                intent.putExtra("tel",phoneNumber);
                                                startActivity(intent);
                                            }else{
                                                Toast.makeText(SMSLoginActivity.this, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                        }
                    });
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else{
                    // Shown under the input for an empty number or any length other than 11, for
                    // example a 10-character entry.
                    phoneInputLayout.setErrorEnabled(true);
                    phoneInputLayout.setError("手机号码输入有误");
                }
            }
        });




    }

}
