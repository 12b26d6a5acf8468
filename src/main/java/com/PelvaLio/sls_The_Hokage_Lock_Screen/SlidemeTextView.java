/*
 * Draws "slide to unlock" with a moving shine. A gray-to-white gradient shader is shifted right by
 * moveX on every frame while start is true. onDraw invalidates itself, so drawing repeats for as
 * long as start stays true. Text size and position come from the static SwipetoUnlock.winHeight,
 * and setStart switches the animation on or off.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SlidemeTextView extends View {
	private static final int MOVE_SPEED = 5;

	private Paint txtPaint;
	private float moveX = 0;
	private boolean start = false;
	Matrix localMatrix = new Matrix();
	public Typeface typeface;

	private SwipetoUnlock swipetoUnlock;

	public SlidemeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	private void init() {
		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"ubun.ttf");

		txtPaint = new Paint();
		txtPaint.setColor(Color.GRAY);
		txtPaint.setFakeBoldText(true);
		txtPaint.setAntiAlias(true);

		int topLeft = Color.argb(255, 120, 120, 120);

		int level3 = Color.argb(255, 120, 120, 120);

		// mid
		int mid = Color.argb(255, 255, 255, 255);

		// The stops keep gray from 0 to 0.6 of the 200 px span, then fade to white at 1. MIRROR
		// reflects each span, so the pattern repeats every 400 px.
		int[] color = { topLeft, topLeft, level3, mid };
		float[] position = { 0, 0.3f, 0.6f, 1 };

		Shader shader = new LinearGradient(0, 0, 200, 0, color, position,
				Shader.TileMode.MIRROR);
		txtPaint.setShader(shader);

		swipetoUnlock = new SwipetoUnlock();
		// onDraw reads the static SwipetoUnlock.winHeight rather than this instance.
		swipetoUnlock.getheight();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// moveX grows by 5 on every draw, even when stopped. Because the pattern repeats every 400
		// px, the shine loops every 80 frames.
		moveX += MOVE_SPEED;
		localMatrix = new Matrix();

		if (start == true) {
			localMatrix.setTranslate(moveX, 0);
			SlidemeTextView.this.invalidate();

			txtPaint.getShader().setLocalMatrix(localMatrix);

			// For example, a winHeight of 480 gives size 12 at (100, 40), 320 falls to size 15,
			// 500 and 800 give size 33, and 1280 gives size 44.
			if (SwipetoUnlock.winHeight > 320 && SwipetoUnlock.winHeight < 500) {

				txtPaint.setTextSize(12);
				txtPaint.setTypeface(typeface);
				canvas.drawText("slide to unlock", 100, 40, txtPaint);
			} else if (SwipetoUnlock.winHeight <= 320) {

				txtPaint.setTextSize(15);
				txtPaint.setTypeface(typeface);
				canvas.drawText("slide to unlock", 75, 30, txtPaint);
			} else if (SwipetoUnlock.winHeight <= 900) {

				txtPaint.setTextSize(33);
				txtPaint.setTypeface(typeface);
				canvas.drawText("slide to unlock", 140, 50, txtPaint);
			} else {
				txtPaint.setTextSize(44);
				txtPaint.setTypeface(typeface);
				canvas.drawText("slide to unlock", 280, 100, txtPaint);
			}

		} else {
			// When stopped, no text is drawn and this matrix is never applied to the shader.
			localMatrix.setTranslate(0, 0);
		}

	}

	public void setStart(boolean start) {

		this.start = start;
		SlidemeTextView.this.invalidate();
	}

}
