package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.ui.MainActivity;

public class DialogUtil2 {

    public static com.maning.mndialoglibrary.a_2 createDialog(Context context, String text) {
        com.maning.mndialoglibrary.a_2 mnLoadingDialog = new com.maning.mndialoglibrary.a_2(context);
        if (!TextUtils.isEmpty(text)) {
            //修改显示的文字内容
            mnLoadingDialog.a(text);
        } else {
            //显示默认的文字内容
            mnLoadingDialog.b();
        }
        return mnLoadingDialog;
    }

    public static void showDialog(Context context, String msg, Drawable icon) {
        new com.maning.mndialoglibrary.b_2(context).a(msg, icon);
    }

    public static void showPublishSuccess() {
        if(MainActivity.currentContext != null) {
            showDialog(MainActivity.currentContext, "发布成功", MainActivity.currentContext
                    .getResources().getDrawable(R.drawable.mn_icon_dialog_ok));
        } else {
            Toast.makeText(YouYibilingApplication.context, "发布成功", Toast.LENGTH_SHORT).show();
        }
    }
}
