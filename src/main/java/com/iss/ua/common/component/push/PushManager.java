/*
 * Keeps one process-wide push switch. startPushEngine sets the working mark and asks
 * PushMessageManager to register again. stopPushEngine clears the mark and stops the push server.
 * pushServiceIsWorked reports only that mark, not the state of the connection. The PushMeta set
 * here is only stored for readers; the start and stop calls shown do not use it.
 */
package com.iss.ua.common.component.push;

import android.content.Context;

import com.iss.ua.common.component.push.mainline.PushMeta;
import com.tellenia.push.PushMessageManager;

/**
 * The push engine that the push-time alarm (PushServerAlarmManager) switches on and off. The engine is
 * the app's socket push: PushMessageManager registers the device and ImSocketService keeps the
 * connection to the push server the registration names.
 */
public class PushManager {

	private static PushManager instance;

	private final Context context;

	private PushMeta pushMeta;

	private boolean working;

	private PushManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that threads asking at once share one instance. Only the application context
	 * is kept, so any context may be passed.
	 */
	public static synchronized PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager(context);
		}
		return instance;
	}

	public PushMeta getPushMeta() {
		return pushMeta;
	}

	public void setPushMeta(PushMeta pushMeta) {
		this.pushMeta = pushMeta;
	}

	/** Whether the engine was started and not stopped since. */
	public boolean pushServiceIsWorked() {
		return working;
	}

	/** Starts the push services and registers the device, which then connects. */
	public void startPushEngine() {
		working = true;
		PushMessageManager.getInstance(context).reRegisterPush();
	}

	/** Stops the push services and closes the connection. */
	public void stopPushEngine() {
		working = false;
		PushMessageManager.getInstance(context).stopPushServer();
	}
}
