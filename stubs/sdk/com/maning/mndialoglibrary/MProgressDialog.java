/*
 * Stand-in for MProgressDialog of MNProgressHUD (com.maning.mndialoglibrary 1.x; no registry
 * serves it): a small dark box with a spinner, and a message when one is given.
 */
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MProgressDialog {

    private final Dialog dialog;
    private final TextView messageView;

    public MProgressDialog(Context context) {
        LinearLayout box = box(context);
        box.addView(new ProgressBar(context));
        messageView = message(context);
        box.addView(messageView);
        dialog = dialog(context, box);
        dialog.setCancelable(false);
    }

    /** Shows the spinner with the given message. */
    public void show(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        dialog.show();
    }

    /** Shows the spinner alone. */
    public void showNoText() {
        messageView.setVisibility(View.GONE);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The rounded dark box both dialogs show their content in. */
    static LinearLayout box(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = Math.round(20 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(Math.round(110 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        return box;
    }

    static TextView message(Context context) {
        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, Math.round(10 * context.getResources().getDisplayMetrics().density), 0, 0);
        return messageView;
    }

    /** A dialog with no title or frame of its own around the box. */
    static Dialog dialog(Context context, View box) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
