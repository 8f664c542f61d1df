/*
 * Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2; no registry serves it; the
 * real one records with the camera and FFmpeg through JNI): keeps where recordings go.
 */
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class JianXiCamera {

    private static String videoCachePath;

    /** The folder each recording gets its own folder in. */
    public static void setVideoCachePath(String path) {
        videoCachePath = path;
        new File(path).mkdirs();
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    /** Nothing to set up: there is no camera or FFmpeg library behind this stand-in. */
    public static void initialize(boolean debug, String logPath) {
    }
}
