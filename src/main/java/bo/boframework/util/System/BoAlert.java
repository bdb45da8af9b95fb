/*
 * Shows a two-button message dialog and reports which button was pressed to a BoOnAlertListener.
 */
package bo.boframework.util.System;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A yes/no question; the listener hears 0 for yes and 1 for no. */
public class BoAlert {
	private final Context context;

	public BoAlert(Context context) {
		this.context = context;
	}

	public void showText(String msg, String ok, String cancel, final BoOnAlertListener listener) {
		// A dialog dismissed with the back key reports nothing.
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						// The listener must not be null, or the tap throws NullPointerException.
						listener.setOnListenetr(0);
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						listener.setOnListenetr(1);
					}
				}).show();
	}
}
