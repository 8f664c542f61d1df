package cn.weltanor.linlitravel.widget.video;

/**
 * Image loading of the video list.
 */
public class VideoListGlideModule {

    /**
     * Marks the Glide targets that load the video list's images.
     */
    public interface ImageLoadTarget {
    }
}
