/*
 * Request body for one page of points history; pageSize is inherited and set to 20 by
 * BusinessQueryBiz.
 */
package com.tellenia.modules.businessquery.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 交易信息查询--积分交易历史
 * 
 * @类名称：PointsDealParam
 */
public class PointsDealParam extends NetEntity {

	private static final long serialVersionUID = 1L;
	public Integer pageNo; // 页码
}
