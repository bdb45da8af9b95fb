package com.albetor.sdk.proxy;

import android.content.Context;

import com.albetor.sdk.proxy.p2p.P2pSession;

/**
 * Stand-in for Proxy of the albetor SDK (a network proxy with P2P acceleration), which no registry
 * serves: the network proxy the screens start before their first request. It runs in origin mode:
 * the session is opened once and marked ready, and requests and web pages go straight to their
 * servers.
 */
public final class Proxy {

	/** Carries proxied traffic over a P2P connection. */
	public interface P2PIoCallback {
	}

	private static P2pSession session;

	private Proxy() {
	}

	/** Starts the proxy session of the app, once. */
	public static synchronized void start(Context context) {
		if (session == null) {
			session = new P2pSession();
			session.markReady(true);
		}
	}

	/** Lets the screen's web views use the proxy: in origin mode they load from the origin as they are. */
	public static synchronized void supportWebview(Context context) {
		start(context);
	}
}
