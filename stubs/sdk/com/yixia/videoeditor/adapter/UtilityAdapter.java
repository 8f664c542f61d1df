/* Stand-in for the Yixia VCamera video engine (not served by any registry; the real one is a
 * native FFmpeg library): no video engine is here, so a recording never becomes ready, no
 * metadata is read and no FFmpeg command runs. */
package com.yixia.videoeditor.adapter;

public class UtilityAdapter {

    /** Answers -1: the engine failed (100 would be done). */
    public static int FilterParserAction(String settings, int action) {
        return -1;
    }

    /** Answers an empty JSON object: nothing is known of the video. */
    public static String FFmpegVideoGetInfo(String path) {
        return "{}";
    }

    public static int VideoGetMetadataRotate(String path) {
        return 0;
    }

    /** Answers -1: the command did not run (0 would be success). */
    public static int FFmpegRun(String tag, String command) {
        return -1;
    }
}
