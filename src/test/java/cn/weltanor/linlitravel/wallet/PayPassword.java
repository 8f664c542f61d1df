package cn.weltanor.linlitravel.wallet;

import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;

import static org.robolectric.Shadows.shadowOf;

/** A user's pay password: kept on the server as its MD5, typed on the app's number pad. */
public final class PayPassword {
    private PayPassword() {
    }

    /** The pay password the user set earlier. */
    public static void set(Store.User user, String password) throws Exception {
        user.payPassword = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
    }

    /** Types the digits on the number pad under the view; '<' is the delete key. */
    public static void type(View root, String digits) {
        GridView keys = root.findViewById(R.id.gv_keybord);
        for (char c : digits.toCharArray()) {
            int position = c == '<' ? 11 : c == '0' ? 10 : c - '1';
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
    }

    /** Waits for the pay password pop-up, then types the digits on its number pad. */
    public static void typeInPopup(String digits) throws Exception {
        AppRunner.await(() -> popup() != null && popup().isShowing(), 5000);
        type(popup().getContentView(), digits);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
