package cn.weltanor.linlitravel.pay;

import android.content.Context;
import android.widget.Toast;

import b.i.a.b.g.c_2;

import cn.weltanor.linlitravel.tenpay.utils.NetworkUtils;
import cn.weltanor.linlitravel.tenpay.utils.TenpayUtil;
import cn.weltanor.linlitravel.utils.DialogUtil2;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.PayActResult;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信支付功能集成
 */
public class WechatPayHelper {
    private Context context;
    private String orderId;
    private b.i.a.b.g.a_2 api = null;
    private b.i.a.b.f.a_2 payRequest;

    private void sendPayRequest() {

        api.a("");
        api.a(payRequest);
    }

    public void startPay(final Context context, final String orderId, double price) {
        this.orderId = orderId;
        Double.valueOf(price);
        this.context = context;
        //初始化微信对象
        api = c_2.a(context, null);

        if (NetworkUtils.isNetworkAvailable(context))
            TenpayUtil.init(context);
        else
            TenpayUtil.init();
        payRequest = new b.i.a.b.f.a_2();

        api.a("");
        requestPrepayId();
    }
    /****************************************向服务端发送支付请求 开始********************************************/
    private void requestPrepayId() {
        com.maning.mndialoglibrary.a_2 dialog = DialogUtil2.createDialog(context, null);
        YouYibilingFactory.getYYBLSingeleton().getPrepayId(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayActResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
               dialog.a();
                    }

                    @Override
                    public void onNext(PayActResult result) {
                        dialog.a();
                        if (result.isSuccess()) {
                            payRequest.c = "";
                            payRequest.d = "";
                            payRequest.e = result.getPrepayid();
                            payRequest.h = "";
                            payRequest.f = result.getNoncestr();
                            payRequest.g = result.getTimestamp();
                            payRequest.i = result.getPaySign();

                            if (checkPayAvailable(context,api))
                                sendPayRequest();
                        }
                    }
                });
    }

    /*******************************************向服务端发送支付请求 结束**************************************/

    private boolean checkPayAvailable(Context context,b.i.a.b.g.a_2 api) {
        boolean isPaySupported = api.a() && api.b();
        if (!isPaySupported) {
            Toast.makeText(context,
                    "",
                    Toast.LENGTH_SHORT).show();
        }
        return isPaySupported;
    }
}
