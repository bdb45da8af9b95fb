/*
 * Builds server addresses by prefixing a path with the host.
 */
package bo.tuba.data;

/**
 * Addresses of bo.tuba's server. The base comes from the one server setting shared with the main
 * app, the system property tellenia.server.
 */
public class BoTubaURL {
	public static String getHost() {
		// The local default applies when the property is unset.
		return System.getProperty("tellenia.server", "http://127.0.0.1:18080");
	}

	public static String getUrl(String path) {
		return getHost() + path;
	}
}
