/*
 * Callback interface that receives the final DownloadFileState once a download completes.
 */
package com.tellenia.common.utils.download.listener;

import com.tellenia.common.utils.download.DownloadFileState;

public abstract interface CompleteListener {
	public void onPostExecute(DownloadFileState downloadFileState);
}
