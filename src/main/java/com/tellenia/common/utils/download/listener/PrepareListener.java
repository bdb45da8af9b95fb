/*
 * Callback interface told an id and the file length before a download begins.
 */
package com.tellenia.common.utils.download.listener;

public abstract interface PrepareListener {
	public void onPrepareExecute(int id, long lengthFileSize);
}
