package cn.weltanor.linlitravel.modules.smallvideo.camera.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Deletes the working directory of a recording with everything in it.
 */
public class CameraFileCleaner {

    /**
     * Returns true when nothing is left at path; a null or empty path deletes nothing.
     */
    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    public static boolean deleteDirectory(String path) {
        return deleteDir(path);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
