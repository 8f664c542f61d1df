package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picker of photos to back up by hand. The picked photos go straight to the backup
 * queue, so the callback has nothing to report.
 */
public class PhotoPickerLauncher {
    /** How the picker selects, read by the picker when it builds its list. */
    public static int selectType;

    public static void startPhotoPicker(Activity activity, int selectType, PhotoPickCallback callback) {
        PhotoPickerLauncher.selectType = selectType;
        activity.startActivity(new Intent(activity, MyPickPhotosActivity.class));
    }

    public interface PhotoPickCallback {
    }
}
