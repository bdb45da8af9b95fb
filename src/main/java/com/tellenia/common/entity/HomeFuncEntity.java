/*
 * Describes one home screen function entry: its identity, path and URI, display flags, an attached
 * module and attributes, and integer switches for login, verification, browser, rotation,
 * navigation bar and web cache. It implements Cloneable, and clone delegates to Object.clone.
 */
package com.tellenia.common.entity;

import com.tellenia.chameleon.phone.modules.CubeModule;

import java.io.Serializable;

public class HomeFuncEntity implements Serializable,Cloneable {

	/** 1  */
	public String appId;
	/** 1 */
	public String code;
	public int counts;
	/** 我的富通App */
	public String description;
	public String effectiveTime;
	/** cube-angular */
	public String framework;
	/** 1 */
	public int id;
	public String inactiveTime;
	/** [{id: 16,parentId: 1, code: 'portal-page-1',nodeName: '我的富通'}] */
	public CubeModule modules;
	/** 我的富通 */
	public String name;
	/** 2 */
	public int parentId;
	/** /portal/*_page */
	public String path;
	/** app / html */
	public String uri;
	public String uriPart;
	public int icon;
	public boolean noslt;
	public boolean showdonwload;
	public String httpMethod;
	public boolean group;
	public String tipsnum;
	public String xiaoadpath;
	/**
	 * 是否需要安全二次验证
	 * */
	public boolean fromSeCond;

	/**
	 * Non-static inner class, so serializing it also writes its enclosing HomeFuncEntity through
	 * the hidden reference.
	 */
	public class Attributes implements Serializable {

		/** /cube-static.raw/app/menu/iconResources/report/852.png */
		public String iconUri;
		/** 1 */
		public int ordered;
		/** internal */
		public String openMode;
		/** /cube-static.raw/app/menu/helpDocs/portal/my-intro.html */
		public String helpUri;
		/** 'true', false */
		public boolean toolbarItem;
	}

	public Attributes attributes;
	/** 是否显示 */
	public boolean active;
	public boolean isskip;

	public int login;
	public int gbsspwdverify;

	public int gotoneturl;
	public int mobileBrowser;
	public int rotation;
	public int navigationBar;
	public int returnView;
	public int unneedwebcache;//0:不忽略web缓存(部分页面的页面元素更新比较频繁，需要使用此参数不忽略缓存)；1：忽略web缓存（默认走缓存）
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
