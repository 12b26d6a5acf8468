/*
 * Lets the user pick a photo from the camera or the gallery, style it with a rounded or circular
 * frame, and save the result as a PNG on external storage. onActivityResult stores the chosen file
 * in the static Image_Path and calls getAspectRatio to set the decode target. Only then does it
 * call OpenDialog, which redecodes the file through getResizedOriginalBitmap for every preview.
 * When the user taps done, the styled bitmap is appended to the static bitmapArray. Donetask then
 * saves element 0, fitted to a square of half the screen height, and finishes the activity.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyPhoto extends Activity {

	/**
	 * Preview view from the image_picker layout; it is set only through AddImageBitmap.
	 */
	private ImageView Image1;
	/**
	 * Static, so it outlives this instance; onCreate clears it, the done button appends to it, and
	 * Donetask reads only element 0.
	 */
	public static ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
	/**
	 * Path of the image being edited, set from the gallery cursor or the camera temp file and read
	 * by every decode and EXIF step.
	 */
	public static String Image_Path = "";
	/**
	 * Target decode size written by getAspectRatio and passed to calculateInSampleSize as the
	 * required width and height.
	 */
	private int imageheight;
	private int imagewidth;

	/**
	 * Screen size in pixels from onCreate; only mHeight is read, as the box side for resizeToFit.
	 */
	int mWidth;
	int mHeight;

	/**
	 * Frame color for every preview and for the saved output; nothing here assigns it again, so it
	 * stays white.
	 */
	int BorderColor = Color.WHITE;
	private Dialog SizeDialog;
	private SeekBar size_seekbar;
	/**
	 * Radius passed to getRoundedCornerBitmap; it starts at 25 and changes only when the radius
	 * dialog's save button is tapped.
	 */
	private int Corner_Size = 25;
	/**
	 * Holds the seek bar value while dragging, so cancelling the radius dialog leaves Corner_Size
	 * unchanged.
	 */
	private int progressChanged = 0;

	/**
	 * Builds the non-cancelable editor dialog. Each preview and the final result redecode the
	 * file, so Image_Path, imagewidth and imageheight must already be set.
	 */
	private void OpenDialog() {

		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.image_editor);
		dialog.setTitle("");
		dialog.setCancelable(false);

		TextView color = (TextView) dialog.findViewById(R.id.color_choose);
		TextView corner = (TextView) dialog.findViewById(R.id.cornerdp);
		TextView done = (TextView) dialog.findViewById(R.id.done);
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

		final ImageView selected_image = (ImageView) dialog
				.findViewById(R.id.image_selected);
		// The first preview is the plain image with a 20 px frame on every side, so each of its
		// dimensions grows by 40.
		selected_image.setImageBitmap(addWhiteBorder(
				getResizedOriginalBitmap(), BorderColor, 20));
		color.setTextColor(BorderColor);

		final RadioGroup radioGroup = (RadioGroup) dialog
				.findViewById(R.id.rdogrp);
		// Changing the style only redraws the preview; nothing is stored until done is tapped.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radioGroup.getCheckedRadioButtonId() == R.id.rounded) {

					BitmapDrawable drawable = new BitmapDrawable(
							getResources(),
							MyBitmapPro.getRoundedCornerBitmap(
									getResizedOriginalBitmap(), BorderColor,
									Corner_Size, MyPhoto.this));
					selected_image.setImageDrawable(drawable);

				} else if (radioGroup.getCheckedRadioButtonId() == R.id.circle) {
					BitmapDrawable drawable = new BitmapDrawable(
							getResources(), MyBitmapPro.setBorderAndCircleImage(
									getResizedOriginalBitmap(), BorderColor));
					selected_image.setImageDrawable(drawable);

				}

			}
		});

		corner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The radius dialog opens only while the rounded option is checked; with any other
				// choice the tap does nothing.
				if (radioGroup.getCheckedRadioButtonId() == R.id.rounded) {

					SizeDialog = new Dialog(MyPhoto.this);
					SizeDialog.setTitle("");
					SizeDialog.setContentView(R.layout.radius);

					size_seekbar = (SeekBar) SizeDialog
							.findViewById(R.id.volume_bar);
					Button dialogBtn_Save = (Button) SizeDialog
							.findViewById(R.id.btnDialogSave);
					Button dialogBtn_Cancel = (Button) SizeDialog
							.findViewById(R.id.btnDialogCancel);
					// Syncing progressChanged with the seek bar means tapping Save without
					// dragging keeps the current radius.
					size_seekbar.setProgress(Corner_Size);
					progressChanged = Corner_Size;
					size_seekbar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

								@Override
								public void onStopTrackingTouch(
										SeekBar seekBar) {

								}

								@Override
								public void onStartTrackingTouch(
										SeekBar seekBar) {

								}

								@Override
								public void onProgressChanged(
										SeekBar seekBar, int progress,
										boolean fromUser) {

									progressChanged = progress;

								}
							});

					dialogBtn_Save.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {

							// Commits the dragged radius, then redraws the preview with it.
							Corner_Size = progressChanged;

							SizeDialog.cancel();

							BitmapDrawable drawable = new BitmapDrawable(
									getResources(), MyBitmapPro
											.getRoundedCornerBitmap(
													getResizedOriginalBitmap(),
													BorderColor, Corner_Size,
													MyPhoto.this));
							selected_image.setImageDrawable(drawable);

						}
					});
					dialogBtn_Cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							SizeDialog.cancel();
						}
					});

					SizeDialog.show();
				}

			}
		});

		done.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// The bitmap goes into bitmapArray before Donetask starts, because the task reads
				// element 0; the preview is redrawn from a separate decode.
				if (radioGroup.getCheckedRadioButtonId() == R.id.rounded) {

					bitmapArray.add(MyBitmapPro.getRoundedCornerBitmap(
							getResizedOriginalBitmap(), BorderColor,
							Corner_Size, MyPhoto.this));

					BitmapDrawable drawable = new BitmapDrawable(
							getResources(),
							MyBitmapPro.getRoundedCornerBitmap(
									getResizedOriginalBitmap(), BorderColor,
									Corner_Size, MyPhoto.this));
					selected_image.setImageDrawable(drawable);

					new Donetask().execute();
				}

				if (radioGroup.getCheckedRadioButtonId() == R.id.circle) {

					bitmapArray.add(MyBitmapPro.setBorderAndCircleImage(
							getResizedOriginalBitmap(), BorderColor));
					BitmapDrawable drawable = new BitmapDrawable(
							getResources(), MyBitmapPro.setBorderAndCircleImage(
									getResizedOriginalBitmap(), BorderColor));
					selected_image.setImageDrawable(drawable);

					new Donetask().execute();
				}
				// The dialog closes in every case; if no style is checked, nothing is stored, no
				// task starts and the activity stays open.
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Fills a canvas larger by borderSize on each side with borderColor, then draws the bitmap at
	 * (borderSize, borderSize), so the color shows as a frame of that width.
	 */
	private Bitmap addWhiteBorder(Bitmap bmp, int borderColor, int borderSize) {
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth()
				+ borderSize * 2, bmp.getHeight() + borderSize * 2,
				bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(borderColor);
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return bmpWithBorder;
	}

	/**
	 * Returns 1 unless the image is larger than the target on some axis; otherwise it returns the
	 * smaller of the two rounded ratios. Example: 4000x3000 against 500x375 gives 8 and 8, so 8.
	 * 1000x600 against 500x500 gives heightRatio round(1.2)=1 and widthRatio 2, so 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * The camera app writes the photo to output; the camera branch of onActivityResult then
	 * rebuilds the same temp path instead of reading the returned intent.
	 */
	private Intent createIntentForCamera(Uri output) {
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, output);
		it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		return it;
	}

	/**
	 * Fits the longer side to 500 px and keeps the aspect ratio. For example, a 4000x3000 photo
	 * gives ratio 1.333, which yields 500x375. A square image goes to the else branch and gives
	 * 500x500. This must run before getResizedOriginalBitmap, because that method reads imagewidth
	 * and imageheight as its decode target.
	 */
	private void getAspectRatio() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode reads just the header into outWidth and outHeight and allocates no
		// pixels.
		BitmapFactory.decodeFile(Image_Path, options);
		float ratio = (float) options.outWidth / (float) options.outHeight;
		if (ratio > 1) {
			float width, height;
			width = 500;
			height = (int) (width / ratio);
			imagewidth = (int) width;
			imageheight = (int) height;
		} else {
			float width, height;
			height = 500;
			width = (int) (height * ratio);
			imagewidth = (int) width;
			imageheight = (int) height;
		}
	}

	@SuppressLint("NewApi")
	private float getImageOrientation(String filepath) {
		float rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (IOException e) {
		}
		return rotation;
	}

	/**
	 * Makes two passes over the file. The first reads bounds to choose inSampleSize against
	 * imagewidth and imageheight. The second does a full ARGB_8888 decode, and the result is then
	 * rotated by the EXIF angle. Returns null if the first pass throws.
	 */
	private Bitmap getResizedOriginalBitmap() {
		Bitmap bitmap = null;
		int width = -1;
		int height = -1;
		BitmapFactory.Options options = null;
		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(Image_Path);
			BitmapFactory.decodeStream(boundsStream, null,
					options);
			boundsStream.close();

			width = options.outWidth;
			height = options.outHeight;

			// The same options object is reused, so the bounds from the first pass feed
			// calculateInSampleSize.
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = calculateInSampleSize(options, imagewidth,
					imageheight);
			// With density scaling off, inSampleSize is the only source of size change.
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			FileInputStream stream = new FileInputStream(Image_Path);
			bitmap = BitmapFactory.decodeStream(
					stream, null, options);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Matrix matrix = new Matrix();

		// A 90 or 270 degree rotation swaps the result's width and height; the true filter
		// argument smooths the rotated pixels.
		float orientation = getImageOrientation(Image_Path);
		matrix.postRotate(orientation);

		width = bitmap.getWidth();
		height = bitmap.getHeight();
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return bitmap;
	}

	/**
	 * Builds a fixed path in a folder named after the package on external storage. The capture
	 * intent and the camera result both build it, so they agree on the file, and each capture
	 * reuses raw_photo.jpg.
	 */
	private File getTempFile(Context context) {
		File file = new File(Environment.getExternalStorageDirectory(),
				context.getPackageName());
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(file, "raw_photo.jpg");
		return file;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Popup built once in onCreate and shown by the add button.
	 */
	private QuickAction qAction_Choose;

	/**
	 * Action ids 4 and 5 tie each item to a switch case. 4 starts the camera with request code 1
	 * and 5 starts the gallery picker with code 2; onActivityResult branches on those codes.
	 */
	private void setActionChoose() {
		ActionItem actionCamera = new ActionItem(4, "Take from camera",
				getResources().getDrawable(R.drawable.camera));
		ActionItem actionGallery = new ActionItem(5, "Select from gallery",
				getResources().getDrawable(R.drawable.about));

		actionCamera.setSticky(true);
		actionGallery.setSticky(true);

		qAction_Choose = new QuickAction(this, LinearLayout.VERTICAL);

		qAction_Choose.addActionItem(actionGallery);
		qAction_Choose.addActionItem(actionCamera);

		// setup the action item click listener
		qAction_Choose
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						switch (actionId) {

						case 4:

							Intent it = createIntentForCamera(Uri.fromFile(getTempFile(getApplicationContext())));
							startActivityForResult(it, 1);

							break;
						case 5:

							Intent pictureActionIntent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(pictureActionIntent, 2);

							break;
						}
						// The popup closes after either choice.
						qAction_Choose.dismiss();
					}
				});

	}

	public void AddImageBitmap(Drawable drawable) {

		Image1.setImageDrawable(drawable);

	}

	@Override
	public void onBackPressed() {

		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because window features can't be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_picker);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mHeight = displayMetrics.heightPixels;
		mWidth = displayMetrics.widthPixels;

		// The static list survives across instances, so it is emptied on each creation; otherwise
		// Donetask's get(0) could return an image from an earlier session.
		bitmapArray.clear();

		Image1 = (ImageView) findViewById(R.id.Image1);

		setActionChoose();

		findViewById(R.id.add_btn).setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {

						qAction_Choose.show(view);
					}
				});

	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Gallery result: the picked content URI is queried for its DATA column to get a file
		// path, since all later decoding opens Image_Path as a plain file.
		if (reqCode == 2 && resultCode == RESULT_OK && null != data) {

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Get the cursor
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Move to first row
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String imgDecodableString = cursor.getString(columnIndex);
			cursor.close();

			Image_Path = imgDecodableString;
            // This must run before OpenDialog, whose decodes use imagewidth and imageheight as
            // their target.
            getAspectRatio();

			OpenDialog();

		}

		// The camera result carries no path; the photo sits at the temp file named in the capture
		// intent.
		if (reqCode == 1 && resultCode == RESULT_OK) {

			Uri mCapturedImageURI = Uri
					.fromFile(getTempFile(getApplicationContext()));
			Image_Path = mCapturedImageURI.getPath();
            getAspectRatio();

			OpenDialog();
		}
	}

	/**
	 * Scales by the smaller of the two axis factors, so the whole image fits inside boxWidth x
	 * boxHeight. For example, a 500x375 image in a 960x960 box scales by 1.92, giving 960x720.
	 */
	public Bitmap resizeToFit(Bitmap bitmapImg, int boxWidth, int boxHeight) {
		float scaleHeight = (float) boxHeight / bitmapImg.getHeight();
		float scaleWidth = (float) boxWidth / bitmapImg.getWidth();
		float scale;
		if (scaleHeight > scaleWidth) {
			scale = scaleWidth;
		} else {
			scale = scaleHeight;
		}
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapImg,
				(int) (bitmapImg.getWidth() * scale),
				(int) (bitmapImg.getHeight() * scale), false);

		return scaledBitmap;
	}

	/**
	 * Started by the done button after it has appended to bitmapArray. The background step waits
	 * one second and saves, then onPostExecute finishes the activity on the UI thread.
	 */
	private class Donetask extends AsyncTask<Void, Void, Void> {

		@SuppressLint("NewApi")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				Toast.makeText(MyPhoto.this, "Please wait Saving...",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			// The fit box is a square of half the screen height; for example, on a 1280 px tall
			// screen a 500x500 circle image scales to 640x640. Only element 0 is saved.
			saveImage(resizeToFit(bitmapArray.get(0), mHeight / 2, mHeight / 2));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			MyPhoto.this.finish();
		}
	}

	public void showRateDialog() {

	}

	/**
	 * Writes to the single fixed file image.png, replacing any earlier save. PNG is lossless, so
	 * the quality value 70 doesn't change the output, and failures are only printed.
	 */
	void saveImage(Bitmap im) {
		File mediaStorageDir = new File(Environment
				.getExternalStorageDirectory().toString()
				+ "/MyNameLockerSavedImages");

		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdir();
		}

		File cacheFile = new File(mediaStorageDir.getAbsolutePath(),
				"image.png");

		try {
			FileOutputStream stream = new FileOutputStream(cacheFile);
			im.compress(Bitmap.CompressFormat.PNG, 70, stream);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			System.out.println("asssa" + e);
		}
	}
}
