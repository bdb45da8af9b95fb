/*
 * Keeps at most one progress dialog: showing a new one first dismisses the previous, and each is
 * indeterminate and cannot be cancelled by the user.
 */
package com.tellenia.modules.order.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 订单页面的加载提示框。
 */
public class LoadingProgressDialog {

	private ProgressDialog dialog;

	public void showProgressDailg(String title, String message, Context context) {
		cancelProgressDialog();
		dialog = ProgressDialog.show(context, title, message, true, false);
	}

	public void cancelProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
