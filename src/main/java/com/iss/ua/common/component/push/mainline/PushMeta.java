/*
 * Plain value object; all fields are public and mutable, and the constructor copies the four
 * arguments in with no checks.
 */
package com.iss.ua.common.component.push.mainline;

/**
 * Whom the push engine runs for: the push host and port given at log-in, the user and its password.
 */
public class PushMeta {

	public String host;
	public int port;
	public String uname;
	public String password;

	public PushMeta(String host, int port, String uname, String password) {
		this.host = host;
		this.port = port;
		this.uname = uname;
		this.password = password;
	}
}
