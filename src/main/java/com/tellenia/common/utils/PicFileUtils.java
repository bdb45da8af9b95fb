/*
 * Deletes through FileUtil.DeleteFolder and ignores its result, so a missing file or a failed
 * delete goes unreported.
 */
package com.tellenia.common.utils;

import java.io.File;

/**
 * The compressed picture files the web pages leave behind.
 */
public class PicFileUtils {

	/** Deletes the file or directory at path with all it holds. */
	public static void delFile(String path) {
		if (path != null) {
			FileUtil.DeleteFolder(path);
		}
	}
}
