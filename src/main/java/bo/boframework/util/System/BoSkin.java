/*
 * Turns resource names into resource ids of the app's own package. This lets screens name their
 * layouts, views and texts at run time.
 */
package bo.boframework.util.System;

import android.content.Context;

/** Looks up the app's resources by name, so screens can name their layouts, views and texts. */
public class BoSkin {
	private final Context context;

	public BoSkin(Context context) {
		this.context = context;
	}

	private int get(String name, String type) {
		// getIdentifier returns 0 when no resource matches. Using 0 as an id then fails at the
		// caller.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int id(String name) {
		return get(name, "id");
	}

	public int idLayout(String name) {
		return get(name, "layout");
	}

	public int idString(String name) {
		return get(name, "string");
	}
}
