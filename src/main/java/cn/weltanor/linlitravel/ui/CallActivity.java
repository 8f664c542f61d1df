package cn.weltanor.linlitravel.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.EaseConstant;

import java.util.UUID;

/**
 * Base of the call screens: the audio routing, the ring and dial tones, and the record of the
 * call that is left in the chat with the other user when the call ends.
 */
public class CallActivity extends BaseActivity {
    protected static final int CALL_TYPE_VOICE = 0;
    protected static final int CALL_TYPE_VIDEO = 1;

    protected boolean isInComingCall;
    protected String username;
    protected String callId;
    protected CallStatus callState = CallStatus.CANCED;
    /** The chronometer text when the call ended, e.g. "01:23". */
    protected String callDurationText;
    protected AudioManager audioManager;
    protected SoundPool soundPool;
    protected int soundId;
    protected Ringtone ringtone;
    protected EMCallStateChangeListener callStateListener;
    private boolean callReleased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(false);
        if (callStateListener != null) {
            EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
        }
        super.onDestroy();
    }

    /**
     * Plays the loaded dial tone in a loop through the earpiece; returns the stream to stop.
     */
    protected int playCallSound() {
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(false);
        return soundPool.play(soundId, 0.3f, 0.3f, 1, -1, 1f);
    }

    protected void routeAudioToSpeaker() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    protected void routeAudioToEarpiece() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Leaves a record of the ended call in the chat with the other user, once per call: the
     * duration of an answered call, otherwise how it ended. type is CALL_TYPE_VOICE or
     * CALL_TYPE_VIDEO.
     */
    protected void releaseCall(int type) {
        if (callReleased || username == null) {
            return;
        }
        callReleased = true;
        EMMessage message;
        if (isInComingCall) {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(username);
        } else {
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setReceipt(username);
            message.status = EMMessage.Status.SUCCESS;
        }
        message.addBody(new TextMessageBody(getCallRecordText()));
        message.setMsgId(UUID.randomUUID().toString());
        message.setAttribute(type == CALL_TYPE_VIDEO ? EaseConstant.MESSAGE_ATTR_IS_VIDEO_CALL
                : EaseConstant.MESSAGE_ATTR_IS_VOICE_CALL, true);
        EMChatManager.getInstance().saveMessage(message);
    }

    private String getCallRecordText() {
        switch (callState) {
            case NORMAL:
                return getString(R.string.call_duration) + callDurationText;
            case REFUESD:
                return getString(R.string.call_refused);
            case BEREFUESD:
                return getString(R.string.The_other_party_refused_to_accept);
            case OFFLINE:
                return getString(R.string.The_other_party_is_not_online);
            case BUSY:
                return getString(R.string.The_other_is_on_the_phone_please);
            case NORESPONSE:
                return getString(R.string.The_other_party_did_not_answer_new);
            case UNANSWERED:
                return getString(R.string.did_not_answer);
            default:
                return getString(R.string.Has_been_cancelled);
        }
    }
}
