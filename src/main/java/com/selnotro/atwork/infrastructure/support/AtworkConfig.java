/*
 * Fixed settings for the IM connection; HEART_BEAT is 60 * 1000 = 60 000 ms, one ping a minute.
 */
package com.selnotro.atwork.infrastructure.support;

import com.tellenia.common.constants.AppConstants;

public class AtworkConfig {
    /** Milliseconds between two heartbeat pings on the IM socket. */
    public static final long HEART_BEAT = 60 * 1000L;
    /** The tenant this app connects as: the app's push name. */
    public static final String TENANT_ID = AppConstants.PUSH_APP_NAME;
}
