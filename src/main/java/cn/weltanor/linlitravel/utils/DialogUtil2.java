/*
 * Shows the app's loading dialogs, status dialogs and publish-success notice. createDialog shows a
 * progress dialog at once and returns it so the caller can dismiss it later. showPublishSuccess
 * uses the status dialog when MainActivity has a current context and a short toast on the
 * application context otherwise.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.ui.MainActivity;

public class DialogUtil2 {

    public static com.maning.mndialoglibrary.MProgressDialog createDialog(Context context, String text) {
        com.maning.mndialoglibrary.MProgressDialog mnLoadingDialog = new com.maning.mndialoglibrary.MProgressDialog(context);
        // Null and empty text both count as empty, which shows the dialog with its default text.
        if (!TextUtils.isEmpty(text)) {
            //修改显示的文字内容
            mnLoadingDialog.show(text);
        } else {
            //显示默认的文字内容
            mnLoadingDialog.showNoText();
        }
        return mnLoadingDialog;
    }

    public static void showDialog(Context context, String msg, Drawable icon) {
        new com.maning.mndialoglibrary.MStatusDialog(context).show(msg, icon);
    }

    /**
     * Falls back to a toast because a dialog needs an activity context, which
     * MainActivity.currentContext supplies only when set.
     */
    public static void showPublishSuccess() {
        if(MainActivity.currentContext != null) {
            showDialog(MainActivity.currentContext, "发布成功", MainActivity.currentContext
                    .getResources().getDrawable(R.drawable.mn_icon_dialog_ok));
        } else {
            Toast.makeText(YouYibilingApplication.context, "发布成功", Toast.LENGTH_SHORT).show();
        }
    }
}
