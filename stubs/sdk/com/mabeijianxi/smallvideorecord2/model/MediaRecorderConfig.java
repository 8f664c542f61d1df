/*
 * Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2; no registry serves it):
 * the settings of a recording. The stand-in recorder records nothing, so it reads only the
 * size, for the screenshot it writes; the other settings are kept as given.
 */
package com.mabeijianxi.smallvideorecord2.model;

public class MediaRecorderConfig {

    private final boolean fullScreen;
    private final int captureThumbnailsTime;
    private final int maxFrameRate;
    private final int recordTimeMax;
    private final int recordTimeMin;
    private final int smallVideoHeight;
    private final int smallVideoWidth;

    private MediaRecorderConfig(Buidler builder) {
        fullScreen = builder.fullScreen;
        captureThumbnailsTime = builder.captureThumbnailsTime;
        maxFrameRate = builder.maxFrameRate;
        recordTimeMax = builder.recordTimeMax;
        recordTimeMin = builder.recordTimeMin;
        smallVideoHeight = builder.smallVideoHeight;
        smallVideoWidth = builder.smallVideoWidth;
    }

    public int getSmallVideoHeight() {
        return smallVideoHeight;
    }

    public int getSmallVideoWidth() {
        return smallVideoWidth;
    }

    /** The builder, under the library's own spelling. */
    public static class Buidler {
        private boolean fullScreen;
        private int captureThumbnailsTime;
        private int maxFrameRate;
        private int recordTimeMax;
        private int recordTimeMin;
        private int smallVideoHeight = 640;
        private int smallVideoWidth = 360;

        public Buidler fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /** The second of the video the screenshot is taken at. */
        public Buidler captureThumbnailsTime(int seconds) {
            this.captureThumbnailsTime = seconds;
            return this;
        }

        public Buidler maxFrameRate(int maxFrameRate) {
            this.maxFrameRate = maxFrameRate;
            return this;
        }

        /** Milliseconds. */
        public Buidler recordTimeMax(int recordTimeMax) {
            this.recordTimeMax = recordTimeMax;
            return this;
        }

        /** Milliseconds. */
        public Buidler recordTimeMin(int recordTimeMin) {
            this.recordTimeMin = recordTimeMin;
            return this;
        }

        public Buidler smallVideoHeight(int smallVideoHeight) {
            this.smallVideoHeight = smallVideoHeight;
            return this;
        }

        public Buidler smallVideoWidth(int smallVideoWidth) {
            this.smallVideoWidth = smallVideoWidth;
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
