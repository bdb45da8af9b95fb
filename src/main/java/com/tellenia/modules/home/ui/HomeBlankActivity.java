/*
 * Screen that only inflates the home_blank layout and has no other behavior.
 */
package com.tellenia.modules.home.ui;

import android.os.Bundle;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSBaseActivity;

public class HomeBlankActivity extends ISSBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_blank);
	}
}
