/*
 * Keeps two cache paths in static fields that initFileCachePath fills. That method must run before
 * any method that builds a path from getFileCachePath; until then the path is null. A module
 * update works in two steps: renameModuleFolder moves each old module folder from www to www_bak,
 * and resetModuleFolder then either puts the folders back or drops them. The other methods read
 * streams, delete trees, move directories and pass home layouts to the preference manager.
 */
package com.tellenia.common.utils;

import android.content.Context;

import com.tellenia.chameleon.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's file cache (modules under www/, themes, logs) and the system cache, with the file
 * operations on them.
 */
public class FileUtil {

	private static final String DEFAULT_CACHE_NAME = "TelleniaFileCache";
	private static String fileCachePath;
	private static String systemCachePath;
	private static String cacheName = DEFAULT_CACHE_NAME;

	public static void initFileCachePath(Context context) {
		initFileCachePath(context, cacheName);
	}

	/** Creates the file cache directory <app files>/name and remembers it and the system cache. */
	public static void initFileCachePath(Context context, String name) {
		// The name is kept, so a later call of the one-argument form reuses it instead of the
		// default.
		cacheName = name;
		File dir = new File(context.getFilesDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		fileCachePath = dir.getAbsolutePath();
		systemCachePath = context.getCacheDir().getAbsolutePath();
	}

	public static String getFileCachePath() {
		return fileCachePath;
	}

	public static String getSystemCachePath() {
		return systemCachePath;
	}

	/** Deletes a file or a directory with all it holds. */
	public static boolean DeleteFolder(String path) {
		return path != null && deleteFile(new File(path));
	}

	private static boolean deleteFile(File file) {
		if (!file.exists()) {
			return false;
		}
		// listFiles gives null for a plain file, so a file skips the loop. Children are deleted
		// first because File.delete removes only an empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Only the top entry's result is returned. A child that could not be deleted still shows
		// up as false here, because its directory is then not empty.
		return file.delete();
	}

	/** Moves a directory; returns false when there is nothing to move or it cannot be moved. */
	public static boolean moveDirectory(String srcPath, String destPath) {
		File src = new File(srcPath);
		if (!src.exists()) {
			return false;
		}
		File dest = new File(destPath);
		// The destination's parent is created first, since renameTo does not create missing
		// directories.
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		return src.renameTo(dest);
	}

	/**
	 * Keeps a module's folder aside before it is replaced: www/<id> moves to www_bak/<id>. Takes the
	 * identifier or the folder's full path.
	 */
	public static void renameModuleFolder(String identifierOrPath, Context context) {
		File folder = new File(identifierOrPath);
		if (!folder.isAbsolute()) {
			folder = new File(getFileCachePath() + "/www/" + identifierOrPath);
		}
		if (folder.exists()) {
			File bak = new File(getFileCachePath() + "/www_bak/" + folder.getName());
			// Any older backup of the same name is removed first, so the move finds nothing in its
			// way.
			deleteFile(bak);
			moveDirectory(folder.getAbsolutePath(), bak.getAbsolutePath());
		}
	}

	/**
	 * Ends a module update: with restore the folders kept aside by renameModuleFolder go back into
	 * www (where no new copy took their place); the folders kept aside are removed in any case.
	 */
	public static void resetModuleFolder(Context context, boolean restore) {
		File bakDir = new File(getFileCachePath() + "/www_bak");
		File[] folders = bakDir.listFiles();
		if (restore && folders != null) {
			for (File folder : folders) {
				File target = new File(getFileCachePath() + "/www/" + folder.getName());
				// A folder that the update already wrote again is kept, and its backup is
				// discarded with the rest.
				if (!target.exists()) {
					moveDirectory(folder.getAbsolutePath(), target.getAbsolutePath());
				}
			}
		}
		deleteFile(bakDir);
	}

	public static String readTextInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Bytes are collected whole and decoded once, so a multi-byte UTF-8 character split
		// between two reads still decodes correctly. The stream is closed here after a full read.
		in.close();
		return out.toString("UTF-8");
	}

	public static InputStream getInputStreamFromAssetsFile(Context context, String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}

	/** The guest home layout sent by the server. */
	public static void saveHomeSetFile(Context context, String data) {
		TelleniaPreferenceManager.instance().saveHomeSetXML(context, data);
	}

	/** The logged-in user's home layout, kept per user type (read back as getUserHomeSet("UserType" + type)). */
	public static void saveHomeUserSetFile(Context context, String data) {
		TelleniaPreferenceManager.instance().saveUserHomeSet(context, "UserType" + Application.application.userType, data);
	}
}
