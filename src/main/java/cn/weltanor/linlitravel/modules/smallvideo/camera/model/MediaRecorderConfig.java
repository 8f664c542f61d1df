/*
 * Holds recording settings filled in by the nested builder, which writes straight into one private
 * instance and hands out that same instance from build; of its fields, only size, length and frame
 * rate can be read back.
 */
package cn.weltanor.linlitravel.modules.smallvideo.camera.model;

/**
 * How a small video is recorded: frame size, length limit in milliseconds, frame rate, bit rate,
 * camera and sound. Made by its builder; the recorder stand-in reads size, length and frame rate.
 */
public class MediaRecorderConfig {

    private int width;
    private int height;
    private int maxDuration;
    private int frameRate;
    private int bitRate;
    private int cameraId;
    private int audioChannels;
    private boolean recordAudio;

    /**
     * Private, so configs come only from the builder; a setter that is never called leaves its
     * field at 0 or false.
     */
    private MediaRecorderConfig() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Milliseconds; MediaRecorderActivity passes it unchanged to the recorder library as
     * recordTimeMax.
     */
    public int getMaxDuration() {
        return maxDuration;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public static class MediaRecorderConfigBuilder {

        /**
         * The one config this builder fills. build returns it rather than a copy, so setter calls
         * after build change the config already handed out, and a reused builder hands out the
         * same object again.
         */
        private final MediaRecorderConfig config = new MediaRecorderConfig();

        public MediaRecorderConfigBuilder setWidth(int width) {
            config.width = width;
            return this;
        }

        public MediaRecorderConfigBuilder setHeight(int height) {
            config.height = height;
            return this;
        }

        public MediaRecorderConfigBuilder setMaxDuration(int maxDuration) {
            config.maxDuration = maxDuration;
            return this;
        }

        public MediaRecorderConfigBuilder setFrameRate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public MediaRecorderConfigBuilder setBitRate(int bitRate) {
            config.bitRate = bitRate;
            return this;
        }

        public MediaRecorderConfigBuilder setCameraId(int cameraId) {
            config.cameraId = cameraId;
            return this;
        }

        public MediaRecorderConfigBuilder setAudioChannels(int audioChannels) {
            config.audioChannels = audioChannels;
            return this;
        }

        public MediaRecorderConfigBuilder setRecordAudio(boolean recordAudio) {
            config.recordAudio = recordAudio;
            return this;
        }

        public MediaRecorderConfig build() {
            return config;
        }
    }
}
