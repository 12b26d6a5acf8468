/*
 * Drives the photo screen under Robolectric's native graphics. It taps add, chooses gallery or
 * camera, hands back a red image, shapes it in the editor dialog and checks the PNG written to
 * external storage. Further tests pin the sample size rule and both MyBitmapPro shapes.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPhotoTest {
	private static File saved() {
		return new File(Environment.getExternalStorageDirectory(), "MyNameLockerSavedImages/image.png");
	}

	@Before
	public void saveInTheForeground() {
		// Runs every AsyncTask on the calling thread, so anything saved in the background exists
		// by the time done returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void writeImage(File file, int width, int height) throws Exception {
		// A solid red lossless PNG makes every kept pixel checkable as exactly Color.RED.
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Taps add_btn, then the chooser's item: 0 the gallery, 1 the camera. */
	private static IntentForResult choose(MyPhoto photo, int item) {
		photo.findViewById(R.id.add_btn).performClick();
		// The chooser is the latest popup window; its content is a LinearLayout with one child per
		// item, in the order shown.
		LinearLayout list = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		list.getChildAt(item).performClick();
		return shadowOf(photo).getNextStartedActivityForResult();
	}

	private static Dialog pick(MyPhoto photo, int width, int height) throws Exception {
		IntentForResult pick = choose(photo, 0);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(2, pick.requestCode);
		// The inserted row's DATA column supplies a file path, and writing the image there makes
		// the uri handed back to the activity point at a real file.
		Uri row = photo.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		try (Cursor cursor = photo.getContentResolver().query(row, null, null, null, null)) {
			cursor.moveToFirst();
			File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			file.getParentFile().mkdirs();
			writeImage(file, width, height);
		}
		// Delivers RESULT_OK with the row uri as data, as a gallery pick would; the editor it
		// opens is then the latest dialog.
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
		return ShadowDialog.getLatestDialog();
	}

	private static Bitmap preview(Dialog editor) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_selected)).getDrawable()).getBitmap();
	}

	private static void shape(Dialog editor, int id) {
		((RadioGroup) editor.findViewById(R.id.rdogrp)).check(id);
	}

	private static void done(Dialog editor) {
		editor.findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the radius dialog from "corner", sets the bar unless progress is negative, and taps button. */
	private static void radius(Dialog editor, int progress, int button) {
		editor.findViewById(R.id.cornerdp).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A negative progress leaves the bar at the value the dialog opened with.
		if (progress >= 0) {
			((SeekBar) dialog.findViewById(R.id.volume_bar)).setProgress(progress);
		}
		dialog.findViewById(button).performClick();
	}

	@Test
	public void galleryPhotoShapedAsCircleIsSaved() throws Exception {
		SettingScreen settings = SettingScreenTest.launch().get();
		SettingScreenTest.tap(settings, "photo");
		MyPhoto photo = Robolectric.buildActivity(MyPhoto.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		Dialog editor = pick(photo, 1000, 750);
		// A 1000x750 pick previews at 540x415, roughly keeping the 4:3 ratio.
		assertEquals(540, preview(editor).getWidth());
		assertEquals(415, preview(editor).getHeight());

		shape(editor, R.id.circle);
		// 375 equals the shorter side of 1000x750 halved, the sample size the last test expects
		// for that size, rather than the shorter side of the 540x415 preview.
		assertEquals(375, preview(editor).getWidth());
		done(editor);
		Bitmap saved = BitmapFactory.decodeFile(saved().getPath());
		// The saved file is a square of side mHeight / 2, whatever the picked size.
		int side = photo.mHeight / 2;
		assertEquals(side, saved.getWidth());
		assertEquals(side, saved.getHeight());
		// The centre keeps the red photo, the top edge two pixels in lies under the white border,
		// and the corner outside the circle is transparent.
		assertEquals(Color.RED, saved.getPixel(side / 2, side / 2));
		assertEquals(Color.WHITE, saved.getPixel(side / 2, 2));
		assertEquals(0, Color.alpha(saved.getPixel(1, 1)));
		assertTrue(photo.isFinishing());
	}

	@Test
	public void radiusChangesOnlyOnSave() throws Exception {
		MyPhoto photo = Robolectric.setupActivity(MyPhoto.class);
		Dialog editor = pick(photo, 1000, 750);
		shape(editor, R.id.rounded);
		// Saving the dialog untouched already rounds the corners: pixel 3,3 is transparent while
		// 20,20 is still red.
		radius(editor, -1, R.id.btnDialogSave);
		assertEquals(0, Color.alpha(preview(editor).getPixel(3, 3)));
		assertEquals(Color.RED, preview(editor).getPixel(20, 20));

		// A radius that is set and then cancelled must not stick, so the next untouched save
		// leaves 20,20 red.
		radius(editor, 100, R.id.btnDialogCancel);
		radius(editor, -1, R.id.btnDialogSave);
		assertEquals(Color.RED, preview(editor).getPixel(20, 20));

		// Saving radius 100 rounds far enough to clear pixel 20,20.
		radius(editor, 100, R.id.btnDialogSave);
		assertEquals(0, Color.alpha(preview(editor).getPixel(20, 20)));
		done(editor);
		Bitmap saved = BitmapFactory.decodeFile(saved().getPath());
		assertEquals(photo.mHeight / 2, saved.getWidth());
		assertEquals(0, Color.alpha(saved.getPixel(9, 9)));
		assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	@Test
	public void cancelOrDoneWithoutShapeSavesNothing() throws Exception {
		MyPhoto photo = Robolectric.setupActivity(MyPhoto.class);
		// A portrait 750x1000 pick previews at 415x540, the landscape size turned round.
		Dialog editor = pick(photo, 750, 1000);
		assertEquals(415, preview(editor).getWidth());
		assertEquals(540, preview(editor).getHeight());
		editor.findViewById(R.id.cancel).performClick();
		assertFalse(editor.isShowing());

		editor = pick(photo, 1000, 1000);
		assertEquals(540, preview(editor).getWidth());
		// A second pick on the same activity opens a new editor. Done with no shape chosen closes
		// it, but writes no file and leaves the activity open.
		done(editor);
		assertFalse(editor.isShowing());
		assertFalse(saved().exists());
		assertFalse(photo.isFinishing());
	}

	/** Robolectric's media provider answers no scan call; this one scans a file to its file uri. */
	public static class NoScanMediaProvider extends ContentProvider {
		/**
		 * Method and extras are ignored, so every call gets a file uri built from arg under
		 * EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoOpensTheEditor() throws Exception {
		// Replaces the default media provider under MediaStore.AUTHORITY with the one above.
		Robolectric.setupContentProvider(NoScanMediaProvider.class, MediaStore.AUTHORITY);
		MyPhoto photo = Robolectric.setupActivity(MyPhoto.class);
		IntentForResult capture = choose(photo, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(1, capture.requestCode);
		// The capture intent names the output file. The image is written there before RESULT_OK
		// comes back with null data, as a camera does when EXTRA_OUTPUT is set.
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(new File(Environment.getExternalStorageDirectory(), photo.getPackageName() + "/raw_photo.jpg"),
				new File(output.getPath()));
		writeImage(new File(output.getPath()), 1000, 750);
		shadowOf(photo).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals(540, preview(ShadowDialog.getLatestDialog()).getWidth());
	}

	@Test
	public void sampleSizeTakesTheLessOversizedAxis() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Each case is width, height and the expected sample size for a 500x375 target. For
		// 4000x1000 the width is 8 times over and the height about 2.7 times, and the expected 3
		// follows the less oversized axis.
		int[][] cases = { { 400, 300, 1 }, { 4000, 3000, 8 }, { 4000, 1000, 3 }, { 1000, 750, 2 } };
		for (int[] c : cases) {
			options.outWidth = c[0];
			options.outHeight = c[1];
			assertEquals(c[0] + "x" + c[1], c[2], MyPhoto.calculateInSampleSize(options, 500, 375));
		}
	}

	@Test
	public void shapesCutTheImageAndDrawTheBorder() {
		// A red 200x100 source: the circle takes the 100 px shorter side and the rounded shape
		// keeps the full size. Both are blue at the top edge under the border and transparent in
		// the corner.
		Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		Bitmap circle = MyBitmapPro.setBorderAndCircleImage(image, Color.BLUE);
		assertEquals(100, circle.getWidth());
		assertEquals(100, circle.getHeight());
		assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
		assertEquals(Color.BLUE, circle.getPixel(50, 2));
		assertEquals(Color.RED, circle.getPixel(50, 50));

		Bitmap rounded = MyBitmapPro.getRoundedCornerBitmap(image, Color.BLUE, 20, RuntimeEnvironment.getApplication());
		assertEquals(200, rounded.getWidth());
		assertEquals(100, rounded.getHeight());
		assertEquals(0, Color.alpha(rounded.getPixel(1, 1)));
		assertEquals(Color.BLUE, rounded.getPixel(100, 2));
		assertEquals(Color.RED, rounded.getPixel(100, 50));
	}
}
