/*
 * Maps a url to its file in the images cache directory, creating that directory on demand so
 * callers can write to the returned file at once.
 */
package com.tellenia.common.utils.image;

import com.tellenia.chameleon.util.MD5Util;
import com.tellenia.common.utils.FileUtil;

import java.io.File;

/**
 * Where the image loader keeps downloaded images: one file per url under the file cache's images
 * directory, named by the url's MD5.
 */
public class ImgFileCache {

	/** The cache file of url (it may not exist yet). */
	public File getFile(String url) {
		File dir = new File(FileUtil.getFileCachePath(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name depends only on the url, so every call for one url returns the same file.
		return new File(dir, MD5Util.toMD5(url));
	}
}
