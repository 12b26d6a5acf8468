package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Starts SwipetoUnlock when the screen goes off, unless the lock screen says it is already showing.
 */
public class LockUnlockService extends Service {

	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This flag keeps a second lock screen from being started over one that is already
			// showing.
			if (!getSharedPreferences("shubhmobi.locker.myname", MODE_PRIVATE).getBoolean(
					"lockscreenisrunning", false)) {
				Intent lock = new Intent(context, SwipetoUnlock.class);
				// Needed because the activity is started from a service context, which has no task
				// of its own.
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lock);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		// Gives back the system keyguard that the lock screen disabled.
		if (SwipetoUnlock.keyguardLock != null) {
			SwipetoUnlock.keyguardLock.reenableKeyguard();
		}
		super.onDestroy();
	}
}
