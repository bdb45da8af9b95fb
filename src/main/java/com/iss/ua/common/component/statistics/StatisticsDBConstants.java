/*
 * Holds the schema of the t_statistics table. getCreateSQL gives its create statement and the V2
 * and V3 methods give upgrade statements.
 */
package com.iss.ua.common.component.statistics;

import android.provider.BaseColumns;

class StatisticsDBConstants {
	/**
	 * Implementing BaseColumns supplies the _ID column name used as the autoincrement key.
	 */
	public static final class TableStatistics implements BaseColumns {

		public static final String TABLE_NAME = "t_statistics";
		public static final String COLUMN_FILENAME = "filename";// 下载文件名称
		public static final String COLUMN_PATH = "path";// 下载文件的远端路径
		public static final String COLUMN_DOWLOADEDSIZE = "downloadedSize";// 已下载多少字节
		public static final String COLUMN_TOTALSIZE = "totalSize";// 总共有多少字节
		public static final String COLUMN_LOCALPATH = "localPath";// 本地存储路径名称
		public static final String COLUMN_STATUS = "status";

		/**
		 * 获得初始建表sql
		 * 
		 * @return 建表语句
		 */
		public static String getCreateSQL() {
			// Joins the parts into "CREATE TABLE IF NOT EXISTS t_statistics (_id INTEGER PRIMARY
			// KEY AUTOINCREMENT , filename TEXT , … , status INTEGER )". IF NOT EXISTS means
			// running it again on an existing table changes nothing.
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME);
			sql.append(" (");
			sql.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			sql.append(" , ");
			sql.append(COLUMN_FILENAME).append(" TEXT");
			sql.append(" , ");
			sql.append(COLUMN_PATH).append(" TEXT");
			sql.append(" , ");
			sql.append(COLUMN_DOWLOADEDSIZE).append(" INTEGER");
			sql.append(" , ");
			sql.append(COLUMN_TOTALSIZE).append(" INTEGER");
			sql.append(" , ");
			sql.append(COLUMN_LOCALPATH).append(" TEXT");
			sql.append(" , ");
			sql.append(COLUMN_STATUS).append(" INTEGER");
			sql.append(" )");
			return sql.toString();
		}

		/**
		 * @return 第2版的升级语句，当前为空
		 */
		public static String getAlterSQLOfV2() {
			// An empty string is not a runnable statement, so callers must check for it before
			// passing it to execSQL.
			return "";
		}

		/**
		 * @return 第3版的升级语句，当前为空
		 */
		public static String getAlterSQLOfV3() {
			return "";
		}
	}
}
