/*
 * Callback interface that receives a download's progress as a percentage and as bytes read.
 */
package com.tellenia.common.utils.download.listener;

public abstract interface UpdateProgressListener {

    public void updatePercentage(int percentage);

    public void updateReadLength(long readLength);

}
