/*
 * Copies bundled assets to the file system through a Context's AssetManager, recursing into asset
 * directories by listing each name. An asset name with no listed children is treated as a file and
 * streamed in 8 KB chunks. readString is static and reads any file as UTF-8 text.
 */
package com.tellenia.chameleon.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the app's assets (web modules, fonts, themes) into the file cache.
 */
public class FileCopeTool {

	private final Context context;

	public FileCopeTool(Context context) {
		this.context = context;
	}

	/** Copies the contents of the asset directory assetDir (or the asset file) into destDir. */
	public void CopyAssets(String assetDir, String destDir) throws IOException {
		String[] names = context.getAssets().list(assetDir);
		// An empty listing means assetDir is a single file, so destDir is then used as the target
		// file path, not as a directory.
		if (names == null || names.length == 0) {
			copyAsset(assetDir, new File(destDir));
			return;
		}
		new File(destDir).mkdirs();
		for (String name : names) {
			String child = assetDir + "/" + name;
			String[] grandChildren = context.getAssets().list(child);
			// A child that has its own listing is a subdirectory and is copied recursively into
			// destDir/name.
			if (grandChildren != null && grandChildren.length > 0) {
				CopyAssets(child, destDir + "/" + name);
			} else {
				copyAsset(child, new File(destDir, name));
			}
		}
	}

	/** Copies the asset file assetName to destDir/fileName. */
	public void copyOneFileToSDCard(String assetName, String destDir, String fileName) {
		try {
			copyAsset(assetName, new File(destDir, fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isfileExist(String dir, String fileName) {
		// dir and fileName are joined without a separator, so dir must end with one.
		return new File(dir + fileName).exists();
	}

	private void copyAsset(String assetName, File dest) throws IOException {
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		InputStream in = context.getAssets().open(assetName);
		FileOutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/** The text of a file (UTF-8), or null when it cannot be read. */
	public static String readString(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			// A missing file also lands here, because FileNotFoundException is an IOException.
			return null;
		}
	}
}
