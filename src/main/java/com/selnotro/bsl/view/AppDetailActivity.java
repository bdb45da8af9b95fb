package com.selnotro.bsl.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tellenia.R;

/**
 * 应用详细描述界面
 */
public class AppDetailActivity extends FragmentActivity{
	/**
	 * Layout comes from the com.tellenia resource class, not this package's own R; an id missing
	 * there fails to compile.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_detail);
	}
}
