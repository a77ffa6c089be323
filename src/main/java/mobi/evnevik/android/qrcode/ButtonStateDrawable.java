/*
 * Decodes one image resource into a bitmap and draws it scaled to fit inside the drawable's bounds
 * and centred there, so it keeps its aspect ratio. The intrinsic size is the shared static WIDTH
 * and a height taken from the bitmap's proportions. Alpha and the colour filter go to the one
 * Paint that every draw uses.
 */
package mobi.evnevik.android.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A tab button's image, WIDTH wide, drawn centred and scaled to fit the button.
 */
public class ButtonStateDrawable extends Drawable {
	/** The width of a tab button, set by TabBarActivity.commit(). */
	public static int WIDTH = 64;

	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ButtonStateDrawable(Context context, int imageId) {
		bitmap = BitmapFactory.decodeResource(context.getResources(), imageId);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// The smaller ratio makes the whole image fit: a 128x64 bitmap in 64x64 bounds gives
		// min(0.5, 1.0) = 0.5, so it draws at 64x32.
		float scale = Math.min((float) bounds.width() / bitmap.getWidth(),
				(float) bounds.height() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		float left = bounds.left + (bounds.width() - w) / 2;
		// The leftover space is split evenly: that 64x32 image in 64x64 bounds starts (64 - 32) /
		// 2 = 16 below the top.
		float top = bounds.top + (bounds.height() - h) / 2;
		canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return WIDTH;
	}

	@Override
	public int getIntrinsicHeight() {
		// A 128x64 bitmap with WIDTH 64 reports 64 * 64 / 128 = 32 in integer arithmetic.
		return bitmap.getHeight() * WIDTH / bitmap.getWidth();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
