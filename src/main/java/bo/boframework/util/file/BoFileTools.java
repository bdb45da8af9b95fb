/*
 * Static helpers that check whether external storage is usable and empty a folder's contents in
 * depth-first order.
 */
package bo.boframework.util.file;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/** File helpers: external storage check and emptying a folder. */
public class BoFileTools {
	public static boolean isSdCardExist(Context c, boolean tell) {
		// Only fully mounted storage counts; MEDIA_MOUNTED_READ_ONLY gives false.
		boolean ok = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (!ok && tell) {
			Toast.makeText(c, "没有存储卡", Toast.LENGTH_SHORT).show();
		}
		return ok;
	}

	/** Deletes everything inside the folder, keeping the folder. */
	public static void delDirectoryChild(String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is missing or not a folder.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// A subfolder is emptied first because File.delete fails on a folder that still
				// has children.
				delDirectoryChild(f.getPath());
			}
			// A file that cannot be deleted is left in place without notice.
			f.delete();
		}
	}
}
