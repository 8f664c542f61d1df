/*
 * Lets the user pay a group activity's fee, which arrives with actId in the launching Intent,
 * through one of three radio-button channels. The confirm button leads to onClick, which reads the
 * checked channel. The rb_alipay channel gets an order string from the server through requestPay
 * and hands it to PayUtil, whose results return as messages to PayResultHandler. The wallet
 * channel opens a PasswordPopup and sends the entered password through requestPay. requestPay
 * turns the YouYibilingFactory payAct result into EMValueCallBack success or error codes, and each
 * caller maps these to toasts or to the set-password dialog. A completed payment on either path
 * posts ScrollableFlag(true) on EventBus and finishes the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.ScrollableFlag;
import cn.weltanor.linlitravel.utils.RsaEncryptor;
import cn.weltanor.linlitravel.widget.pay.password.PasswordPopup;

import com.alipay.sdk.pay.PayResult;
import com.alipay.sdk.pay.PayUtil;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.PayActResult;
import com.easemob.easeui.bean.entity.PayFlagEnum;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.pay_activity)
public class PayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rg_pay)
    RadioGroup rg_pay;
    @BindView(R.id.rb_alipay)
    RadioButton rb_alipay;
    @BindView(R.id.rb_tenpay)
    RadioButton rb_tenpay;
    @BindView(R.id.rb_walletpay)
    RadioButton rb_walletpay; //余额付款
    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    PayUtil payUtil;
    /**
     * The handler reaches the activity only through a WeakReference, so a payment result that
     * arrives late does not keep a finished activity in memory.
     */
    private PayResultHandler handler = new PayResultHandler(this);
    String actId;
    /**
     * Defaults to 0 when the Intent has no "money" extra; the same value feeds tv_total_fee and
     * the password popup.
     */
    double money; //群活动的费用,从跳转的Intent中获取

    private void initViews() {
        TextView total_fee = (TextView) findViewById(R.id.tv_total_fee);
        TextView order_name = (TextView) findViewById(R.id.tv_order_name);
        Button btn_confirm_pay = (Button) findViewById(R.id.btn_confirm_pay);

        // Null when the extra is absent; it is passed unchanged to every requestPay call.
        actId = getIntent().getStringExtra("actId");

        money = getIntent().getDoubleExtra("money", 0);
        // Concatenating a double keeps its decimal form, so a money of 50 shows as "50.0元".
        total_fee.setText(money + "元");

        btn_confirm_pay.setOnClickListener(this);
    }


    private void setupPayChannelListener() {
        rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //暂时无用
            }
        });
    }


    /**
     * 显示设置支付密码弹窗
     */
    private void showSetPasswordDialog() {
        // Reached only when a wallet payment comes back with NOT_SET_PWD. The positive button
        // opens PhoneCheckActivity without finishing this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("还没设置支付密码，先去设置支付密码？");
        builder.setPositiveButton("现在去", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(PayActivity.this, PhoneCheckActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    //余额支付时候输入密码的界面
    private void showPasswordDialog() {
        // The popup is anchored to the bottom of ll_root, and its listener fires once with the
        // typed password.
        final PasswordPopup popup = new PasswordPopup(this);
        popup.showMessage("支付群活动费");
        popup.showMoney(money);
        popup.showAtLocation(ll_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popup.setPasswordListener(new PasswordPopup.PasswordListener() {
            @Override
            public void onPasswordComplete(String password) {
                //调用群活动费用支付接口
                String pwd = RsaEncryptor.encryptMd5(password);
                // Only the RsaEncryptor.encryptMd5 result of the typed password is sent, together
                // with QB_FLAG. On success this path finishes directly, with no PayUtil step.
                requestPay(actId, PayFlagEnum.QB_FLAG.getPayFlag(), pwd, new EMValueCallBack<PayActResult>() {
                    @Override
                    public void onSuccess(PayActResult result) {
                        // requestPay calls onSuccess only after isSuccess() is true, so this check
                        // always passes on that route.
                        if (result.isSuccess()) {
                            Toast.makeText(PayActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                            // Same event as the "9000" branch of PayResultHandler, so subscribers
                            // react the same way whichever channel completed the payment.
                            EventBus.getDefault().post(new ScrollableFlag(true));
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorDesc) {
                        // requestPay yields 1 with a server message, NOT_SET_PWD, or 0 with empty
                        // text when the request itself failed; anything other than the first two
                        // gets the generic network toast.
                        if (errorCode == 1) {
                            //显示message
                            Toast.makeText(PayActivity.this, errorDesc, Toast.LENGTH_SHORT).show();
                        } else if (errorCode == PayActResult.NOT_SET_PWD) {
                            showSetPasswordDialog();
                        } else {
                            Toast.makeText(PayActivity.this, "网络出现问题，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btn_confirm_pay is given this listener (in initViews), so one case is enough.
        switch (v.getId()) {
            case R.id.btn_confirm_pay:
                // Returns -1 when no channel is checked; then no case matches and the click does
                // nothing.
                int checkedId = rg_pay.getCheckedRadioButtonId();
                switch (checkedId) {
                    case R.id.rb_alipay:
                        // No password is needed for this channel; the server's reply must carry
                        // the order string that PayUtil consumes.
                        requestPay(actId, PayFlagEnum.ALI_FLAG.getPayFlag(),
                                null, new EMValueCallBack<PayActResult>() {
                                    @Override
                                    public void onSuccess(PayActResult result) {
                                        if (result.isSuccess()) {
                                            // A new PayUtil is built per successful request and
                                            // bound to handler, so its outcome is delivered to
                                            // PayResultHandler.handleMessage.
                                            payUtil = new PayUtil(PayActivity.this, handler);
                                            payUtil.pay(result.getOrderString());
                                        }

                                    }

                                    @Override
                                    public void onError(int errorCode, String errorDesc) {
                                        if (errorCode == 1) {
                                            Toast.makeText(PayActivity.this, errorDesc, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PayActivity.this, "网络出现问题，请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                        );

                        break;
                    case R.id.rb_tenpay:
                        Toast.makeText(PayActivity.this, "微信支付", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rb_walletpay:
                        //余额支付
                        showPasswordDialog();
                }

        }
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the ids exist, and must precede
        // setupPayChannelListener, which uses the bound rg_pay.
        setContentView(R.layout.pay_activity);
        ButterKnife.bind(this);
        initViews();
        setupPayChannelListener();
    }


    /**
     * Static so it holds no implicit reference to the enclosing activity; only activityRef points
     * to it.
     */
    static class PayResultHandler extends Handler {

        WeakReference<PayActivity> activityRef;

        PayResultHandler(PayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Once the activity has been collected, the message is dropped.
            PayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // what 1 carries a Map<String,String> that PayResult parses. Status "9000"
                // completes and closes the screen, "8000" only toasts and leaves it open, and any
                // other status, including null (TextUtils.equals allows null), shows failure.
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ScrollableFlag(true));
                        activity.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // what 2 shows msg.obj's text after the label.
                case 2: {
                    Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * 从服务器获取支付方式对应的orderInfo
     */
    public void requestPay(String actId, final Integer payFlag, String password, final EMValueCallBack<PayActResult> callBack) {
        // payFlag + "" sends the flag's decimal text. Work runs on the io scheduler and callbacks
        // on the main thread, so callers can show toasts and dialogs directly.
        YouYibilingFactory.getYYBLSingeleton().payAct(actId, payFlag + "", password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayActResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any thrown error is reported as code 0 with empty text, kept apart from
                        // code 1, which carries a server message.
                        callBack.onError(0, "");
                    }

                    @Override
                    public void onNext(PayActResult payActResult) {
                        if (payActResult.isSuccess()) {
                            callBack.onSuccess(payActResult);
                        } else {
                            // The null check comes before the == comparison, which unboxes the
                            // Integer and would throw on null. Only NOT_SET_PWD keeps its own
                            // code; every other server failure is mapped to 1 with the server
                            // message.
                            if (payActResult.getErrorCode() != null && payActResult.getErrorCode() == PayActResult.NOT_SET_PWD) {
                                callBack.onError(payActResult.getErrorCode(), payActResult.getMessage());
                            } else {
                                callBack.onError(1, payActResult.getMessage());
                            }
                        }
                    }
                });
    }
}
