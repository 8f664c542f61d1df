/*
 * Turns the touch events of a press-to-speak button into one voice recording. A down event starts
 * a MediaRecorder that writes AMR audio to a new file in the cache and shows the hint. Move events
 * swap the hint text. An up event either discards the recording or stops it and hands the file to
 * the callback. The recorder, the file and the start time are fields shared by these steps, and
 * release() clears the recorder and hides the hint on every path that ends a recording.
 */
package com.easemob.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;

import java.io.File;

/**
 * Records a voice message while the speak button is held, showing a hint over the chat. Sliding
 * the finger up off the button and letting go cancels; otherwise the file and its length in
 * seconds go to the callback.
 */
public class EaseVoiceRecorderView extends TextView {

    /**
     * Non-null from startRecording until release; stopRecording and discard read null as nothing
     * recording.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button's top edge, the same test
                // ACTION_UP uses to cancel.
                setText(event.getY() < 0 ? R.string.ease_release_to_cancel : R.string.ease_move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discard();
                } else {
                    // -1 (no recorder, e.g. start failed) shows nothing; 0 means under one second
                    // or a failed stop, and that file is already deleted.
                    int seconds = stopRecording();
                    if (seconds > 0) {
                        callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), seconds);
                    } else if (seconds == 0) {
                        Toast.makeText(getContext(), R.string.ease_recording_too_short, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            // Any other action, such as a cancel, drops the recording, and false leaves the event
            // unconsumed.
            default:
                v.setPressed(false);
                discard();
                return false;
        }
    }

    private void startRecording() {
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            // Source, format, encoder and file must be set in this order before prepare and start,
            // as MediaRecorder requires.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Taken only after start succeeds, so the measured length excludes setup time.
            startTime = SystemClock.elapsedRealtime();
            setText(R.string.ease_move_up_to_cancel);
            setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the recorder, so the coming up event gets -1 and shows no second message.
            release();
            Toast.makeText(getContext(), R.string.ease_recording_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops and keeps the file: its whole seconds, or -1 when nothing was recording.
     */
    private int stopRecording() {
        if (recorder == null) {
            return -1;
        }
        // Whole seconds by truncation: 1999 ms gives 1, 999 ms gives 0.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was taken
            seconds = 0;
        }
        // Released before any delete, so the recorder no longer holds the file.
        release();
        if (seconds == 0) {
            voiceFile.delete();
        }
        return seconds;
    }

    private void discard() {
        if (recorder != null) {
            // stopRecording deletes only a zero-second file, so the kept one is deleted here.
            stopRecording();
            voiceFile.delete();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        setVisibility(GONE);
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
