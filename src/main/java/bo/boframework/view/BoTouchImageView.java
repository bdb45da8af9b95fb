/*
 * Keeps one Matrix that touch gestures change: one finger translates it, and two fingers scale it.
 * The updated matrix is applied after every move.
 */
package bo.boframework.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** Full-screen picture view: one finger drags it, two fingers zoom it. */
public class BoTouchImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private float lastX, lastY, lastDist;
	/**
	 * The zoom centre is half these values. Until they are set, zooming centres on the top-left
	 * corner.
	 */
	private int scWidth, scHeight;

	public BoTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
	}

	public void setScWidth(int w) {
		scWidth = w;
	}

	public void setScHeight(int h) {
		scHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = dist(e);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, the drag restarts from the finger that stays, so the picture
			// does not jump.
			int keep = e.getActionIndex() == 0 ? 1 : 0;
			lastX = e.getX(keep);
			lastY = e.getY(keep);
			break;
		case MotionEvent.ACTION_MOVE:
			// lastDist > 0 avoids dividing by zero when both fingers start on the same point.
			if (e.getPointerCount() > 1 && lastDist > 0) {
				float d = dist(e);
				// Example: fingers moving from 100 to 150 pixels apart scale by 1.5.
				matrix.postScale(d / lastDist, d / lastDist, scWidth / 2f, scHeight / 2f);
				lastDist = d;
			} else {
				matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
				lastX = e.getX();
				lastY = e.getY();
			}
			setImageMatrix(matrix);
			break;
		}
		// Consuming every event keeps the whole gesture coming to this view.
		return true;
	}

	private static float dist(MotionEvent e) {
		return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}
}
