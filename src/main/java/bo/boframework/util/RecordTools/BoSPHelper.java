/*
 * Reads and writes named string and boolean values in one private preferences file, so they
 * survive restarts.
 */
package bo.boframework.util.RecordTools;

import android.content.Context;
import android.content.SharedPreferences;

/** Marks the app keeps between runs (user name, password, switches), in one preferences file. */
public class BoSPHelper {
	/**
	 * Every call opens the same file, so strings and booleans share one key space.
	 */
	private static SharedPreferences sp(Context c) {
		return c.getSharedPreferences("bo_marks", Context.MODE_PRIVATE);
	}

	public static void saveMark(Context c, String key, String val) {
		// commit writes synchronously before returning.
		sp(c).edit().putString(key, val).commit();
	}

	public static void saveMark(Context c, String key, boolean val) {
		sp(c).edit().putBoolean(key, val).commit();
	}

	/**
	 * Reading a key stored with the other type throws ClassCastException.
	 */
	public static String getMark(Context c, String key, String def) {
		return sp(c).getString(key, def);
	}

	public static boolean getMark(Context c, String key, boolean def) {
		return sp(c).getBoolean(key, def);
	}
}
