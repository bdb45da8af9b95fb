/*
 * Scales a bitmap to a requested size and wraps it as a drawable.
 */
package bo.boframework.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** Image helpers. */
public class BoImageTools {
	/** The bitmap scaled to the given size (at least 1x1). */
	public static BitmapDrawable resizeImage(Bitmap bitmap, int w, int h) {
		// createScaledBitmap throws for a size of 0 or less, so a width of 0 becomes 1. True asks
		// for filtered, smoother scaling.
		return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, Math.max(1, w), Math.max(1, h), true));
	}
}
