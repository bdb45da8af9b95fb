/*
 * Only string keys live here; sender and receivers must use the same action, extra name and values
 * for the broadcast to match.
 */
package com.selnotro.atwork.infrastructure.support;

/**
 * Local broadcast telling the state of the IM connection: action IM_INFO_INTENT, extra IM_STATUS = IM_OK or IM_ERROR.
 */
public class AtworkConstants {
    public static final String IM_INFO_INTENT = "IM_INFO_INTENT";
    public static final String IM_STATUS = "IM_STATUS";
    public static final String IM_OK = "IM_OK";
    public static final String IM_ERROR = "IM_ERROR";
}
