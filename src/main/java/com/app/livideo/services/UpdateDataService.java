/*
 * Turns bind and start requests into periodic refresh broadcasts. Binding with a SERVICE_ENUM
 * extra schedules a repeating alarm that sends the bind intent's extras to
 * ServiceRepeaterReceiver. Each start request broadcasts the update action that matches its extra,
 * and unbinding cancels the alarm and stops the service.
 */
package com.app.livideo.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.app.livideo.lv_app.LVInject;
import com.app.livideo.receivers.ServiceRepeaterReceiver;

import java.util.Calendar;

public class UpdateDataService extends Service {

	public enum SERVICE_ENUM {
		/**
		 * Intervals are in milliseconds, so 2 * 1000 is two seconds; the alarm is inexact, so the
		 * system may stretch them.
		 */
		STREAM_COMMENTS(2 * 1000),
		ARTIST_CHAT(2 * 1000),
		BIG_DATA(5 * 1000);
		
		private long repeatInterval;
		SERVICE_ENUM(long repeatInterval) {
			this.repeatInterval = repeatInterval;
		}
	}
	private final static String CHAT_UPDATE_ACTION = "updateChat";
	private final IBinder mBinder = new messageBinder();
	public static final String serviceAction = "serviceAction";
	SERVICE_ENUM serviceType;
	/**
	 * Holds the most recently scheduled alarm intent so that onUnbind can cancel it.
	 */
	private PendingIntent pending;
	
	private int previousCount = -1;

	public class messageBinder extends Binder {
		public UpdateDataService getService() {
			return UpdateDataService.this;
		}
	}

	public UpdateDataService() {
		LVInject.inject(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		try{
			// A null intent or a missing extra makes the switch throw, and the outer catch logs
			// it, so that start sends nothing.
			serviceType = (SERVICE_ENUM) intent.getSerializableExtra(serviceAction);
			Intent mIntent = new Intent();
			switch (serviceType) {
			case ARTIST_CHAT:
				try{
					mIntent.setAction(CHAT_UPDATE_ACTION);
					sendBroadcast(mIntent);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case BIG_DATA:
				try{
					mIntent.setAction("updateBigData");
					sendBroadcast(mIntent);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				break;
			case STREAM_COMMENTS:
				try{
					mIntent.setAction("updateStreamComments");
					sendBroadcast(mIntent);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The superclass result is returned, so the default restart mode applies.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		// The bind intent must carry a SERVICE_ENUM under serviceAction, and its value also sets
		// the alarm interval.
		serviceType = (SERVICE_ENUM) intent.getSerializableExtra(serviceAction);
		switch (serviceType) {
		case ARTIST_CHAT:
			startRepeatingService(intent);
			break;
			
		case BIG_DATA:
			startRepeatingService(intent);
			break;
			
		case STREAM_COMMENTS:
			startRepeatingService(intent);
			break;

		default:
			stopSelf();
			break;
		}		
		return mBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarm.cancel(pending);
		
		stopSelf();
		
		return super.onUnbind(intent);
	}
	
	private void startRepeatingService(Intent intent){
		
		AlarmManager alarm = (AlarmManager) getApplication().getSystemService(ALARM_SERVICE);
		Intent iService = new Intent(getApplication(), ServiceRepeaterReceiver.class);
		iService.putExtras(intent);
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so only the
		// latest one is kept and later cancelled.
		pending = PendingIntent.getBroadcast(getApplication(), 0, iService, PendingIntent.FLAG_CANCEL_CURRENT);
		
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, 1);
		// The first trigger is one second from now by wall-clock time, and RTC_WAKEUP wakes the
		// device for it.
		alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), serviceType.repeatInterval, pending);
		
	}
}
