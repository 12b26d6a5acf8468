/*
 * Paints a saved photo, centred on black, onto the surface from a background thread.
 * onResumeMySurfaceView decodes the file and starts the loop. onPauseMySurfaceView clears the
 * volatile running flag and joins the thread, so it must follow a resume. The loop redraws about
 * ten times a second.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws the photo that MyPhoto saves, centred over a plain background, from a thread that runs
 * between onResumeMySurfaceView and onPauseMySurfaceView.
 */
public class MySurfaceView extends SurfaceView implements Runnable {

	private Thread thread;
	private volatile boolean running;
	private Bitmap photo;

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onResumeMySurfaceView() {
		// decodeFile gives null when the file is missing or unreadable, and drawPhoto then paints
		// only black.
		photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
				+ "/MyNameLockerSavedImages/image.png");
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public void onPauseMySurfaceView() {
		running = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void run() {
		SurfaceHolder holder = getHolder();
		while (running) {
			// No canvas while the surface does not exist.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				drawPhoto(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	void drawPhoto(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (photo != null) {
			// A 20x20 photo on a 100x100 canvas is drawn at 40,40; a larger photo gets negative
			// offsets and is cropped evenly on both sides.
			canvas.drawBitmap(photo, (canvas.getWidth() - photo.getWidth()) / 2f,
					(canvas.getHeight() - photo.getHeight()) / 2f, null);
		}
	}
}
