/*
 * Checks the screen-off path. The receiver launches SwipetoUnlock in a new task and stays quiet
 * while the lock screen's running flag is set. After the service is destroyed, it re-enables the
 * keyguard and launches nothing.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockUnlockServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Drains the main looper so the receiver runs, then returns the next started activity, or null
	 * if none was started.
	 */
	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffStartsTheLockScreenThenStoppingReenablesTheKeyguard() {
		ServiceController<LockUnlockService> service = Robolectric.buildService(LockUnlockService.class).create();
		Intent lock = screenOff();
		assertEquals(SwipetoUnlock.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		Robolectric.buildActivity(SwipetoUnlock.class, lock).setup();
		assertFalse(shadowOf(SwipetoUnlock.keyguardLock).isEnabled());
		// The opened lock screen has set its running flag, so the receiver starts nothing.
		assertNull(screenOff());
		service.destroy();
		assertTrue(shadowOf(SwipetoUnlock.keyguardLock).isEnabled());
		// With the flag cleared the receiver would launch again, so a null here shows it was
		// unregistered.
		app.getSharedPreferences("shubhmobi.locker.myname", Context.MODE_PRIVATE).edit()
				.putBoolean("lockscreenisrunning", false).commit();
		assertNull(screenOff());
	}
}
