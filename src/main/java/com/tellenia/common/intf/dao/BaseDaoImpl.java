package com.tellenia.common.intf.dao;

import com.tellenia.common.entity.Entity;

/**
 * 类描述 :访问数据库的基本操作 <br>
 */
public abstract class BaseDaoImpl<E extends Entity> implements BaseDao<E> {
}
