/*
 * Holds the fields BoUrlFilter reads from a boplugin link.
 */
package bo.boframework.web.api;

import org.json.simple.JSONObject;

/** One call from a web page: plug-in, action, callback id and parameters. */
public class BoRequestInfo {
	public String service;
	public String action;
	public String callbackId;
	/**
	 * Null when the link has no param or it does not parse.
	 */
	public JSONObject paramJSON;
	public String paramString;
}
