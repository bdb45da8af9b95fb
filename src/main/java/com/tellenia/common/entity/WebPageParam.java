/*
 * Bean of parameters for opening a web page: url, title, a boolean flag, an init function name
 * with an arbitrary init parameter, and a navigation info object. The accessor names are built
 * straight from the field names, so the one-letter prefixes stay in them, as in getsTitle,
 * getoInitParam and issFlag.
 */
package com.tellenia.common.entity;

public class WebPageParam extends Entity {


	private String url;
	private String sInitFun;
	private Object oInitParam;
	private String sTitle;
	/**
	 * A boolean despite the s prefix; its getter is issFlag, not a get method.
	 */
	private boolean sFlag;

	private Object jNavInfo;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getsInitFun() {
		return sInitFun;
	}

	public void setsInitFun(String sInitFun) {
		this.sInitFun = sInitFun;
	}

	public Object getoInitParam() {
		return oInitParam;
	}

	public void setoInitParam(Object oInitParam) {
		this.oInitParam = oInitParam;
	}

	public String getsTitle() {
		return sTitle;
	}

	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public boolean issFlag() {
		return sFlag;
	}

	public void setsFlag(boolean sFlag) {
		this.sFlag = sFlag;
	}

	public Object getjNavInfo() {
		return jNavInfo;
	}

	public void setjNavInfo(Object jNavInfo) {
		this.jNavInfo = jNavInfo;
	}

}
