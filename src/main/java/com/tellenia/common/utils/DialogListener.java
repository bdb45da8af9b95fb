package com.tellenia.common.utils;

import android.app.Dialog;

/**
 * Callback for a dialog with confirm, cancel and a third button.
 */
public interface DialogListener {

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
	
	/**
	 * 点击其他按钮后操作
	 * @param dialog 
	 */
	public void otherButtonClick(Dialog dialog);
}
