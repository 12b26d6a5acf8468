/*
 * Exercises the lock screen under Robolectric. It covers the name, operator and date shown on
 * open, the clock format, and status icons driven by battery, signal and wifi. It also covers the
 * slide-to-unlock gesture with its sound and the saved photo on the surface view. A MediaPlayer
 * create listener keeps the latest player's shadow, so tests can check whether the sound played
 * and was released.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class SwipetoUnlockTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowMediaPlayer player;

	@Before
	public void registerSlideSound() {
		// Gives every data source empty media info so the shadow player can prepare any sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
	}

	private static String text(SwipetoUnlock lock, int id) {
		return ((TextView) lock.findViewById(id)).getText().toString();
	}

	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static void touch(View view, int action, float x) {
		// Events sit at y=10 on the slider, and only x varies between down and move.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	/**
	 * Presses at x=10, moves to the given x and reports whether the lock screen began finishing;
	 * no ACTION_UP is sent.
	 */
	private static boolean drag(SwipetoUnlock lock, float to) {
		View slider = lock.findViewById(R.id.finish);
		touch(slider, MotionEvent.ACTION_DOWN, 10);
		touch(slider, MotionEvent.ACTION_MOVE, to);
		return lock.isFinishing();
	}

	/**
	 * The same flag LockUnlockService reads before it starts a lock screen.
	 */
	private boolean running() {
		return app.getSharedPreferences("shubhmobi.locker.myname", Context.MODE_PRIVATE)
				.getBoolean("lockscreenisrunning", false);
	}

	@Test
	public void opensWithNameOperatorDateAndBackDoesNothing() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Konoha");
		SwipetoUnlock lock = Robolectric.setupActivity(SwipetoUnlock.class);
		assertEquals("My Name", text(lock, R.id.txtname));
		assertEquals("Konoha", text(lock, R.id.textprovider));
		// The expected text is built with the same pattern, trailing space included, so the check
		// holds in any default locale.
		assertEquals(new SimpleDateFormat("EEEE, MMMM dd ").format(new Date()), text(lock, R.id.txtdate));
		// No wifi network is set here, so the icon is gone; the next test sets one.
		assertEquals(View.GONE, lock.findViewById(R.id.imgwifi).getVisibility());
		assertTrue(running());
		// Back is swallowed, and the lock screen stays open.
		lock.onBackPressed();
		assertFalse(lock.isFinishing());

		// The name comes from prefUsername, and My Name is shown while it is unset.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefUsername", "Naruto").commit();
		assertEquals("Naruto", text(Robolectric.setupActivity(SwipetoUnlock.class), R.id.txtname));
	}

	@Test
	public void clockFollowsTheSystemTwelveOrTwentyFourHourSetting() {
		TimeZone saved = TimeZone.getDefault();
		// A zone where it is now between 15:00 and 15:59, so the two formats differ.
		int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
		// For utcHour 20: (15-20+36)%24-12 = -5, and 20-5 = 15. The +36 keeps the remainder
		// positive, and offsets stay within -12..+11.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 36) % 24 - 12)));
		try {
			assertTrue(text(Robolectric.setupActivity(SwipetoUnlock.class), R.id.txttime).startsWith("15:"));
			Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
			// With no 12/24 setting the clock shows 24-hour time; with TIME_12_24 set to 12 it
			// shows 03.
			assertTrue(text(Robolectric.setupActivity(SwipetoUnlock.class), R.id.txttime).startsWith("03:"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void statusIconsFollowBatterySignalAndWifi() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, true));
		ActivityController<SwipetoUnlock> controller = Robolectric.buildActivity(SwipetoUnlock.class).setup();
		SwipetoUnlock lock = controller.get();
		assertEquals(View.VISIBLE, lock.findViewById(R.id.imgwifi).getVisibility());

		// The sticky broadcast reaches the lock screen's battery receiver: 60 of 100, unplugged,
		// lies between the 50 and 75 cases below and shows battery75.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 60)
				.putExtra("scale", 100).putExtra("plugged", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.battery75, background(lock.findViewById(R.id.imgbattery)));

		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// A device throws on a null listener.
		assertNotNull(telephony.getListener());
		telephony.setSignalStrength(gsm(-87));
		assertEquals(R.drawable.signalbar4, background(lock.findViewById(R.id.imgsignalbar)));
		controller.destroy();
		// After destroy the listener no longer updates the icon, so a much weaker -113 dBm leaves
		// signalbar4.
		telephony.setSignalStrength(gsm(-113));
		assertEquals(R.drawable.signalbar4, background(lock.findViewById(R.id.imgsignalbar)));
	}

	private static SignalStrength gsm(int rssi) {
		return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Arrays.<CellSignalStrength>asList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build();
	}

	@Test
	public void batteryIconThresholds() {
		View view = new View(app);
		// Each case is level, plugged and expected icon, with scale 100. The edges lie at 25/26
		// and 75/76, and plugged 1 shows charging even at level 5.
		int[][] cases = { { 25, 0, R.drawable.battery20 }, { 26, 0, R.drawable.battery50 }, { 50, 0, R.drawable.battery50 },
				{ 75, 0, R.drawable.battery75 }, { 76, 0, R.drawable.battery100 }, { 5, 1, R.drawable.battery_charging } };
		for (int[] c : cases) {
			SwipetoUnlock.SetBatteryIcon(view, c[0], c[1], 100);
			assertEquals("level " + c[0], c[2], background(view));
		}
	}

	@Test
	public void signalIconThresholdsAndNoSim() {
		SwipetoUnlock lock = Robolectric.setupActivity(SwipetoUnlock.class);
		View view = new View(app);
		// Each pair is a signal value and its icon: 15 gives five bars, 10 to 14 four, 7 to 9
		// three, 5 and 6 two, and 4 one.
		int[][] cases = { { 15, R.drawable.signalbar5 }, { 14, R.drawable.signalbar4 }, { 10, R.drawable.signalbar4 },
				{ 9, R.drawable.signalbar3 }, { 7, R.drawable.signalbar3 }, { 6, R.drawable.signalbar2 },
				{ 5, R.drawable.signalbar2 }, { 4, R.drawable.signalbar1 } };
		for (int[] c : cases) {
			lock.SetSignalIcon(view, c[0]);
			assertEquals("signal " + c[0], c[1], background(view));
		}
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// With the SIM absent, nosim wins over a strong value of 20.
		lock.SetSignalIcon(view, 20);
		assertEquals(R.drawable.nosim, background(view));
	}

	@Test
	public void dragToTheEndUnlocksWithSound() {
		ActivityController<SwipetoUnlock> controller = Robolectric.buildActivity(SwipetoUnlock.class).setup();
		SwipetoUnlock lock = controller.get();
		// A short drag to x=100 does not unlock, while dragging the full width of imgbar does. A
		// full drag also clears the running flag and starts the sound.
		assertFalse(drag(lock, 100));
		assertTrue(drag(lock, lock.findViewById(R.id.imgbar).getWidth()));
		assertFalse(running());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// The sound plays to its end after the lock screen is gone, and the player is then released.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// Advancing the main looper lets playback complete, after which the player is released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void unlockIsSilentWhenTheRingerIsSilentOrSoundIsOff() {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ActivityController<SwipetoUnlock> controller = Robolectric.buildActivity(SwipetoUnlock.class).setup();
		// x=1000 is past the bar's end, so it unlocks; in silent mode the player is prepared but
		// never started, and destroy releases it.
		assertTrue(drag(controller.get(), 1000));
		assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());

		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// With sound_enable off, a normal ringer alone does not start the sound.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sound_enable", false).commit();
		assertTrue(drag(Robolectric.setupActivity(SwipetoUnlock.class), 1000));
		// player now refers to the new activity's player, through the create listener.
		assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsTheSavedPhotoAfterResume() throws Exception {
		ActivityController<SwipetoUnlock> controller = Robolectric.buildActivity(SwipetoUnlock.class).setup();
		MySurfaceView surface = (MySurfaceView) controller.get().findViewById(R.id.surfaceview);
		Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// drawPhoto is called directly, not through the thread; before any photo file exists it
		// paints only black.
		surface.drawPhoto(new Canvas(screen));
		assertEquals(Color.BLACK, screen.getPixel(50, 50));

		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		File dir = new File(Environment.getExternalStorageDirectory(), "MyNameLockerSavedImages");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "image.png"))) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		controller.pause().resume();
		surface.drawPhoto(new Canvas(screen));
		// The 20x20 red photo is centred at 40..59, so 50,50 is red and 5,5 stays black.
		assertEquals(Color.RED, screen.getPixel(50, 50));
		assertEquals(Color.BLACK, screen.getPixel(5, 5));
		controller.pause();
	}
}
