/*
 * Lets the user bind an Alipay account. The save button's click handler checks the input, then
 * saveAliAccount sends it to the server through an Rx call and reports the outcome in toasts.
 * ButterKnife.bind in onCreate wires et_account and the save click, so it must run after
 * setContentView and before any click can reach setBt_save. The string extra read in onCreate
 * decides which EventBus event a successful save posts, and the screen then finishes.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.EnabledFlag;
import cn.weltanor.linlitravel.model.VisibilityInfo;
import cn.weltanor.linlitravel.utils.PhoneUtils;

import de.greenrobot.event.EventBus;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.Card_Mag_Result;
import com.easemob.easeui.utils.PreferenceManager;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_set_ali_account)
public class SetAliAccountActivity extends BaseActivity {
    /**
     * Holds the raw "isFirstSettingAccount" intent extra. Only its emptiness is tested later, so
     * null and "" both take the non-first path.
     */
    private String firstSettingAccount;
    @BindView(R.id.et_account)
    EditText et_account;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ali_account);
        // Must follow setContentView, because binding looks up et_account and bt_save in the
        // inflated layout and throws if either id is missing.
        ButterKnife.bind(this);
        firstSettingAccount = getIntent().getStringExtra("isFirstSettingAccount");
    }
    @OnClick(R.id.bt_save)
    public void setBt_save() {
        // Checks run in this order and stop at the first failure: a stored account for the current
        // user (reported as needing a phone binding), a non-blank entry after trim, then
        // PhoneUtils.isValidAccount. For example, the input "  " fails the second check with the
        // empty-account toast.
        if (TextUtils.isEmpty(PreferenceManager.getInstance().getCurrentuserAccount())){
            Toast.makeText(SetAliAccountActivity.this,"请先绑定手机号",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_account.getText().toString().trim())){
            Toast.makeText(SetAliAccountActivity.this,"账号不能为空",Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isValidAccount(et_account.getText().toString().trim())){
            Toast.makeText(SetAliAccountActivity.this,"请输入正确账号",Toast.LENGTH_SHORT).show();
        } else {
            saveAliAccount(et_account.getText().toString().trim());
        }
    }
    /**
     * The request runs on the IO scheduler and its callbacks arrive on the main thread, which the
     * toasts and finish() need. onError covers an exception from the call itself and only shows a
     * generic failure toast.
     */
    private void saveAliAccount(String account){
        String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton()
                .saveCardMag(currentuserUsrid, 0, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Card_Mag_Result>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(SetAliAccountActivity.this,"支付宝账号绑定失败",Toast.LENGTH_SHORT).show();

                    }
                    @Override
                    public void onNext(Card_Mag_Result cardMagResult) {
                        if (cardMagResult.isSuccess()){
                            Toast.makeText(SetAliAccountActivity.this,"支付宝账号绑定成功",Toast.LENGTH_SHORT).show();
                            // A non-empty first-setting extra passes EnabledFlag(true) to
                            // EventBus.getDefault().post. Otherwise it passes a VisibilityInfo
                            // that carries the saved account. The screen closes only on success;
                            // on failure it stays open and shows the server message.
                            if (!TextUtils.isEmpty(firstSettingAccount)){
                                EventBus.getDefault().post(new EnabledFlag(true));
                            } else {
                                VisibilityInfo visibilityInfo = new VisibilityInfo(account,true);
                                EventBus.getDefault().post(visibilityInfo);
                            }
                            finish();
                        } else {
                            Toast.makeText(SetAliAccountActivity.this,"失败："+cardMagResult.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
