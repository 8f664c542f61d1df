/*
 * Plays a local video, passed as the "path" extra, in a loop at full screen width. onCreate closes
 * at once on an empty path; otherwise it sizes the view to the recording's aspect ratio, registers
 * this activity as every player listener and starts loading. onPrepared applies the system volume
 * and starts playback, onCompletion restarts it and onError closes the screen. onPause and
 * onResume remember whether playback was running, resuming it or restarting a released view.
 * Tapping the video or the root closes the screen.
 */
package cn.weltanor.linlitravel.modules.smallvideo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.smallvideo.camera.CameraConstants;
import cn.weltanor.linlitravel.modules.smallvideo.camera.util.DensityUtils;
import cn.weltanor.linlitravel.modules.smallvideo.camera.util.FileSizeFormatter;
import cn.weltanor.linlitravel.modules.smallvideo.camera.views.SurfaceVideoView;

public class VideoPlayerActivity extends AppCompatActivity implements SurfaceVideoView.PlayStateListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnInfoListener {
	private View playStatusView ,loadingView;
	private SurfaceVideoView videoView;
	private String videoPath;
	/**
	 * Set only in onPause when the video was playing, and cleared in onResume once playback
	 * resumes.
	 */
	private boolean playingBeforePause;

	public int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// The view handles the volume keys, and the event still goes to super, so the
				// system also receives it.
				videoView.handleVolumeKey(this,event);
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.root || id== R.id.videoview) {
			finish();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// The isFinishing check stops a restart while the screen is closing, such as after onError
		// calls finish.
		if (!isFinishing()) {
			videoView.restart();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		videoPath = getIntent().getStringExtra("path");
		// Returning before setContentView leaves videoView null, which onDestroy's null check
		// covers.
		if (FileSizeFormatter.isEmpty(videoPath)) {
			finish();
			return ;
		}
		setContentView(R.layout.activity_video_player);
		videoView = (SurfaceVideoView) findViewById(R.id.videoview);
		// Height is the screen width divided by the recording's width-to-height ratio; the 1f
		// forces float division. Example: a 640x480 recording on a 1080px screen gives 1080 /
		// 1.333 = 810px.
		int videoheight = (int) (getScreenWidth(this) / (CameraConstants.videoWidth / (CameraConstants.videoHeight * 1f)));
		videoView.getLayoutParams().height = videoheight;
		videoView.requestLayout();
		playStatusView = findViewById(R.id.play_status);
		loadingView=findViewById(R.id.loading);
		videoView.setOnPreparedListener(this);
		videoView.setOnPlayStateListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnClickListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnCompletionListener(this);
		findViewById(R.id.root).setOnClickListener(this);
		videoView.setVideoPath(videoPath);
	}

	@Override
	protected void onDestroy() {

		if (videoView != null) {
			videoView.release();
			videoView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
		if (!isFinishing()) {
		}
		this.finish();
		// Returning false lets MediaPlayer also call onCompletion, which does nothing because the
		// activity is already finishing.
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				// The placeholder background is removed once the first frame renders. The version
				// check picks setBackground or the older setBackgroundDrawable.
				if (DensityUtils.hasJellyBean()) {
					videoView.setBackground(null);
				} else {
					videoView.setBackgroundDrawable(null);
				}
				break;
			// Playback is paused while the player buffers and started again when buffering ends,
			// unless the screen is closing.
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				if (!isFinishing()) {
					videoView.pause();
				}
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				if (!isFinishing()) {
					videoView.start();
				}
				break;
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:

				break;
		}

		// Returning false reports every info event as unhandled.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			playingBeforePause = true;
			videoView.pause();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		videoView.setVolume(SurfaceVideoView.getSystemVolume(this));
		videoView.start();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null && playingBeforePause) {
			playingBeforePause = false;
			// A view released while paused must restart from its path; otherwise playback simply
			// resumes.
			if (videoView.isReleased()) {
				videoView.restart();
			} else {
				videoView.start();
			}
		}
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
		// The play-status indicator shows only while playback is stopped.
		playStatusView.setVisibility(playing ? View.GONE : View.VISIBLE);
	}
}
