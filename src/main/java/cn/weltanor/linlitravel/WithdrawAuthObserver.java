/*
 * Reacts to a fetched real-name verification result before a withdrawal. An approved record
 * reports success to the EMCallBack. Any other outcome shows a prompt asking the user to verify
 * first and reports an error. The prompt's confirm button opens SaveAuthinfoActivity through
 * AuthDetailClickListener when a record exists, or through AuthStartClickListener when none does,
 * and both listeners read context from this observer. The callback fires right after the dialog is
 * shown, without waiting for the user's choice.
 */
package cn.weltanor.linlitravel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.easemob.EMCallBack;
import com.easemob.easeui.domain.UserAuthResult;

import rx.Observer;

class WithdrawAuthObserver implements Observer<UserAuthResult> {
    final EMCallBack callBack;
    /**
     * Builds the dialogs and is used by the click listeners to start the activity. It must
     * therefore be a context that can show a dialog, such as an Activity.
     */
    final Context context;

    /**
     * content is stored as the callback and may be null. Every call on it is guarded.
     */
    WithdrawAuthObserver(YouYibilingHelper helper, EMCallBack content, Context context) {
        this.callBack = content;
        this.context = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (callBack != null) {
            // Stream failures report code 0 with an empty message, the same as a refused
            // withdrawal.
            callBack.onError(0, "");
        }
    }

    @Override
    public void onNext(UserAuthResult result) {

        if (result.getSuccess()) {
            // status 1 means the real-name check has passed
            if (result.getObj().getStatus() != 1) {
                // A record that exists but is not approved is passed to AuthDetailClickListener so
                // its fields go along as extras.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示")
                        .setMessage("请先完成实名认证后再进行提现")
                        .setPositiveButton("好的", new AuthDetailClickListener(WithdrawAuthObserver.this, result))
                        .setNegativeButton("稍后再去", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                // Touches outside do not close the dialog. It closes through a button or the back
                // key.
                alert.setCanceledOnTouchOutside(false);
                alert.show();

                // The error is reported immediately, not after the user picks a button.
                if (callBack != null) {
                    callBack.onError(0, "");
                }
            } else {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        } else {
            // With no record, the same prompt is shown, but confirm goes through
            // AuthStartClickListener and sends no record data.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示")
                    .setMessage("请先完成实名认证后再进行提现")
                    .setPositiveButton("好的", new AuthStartClickListener(WithdrawAuthObserver.this))
                    .setNegativeButton("稍后再去", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();

            if (callBack != null) {
                callBack.onError(0, "");
            }
        }
    }


}
