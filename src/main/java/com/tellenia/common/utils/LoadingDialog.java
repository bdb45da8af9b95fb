/*
 * Extends CommonProgress only to expose the text view that shows upload progress.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.widget.TextView;

import com.tellenia.R;

/**
 * The loading dialog of the screens, with a line for the upload progress.
 */
public class LoadingDialog extends CommonProgress {

	public LoadingDialog(Context context) {
		super(context);
	}

	/** The progress line; the dialog is built first if it was not shown yet. */
	public TextView getUploadprogressTextView() {
		// Dialog.create builds the content if onCreate has not run yet; before that, findViewById
		// would find nothing.
		create();
		return (TextView) findViewById(R.id.progress_tip_text);
	}
}
