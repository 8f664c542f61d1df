/*
 * Lets a user set a login password, entered twice to confirm, then returns to MainActivity as a
 * fresh task. onCreate inflates the layout before initViews, which looks up the four views and
 * attaches the two click handlers. The skip link and a successful server change both start
 * MainActivity with CLEAR_TASK plus NEW_TASK and finish this screen. The ok handler validates the
 * input before sending the password through appChangePwd on an IO thread, with results delivered
 * on the main thread.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.AppChangePwdResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.FButton;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPwActivity extends BaseActivity {

    private EditText pwEdit;
    private EditText confirmPwEdit;
    private TextView turnToView;
    private FButton okButton;

    private void initViews() {
        okButton = (FButton) findViewById(R.id.bt_ok);
        turnToView = (TextView) findViewById(R.id.tv_turnto);
        confirmPwEdit = (EditText) findViewById(R.id.et_pw2);
        pwEdit = (EditText) findViewById(R.id.et_pw);
        PreferenceManager mPreferenceManager = PreferenceManager.getInstance();
        String currentuserUsrid = mPreferenceManager.getCurrentuserUsrid();
        turnToView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingPwActivity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK clears the existing back stack, so MainActivity becomes
                // the only activity and Back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                SettingPwActivity.this.startActivity(intent);
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before comparison, so "abc " and "abc" count as equal,
                // and the trimmed value is the one sent.
                String pw = pwEdit.getText().toString().trim();
                String confirmPw = confirmPwEdit.getText().toString().trim();
                // The empty checks return early with long toasts. Only when both fields are filled
                // does the equality test choose between a mismatch toast and the server call.
                if (TextUtils.isEmpty(pw)) {
                    Toast.makeText(SettingPwActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(confirmPw)) {
                    Toast.makeText(SettingPwActivity.this, "确认密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!TextUtils.equals(pw, confirmPw)) {
                    Toast.makeText(SettingPwActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                } else {
                    YouYibilingFactory.getYYBLSingeleton()
                            .appChangePwd(pw)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<AppChangePwdResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(SettingPwActivity.this, "密码设置失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(AppChangePwdResult appChangePwdResult) {
                                    // A reply whose isSuccess() is false shows nothing and leaves
                                    // the screen open. Only onError, for a failure of the call
                                    // itself, shows the retry toast.
                                    if (appChangePwdResult.isSuccess()) {
                                        Toast.makeText(SettingPwActivity.this, "登录密码设置成功!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(SettingPwActivity.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        SettingPwActivity.this.startActivity(intent);
                                        SettingPwActivity.this.finish();
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null until it is
        // inflated and the listener setup would then throw.
        setContentView(R.layout.activity_setting_pw);
        initViews();
    }
}
