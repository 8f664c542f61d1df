/*
 * Settings screen for a do-not-disturb period: a switch turns it on or off, and two rows pick its
 * start and end times. PreferenceManager holds the flag and both times as epoch milliseconds. Each
 * time is also armed as an AlarmManager broadcast to NoisyReceiver: the start as a daily repeating
 * "startnoise" alarm with request code 0, and the end as a one-shot "cancelnoise" alarm with
 * request code 1. onCreate sets up the views from the flag, then loadDisturbTimes fills the hour
 * and minute fields that applyDisturbTimes reuses when the switch is turned on.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.NoiseController;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.receiver.NoisyReceiver;

import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseSwitchButton;

import java.util.Calendar;
import java.util.Date;

public class NonoisyActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView tvEndTime;
	private RelativeLayout rlEndTime;
	private TextView tvStartTime;
	private RelativeLayout rlStartTime;
	private EaseSwitchButton switchNotification;
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;
	
	/**
	 * Saved times in milliseconds as read by loadDisturbTimes; only their hour and minute are used
	 * afterwards.
	 */
	long startTime;
	long endTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noisyproof);
		initViews();
		loadDisturbTimes();
	}
	
	/**
	 * Builds a PendingIntent equal to the one scheduleStartAlarm registers (same receiver, request
	 * code 0 and action), so AlarmManager.cancel can find that alarm; cancelEndAlarm does the same
	 * with request code 1.
	 */
	private void cancelStartAlarm(){
		// 取消时的 Intent 须与设置闹钟时的 action 一致才能匹配
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,new Intent(this, NoisyReceiver.class).setAction("startnoise"), PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);  
        alarmManager.cancel(pendingIntent);  
	}
	private void cancelEndAlarm(){
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1,new Intent(this, NoisyReceiver.class).setAction("cancelnoise"), PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);  
        alarmManager.cancel(pendingIntent);  
	}
	
	private void initViews(){
		rlEndTime = (RelativeLayout) findViewById(R.id.rl_endtime);
		tvEndTime = (TextView) findViewById(R.id.tv_endtime);
		rlStartTime = (RelativeLayout) findViewById(R.id.rl_starttime);
		tvStartTime = (TextView) findViewById(R.id.tv_starttime);
		switchNotification = (EaseSwitchButton) findViewById(R.id.switch_notification);
		
		switchNotification.setOnClickListener(this);
		rlEndTime.setOnClickListener(this);
		rlStartTime.setOnClickListener(this);
		
		// Row visibility follows the saved flag, not the switch widget, so the screen reopens in
		// its stored state.
		if (PreferenceManager.getInstance().getDisturb()) {
		    switchNotification.openSwitch();
		    rlStartTime.setVisibility(View.VISIBLE);
		    rlEndTime.setVisibility(View.VISIBLE);
		} else {
			switchNotification.closeSwitch();
		    rlStartTime.setVisibility(View.GONE);
		    rlEndTime.setVisibility(View.GONE);
		}
	}
	
	private void applyDisturbTimes(){
		Calendar calendarStart = Calendar.getInstance();
		// Today's date is used and only hour and minute are replaced with the values read in
		// loadDisturbTimes; a time not later than now moves to the next day, so turning the
		// switch on re-arms the saved times.
		calendarStart.setTime(new Date());
		calendarStart.set(Calendar.HOUR_OF_DAY, startHour);
		calendarStart.set(Calendar.MINUTE, startMinute);
		calendarStart.set(Calendar.SECOND, 0);
		calendarStart.set(Calendar.MILLISECOND, 0);
		
		// For example, at 23:00 a saved start of 22:00 gives today 22:00, which is past, so
		// 86,400,000 ms are added to reach tomorrow 22:00; a saved start of 23:30 stays today.
		long alarmStartTime = calendarStart.getTimeInMillis();
		if(alarmStartTime <= System.currentTimeMillis()){
			alarmStartTime += 24*60*60*1000;
		}
		
	 	// The recomputed time overwrites the saved one before arming, so the preference holds the
	 	// time just armed.
	 	PreferenceManager.getInstance().setDisturbedStarttime(alarmStartTime);
	 	scheduleStartAlarm(alarmStartTime);
		
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.setTime(new Date());
		calendarEnd.set(Calendar.HOUR_OF_DAY, endHour);
		calendarEnd.set(Calendar.MINUTE, endMinute);
		calendarEnd.set(Calendar.SECOND, 0);
		calendarEnd.set(Calendar.MILLISECOND, 0);
		
		long alarmEndTime = calendarEnd.getTimeInMillis();
		// The end is shifted on its own: at 12:00, a start of 22:00 and an end of 07:00 give today
		// 22:00 and tomorrow 07:00.
		if(alarmEndTime <= System.currentTimeMillis()){
			alarmEndTime += 24*60*60*1000;
		}
		
		PreferenceManager.getInstance().setDisturbedEndtime(alarmEndTime);
		scheduleEndAlarm(alarmEndTime);
	}
	
	private void loadDisturbTimes(){
		startTime = PreferenceManager.getInstance().getDisturbedStarttime();
		endTime = PreferenceManager.getInstance().getDisturbedEndtime();
		
		Calendar calendarStart = Calendar.getInstance();
		Calendar calendarEnd = Calendar.getInstance();
		Date date1 = new Date(startTime);
		Date date2 = new Date(endTime);
		calendarStart.setTime(date1);
		calendarEnd.setTime(date2);
		
		// Hour and minute come from the default time zone. The hour is not padded and a minute
		// below 10 gets a leading zero, so 7:05 shows as "7:05" and 22:30 as "22:30".
		startHour = calendarStart.get(Calendar.HOUR_OF_DAY);
		startMinute = calendarStart.get(Calendar.MINUTE);
		endHour = calendarEnd.get(Calendar.HOUR_OF_DAY);
		endMinute = calendarEnd.get(Calendar.MINUTE);
		
		if(startMinute < 10){
			tvStartTime.setText(startHour+":0"+startMinute);
		}else {
			tvStartTime.setText(startHour+":"+startMinute);
		}
		
		if(endMinute < 10){
			tvEndTime.setText(endHour+":0"+endMinute);
		}else {
			tvEndTime.setText(endHour+":"+endMinute);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_notification:
			// The branch follows the saved flag rather than the switch widget's own state, and the
			// flag is written before the views change.
			if(!PreferenceManager.getInstance().getDisturb()){
				PreferenceManager.getInstance().setDisturb(true);
				switchNotification.openSwitch();
				rlStartTime.setVisibility(View.VISIBLE);
				rlEndTime.setVisibility(View.VISIBLE);
				// Re-arms both alarms from the hour and minute fields filled by loadDisturbTimes;
				// the pickers on this screen do not change those fields.
				applyDisturbTimes();
			} else {
				PreferenceManager.getInstance().setDisturb(false);
				switchNotification.closeSwitch();
				rlStartTime.setVisibility(View.GONE);
				rlEndTime.setVisibility(View.GONE);
				
				// Turning off re-enables notifications and sound in the shared NoiseController,
				// then cancels both alarms so neither broadcast fires later.
				NoiseController noiseController = YouYibilingHelper.getInstance().getSettings();
				noiseController.setNotificationEnabled(true);
				noiseController.setSoundEnabled(true);
				
				cancelStartAlarm();
				cancelEndAlarm();
			}
			break;
		case R.id.rl_starttime:
		    // The dialog opens at 22:00 in 24-hour mode, not at the saved time; these locals
		    // shadow the fields of the same name.
		    int startHour = 22;
		    int startMinute = 0;
			TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Today's date with the picked hour and minute. Unlike the end picker, this
					// does not move the start to the next day when it is not later than now; the
					// time is saved and armed as is.
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
					calendar.set(Calendar.MINUTE, minute);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					if(minute < 10){
						tvStartTime.setText(hourOfDay+":0"+minute);
					}else {
						tvStartTime.setText(hourOfDay+":"+minute);
					}
					
					long starttime = calendar.getTimeInMillis();
					PreferenceManager.getInstance().setDisturbedStarttime(starttime);
					scheduleStartAlarm(starttime);
				}
			}, startHour, startMinute, true);
			timePickerDialog.show();
			break;
		case R.id.rl_endtime:
			int endHour = 22;
		    int endMinute = 0;
			TimePickerDialog timePickerDialog1 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
			    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					Calendar calendar1 = Calendar.getInstance();
					calendar1.set(Calendar.HOUR_OF_DAY,hourOfDay);
					calendar1.set(Calendar.MINUTE, minute);
					calendar1.set(Calendar.SECOND, 0);
					calendar1.set(Calendar.MILLISECOND, 0);
					if(minute < 10){
						tvEndTime.setText(hourOfDay+":0"+minute);
					}else {
						tvEndTime.setText(hourOfDay+":"+minute);
					}
					
					long endtime ;
					// For example, picking 07:00 at 12:00 gives today 07:00, which is already
					// past, so 86,400,000 ms are added and tomorrow 07:00 is saved and armed.
					if(calendar1.getTimeInMillis()>System.currentTimeMillis()){
						endtime = calendar1.getTimeInMillis();
					}else {
						endtime = calendar1.getTimeInMillis()+24*60*60*1000;
					}
					PreferenceManager.getInstance().setDisturbedEndtime(endtime);
					scheduleEndAlarm(endtime);
			    }
			}, endHour, endMinute, true);
			timePickerDialog1.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * One-shot RTC alarm. With FLAG_UPDATE_CURRENT, the same request code and action yield the
	 * same PendingIntent, so setting it again replaces the earlier end alarm. RTC does not wake
	 * the device, so delivery waits until the device is awake.
	 */
	private void scheduleEndAlarm(long time) {
		Intent alarmIntent = new Intent(this, NoisyReceiver.class);
		alarmIntent.setAction("cancelnoise");
		System.out.println(new Date(time));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1,alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);  
        alarmManager.set(AlarmManager.RTC, time, pendingIntent);  
	}
	
	private void scheduleStartAlarm(long time) {
		Intent alarmIntent = new Intent(this, NoisyReceiver.class);
		alarmIntent.setAction("startnoise");
		System.out.println(new Date(time));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);  
        // Repeats every 86,400,000 ms (one day) from the first trigger, under request code 0 and
        // its own action, so it stays apart from the end alarm.
        alarmManager.setRepeating(AlarmManager.RTC, time,24*60*60*1000, pendingIntent);
	}

}
