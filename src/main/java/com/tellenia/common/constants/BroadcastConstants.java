/*
 * Broadcast action strings shared by senders and receivers. Both sides must use the same constant,
 * because an intent filter matches the action text exactly.
 */
package com.tellenia.common.constants;

/**
 * Actions of the app's own broadcasts.
 */
public class BroadcastConstants {
	public static final String BOARDCAST_AUTHENTICATION_NO = "com.tellenia.broadcast.AUTHENTICATION_NO";
	public static final String BOARDCAST_BADGEINFO_CHANGE = "com.tellenia.broadcast.BADGEINFO_CHANGE";
	public static final String BOARDCAST_PUSH_ALARM = "com.tellenia.broadcast.PUSH_ALARM";
	public static final String BROADCAST_RETURN_TO_LOGIN = "com.tellenia.broadcast.RETURN_TO_LOGIN";
}
