/*
 * Holds two public mutable static flags, both starting false, shared across the app process.
 */
package com.selnotro.chameleon;

public class AppStatus {
	
	/**
	 * 登录状态
	 */
	public static boolean USERLOGIN=false;
	
	public static boolean FROMLOGIN=false;

}
