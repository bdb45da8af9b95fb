/*
 * Plays a 200 ms slide of a view between two pixel offsets.
 */
package bo.boframework.util.System;

import android.view.View;
import android.view.animation.TranslateAnimation;

/** Slides a highlight view from one spot to another and leaves it there. */
public class BoMoveBgTools {
	public static void moveFrontBg(View v, int startX, int toX, int startY, int toY) {
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(200);
		// setFillAfter keeps the view drawn at its end point. Its layout position and touch area
		// stay where they were.
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
