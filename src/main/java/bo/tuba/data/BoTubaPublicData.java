/*
 * Mutable statics that all screens read and may change at run time.
 */
package bo.tuba.data;

import android.os.Environment;

/** bo.tuba's settings shared by its screens. */
public class BoTubaPublicData {
	/** Items per list page. */
	public static int pageSize = 10;
	/** Comments per page. */
	public static int commentpageSize = 10;
	/** Whether requests also carry the phone number and network type. */
	public static boolean ADDNETTYPE = false;
	/**
	 * Empty until set.
	 */
	public static String pnumber = "";
	/** Whether the web tab's button is shown. */
	public static boolean addWebTag = true;
	/** Folder of the picture buffer, as a file URL. */
	public static String localURL = "file://" + Environment.getExternalStorageDirectory() + "/botuba/buffer/";
}
