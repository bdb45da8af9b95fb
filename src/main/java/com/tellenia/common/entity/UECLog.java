/*
 * Log record entity; CrashHandler fills content with stack traces and time with a formatted
 * timestamp, and stores type 0.
 */
package com.tellenia.common.entity;

public class UECLog extends Entity{
	public String content;
	public String time;
	public Integer type;
	
}
