/*
 * Runs one voice call screen, either placing an outgoing call to the "username" extra or ringing
 * for an incoming one. A call state listener registered with EMChatManager drives the UI: on
 * ACCEPTED it stops the outgoing tone and starts the chronometer, and on DISCONNNECTED it picks a
 * status text and callState from the error, then releases the call and finishes after a short
 * delay. For outgoing calls each chronometer tick compares elapsed time with maxMinutes, showing a
 * countdown in the last minute and ending the call with under five seconds left. When the hang-up
 * button, the time limit or a disconnect stops an outgoing call's timer, a TimestampHolder with
 * the elapsed milliseconds is posted on EventBus. This activity receives it in onEventMainThread
 * and submits at most one successful billed order per call, rounded to whole minutes.
 */
package cn.weltanor.linlitravel.ui;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.model.TimestampHolder;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.SaveOrder;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.UUID;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VoiceCallActivity extends CallActivity implements View.OnClickListener, Chronometer.OnChronometerTickListener {

	/**
	 * Mirrors the mute toggle; the icon and the system microphone mute are flipped together in
	 * onClick.
	 */
	private boolean isMuteState;
	private boolean isHandsfreeState;
	/**
	 * Set only when answerCall returns for an incoming call; on disconnect it decides between the
	 * answered and unanswered texts.
	 */
	private boolean isAnswered;
	String peerId;
	String connectingHint;
	/**
	 * Set when the local side ends the call, by button or time limit, so the disconnect handler
	 * does not show the "other party hung up" text.
	 */
	private boolean isHangUp = false;
	private RelativeLayout rlComingCallBtnContainer;
	private LinearLayout llHangupBtnContainer;
	private Button btnHangUp;
	private Button btnRefuseCall;
	private Button btnAnswerCall;
	private Chronometer callTimer;
	private ImageView muteImage;
	private ImageView handsFreeImage;
	private TextView callStateTextView;
	private TextView nameTextView;
	private TextView netwrokStatusVeiw;
	private TextView tvHint;
	private LinearLayout ll_voice_control; 
	private Handler handler = new Handler();
	/**
	 * Stream returned by playCallSound, needed to stop the outgoing tone on accept or hang-up.
	 */
	private int streamID;
	private ImageView swingCard;
	private TextView tvCountdown;
	
	/**
	 * unitPrice and unitCost are per-minute amounts multiplied by the billed minutes; maxMinutes
	 * is the call length limit used by the tick countdown.
	 */
	int unitPrice, unitCost , maxMinutes;
	/**
	 * Several paths post a TimestampHolder for the same call, so this flag lets only the first
	 * qualifying one submit an order; a server-reported failure clears it again.
	 */
	boolean billSubmitted = false;
	boolean outgoing = false;
	/**
	 * Becomes true only on ACCEPTED; the countdown, the automatic hang-up and billing all require
	 * it, so an outgoing call that never connects is neither timed out nor billed.
	 */
	boolean connected = false;

	boolean timeWarningShown = false;	

	// 初始化通话状态的监听,监听网络状态和监听通话以及接通时的反馈都可以在这里面写
	void initCallStateListener() {
		// Every branch that touches views wraps its work in runOnUiThread, so it runs on the UI
		// thread whatever thread delivers the callback.
		callStateListener = new EMCallStateChangeListener() {

			@Override
			public void onCallStateChanged(CallState state, CallError error) {
				switch (state) {
				case CONNECTING: // 正在连接对方
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callStateTextView.setText(connectingHint);
						}

					});
					break;
				case CONNECTED: // 双方已经建立连接
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							String st3 = getResources().getString(R.string.have_connected_with);
							callStateTextView.setText(st3);
						}

					});
					break;

				case ACCEPTED: // 电话接通成功
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								// Exceptions are swallowed so a stale or missing stream cannot
								// stop the rest of the accept handling.
								if (soundPool != null) {
									soundPool.stop(streamID);
								}
							} catch (Exception e) {
							}

							// Keeps the speaker if the user already switched to hands-free before
							// the call was accepted.
							if(!isHandsfreeState){
								
								routeAudioToEarpiece();
							}
							
							boolean isP2pConnect = EMChatManager.getInstance().isDirectCall();
							TextView isP2pTextView = (TextView)findViewById(R.id.tv_is_p2p);
							isP2pTextView.setText(isP2pConnect?R.string.direct_call : R.string.relay_call);
							
							callTimer.setVisibility(View.VISIBLE);
							// connected is set before the timer runs so the first tick already
							// sees it; setBase resets the base to now, so elapsed time counts from
							// acceptance.
							connected = true;
							callTimer.start();
							callTimer.setBase(SystemClock.elapsedRealtime());
							String st4 = getResources().getString(R.string.In_the_call);
							callStateTextView.setText(st4);
							// Marks the call as established; the disconnect handler later uses
							// this to tell a cancelled outgoing call from one that was hung up.
							callState = CallStatus.NORMAL;
						}

					});
					break;

				case NETWORK_NORMAL: // 网络正常
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							netwrokStatusVeiw.setVisibility(View.INVISIBLE);
						}

					});
					break;

				case DISCONNNECTED: // 已经挂断
				   runOnUiThread(new Runnable(){
					   // Waits 200 ms, releases the call, starts an 800 ms fade on the root layout
					   // and finishes.
					   private void finishWithFade() {
						   handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									releaseCall(CALL_TYPE_VOICE);
									AlphaAnimation anim = new AlphaAnimation(1.f, 0.f);
									anim.setDuration(800);
									findViewById(R.id.root_layout).startAnimation(anim);
									finish();
								}

							}, 200);
					   }					   
					   @Override
					   public void run(){
						 // For outgoing calls this posts the elapsed time again even after a
						 // hang-up already did; billSubmitted keeps a second order from being sent
						 // once the first went through.
						 callTimer.stop();
                        if (!isInComingCall) 
                           EventBus.getDefault().post(new TimestampHolder(true, peerId,SystemClock.elapsedRealtime() - callTimer.getBase()));
						 callDurationText = callTimer.getText().toString();

                        String st1 = getResources().getString(R.string.The_other_party_refused_to_accept);
						String st2 = getResources().getString(R.string.Connection_failure);
						String st3 = getResources().getString(R.string.The_other_party_is_not_online);
						String st4 = getResources().getString(R.string.The_other_is_on_the_phone_please);
						String st5 = getResources().getString(R.string.The_other_party_did_not_answer_new);
						String st6 = getResources().getString(R.string.hang_up);
						String st7 = getResources().getString(R.string.The_other_is_hang_up);
						String st8 = getResources().getString(R.string.did_not_answer);
						String st9 = getResources().getString(R.string.Has_been_cancelled);
						String st10 = getResources().getString(R.string.hang_up);

						// Specific errors map directly, e.g. ERROR_NORESPONSE sets NORESPONSE and
						// the "did not answer" text; ERROR_TRANSPORT changes only the text.
						if (error == CallError.REJECTED) {
							callState = CallStatus.BEREFUESD;
							callStateTextView.setText(st1);
						} else if (error == CallError.ERROR_TRANSPORT) {
							callStateTextView.setText(st2);
						} else if (error == CallError.ERROR_INAVAILABLE) {
							callState = CallStatus.OFFLINE;
							callStateTextView.setText(st3);
						} else if (error == CallError.ERROR_BUSY) {
							callState = CallStatus.BUSY;
							callStateTextView.setText(st4);
						} else if (error == CallError.ERROR_NORESPONSE) {
							callState = CallStatus.NORESPONSE;
							callStateTextView.setText(st5);
						} else {
							// With no specific error: an answered call stays NORMAL, an unanswered
							// incoming call becomes UNANSWERED, and an outgoing call that never
							// reached NORMAL counts as cancelled.
							if (isAnswered) {
								callState = CallStatus.NORMAL;
								if (!isHangUp)
									callStateTextView.setText(st7);
							} else {
								if (isInComingCall) {
									callState= CallStatus.UNANSWERED;
									callStateTextView.setText(st8);
								} else {
									if (callState != CallStatus.NORMAL) {
										callState = CallStatus.CANCED;
										callStateTextView.setText(st9);
									} else {
										callStateTextView.setText(st10);
									}
								}

							}
						}
						finishWithFade();
					   }
				   });
					break;

				case NETWORK_UNSTABLE:
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							netwrokStatusVeiw.setVisibility(View.VISIBLE);
							// ERROR_NO_DATA gets its own message; any other error here shows the
							// generic unstable-network text.
							if (error == CallError.ERROR_NO_DATA) {
								netwrokStatusVeiw.setText(R.string.no_call_data);
							} else {
								netwrokStatusVeiw.setText(R.string.network_unstable);
							}
						}

					});
					break;

				default:
					break;
				}

			}

		};
		EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
	}

	@Override
	public void onBackPressed() {
		// Ends and releases the call and finishes directly; this path does not itself post a
		// TimestampHolder.
		EMChatManager.getInstance().endCall();
		callDurationText = callTimer.getText().toString();
		releaseCall(CALL_TYPE_VOICE);
		callTimer.stop();
		finish();
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {

		if (!isInComingCall) {

			// Example: maxMinutes 30 gives 1,800,000 ms.
			long maxTelephoneTime = maxMinutes * 1000 * 60; //possible maximum value
			long stopWatchTime = SystemClock.elapsedRealtime() - chronometer.getBase();
			long remainder = maxTelephoneTime - stopWatchTime;

			// Shown on every tick inside the last minute; integer division truncates, so 42,300 ms
			// left displays 42 seconds.
			if (remainder < 60000 && remainder > 0 && connected) {
				tvCountdown.setVisibility(View.VISIBLE);
				tvCountdown.setText("您的通话时间剩余" + (remainder/1000) + "秒");
			} 
			
			
			// Ticks arrive about once a second, so this fires within the final few seconds;
			// timeWarningShown makes it run once. With maxMinutes 30 the posted time is about
			// 1,795,000 ms, which bills as 30 minutes.
			if (remainder > 0 && remainder < 5000 && connected && !timeWarningShown) {
				timeWarningShown = true;
				btnHangUp.setEnabled(false);
				if (soundPool != null) soundPool.stop(streamID);
				
				chronometer.stop();

		        if (!isInComingCall) 
		           EventBus.getDefault().post(
		                   new TimestampHolder(true, peerId,
		                           stopWatchTime));
				
				isHangUp= true;
				String st1 = getResources().getString(R.string.hanging_up);
				callStateTextView.setText(st1);
				// If endCall throws, the screen is torn down here instead of waiting for the
				// disconnect callback.
				try {
					EMChatManager.getInstance().endCall();

				} catch (Exception e) {
					e.printStackTrace();
					
					releaseCall(CALL_TYPE_VOICE);
					finish();
				}
				
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refuse_call:
			// Disabled first so a second tap cannot reject twice; callState is set to REFUESD even
			// after a failed reject.
			btnRefuseCall.setEnabled(false);
			if (ringtone != null)
				ringtone.stop();
			
			try {
				EMChatManager.getInstance().rejectCall();
			} catch (Exception e1) {
				e1.printStackTrace();
				releaseCall(CALL_TYPE_VOICE);
				finish();
			}
			callState = CallStatus.REFUESD;
			break;

		case R.id.btn_answer_call:
			btnAnswerCall.setEnabled(false);
			if (ringtone != null)
				ringtone.stop();
			// isAnswered is only set after answerCall returns; on failure the screen closes and
			// the return skips switching to in-call controls.
			if (isInComingCall) {
				try {
					callStateTextView.setText("正在接听...");
					EMChatManager.getInstance().answerCall();
					isAnswered = true;
				} catch (Exception e) {
					e.printStackTrace();
					releaseCall(CALL_TYPE_VOICE);
					finish();
					return;
				}
			}

			// Swaps the incoming answer/refuse controls for the hang-up and mute/speaker controls.
			tvHint.setVisibility(View.INVISIBLE);
			rlComingCallBtnContainer.setVisibility(View.INVISIBLE);
			llHangupBtnContainer.setVisibility(View.VISIBLE);
			ll_voice_control.setVisibility(View.VISIBLE);
			
			routeAudioToEarpiece();
			
			break;

		case R.id.btn_hangup_call:
			// Disabled so repeated taps cannot post more timestamps or call endCall again. If the
			// call was never accepted, connected is false and the posted time is not billed.
			btnHangUp.setEnabled(false);
			if (soundPool != null)
				soundPool.stop(streamID);
			callTimer.stop();
			if (!isInComingCall) 
	         EventBus.getDefault().post(
	                   new TimestampHolder(true, peerId,
	                           SystemClock.elapsedRealtime() - callTimer.getBase()));
            String st = getResources().getString(R.string.hanging_up);
			callStateTextView.setText(st);
			isHangUp = true;

			try {
				EMChatManager.getInstance().endCall();

			} catch (Exception e) {
				e.printStackTrace();
				
				releaseCall(CALL_TYPE_VOICE);
				finish();
			}
			break;
		
		case R.id.iv_handsfree:
			// Flips between earpiece and speaker routing, updating the icon and isHandsfreeState
			// to match.
			if(isHandsfreeState) {
				handsFreeImage.setImageResource(R.drawable.em_icon_speaker_normal);
				
				routeAudioToEarpiece();
				
				isHandsfreeState = false;
			} else {
				handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
				
				routeAudioToSpeaker();
				
				isHandsfreeState = true;
			}
			break;
		case R.id.iv_mute:
			if (isMuteState) {
				// 关闭mute
				muteImage.setImageResource(R.drawable.em_icon_mute_normal);
				audioManager.setMicrophoneMute(false);
				isMuteState = false;
			} else {
				// 打开mute
				muteImage.setImageResource(R.drawable.em_icon_mute_on);
				audioManager.setMicrophoneMute(true);
				isMuteState = true;
			}
			break;
		
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance closes immediately, before any view lookup or listener registration.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		setContentView(R.layout.em_activity_voice_call);
		
		// Raised while this screen exists and cleared in onDestroy.
		YouYibilingHelper.getInstance().isVoiceCalling = true;
		
		tvHint = (TextView) findViewById(R.id.tv_received_tishi);
		rlComingCallBtnContainer = (RelativeLayout) findViewById(R.id.ll_coming_call);
		btnRefuseCall = (Button) findViewById(R.id.btn_refuse_call);
		btnAnswerCall = (Button) findViewById(R.id.btn_answer_call);
		btnHangUp = (Button) findViewById(R.id.btn_hangup_call);
		llHangupBtnContainer = (LinearLayout) findViewById(R.id.ll_hangup_call);
		muteImage = (ImageView) findViewById(R.id.iv_mute);
		handsFreeImage = (ImageView) findViewById(R.id.iv_handsfree);
		callStateTextView = (TextView) findViewById(R.id.tv_call_state);
		nameTextView = (TextView) findViewById(R.id.tv_nick);
		TextView durationTextView = (TextView) findViewById(R.id.tv_calling_duration);
		callTimer = (Chronometer) findViewById(R.id.chronometer);
		netwrokStatusVeiw = (TextView) findViewById(R.id.tv_network_status);
		ll_voice_control = (LinearLayout) findViewById(R.id.ll_voice_control);
		swingCard = (ImageView) findViewById(R.id.swing_card);
		tvCountdown = (TextView) findViewById(R.id.tv_countdown);

		btnRefuseCall.setOnClickListener(this);
		btnAnswerCall.setOnClickListener(this);
		btnHangUp.setOnClickListener(this);
		muteImage.setOnClickListener(this);
		handsFreeImage.setOnClickListener(this);
		callTimer.setOnChronometerTickListener(this);

		// 保持屏幕亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// 注册语音电话的状态的监听
		initCallStateListener();

		// A fresh random id for each call screen.
		callId = UUID.randomUUID().toString();

		username = getIntent().getStringExtra("username");

		// A missing extra means an outgoing call.
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		
		EaseUserUtils.setUserNickAndAvatar(username, nameTextView, swingCard, this, null, true);

		if (!isInComingCall) { // 拨打电话
			outgoing = true;
			
			// SoundPool.load is asynchronous, so playback is delayed 300 ms below to give the tone
			// time to load.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			soundId = soundPool.load(this, R.raw.em_outgoing, 1);

			rlComingCallBtnContainer.setVisibility(View.INVISIBLE);
			llHangupBtnContainer.setVisibility(View.VISIBLE);
			
			connectingHint = getResources().getString(R.string.Are_connected_to_each_other);
			callStateTextView.setText("邀请你语音聊天");
			
			handler.postDelayed(new Runnable() {
				public void run() {
					streamID = playCallSound();
				}
			}, 300);
			// If the service is not ready, only a toast is shown and the screen stays open.
			try {
				// 拨打语音通话
				EMChatManager.getInstance().makeVoiceCall(username);
			} catch (EMServiceNotReadyException e) {
				e.printStackTrace();
				final String st3 = getResources().getString(R.string.Is_not_yet_connected_to_the_server);
				runOnUiThread(new Runnable() {
					public void run() {
						
						Toast.makeText(VoiceCallActivity.this, st3, Toast.LENGTH_LONG).show();
						
					}
				});
			}
		} else { // 有通话进来
			ll_voice_control.setVisibility(View.INVISIBLE);
			tvHint.setVisibility(View.VISIBLE);
			// Incoming calls ring with the default ringtone in ringtone mode over the speaker
			// until answered or refused.
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	        audioManager.setMode(AudioManager.MODE_RINGTONE);
	        audioManager.setSpeakerphoneOn(true);
			ringtone = RingtoneManager.getRingtone(this, ringUri);
			ringtone.play();
		}

		// Must be matched by the unregister in onDestroy.
		EventBus.getDefault().register(this);
	
	}
	
	public void onEventMainThread(TimestampHolder stamp) {
		// Integer division means 10,999 ms gives 10 and is not enough; billing starts at 11,000
		// ms.
		boolean hasDurationAboveTenSeconds = stamp.getTimestamp()/1000 > 10;  
		
		if (!billSubmitted && !isInComingCall && outgoing && hasDurationAboveTenSeconds && connected) {
			
			billSubmitted = true;
			
			// Minutes round up only when the leftover exceeds 0.1 minute: 130,000 ms is 2.17
			// minutes, billed as 3; 125,000 ms is 2.08 minutes, billed as 2.
			int minutes = (int) (stamp.getTimestamp() / 60 / 1000);
			if (((double)stamp.getTimestamp()) / 60.0 / 1000.0 - (double)minutes > 0.1){
				minutes++;
			}
			int price = unitPrice * minutes;
			int cost = unitCost * minutes;
		    // A zero price sends nothing but leaves billSubmitted true, so later events for this
		    // call do not retry.
		    if(price!=0){
		    // Runs the request on the io scheduler and delivers the result on the main thread,
		    // where the toast is shown.
		    YouYibilingFactory.getYYBLSingeleton()
			        .SaveOder(PreferenceManager.getInstance().getCurrentuserUsrid(),
			        		peerId,
			                "语音咨询", "111", price, price, -1, price, price,
			                minutes, cost, 2)
			        .subscribeOn(Schedulers.io())
			        .observeOn(AndroidSchedulers.mainThread())
			        .subscribe(new Observer<SaveOrder>() {
			            @Override
			            public void onCompleted() {

			            }

			            @Override
			            public void onError(Throwable e) {
			            }

			            @Override
			            public void onNext(SaveOrder order) {
			                // Clearing the flag lets a later TimestampHolder for this call try
			                // again; the server's error text is shown.
			                if (!order.isSuccess()) {
			                    billSubmitted = false;
			                    Toast.makeText(VoiceCallActivity.this , order.getError() , Toast.LENGTH_SHORT).show();
			                }
			            }});
		    }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here balances the register at the end of onCreate.
		YouYibilingHelper.getInstance().isVoiceCalling = false;
		EventBus.getDefault().unregister(this);
		
		// the views are not set up when onCreate finished early on a restored instance
		if (callTimer != null)
			callTimer.stop();
	}
}
