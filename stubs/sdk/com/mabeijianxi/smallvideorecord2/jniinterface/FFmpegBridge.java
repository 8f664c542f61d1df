/*
 * Stand-in for small-video-record2's FFmpeg bridge (com.mabeijianxi.smallvideorecord2; no
 * registry serves it; the real one runs FFmpeg through JNI). Without FFmpeg a command can't
 * transcode: jxFFmpegCMDRun() copies the command's first input (-i) to its output (the last
 * word), as the app's commands name them.
 */
package com.mabeijianxi.smallvideorecord2.jniinterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFmpegBridge {

    /** Told when a command has finished. */
    public interface FFmpegStateListener {
        void allFFmpegFinish();
    }

    private static FFmpegStateListener stateListener;

    public static void registFFmpegStateListener(FFmpegStateListener listener) {
        stateListener = listener;
    }

    /**
     * @return 0 when the output was written; 1 when the command names no input or output or the
     * input can't be read
     */
    public static int jxFFmpegCMDRun(String cmd) {
        String[] words = cmd.trim().split("\\s+");
        String input = null;
        for (int i = 0; i + 1 < words.length; i++) {
            if ("-i".equals(words[i])) {
                input = words[i + 1];
                break;
            }
        }
        int result = 1;
        if (input != null && words.length > 2) {
            File output = new File(words[words.length - 1]);
            try {
                copy(new File(input), output);
                result = 0;
            } catch (IOException e) {
                output.delete();
            }
        }
        if (stateListener != null) {
            stateListener.allFFmpegFinish();
        }
        return result;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
