/*
 * Tints the button image while it is pressed and removes the tint on release.
 */
package bo.boframework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** Image button that darkens while pressed. */
public class BoBGChanceImageButton extends ImageButton {
	public BoBGChanceImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		// Android calls this on each press and release, so the tint follows the touch.
		super.drawableStateChanged();
		if (isPressed()) {
			// Black at alpha 80 of 255 darkens the image by about a third.
			setColorFilter(Color.argb(80, 0, 0, 0));
		} else {
			clearColorFilter();
		}
	}
}
