/*
 * Builds ACTION_VIEW intents with FLAG_ACTIVITY_NEW_TASK, so they can be started from a context
 * that is not an activity.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Intents that open a local file, or a web address in the browser.
 */
public class OpenFilesUtil {

	/** An intent viewing the file with the app that handles its type (by its extension). */
	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = dot < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		return intent;
	}

	/** The same for a path or file:// uri. */
	public static Intent openFileByUri(String uri) {
		return openFile(uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri);
	}

	public static void openUriByBrower(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
