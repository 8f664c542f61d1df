/*
 * Runs one video call screen from dialing or ringing through to hang-up. onCreate sets the screen
 * up for an outgoing or an incoming call and registers a call state listener. The buttons send the
 * user's choice to EMChatManager, and the listener handles the SDK's answers on the UI thread.
 * ACCEPTED starts the timer, and DISCONNECTED picks the end status through setEndState and closes
 * the screen. callState, soundPool, ringtone and callDurationText are inherited from CallActivity
 * and are set here before releaseCall is called.
 */
package cn.weltanor.linlitravel.ui;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.utils.EaseUserUtils;

import java.util.UUID;

/**
 * Call screen for one video call, started with the extras "username" and "isComingCall". It
 * dials, answers, refuses and hangs up like VoiceCallActivity, through the speaker, and leaves
 * a video call record in the chat when the call ends.
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener {
    private View comingCallButtons;
    private View hangUpButtons;
    private TextView callStateTextView;
    private Chronometer callTimer;
    /**
     * Stream of the outgoing tone, set once the sample has loaded; the ACCEPTED event and the
     * hang-up button stop it.
     */
    private int streamID;
    /**
     * Set only when answerCall returned without an exception, so setEndState treats the call as
     * normal even if ACCEPTED never set callState to NORMAL.
     */
    private boolean isAnswered;

    private void initCallStateListener() {
        callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(final CallState state, final CallError error) {
                // Views may only be touched on the UI thread, so every state change is handled
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (state == CallState.CONNECTED) {
                            callStateTextView.setText(R.string.have_connected_with);
                        } else if (state == CallState.ACCEPTED) {
                            if (soundPool != null) {
                                soundPool.stop(streamID);
                            }
                            routeAudioToSpeaker();
                            // Setting the base to now makes the timer count from the moment the
                            // call was accepted, not from the dial.
                            callTimer.setBase(SystemClock.elapsedRealtime());
                            callTimer.setVisibility(View.VISIBLE);
                            callTimer.start();
                            callStateTextView.setText(R.string.In_the_call);
                            // NORMAL here lets setEndState keep the call normal when it later ends
                            // without one of the four listed errors.
                            callState = CallStatus.NORMAL;
                        } else if (state == CallState.DISCONNNECTED) {
                            callTimer.stop();
                            // The timer text is read before releaseCall; a call accepted 83
                            // seconds before the disconnect gives "01:23".
                            callDurationText = callTimer.getText().toString();
                            setEndState(error);
                            releaseCall(CALL_TYPE_VIDEO);
                            finish();
                        }
                    }
                });
            }
        };
        EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
    }

    /**
     * Checks run in order: any of the four listed errors wins, then an answered or accepted call
     * stays NORMAL, then an incoming call not refused by the user becomes UNANSWERED. In every
     * other case callState is left as it was, so a REFUESD set by the refuse button survives.
     */
    private void setEndState(EMCallStateChangeListener.CallError error) {
        if (error == EMCallStateChangeListener.CallError.REJECTED) {
            callState = CallStatus.BEREFUESD;
        } else if (error == EMCallStateChangeListener.CallError.ERROR_INAVAILABLE) {
            callState = CallStatus.OFFLINE;
        } else if (error == EMCallStateChangeListener.CallError.ERROR_BUSY) {
            callState = CallStatus.BUSY;
        } else if (error == EMCallStateChangeListener.CallError.ERROR_NORESPONSE) {
            callState = CallStatus.NORESPONSE;
        } else if (isAnswered || callState == CallStatus.NORMAL) {
            callState = CallStatus.NORMAL;
        } else if (isInComingCall && callState != CallStatus.REFUESD) {
            callState = CallStatus.UNANSWERED;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance is not tied to a live call.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.em_activity_voice_call);
        // Stays true until onDestroy clears it.
        YouYibilingHelper.getInstance().isVideoCalling = true;
        // Lets the call screen show over the lock screen, wake the display and keep it on during
        // the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        comingCallButtons = findViewById(R.id.ll_coming_call);
        hangUpButtons = findViewById(R.id.ll_hangup_call);
        callStateTextView = (TextView) findViewById(R.id.tv_call_state);
        callTimer = (Chronometer) findViewById(R.id.chronometer);
        findViewById(R.id.btn_refuse_call).setOnClickListener(this);
        findViewById(R.id.btn_answer_call).setOnClickListener(this);
        findViewById(R.id.btn_hangup_call).setOnClickListener(this);
        findViewById(R.id.ll_voice_control).setVisibility(View.INVISIBLE);

        // A fresh id for each screen instance.
        callId = UUID.randomUUID().toString();
        username = getIntent().getStringExtra("username");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        EaseUserUtils.setUserNickAndAvatar(username, (TextView) findViewById(R.id.tv_nick),
                null, this, null, true);
        initCallStateListener();

        if (!isInComingCall) {
            comingCallButtons.setVisibility(View.INVISIBLE);
            hangUpButtons.setVisibility(View.VISIBLE);
            callStateTextView.setText(R.string.Are_connected_to_each_other);
            // At most one stream on the ring channel; the tone starts only in onLoadComplete,
            // since a sample cannot play before it has loaded.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            soundId = soundPool.load(this, R.raw.em_outgoing, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    streamID = playCallSound();
                }
            });
            try {
                EMChatManager.getInstance().makeVideoCall(username);
            } catch (Exception e) {
                // The call could not be placed, so the screen closes at once.
                Toast.makeText(this, R.string.Is_not_yet_connected_to_the_server, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            findViewById(R.id.tv_received_tishi).setVisibility(View.VISIBLE);
            // The hang-up row stays hidden until the call is answered; answering swaps the rows.
            hangUpButtons.setVisibility(View.INVISIBLE);
            // Ringtone mode with the speaker on, so the incoming ring is heard aloud.
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            ringtone.play();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refuse_call:
                // Disabling each button on tap keeps a second tap from sending the same request
                // twice.
                v.setEnabled(false);
                if (ringtone != null) {
                    ringtone.stop();
                }
                // Set before rejectCall so setEndState keeps REFUESD instead of turning the call
                // into UNANSWERED.
                callState = CallStatus.REFUESD;
                try {
                    EMChatManager.getInstance().rejectCall();
                } catch (Exception e) {
                    // If the SDK call throws, the screen releases the call and closes itself
                    // instead of waiting for a DISCONNECTED event.
                    releaseCall(CALL_TYPE_VIDEO);
                    finish();
                }
                break;
            case R.id.btn_answer_call:
                v.setEnabled(false);
                if (ringtone != null) {
                    ringtone.stop();
                }
                try {
                    EMChatManager.getInstance().answerCall();
                    isAnswered = true;
                } catch (Exception e) {
                    releaseCall(CALL_TYPE_VIDEO);
                    finish();
                    // Returns so the button rows are not swapped on a screen that is closing.
                    return;
                }
                comingCallButtons.setVisibility(View.INVISIBLE);
                hangUpButtons.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_hangup_call:
                v.setEnabled(false);
                if (soundPool != null) {
                    soundPool.stop(streamID);
                }
                // The screen closes when the DISCONNECTED event arrives, not here.
                callStateTextView.setText(R.string.hanging_up);
                try {
                    EMChatManager.getInstance().endCall();
                } catch (Exception e) {
                    releaseCall(CALL_TYPE_VIDEO);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the call and closes at once without waiting for DISCONNECTED, so the duration
        // is read here instead.
        EMChatManager.getInstance().endCall();
        callTimer.stop();
        callDurationText = callTimer.getText().toString();
        releaseCall(CALL_TYPE_VIDEO);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here whichever way the screen closes.
        YouYibilingHelper.getInstance().isVideoCalling = false;
    }
}
