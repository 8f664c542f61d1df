package cn.weltanor.linlitravel.modules.smallvideo.camera;

import android.content.Context;

import com.mabeijianxi.smallvideorecord2.JianXiCamera;

/**
 * Set-up of the recorder library before recording: where recordings go and whether it logs.
 */
public class VideoRecorderHelper {

    private static boolean enabled;

    public static void setPath(String path) {
        JianXiCamera.setVideoCachePath(path);
    }

    /**
     * Switches the recorder's logging (its debug mode) on or off for the next init.
     */
    public static void setEnabled(boolean enabled) {
        VideoRecorderHelper.enabled = enabled;
    }

    public static void init(Context context) {
        JianXiCamera.initialize(enabled, null);
    }
}
