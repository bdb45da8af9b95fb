/*
 * Business layer for Statistics over BaseNetBiz. get and getList return null, and add, delete and
 * modify do nothing.
 */
package com.iss.ua.common.component.statistics;

import com.iss.ua.common.intf.biz.BaseNetBiz;

import java.util.List;

class StatisticsBiz extends BaseNetBiz<Statistics> {

	@Override
	public Statistics get(Statistics entity) {
		return null;
	}

	@Override
	public List<Statistics> getList(Statistics entity) {
		return null;
	}

	@Override
	public void add(Statistics entity) {

	}

	@Override
	public void delete(Statistics entity) {

	}

	@Override
	public void modify(Statistics entity) {

	}

}
