/*
 * Runnable base that carries a call's JSON arguments and Cordova callback in public fields; its
 * run does nothing, so a subclass must override it.
 */
package common.extras.plugins;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class BaseRunnable implements Runnable {
	public JSONArray args;
	public CallbackContext callback;
	public BaseRunnable(JSONArray args, CallbackContext callback) {
		this.args = args;
		this.callback = callback;
	}
	@Override
	public void run() {

	}

}
