/*
 * BoAlert calls this with the button the user pressed.
 */
package bo.boframework.util.System;

/** Answer of a BoAlert: 0 for the confirm button, 1 for the cancel button. */
public interface BoOnAlertListener {
	void setOnListenetr(int keyCode);
}
