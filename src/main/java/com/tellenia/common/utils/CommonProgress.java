/*
 * A dialog using the pdStyle theme, whose content is the progress_tip layout set in onCreate on
 * first show.
 */
package com.tellenia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.tellenia.R;

/**
 * 基本的对话框
 * 
 */
public class CommonProgress extends Dialog {

	public CommonProgress(Context context) {
		super(context, R.style.pdStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_tip);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCanceledOnTouchOutside(false);
	}
}
