/*
 * Draws an optional text badge in a red circle over the button's top-right corner, after the
 * normal drawing.
 */
package bo.boframework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** Radio button (a tab) with a small red badge at its top right; null text hides the badge. */
public class BoBadgeRadioButton extends RadioButton {
	private String badge;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BoBadgeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text size is 20 raw pixels, not scaled for screen density.
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBadgeText(String text) {
		badge = text;
		// Redraws so a new or cleared badge shows at once.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (badge != null) {
			// Example: on a 100-pixel-wide button the circle centre is at (84, 16) with radius 14,
			// so it reaches the top and right edges.
			float x = getWidth() - 16, y = 16;
			paint.setColor(Color.RED);
			canvas.drawCircle(x, y, 14, paint);
			paint.setColor(Color.WHITE);
			// The baseline is 7 pixels below the centre, so 20-pixel text sits roughly centred in
			// the circle.
			canvas.drawText(badge, x, y + 7, paint);
		}
	}
}
