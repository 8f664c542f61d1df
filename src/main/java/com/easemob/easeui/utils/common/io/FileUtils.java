package com.easemob.easeui.utils.common.io;

import java.io.File;

public class FileUtils {

    /**
     * The bytes of a file, or of all files under a directory.
     */
    public static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes what lies under the directory, keeping the directory itself; files that cannot be
     * deleted are left in place.
     */
    public static void deleteDirSafely(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirSafely(child);
            }
            child.delete();
        }
    }
}
