/*
 * Result codes: 0 success, -1 failure, 1 no data, -8 server error.
 */
package com.talnolin.webviewcomponent.webapp.constants;

public class WebConstants {
	public static final int RCODE_FAILURE = -1;
	public static final int RCODE_SUCCESS = 0;
	public static final int RCODE_NODATA = 1;
	public static final int RCODE_SERVER_ERROR = -8;

}
