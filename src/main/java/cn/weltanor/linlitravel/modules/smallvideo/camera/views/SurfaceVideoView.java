/*
 * Wraps one MediaPlayer that open rebuilds whenever a path is set or the surface is created. open
 * does nothing until both are there, so setVideoPath and surfaceCreated may come in either order.
 * The released flag guards every call on the player; surfaceDestroyed and release set it, so
 * restart then builds a fresh player. Listeners are kept in fields and copied onto each new
 * player, and start, pause and release report to the play state listener.
 */
package cn.weltanor.linlitravel.modules.smallvideo.camera.views;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video file on a SurfaceView with a MediaPlayer. The player is prepared once both the
 * path and the surface are there; the screen's listeners get the player's events, and the play
 * state listener hears every start and pause.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null until the first successful open; after a release it still points at the old player,
     * which released marks as unusable.
     */
    private MediaPlayer player;
    private String videoPath;
    private boolean surfaceReady;
    /**
     * Set by releasePlayer and cleared by open only after prepareAsync has been issued, so a
     * failed open leaves it true and restart calls open again.
     */
    private boolean released;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private PlayStateListener playStateListener;

    public SurfaceVideoView(Context context) {
        this(context, null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * The stream volume of media as a fraction of its maximum.
     */
    public static float getSystemVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Example: volume 6 of a maximum 15 gives 0.4, which setVolume then applies to both
        // channels.
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Follows a volume key: the player takes the media volume the key has just set.
     */
    public void handleVolumeKey(Activity activity, KeyEvent event) {
        // Only ACTION_UP is acted on, so one press sets the player volume once, from the stream
        // volume read at that moment.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            setVolume(getSystemVolume(activity));
        }
    }

    public void setVideoPath(String path) {
        videoPath = path;
        open();
    }

    private void open() {
        if (videoPath == null || !surfaceReady) {
            return;
        }
        // Any earlier player is released first, so at most one player is held at a time.
        releasePlayer();
        player = new MediaPlayer();
        // Listeners are copied here, so a setter called after open reaches only the next player
        // that open builds.
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setDisplay(getHolder());
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
            released = false;
        } catch (IOException | RuntimeException e) {
            // A failed open frees the new player and reports MEDIA_ERROR_UNKNOWN with extra 0 to
            // the error listener; released stays true from releasePlayer.
            player.release();
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (player != null && !released) {
            player.start();
            // The listener hears true on every call, even when the player was already playing.
            notifyPlayState(true);
        }
    }

    public void pause() {
        // The isPlaying test keeps a paused or completed player from reporting false again.
        if (player != null && !released && player.isPlaying()) {
            player.pause();
            notifyPlayState(false);
        }
    }

    /**
     * Plays again from the start; a released player is opened anew.
     */
    public void restart() {
        if (player == null || released) {
            open();
        } else {
            // A live player seeks back to 0 and plays; a released one is only rebuilt and prepared
            // by open, and does not start here.
            player.seekTo(0);
            start();
        }
    }

    public boolean isPlaying() {
        return player != null && !released && player.isPlaying();
    }

    public boolean isReleased() {
        return released;
    }

    public void setVolume(float volume) {
        if (player != null && !released) {
            player.setVolume(volume, volume);
        }
    }

    public void release() {
        releasePlayer();
        // Reports false even when nothing was playing.
        notifyPlayState(false);
    }

    private void releasePlayer() {
        if (player != null && !released) {
            player.release();
        }
        // Set even when player is null, so isReleased is true after a release that had no player.
        released = true;
    }

    private void notifyPlayState(boolean playing) {
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(playing);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPlayStateListener(PlayStateListener listener) {
        playStateListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // The path may already be set; open now finds both and builds the player.
        open();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The surface goes with the window; the player is released and restart opens it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // surfaceReady goes false first, so a restart before the next surfaceCreated does nothing;
        // open runs again when the surface comes back.
        releasePlayer();
    }

    public interface PlayStateListener {
        void onPlayStateChanged(boolean playing);
    }
}
