/*
 * Watches touches on a list whose first row is a status header. A drag that starts with the list
 * at its top and moves down more than 120 pixels starts one refresh. Another refresh waits until
 * onRefreshComplete.
 */
package bo.boframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with pull to refresh: its first row is a header telling the state; pulling the list down
 * from its top further than the header's trigger distance and letting go calls the listener.
 */
public class BoPullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Pull distance in raw pixels, measured from the touch-down point.
	 */
	private static final int PULL = 120;
	private final TextView header;
	private OnRefreshListener listener;
	private boolean refreshable = true;
	private boolean refreshing;
	/**
	 * -1 means the current gesture did not start with the first row visible.
	 */
	private float downY = -1;

	public BoPullToRefreshListView(Context context) {
		this(context, null);
	}

	public BoPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 10, 0, 10);
		header.setGravity(android.view.Gravity.CENTER);
		header.setText("下拉刷新");
		// Added as a non-selectable header, so taps on it are not list item clicks.
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	/**
	 * The caller must call this when its work ends. Until then, further pulls are ignored.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that begins while the header row is visible can trigger a refresh.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && refreshable && !refreshing) {
				// Example: down at y 50 and move to 200 is a 150-pixel pull, more than 120, so the
				// header shows the release text.
				header.setText(ev.getY() - downY > PULL ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// The distance is checked again at release, so pulling back under 120 before letting
			// go cancels.
			if (downY >= 0 && ev.getY() - downY > PULL && refreshable && !refreshing && listener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		// Every event still reaches ListView, so the list scrolls normally during a pull.
		return super.onTouchEvent(ev);
	}
}
