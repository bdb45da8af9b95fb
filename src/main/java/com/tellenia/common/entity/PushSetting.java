/*
 * Push options sent as strings, with push on, details off, and sound and token empty by default.
 */
package com.tellenia.common.entity;

public class PushSetting {
	public String pushEnabled="true";
	public String pushDetails="false";
	public String pushSound="";
	public String pushToken="";

}
