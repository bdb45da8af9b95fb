/*
 * Gives one shared instance that reads the stored "username" mark. getName falls back to the guest
 * name and getId falls back to an empty string, so an empty id marks a guest.
 */
package bo.tuba.data.user;

import android.content.Context;

import bo.boframework.util.RecordTools.BoSPHelper;

/** The logged-in user, as BoTubaLoginActivity stored it; a guest is named "图吧网友". */
public class BoTubaUserManager {
	public static final String GUEST = "图吧网友";
	private static BoTubaUserManager instance;
	private Context context;

	public static BoTubaUserManager getInstance(Context context) {
		if (instance == null) {
			instance = new BoTubaUserManager();
		}
		// The context is rebound on every call, always to the application context, so the shared
		// instance does not keep an activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public String getName() {
		return BoSPHelper.getMark(context, "username", GUEST);
	}

	/** The server knows a user by name, so the name is the id ("" for a guest). */
	public String getId() {
		return BoSPHelper.getMark(context, "username", "");
	}
}
