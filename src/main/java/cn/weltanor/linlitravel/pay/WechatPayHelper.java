/*
 * Starts a WeChat Pay payment for an order. startPay must be called first: it stores the context
 * and order id, creates the WeChat API object and an empty PayReq, then calls requestPrepayId.
 * That method asks the server for prepay data off the main thread. On a successful reply the
 * PayReq is filled from it and, if WeChat is installed and supports the API, sent to the app.
 */
package cn.weltanor.linlitravel.pay;

import android.content.Context;
import android.widget.Toast;

import cn.weltanor.linlitravel.tenpay.utils.NetworkUtils;
import cn.weltanor.linlitravel.tenpay.utils.TenpayUtil;
import cn.weltanor.linlitravel.utils.DialogUtil2;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.PayActResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信支付功能集成
 */
public class WechatPayHelper {
    private Context context;
    private String orderId;
    private IWXAPI api = null;
    private PayReq payRequest;

    private void sendPayRequest() {

        api.registerApp("");
        api.sendReq(payRequest);
    }

    public void startPay(final Context context, final String orderId, double price) {
        this.orderId = orderId;
        Double.valueOf(price);
        this.context = context;
        //初始化微信对象
        api = WXAPIFactory.createWXAPI(context, null);

        if (NetworkUtils.isNetworkAvailable(context))
            TenpayUtil.init(context);
        else
            TenpayUtil.init();
        payRequest = new PayReq();

        api.registerApp("");
        requestPrepayId();
    }
    /****************************************向服务端发送支付请求 开始********************************************/
    private void requestPrepayId() {
        // The progress dialog is dismissed in both onError and onNext, so it closes whether the
        // request fails or returns, and onCompleted does nothing.
        com.maning.mndialoglibrary.MProgressDialog dialog = DialogUtil2.createDialog(context, null);
        YouYibilingFactory.getYYBLSingeleton().getPrepayId(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayActResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
               dialog.dismiss();
                    }

                    @Override
                    public void onNext(PayActResult result) {
                        dialog.dismiss();
                        // An unsuccessful result only closes the dialog, and no payment request is
                        // built or sent.
                        if (result.isSuccess()) {
                            payRequest.appId = "";
                            payRequest.partnerId = "";
                            // Prepay id, nonce, timestamp and signature come from the server
                            // reply, while the remaining fields are set here directly.
                            payRequest.prepayId = result.getPrepayid();
                            payRequest.packageValue = "";
                            payRequest.nonceStr = result.getNoncestr();
                            payRequest.timeStamp = result.getTimestamp();
                            payRequest.sign = result.getPaySign();

                            if (checkPayAvailable(context,api))
                                sendPayRequest();
                        }
                    }
                });
    }

    /*******************************************向服务端发送支付请求 结束**************************************/

    private boolean checkPayAvailable(Context context,IWXAPI api) {
        // Payment goes ahead only when WeChat is installed and its API is supported. Otherwise a
        // short toast is shown and false is returned.
        boolean isPaySupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (!isPaySupported) {
            Toast.makeText(context,
                    "",
                    Toast.LENGTH_SHORT).show();
        }
        return isPaySupported;
    }
}
