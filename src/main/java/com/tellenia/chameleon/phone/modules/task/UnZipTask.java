package com.tellenia.chameleon.phone.modules.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.common.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded module zip into www/<identifier> of the file cache and removes the zip.
 * Result: true when the module is in place.
 */
public class UnZipTask extends AsyncTask<String, Void, Boolean> {

	protected final Context context;
	protected final CubeModule module;

	public UnZipTask(Context context, CubeModule module) {
		this.context = context;
		this.module = module;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		File zip = new File(DownloadFileAsyncTask.getZipPath(module.getIdentifier()));
		File dest = new File(FileUtil.getFileCachePath() + "/www/" + module.getIdentifier());
		try {
			unzip(zip, dest);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			zip.delete();
		}
	}

	static void unzip(File zip, File dest) throws Exception {
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				FileOutputStream os = new FileOutputStream(out);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						os.write(buffer, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}
}
