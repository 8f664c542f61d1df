/*
 * Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2; no registry serves it;
 * the real one is a camera screen that records through FFmpeg's JNI libraries). Recording is a
 * device's work, so nothing is recorded: goSmallVideoRecorder() writes a small placeholder video
 * file and a plain screenshot into a new folder and opens the app's screen for after recording,
 * with the extras that screen reads.
 */
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoRecorderActivity {

    /** An MP4 file's type box (brand isom, compatible with isom, iso2, mp41) with no media after it. */
    private static final byte[] PLACEHOLDER_VIDEO = {
            0, 0, 0, 28, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'i', 's', 'o', '2', 'm', 'p', '4', '1'};

    /**
     * "Records" a video and starts the activity named overActivity with the extras
     * output_directory, recordVideoPath (the video), video_screenshot (its picture) and video_uri
     * (where the processed video is to go).
     */
    public static void goSmallVideoRecorder(Activity activity, String overActivity, MediaRecorderConfig config) {
        String cachePath = JianXiCamera.getVideoCachePath();
        File cacheDir = cachePath != null ? new File(cachePath) : activity.getCacheDir();
        String name = String.valueOf(System.currentTimeMillis());
        File outputDir = new File(cacheDir, name);
        File video = new File(outputDir, name + ".mp4");
        File screenshot = new File(outputDir, name + ".jpg");
        try {
            outputDir.mkdirs();
            write(video, PLACEHOLDER_VIDEO);
            Bitmap picture = Bitmap.createBitmap(Math.max(1, config.getSmallVideoWidth() / 4),
                    Math.max(1, config.getSmallVideoHeight() / 4), Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.DKGRAY);
            OutputStream out = new FileOutputStream(screenshot);
            try {
                picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't write the recording in " + outputDir, e);
        }

        Intent intent = new Intent();
        intent.setClassName(activity, overActivity);
        intent.putExtra("output_directory", outputDir.getPath());
        intent.putExtra("recordVideoPath", video.getPath());
        intent.putExtra("video_screenshot", screenshot.getPath());
        intent.putExtra("video_uri", new File(outputDir, name + "-out.mp4").getPath());
        activity.startActivity(intent);
    }

    private static void write(File file, byte[] bytes) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
