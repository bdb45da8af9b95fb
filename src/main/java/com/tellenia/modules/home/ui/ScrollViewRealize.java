/*
 * Adds no behaviour to ScrollView; the two-argument constructor is the one layout inflation calls,
 * so the view can be declared in XML.
 */
package com.tellenia.modules.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling container of the home ad area; HomeActivity moves it within the home list.
 */
public class ScrollViewRealize extends ScrollView {

	public ScrollViewRealize(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
