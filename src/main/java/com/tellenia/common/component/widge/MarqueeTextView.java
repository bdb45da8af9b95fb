/*
 * A TextView runs its marquee only while it counts as focused, so answering true from isFocused
 * keeps the text scrolling whatever view really holds the focus.
 */
package com.tellenia.common.component.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls (marquee) without having to hold the focus.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
