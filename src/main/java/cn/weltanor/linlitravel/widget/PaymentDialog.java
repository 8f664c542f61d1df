/*
 * Asks for an SMS code in an AlertDialog and checks only that it is not blank. It then sends the
 * code with the order number through smsPayResult on the YouYibilingFactory singleton. When the
 * request answers, the callbacks toast, close the dialog and post the result.
 */
package cn.weltanor.linlitravel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.weltanor.linlitravel.event.PayResultEvent;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.SmsOrPayResult;

import de.greenrobot.event.EventBus;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pays an order with the SMS code the user was just sent. The outcome is posted on EventBus as a
 * PayResultEvent: completed and successful when the server accepts the payment, completed but
 * failed when it refuses or cannot be reached, not completed when the user cancels.
 */
public class PaymentDialog {

    /**
     * The only pay type defined here, and the default value of payType.
     */
    public static final int PAY_TYPE_GIFT = 1;

    private final Context context;
    private final String orderNo;
    /**
     * What the order buys; gifts are the only kind so far.
     */
    private int payType = PAY_TYPE_GIFT;

    public PaymentDialog(Context context, String orderNo) {
        this.context = context;
        this.orderNo = orderNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void show(String title) {
        final EditText codeEdit = new EditText(context);
        codeEdit.setHint("短信验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(codeEdit)
                .setPositiveButton("确认支付", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts not completed and not successful; the button then closes the
                        // dialog itself.
                        EventBus.getDefault().post(new PayResultEvent(false, false));
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        // Set after show so that a missing code keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are trimmed, so a code made only of spaces counts as missing.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                pay(dialog, code);
            }
        });
    }

    private void pay(final AlertDialog dialog, String code) {
        // The call runs on the io scheduler and its callbacks on the main thread, so the toasts
        // and dismiss run on the thread that owns the views.
        YouYibilingFactory.getYYBLSingeleton().smsPayResult(code, orderNo, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsOrPayResult>() {
                    // Nothing is done on completion, because onNext has already closed the dialog
                    // and posted the result.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // An error in the request counts as a completed payment that failed.
                        EventBus.getDefault().post(new PayResultEvent(true, false));
                    }

                    @Override
                    public void onNext(SmsOrPayResult result) {
                        if (!result.isSuccess()) {
                            // The server's own message explains a refusal; a success shows no
                            // toast.
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        // The event carries the server's success flag unchanged.
                        EventBus.getDefault().post(new PayResultEvent(true, result.isSuccess()));
                    }
                });
    }
}
