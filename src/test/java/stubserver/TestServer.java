/*
 * Starts one shared StubServer lazily on a system-chosen port and publishes its URL in the
 * tellenia.server property.
 */
package stubserver;

import java.io.IOException;

/**
 * One stand-in server for the whole test run, on a free port, with the app's setting pointed at it
 * before any app class reads it.
 */
public final class TestServer {

	private static StubServer server;

	public static synchronized StubServer get() throws IOException {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("tellenia.server", server.url());
		}
		return server;
	}
}
