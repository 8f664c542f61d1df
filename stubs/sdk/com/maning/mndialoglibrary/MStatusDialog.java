/*
 * Stand-in for MStatusDialog of MNProgressHUD (com.maning.mndialoglibrary 1.x; no registry
 * serves it): a small dark box with an icon and a message that closes itself after two seconds.
 */
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each show builds a fresh box with a 40 dp icon above the message, and the main looper dismisses
 * it after two seconds if it is still showing.
 */
public class MStatusDialog {

    private static final long SHOW_MILLIS = 2000;

    private final Context context;

    public MStatusDialog(Context context) {
        this.context = context;
    }

    public void show(String message, Drawable icon) {
        LinearLayout box = MProgressDialog.box(context);
        int iconSize = Math.round(40 * context.getResources().getDisplayMetrics().density);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        box.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView messageView = MProgressDialog.message(context);
        messageView.setText(message);
        box.addView(messageView);

        final Dialog dialog = MProgressDialog.dialog(context, box);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
