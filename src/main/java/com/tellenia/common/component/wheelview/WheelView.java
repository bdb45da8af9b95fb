/*
 * Draws the adapter's items as centred text rows around the current item and turns vertical drags
 * into selection changes. While dragging, only the drawing shifts by offset. On release, the
 * offset is rounded to whole rows and the target index is clamped or wrapped. setCurrentItem
 * notifies the changing listeners only when the index actually changes.
 */
package com.tellenia.common.component.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows the current item between its neighbours, follows a drag and snaps
 * to the item nearest to the centre, telling the changing listeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	/** Text size of the items in pixels. */
	public int TEXT_SIZE = 40;
	/** Set by callers whose items are numbers; the items are drawn as their text either way. */
	public boolean isNumber = true;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label = "";
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY;
	private float offset;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/** Text drawn after the current item (a unit, e.g. "年"). */
	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects the item (wrapped round when cyclic, ignored when out of range otherwise). */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo keeps negative indexes in range: -1 with 24 items becomes 23.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	private int itemHeight() {
		// Each row is twice the text size, so the default 40 gives 80 px rows and a requested view
		// 400 px high and 160 px wide.
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		int width = resolveSize(TEXT_SIZE * 4, widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		float centerY = getHeight() / 2f;
		int h = itemHeight();
		// VISIBLE_ITEMS / 2 + 1 is 3, so seven rows are drawn. That is one more on each side than
		// fits, which fills the edges while a drag shifts everything.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0) {
				text = text + label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Moving the baseline a third of the text size below the row centre makes the glyphs
			// sit roughly centred in the row.
			float y = centerY + i * h + offset + TEXT_SIZE / 3f;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			offset = 0;
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			offset = event.getY() - downY;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dragging down (a positive offset) reveals earlier items, so steps are subtracted:
			// 130 px with 80 px rows rounds to 2 and moves two items back.
			int steps = Math.round(offset / itemHeight());
			offset = 0;
			int count = adapter == null ? 0 : adapter.getItemsCount();
			int target = currentItem - steps;
			if (!cyclic && count > 0) {
				// A non-cyclic wheel stops at its ends; for a cyclic wheel, setCurrentItem wraps
				// the target.
				target = Math.max(0, Math.min(count - 1, target));
			}
			setCurrentItem(target);
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
