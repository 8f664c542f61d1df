package cn.weltanor.linlitravel.modules.smallvideo.camera;

import android.app.Activity;

import cn.weltanor.linlitravel.modules.smallvideo.camera.model.MediaRecorderConfig;

import com.mabeijianxi.smallvideorecord2.VideoRecorderActivity;

/**
 * Opens the small-video recorder, which is the recorder library's screen; when the recording is
 * done it starts overActivity (a class name) with the video. The frame size of the config is
 * also kept in CameraConstants for the players.
 */
public class MediaRecorderActivity {

    public static void start(Activity activity, String overActivity, MediaRecorderConfig config) {
        CameraConstants.videoWidth = config.getWidth();
        CameraConstants.videoHeight = config.getHeight();
        com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig.Buidler builder =
                new com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig.Buidler();
        builder.smallVideoWidth(config.getWidth());
        builder.smallVideoHeight(config.getHeight());
        builder.recordTimeMax(config.getMaxDuration());
        builder.maxFrameRate(config.getFrameRate());
        VideoRecorderActivity.goSmallVideoRecorder(activity, overActivity, builder.build());
    }
}
