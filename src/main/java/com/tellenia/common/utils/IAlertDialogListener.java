package com.tellenia.common.utils;

import android.app.Dialog;

/**
 * Callback for a dialog with only confirm and cancel buttons.
 */
public interface IAlertDialogListener {

	/**
	 * 点击确认按钮后操作
	 * 
	 * @param dialog
	 */
	public void okButtonClick(Dialog dialog);

	/**
	 * 点击取消按钮后操作
	 * @param dialog 
	 */
	public void cancelButtonClick(Dialog dialog);
}
