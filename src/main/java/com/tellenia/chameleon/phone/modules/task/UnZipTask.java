/*
 * Runs ZipUtil.upZipFileTest in the background on the zip that DownloadFileAsyncTask saved under
 * the module's identifier. The params are not read, so the module alone decides both paths.
 */
package com.tellenia.chameleon.phone.modules.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.modules.skin.ZipUtil;

import java.io.File;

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
			ZipUtil.upZipFileTest(zip, dest.getPath());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The zip is deleted whether unpacking succeeded or failed, so a failed module has to
			// be downloaded again.
			zip.delete();
		}
	}
}
