/*
 * Holds the table and column names of the download records table and builds the SQL that creates
 * it, which the database helper runs on first open.
 */
package com.iss.ua.common.component.filedownload;

import android.provider.BaseColumns;

class FDDBConstants {

	public static final class TableDownload implements BaseColumns {
		public static final String TABLE_NAME = "t_download";
		public static final String COLUMN_FILENAME = "filename";
		public static final String COLUMN_PATH = "path";
		public static final String COLUMN_DOWLOADEDSIZE = "downloadedSize";
		public static final String COLUMN_TOTALSIZE = "totalSize";
		public static final String COLUMN_LOCALPATH = "localPath";
		public static final String COLUMN_STATUS = "status";

		/**
		 * Builds a CREATE TABLE IF NOT EXISTS statement with an autoincrement _id followed by
		 * filename, path, downloadedSize, totalSize, localPath and status.
		 * FDDao.getEntityFromCursor reads columns by position in this same order, so adding or
		 * moving a column here means changing that method too.
		 */
		public static String getCreateSQL() {
			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
					.append(" (");
			sqlBuilder.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			sqlBuilder.append(" , ").append(COLUMN_FILENAME).append(" TEXT");
			sqlBuilder.append(" , ").append(COLUMN_PATH).append(" TEXT");
			sqlBuilder.append(" , ").append(COLUMN_DOWLOADEDSIZE)
					.append(" INTEGER");
			sqlBuilder.append(" , ").append(COLUMN_TOTALSIZE)
					.append(" INTEGER");
			sqlBuilder.append(" , ").append(COLUMN_LOCALPATH).append(" TEXT");
			sqlBuilder.append(" , ").append(COLUMN_STATUS).append(" INTEGER");
			sqlBuilder.append(" )");
			return sqlBuilder.toString();
		}

		public static String getAlterSQLOfV2() {
			return "";
		}

		public static String getAlterSQLOfV3() {
			return "";
		}
	}

}
