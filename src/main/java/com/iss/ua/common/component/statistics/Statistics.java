/*
 * Network entity for one statistics event: id, key-value text, label, duration, flag, type and
 * page name.
 */
package com.iss.ua.common.component.statistics;

import com.iss.ua.common.entity.NetEntity;

class Statistics extends NetEntity {
	/**
	 * 事件唯一标示符
	 */
	String eventId;
	/**
	 * 事件标签化KV键值数据
	 */
	String vals;
	/**
	 * 事件单标签标签信息
	 */
	String label;
	Long duration;
	String flag;
	/**
	 * 记录事件类型
	 */
	Integer type;
	/**
	 * 需要统计的页面名称
	 */
	String pageName;
}
