/*
 * Copies one file to another with a single channel transfer.
 */
package com.easemob.easeui.utils.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil {

    /**
     * Copies source to target through file channels, creating target's directory; a failure is
     * printed and leaves target incomplete.
     */
    public static void fileChannelCopy(File source, File target) {
        if (target.getParentFile() != null) {
            // The result of mkdirs is not checked; if the directory cannot be made, the
            // FileOutputStream below throws and the failure is printed.
            target.getParentFile().mkdirs();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        // A missing source throws before target is opened, so target is then not created.
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            FileChannel inChannel = in.getChannel();
            // Transfers from position 0 for the source's size at the moment of the call, into a
            // target that the FileOutputStream has just truncated.
            inChannel.transferTo(0, inChannel.size(), out.getChannel());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
