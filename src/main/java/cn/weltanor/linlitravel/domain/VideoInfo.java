package cn.weltanor.linlitravel.domain;

/**
 * Width and height of a recorded video, as the video tool reports them in JSON.
 */
public class VideoInfo {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
