/*
 * Integer result codes: zero for success, one for no data, and negative values for failure and
 * server error.
 */
package com.tellenia.webviewcomponent.webapp.constants;

public class WebConstants {
    public static final  int RCODE_SUCCESS=0;
    public static final  int RCODE_SERVER_ERROR=-8;
    public static final  int RCODE_NODATA=1;
    public static final  int RCODE_FAILURE=-1;
}
