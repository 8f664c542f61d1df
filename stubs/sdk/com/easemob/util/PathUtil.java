/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.util;

import java.io.File;

/**
 * Folders for chat media. They lie under java.io.tmpdir, which Android sets to the app's cache
 * folder.
 */
public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "easemob/image");
        dir.mkdirs();
        return dir;
    }
}
