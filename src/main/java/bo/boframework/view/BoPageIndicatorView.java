/*
 * Draws total dots, evenly spaced and centred, with the current page's dot white. setCurrentPage
 * keeps the index in range: it wraps when cycle is on and clamps when it is off.
 */
package bo.boframework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Row of dots, one per page, the current one white; with cycle on, pages wrap around. */
public class BoPageIndicatorView extends View {
	private int total, current;
	/**
	 * setCycle does not redraw; it takes effect at the next setCurrentPage.
	 */
	private boolean cycle;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BoPageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalPage(int total) {
		this.total = total;
		invalidate();
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setCurrentPage(int page) {
		// Example with total 5: cycle maps -1 to 4 and 6 to 1. Without cycle, 7 clamps to 4 and -2
		// to 0. With total 0, the index becomes 0.
		current = cycle && total > 0 ? ((page % total) + total) % total : Math.max(0, Math.min(page, total - 1));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dot radius is a quarter of the height and spacing is three radii. Example: height 40
		// gives r 10 and step 30, and three dots start at (width - 60) / 2.
		float r = getHeight() / 4f, step = r * 3, x = (getWidth() - step * (total - 1)) / 2;
		for (int i = 0; i < total; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
		}
	}
}
