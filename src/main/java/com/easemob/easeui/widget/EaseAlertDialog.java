package com.easemob.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.easemob.easeui.R;

/**
 * A notice with an OK button, or, with a user, a question with OK and (optionally) cancel whose
 * answer goes to the user.
 */
public class EaseAlertDialog extends AlertDialog {

    public EaseAlertDialog(Context context, int msgId) {
        this(context, context.getString(msgId));
    }

    public EaseAlertDialog(Context context, String msg) {
        this(context, null, msg, null, null, false);
    }

    /**
     * @param bundle     handed back to the user with the answer
     * @param showCancel whether a cancel button is shown beside OK
     */
    public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle, final AlertDialogUser user, boolean showCancel) {
        super(context);
        if (title != null) {
            setTitle(title);
        }
        setMessage(msg);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ease_ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (user != null) {
                    user.onResult(true, bundle);
                }
            }
        });
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, context.getString(R.string.ease_cancel), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (user != null) {
                        user.onResult(false, bundle);
                    }
                }
            });
        }
    }

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }
}
