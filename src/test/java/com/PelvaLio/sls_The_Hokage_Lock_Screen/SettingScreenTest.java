/*
 * Launches SettingScreen through the package's launcher intent and checks its four preferences and
 * the banner at the top of lout. It checks that the lock_enable checkbox starts and stops
 * LockUnlockService, that pause and destroy restart the service while checked, and that back
 * finishes directly.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

	/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER intent. */
	static ActivityController<SettingScreen> launch() {
		Context context = RuntimeEnvironment.getApplication();
		// MyPhotoTest reuses this and tap to reach the photo screen the way a user would.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(SettingScreen.class, launcher).setup();
	}

	static void tap(Activity activity, String key) {
		SettingScreen screen = (SettingScreen) activity;
		Preference preference = screen.findPreference(key);
		PreferenceScreen root = screen.getPreferenceScreen();
		// Finds the preference's row in the root adapter and clicks that position, running the
		// same path as a user tap, including its intent or checkbox toggle. A key not on the root
		// screen clicks nothing.
		for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
			if (root.getRootAdapter().getItem(i) == preference) {
				root.onItemClick((ListView) screen.findViewById(android.R.id.list), null, i, 0);
			}
		}
	}

	@Test
	public void launcherOpensPreferencesUnderTheBanner() {
		SettingScreen screen = launch().get();
		PreferenceScreen root = screen.getPreferenceScreen();
		assertEquals(4, root.getPreferenceCount());
		assertNotNull(screen.findPreference("prefUsername"));
		assertNotNull(screen.findPreference("sound_enable"));
		LinearLayout lout = (LinearLayout) screen.findViewById(R.id.lout);
		assertTrue(lout.getChildAt(0) instanceof AdView);
		// The list fills its rows only after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ((ListView) screen.findViewById(android.R.id.list)).getChildCount());
	}

	@Test
	public void lockEnableStartsAndStopsTheService() {
		ActivityController<SettingScreen> controller = launch();
		SettingScreen screen = controller.get();
		tap(screen, "lock_enable");
		assertTrue(((CheckBoxPreference) screen.findPreference("lock_enable")).isChecked());
		Intent started = shadowOf(screen).getNextStartedService();
		assertEquals(LockUnlockService.class.getName(), started.getComponent().getClassName());
		tap(screen, "lock_enable");
		Intent stopped = shadowOf(screen).getNextStoppedService();
		assertEquals(LockUnlockService.class.getName(), stopped.getComponent().getClassName());
		controller.pause();
		// After unchecking, pausing starts no service.
		assertNull(shadowOf(screen).getNextStartedService());
	}

	@Test
	public void pauseAndDestroyStartTheServiceAgainWhileChecked() {
		ActivityController<SettingScreen> controller = launch();
		tap(controller.get(), "lock_enable");
		// Cleared so the pause and destroy checks see only the starts made by those steps.
		shadowOf(controller.get()).clearStartedServices();
		controller.pause();
		assertNotNull(shadowOf(controller.get()).getNextStartedService());
		controller.stop().destroy();
		// getNextStartedService takes what it returns off the queue, so this second non-null is a
		// fresh start from stop and destroy.
		assertNotNull(shadowOf(controller.get()).getNextStartedService());
	}

	@Test
	public void backFinishesWithoutAnInterstitial() {
		SettingScreen screen = launch().get();
		// No interstitial is shown on back, and the activity finishes at once.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
