package com.albetor.sdk.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for HttpInstrumentation of the albetor SDK (performance-monitoring agent): passes each
 * call straight through.
 */
public class HttpInstrumentation {

	public static URLConnection openConnection(URL url) throws IOException {
		return url.openConnection();
	}
}
