/*
 * Generic data-access contract for Entity types: boolean-returning insert, delete and update,
 * SQL-driven list and single-entity lookups, and a raw Cursor query.
 */
package com.tellenia.common.intf.dao;

import android.database.Cursor;

import com.tellenia.common.entity.Entity;

import java.util.List;

/**
 * 类描述 :抽象访问数据库的基本操作 <br>
 */
public interface BaseDao<E extends Entity> {
	/**
	 * 插入实体 <br>
	 */
	public boolean insert(E e);

	/**
	 * 删除某个实体
	 */
	boolean delete(E e);

	/**
	 * 更新某个实体
	 */
	boolean update(E e);

	List<E> getList(String sql);

	List<E> getListAll();

	E getEntity(String sql);

	Cursor query(E e);
}
