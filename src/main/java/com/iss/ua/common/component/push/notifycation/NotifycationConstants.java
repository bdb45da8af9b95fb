/*
 * String keys, each equal to its own name, for a push notification's id, API key, title, message
 * and URI.
 */
package com.iss.ua.common.component.push.notifycation;

public class NotifycationConstants {
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

	public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";

	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";

	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";

	public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
}
