/*
 * Adds an optional 250 ms fade-in of the new page when a different tab is selected.
 */
package bo.boframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TabHost;

/** Tab host that can fade the new tab's page in when the tab changes. */
public class BoAnimationTabHost extends TabHost {
	/**
	 * Fading is on unless setOpenAnimation(false) is called.
	 */
	private boolean openAnimation = true;

	public BoAnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean open) {
		openAnimation = open;
	}

	@Override
	public void setCurrentTab(int index) {
		// Compared before super changes the current tab; selecting the tab already shown does not
		// fade.
		boolean change = index != getCurrentTab();
		super.setCurrentTab(index);
		// getCurrentView can be null before any tab content exists.
		if (openAnimation && change && getCurrentView() != null) {
			AlphaAnimation a = new AlphaAnimation(0f, 1f);
			a.setDuration(250);
			getCurrentView().startAnimation(a);
		}
	}
}
