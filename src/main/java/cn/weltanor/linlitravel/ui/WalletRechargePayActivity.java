/*
 * Lets the user top up a wallet with the amount passed in the "money" intent extra, paying through
 * one of two channels chosen by tapping one of two rows. The field payType holds that choice and
 * decides what the confirm button does. Option 0 creates a recharge order, fetches an order string
 * for it and hands that string to PayUtil; the outcome comes back as a Message to
 * PayResultHandler. Option 1 creates the order and passes its number and amount to
 * WechatPayHelper. Any error at any stage only shows a toast.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.ActivityStack;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.SelectionFlag;
import cn.weltanor.linlitravel.pay.WechatPayHelper;

import com.alipay.sdk.pay.PayResult;
import com.alipay.sdk.pay.PayUtil;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.CreateRechargeOrderResult;
import com.easemob.easeui.bean.dto.onroad.GetAlipayRechargeOrderStrResult;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_wallet_recharge_pay)
public class WalletRechargePayActivity extends BaseActivity {

    @BindView(R.id.tv_alipay)
    TextView tv_alipay;
    @BindView(R.id.tv_tenpay)
    TextView tv_tenpay;


    /**
     * Holds the selected channel: 0 takes the PayUtil path and 1 takes the WechatPayHelper path.
     * Any other value makes the confirm button do nothing. It is set by initView and by the two
     * row click handlers.
     */
    private int payType = 0;

    private void initViews() {
        TextView totalFeeTextView = findViewById(R.id.tv_total_fee);
        TextView orderNameTextView = findViewById(R.id.tv_order_name);
        final Button confirmButton = findViewById(R.id.btn_confirm_pay);
        TextView payelseTextView = findViewById(R.id.tv_payelse);
        // The extra must be present and parse as a decimal, or initViews throws. For example, "50"
        // shows as "50.0元", because Double.toString always prints a fractional digit.
        final Double money = Double.valueOf(getIntent().getStringExtra("money"));
        totalFeeTextView.setText(money + "元");
        payelseTextView.setText(money + "元");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (payType == 0) {
                    // A new PayUtil is built on each click and given this activity's handler,
                    // whose handleMessage reads the result map from messages with what == 1.
                    payUtil = new PayUtil(WalletRechargePayActivity.this, handler);
                    // The third argument is a channel code sent with the order: 1 here and 2 in
                    // the other branch. It is not the same value as the field payType.
                    createRechargeOrder2(money, "钱包充值", 1, new EMValueCallBack<CreateRechargeOrderResult>() {
                        @Override
                        public void onSuccess(CreateRechargeOrderResult value) {
                            // The order number from the create step feeds the order-string
                            // request, so the two calls always run in that order.
                            fetchAlipayOrder(value.getObj().getOrderNo(), new EMValueCallBack<GetAlipayRechargeOrderStrResult>() {
                                @Override
                                public void onSuccess(GetAlipayRechargeOrderStrResult value) {
                                    payUtil.pay(value.getOrderString());
                                }

                                @Override
                                public void onError(int error, String errorMsg) {
                                    Toast.makeText(WalletRechargePayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            Toast.makeText(WalletRechargePayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });


                } else if (payType == 1) {
                    createRechargeOrder2(money, "钱包充值", 2, new EMValueCallBack<CreateRechargeOrderResult>() {
                        @Override
                        public void onSuccess(CreateRechargeOrderResult value) {
                            WechatPayHelper wechatPayHelper = new WechatPayHelper();
                            // The amount passed on is the order money returned by the server, not
                            // the locally parsed value.
                            wechatPayHelper.startPay(WalletRechargePayActivity.this, value.getObj().getOrderNo(), value.getObj().getOrderMoney().doubleValue());
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            Toast.makeText(WalletRechargePayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


    }

    // 创建订单信息
    public void createRechargeOrder2(double money,String orderNme,int payType,final EMValueCallBack<CreateRechargeOrderResult> callBack) {
        // The request runs on the IO scheduler and callbacks arrive on the main thread. A
        // transport failure reaches the caller as code 0 with the exception message. A response
        // with isSuccess false reaches the caller with the server's own error code and message.
        YouYibilingFactory.getYYBLSingeleton()
                .createRechargeOrder(money,orderNme,payType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())   //指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<CreateRechargeOrderResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    // Called when there is new Result has be observed
                    @Override
                    public void onNext(CreateRechargeOrderResult response) {
                        if (response.isSuccess()) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(response.getErrorCode(), response.getMessage());
                        }
                    }
                });
    }


    // 获取支付宝订单字符串
    public static void fetchAlipayOrder(String orderNe,final EMValueCallBack<GetAlipayRechargeOrderStrResult> callBack ) {
        // Transport failures reach the caller as code 0 with the exception message; unsuccessful
        // responses carry code 0 and the server's message.
        YouYibilingFactory.getYYBLSingeleton()
                .getAlipayOrder(orderNe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<GetAlipayRechargeOrderStrResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(GetAlipayRechargeOrderStrResult response) {
                        if (response.isSuccess()) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(0, response.getMessage());
                        }
                    }
                });
    }

    /**
     * Assigned on each option-0 confirm click and read inside the nested success callback. It is
     * null until the first such click.
     */
    PayUtil payUtil;

    @Override
    protected void initView() {
        // Must run before tv_alipay and tv_tenpay are used, because the generated binding is what
        // fills those fields.
        ButterKnife.bind(this);
        tv_alipay.setBackgroundResource(R.drawable.ic_transfer_gou);
        tv_tenpay.setBackgroundResource(R.color.transparent);
        // The default channel is 0, which matches the check mark drawn on tv_alipay just above.
        payType = 0;
        initViews();
    }

    //支付宝
    @OnClick(R.id.rl_alipay)
    public void tv_alipay() {
        // Moves the check mark to this row and records the choice, so the next confirm click uses
        // this path.
        tv_alipay.setBackgroundResource(R.drawable.ic_transfer_gou);
        tv_tenpay.setBackgroundResource(R.color.transparent);
        payType = 0;
    }

    //微信支付
    @OnClick(R.id.rl_tenpay)
    public void tv_tenpay() {
        tv_alipay.setBackgroundResource(R.color.transparent);
        tv_tenpay.setBackgroundResource(R.drawable.ic_transfer_gou);
        payType = 1;
    }

    /**
     * Created with this activity, but the handler holds it only through a weak reference.
     */
    private PayResultHandler handler = new PayResultHandler(this);

    /**
     * A static nested class with a WeakReference, so queued payment messages do not keep the
     * activity alive. Once the activity has been collected, handleMessage drops every message.
     */
    static class PayResultHandler extends Handler {


        WeakReference<WalletRechargePayActivity> activityRef;

        PayResultHandler(WalletRechargePayActivity activity) {
            this.activityRef = new WeakReference<WalletRechargePayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // msg.obj must be the result Map. Status "9000" shows success, posts
                // SelectionFlag(true) on EventBus, finishes this activity and closes any open
                // PersonRechargeActivity. Status "8000" shows a pending-confirmation toast. Any
                // other status, including null, shows failure; TextUtils.equals compares null
                // without throwing.
                case 1: {
                    PayResult payResult = new PayResult((Map) msg.obj);

                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new SelectionFlag(true));
                        activity.finish();
                        ActivityStack.getInstance().finishActivityOfClass(PersonRechargeActivity.class);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Shows msg.obj converted to text after the result label; a null obj prints as
                // "null".
                case 2: {
                    Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }

        }
    }

}
