/*
 * Builds and shows two kinds of AlertDialog at once and returns each shown dialog so the caller
 * can dismiss it. The two-button question passes its buttons straight to the caller's listeners.
 * The one-button notice reports through OnYONlistener whether it was confirmed or closed some
 * other way.
 */
package com.easemob.easeui.utils.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * A yes-or-no question; each button runs its listener, which should dismiss the dialog.
     */
    public static AlertDialog showYONDialog(Context context, String title, String message, String noText, String yesText,
                                            DialogInterface.OnClickListener noListener, DialogInterface.OnClickListener yesListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(noText, noListener)
                .setPositiveButton(yesText, yesListener)
                .show();
    }

    /**
     * A message with one button, which runs listener.yes(); closing the dialog otherwise runs
     * listener.cancel().
     */
    public static AlertDialog showYesDialog(Context context, String message, String yesText, final OnYONlistener listener) {
        // A one-element array, because the anonymous listeners can only capture final locals. It
        // records that the button was pressed.
        final boolean[] answered = {false};
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        listener.yes();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // AlertDialog dismisses itself after a button click, so onDismiss also
                        // runs after yes(). The flag keeps it from calling cancel() then; back or
                        // a tap outside leaves the flag false.
                        if (!answered[0]) {
                            listener.cancel();
                        }
                    }
                })
                .show();
    }

    public interface OnYONlistener {
        void yes();

        void cancel();
    }
}
