/*
 * Builds the on-device path of module web content by appending the given path to the www directory
 * in the file cache.
 */
package com.tellenia.chameleon;

import android.content.Context;

import com.tellenia.common.utils.FileUtil;

/**
 * Where the app keeps the modules' web pages.
 */
public class URL {

	/** The local path of a module page or directory: <file cache>/www/<path>. */
	public static String getSdPath(Context context, String path) {
		return FileUtil.getFileCachePath() + "/www/" + path;
	}
}
