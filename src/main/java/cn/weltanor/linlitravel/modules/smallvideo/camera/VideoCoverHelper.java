package cn.weltanor.linlitravel.modules.smallvideo.camera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import cn.weltanor.linlitravel.YouYibilingApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cover pictures of videos: a JPEG of the first frame, stored with the app's pictures.
 */
public class VideoCoverHelper {

    /**
     * A new, unused path for a cover; the file is made later by extractCover.
     */
    public static String createCoverPath() {
        return YouYibilingApplication.picturesDir + "/cover_" + System.nanoTime() + ".jpg";
    }

    public static String getVideoCover() {
        return createCoverPath();
    }

    /**
     * Writes the video's first frame to coverPath. Returns coverPath, or null when the video
     * cannot be read or the file cannot be written.
     */
    public static String extractCover(String videoPath, String coverPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            File cover = new File(coverPath);
            cover.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(cover);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return coverPath;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
