/*
 * Converts local time to server time with one shared offset; an offset of 2000 turns local 10 000
 * into 8 000.
 */
package com.selnotro.atwork.infrastructure.utils;

public class TimeUtil {

    /** Local clock minus the server's, measured at each pong. */
    public static long timeToServer = 0;

    /** The time on the server's clock, in milliseconds. */
    public static long getCurrentTimeInMillis() {
        // Until an offset is set this is the plain local clock, since the offset starts at 0.
        return System.currentTimeMillis() - timeToServer;
    }
}
