/*
 * Lets the signed-in user change a password. The three text fields are read when the confirm
 * button is tapped and checked locally. Only then are they sent, with the stored user id, to the
 * ChangePwd call of the YouYibilingFactory singleton. The request runs on an IO thread and its
 * result comes back on the main thread, where a progress dialog is closed and a toast reports the
 * outcome; success also closes the screen. A separate link view closes this screen and opens
 * ForgetPwdActivity with a marker extra.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.ForgetPwdResult;
import com.easemob.easeui.utils.PreferenceManager;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity{
    /**
     * Trimmed copies of the three field texts, refreshed on every confirm click before any check
     * runs.
     */
    String oldPassword;
    String newPassword;
    String repeatPassword;

    @BindView(R.id.et_old_psw)
    EditText etOldPsw;
    @BindView(R.id.et_new_psw)
    EditText etNewPsw;
    @BindView(R.id.et_repeat_psw)
    EditText etRepeatPsw;
    @BindView(R.id.button_ok)
    Button buttonOk;
    @BindView(R.id.tv_resetpw_sms)
    TextView tv_resetpw_sms;

    @OnClick(R.id.button_ok)
    public void onClick() {
        // A new dialog is made on each click, so the Observer below closes the one shown for its
        // own request.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Trimming means a field holding only spaces counts as empty and fails the checks below.
        oldPassword=etOldPsw.getText().toString().trim();
        newPassword=etNewPsw.getText().toString().trim();
        repeatPassword=etRepeatPsw.getText().toString().trim();
        //判断数据
        if (TextUtils.isEmpty(oldPassword)){
            Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPassword)){
            Toast.makeText(this, "请正确输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(repeatPassword)){
            Toast.makeText(this, "请正确输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.equals(newPassword, repeatPassword)){
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage("正在修改中...");
        progressDialog.show();
        // The request is subscribed on Schedulers.io() and observed on the main thread, which the
        // toast and dialog calls in the Observer need.
        YouYibilingFactory.getYYBLSingeleton()
                .ChangePwd(PreferenceManager.getInstance().getCurrentuserUsrid(),oldPassword,newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ForgetPwdResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The isShowing guard avoids dismissing a dialog that is no longer
                                // on screen.
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                Toast.makeText(ResetPasswordActivity.this, "出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(ForgetPwdResult forgetPwdResult) {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                // When the reply's success flag is false, the server message is
                                // shown and the screen stays open for another try.
                                if (forgetPwdResult.getSuccess()){
                                    Toast.makeText(ResetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else{
                                    Toast.makeText(ResetPasswordActivity.this, forgetPwdResult.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);

        tv_resetpw_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen is finished before the next one starts, so going back from the
                // forgot-password screen does not return here; the extra carries a marker string
                // for ForgetPwdActivity to read.
                finish();
                Intent it =new Intent(ResetPasswordActivity.this, ForgetPwdActivity.class);
                it.putExtra("ResetTurntoForget","ResetTurntoForget");
                startActivity(it);
            }
        });

    }
}
