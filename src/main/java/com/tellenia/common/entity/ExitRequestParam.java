/*
 * Carries no fields beyond those NetEntity defines.
 */
package com.tellenia.common.entity;

/**
 * 锁屏，退出用户时调用，来清空后台session中对应用户的缓存数据
 */
public class ExitRequestParam extends NetEntity {

	private static final long serialVersionUID = 1L;

}
