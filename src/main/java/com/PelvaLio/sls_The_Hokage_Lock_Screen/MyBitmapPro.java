/*
 * Cuts a bitmap to a rounded rectangle or a centred circle and strokes a coloured border along the
 * edge. Each method fills the mask shape into a new ARGB_8888 bitmap. It then draws the source
 * over the mask with SRC_IN, so only pixels inside the mask survive and the rest stay transparent.
 * Last, it strokes the border inset by half its width, so the whole stroke lies inside.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Shapes the picked photo: rounded corners or a circle, each with a border of the given colour and
 * transparent outside.
 */
public class MyBitmapPro {
	private static final int BORDER = 10;

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int color, int cornerSize,
			Context context) {
		// Corner size is in dp: at density 2, a cornerSize of 20 gives a 40 px radius.
		float radius = cornerSize * context.getResources().getDisplayMetrics().density;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		rect.inset(BORDER / 2f, BORDER / 2f);
		canvas.drawRoundRect(rect, radius, radius, border(color));
		return output;
	}

	public static Bitmap setBorderAndCircleImage(Bitmap bitmap, int color) {
		// A 200x100 source gives a 100x100 circle, and the source is drawn at x offset -50 so its
		// middle is kept.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		float half = size / 2f;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(half, half, half, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f,
				(size - bitmap.getHeight()) / 2f, paint);
		canvas.drawCircle(half, half, half - BORDER / 2f, border(color));
		return output;
	}

	private static Paint border(int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(BORDER);
		paint.setColor(color);
		return paint;
	}
}
