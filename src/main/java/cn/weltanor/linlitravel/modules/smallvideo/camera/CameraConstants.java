package cn.weltanor.linlitravel.modules.smallvideo.camera;

/**
 * Frame sizes of the small-video camera, read by the video players to size their views.
 */
public class CameraConstants {

    /**
     * Camera preview size: x the long side, y the short side (the sensor is landscape).
     */
    public static int x = 640;
    public static int y = 480;

    /**
     * Size of the last recording; MediaRecorderActivity.start sets it from its config.
     */
    public static int videoWidth = 640;
    public static int videoHeight = 480;

    public interface SizeChangeListener {
        void onVideoSizeChanged(int width, int height);
    }
}
