/*
 * Overlays a VideoView with a cover image, a circular progress bar and a play button, all from an
 * inflated layout, and switches their visibility from the MediaPlayer callbacks. Callers set the
 * source and its byte size, then pass downloaded byte counts to move the progress. The cover is
 * set together with its dimensions, so onMeasure can give the view the cover's aspect ratio.
 * playVideo hides the button and starts playback. Once the player is prepared, the cover, progress
 * and button are hidden. On completion or error the button reappears, and a tap on it plays again.
 */
package com.easemob.easeui.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Plays one video: its cover image until playback starts, a round download progress, and a
 * play button once playback has ended or failed.
 */
public class CircleVideoView extends FrameLayout {

    private final VideoView videoView;
    private final ImageView coverView;
    private final ImageView playButton;
    private final CircularProgressBar progressBar;
    private String videoUrl;
    private long videoSize;
    /** The cover's width and height, which give the view its aspect ratio; 0 when unknown. */
    private int imageWidth;
    private int imageHeight;

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_circle_video, this);
        videoView = (VideoView) findViewById(R.id.ease_video_view);
        coverView = (ImageView) findViewById(R.id.ease_video_cover);
        playButton = (ImageView) findViewById(R.id.ease_video_play);
        progressBar = (CircularProgressBar) findViewById(R.id.ease_video_progress);
        // Hidden until playback ends or fails; its click replays the video.
        playButton.setVisibility(GONE);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Prepared means frames are about to show, so the overlays step aside.
                coverView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                playButton.setVisibility(GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setVisibility(VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                // True marks the error as handled, so VideoView shows no dialog of its own and
                // does not also call the completion listener.
                return true;
            }
        });
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The video's size in bytes, against which the downloaded size is shown. */
    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoDownloadSize(long downloadSize) {
        // Skips the update while the size is unset or zero, which also avoids dividing by zero.
        if (videoSize > 0) {
            // Percent as a float: 2,500,000 of 10,000,000 bytes gives 25.0.
            progressBar.setProgress(downloadSize * 100f / videoSize);
        }
    }

    public void setVideoImgUrl(String imageUrl, int width, int height) {
        imageWidth = width;
        imageHeight = height;
        coverView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(imageUrl).into(coverView);
        // Glide loads the image asynchronously; the new width and height take effect in the next
        // measure.
        requestLayout();
    }

    /**
     * Plays the video set last, from a file path or a URL; does nothing without one.
     */
    public void playVideo() {
        if (videoUrl == null) {
            return;
        }
        playButton.setVisibility(GONE);
        // Takes either a file path or a URL; every call sets the source again, so a replay starts
        // from the beginning.
        videoView.setVideoPath(videoUrl);
        videoView.start();
    }

    public ImageView getVideoButton() {
        return playButton;
    }

    public CircularProgressBar getVideoProgress() {
        return progressBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies only when both sizes are known and the parent has not fixed the height, so a
        // fixed-height layout still wins.
        if (imageWidth > 0 && imageHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, 1080 px wide with a 640×360 cover gives 1080*360/640 = 607 px, since
            // integer division truncates.
            int height = MeasureSpec.getSize(widthMeasureSpec) * imageHeight / imageWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
