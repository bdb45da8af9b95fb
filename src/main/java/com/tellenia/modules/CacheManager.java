/*
 * Frees memory by calling clean() on the shared ImageLoader for the application context, then
 * requesting a garbage collection.
 */
package com.tellenia.modules;

import android.content.Context;

import com.tellenia.common.utils.image.ImageLoader;

public class CacheManager {
	private Context mContext = null;
	public CacheManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public void cleanMemory(){
		ImageLoader.getInstance(mContext).clean();
		System.gc();
	}
}
