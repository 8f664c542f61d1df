package cn.weltanor.linlitravel.modules.fabu.util;

import cn.weltanor.linlitravel.YouYibilingApplication;

import java.io.File;
import java.io.IOException;

/**
 * Where photos taken for a new post are stored.
 */
public class PhotoStorage {

    /**
     * Ends with a slash, so a file name can be appended directly.
     */
    public static String directory = YouYibilingApplication.picturesDir + "/";

    /**
     * Makes directory + name (and its parents) if it is missing.
     */
    public static File ensureDirectory(String name) throws IOException {
        File dir = new File(directory + name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }
}
