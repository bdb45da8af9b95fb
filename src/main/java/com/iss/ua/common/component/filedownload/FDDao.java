/*
 * Reads and writes download records in the t_download table on a database handle that the caller
 * opens and closes. query builds an optional OR filter from a record's id and path,
 * getEntityFromCursor maps a row back to a record by column position, and getEntityById combines
 * the two. insert, update and delete catch exceptions, log them and return -1 or false instead of
 * throwing.
 */
package com.iss.ua.common.component.filedownload;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

class FDDao {

	private static final String TAG = FDDao.class.getSimpleName();

	/**
	 * Matches rows whose _id or path equals the given values. A null entity, or one with neither
	 * field set, passes no selection, so every row is returned. Rows come newest first by _id, and
	 * the caller must close the returned cursor.
	 */
	public Cursor query(FileDownloadVO entity, SQLiteDatabase db) {
		String sql = null;
		String[] args = null;
		String gb = null;
		String hv = null;
		String orderby = "_id desc";
		String limit = null;

		if (entity != null) {
			StringBuilder sb = new StringBuilder();
			List<String> array = new ArrayList<String>();
			if (entity.id != null) {
				sb.append(FDDBConstants.TableDownload._ID).append(
						" = ? or ");
				array.add(entity.id.toString());
			}
			if (entity.path != null) {
				sb.append(FDDBConstants.TableDownload.COLUMN_PATH)
						.append(" = ? or ");
				array.add(entity.path);
			}
			if (array.size() > 0) {
				// Strips the trailing " or " (four characters) left after the last condition, e.g.
				// "_id = ? or path = ? or " becomes "_id = ? or path = ?".
				sql = sb.delete(sb.length() - 4, sb.length()).toString();
				args = array.toArray(new String[array.size()]);
			}
		}
		String tables = FDDBConstants.TableDownload.TABLE_NAME;
		Cursor c = db.query(tables, null, sql, args, gb, hv, orderby, limit);
		return c;
	}

	/**
	 * Writes every column from the record, nulls included, and returns the new row id, or -1 when
	 * the insert fails or throws.
	 */
	public long insert(FileDownloadVO entity, SQLiteDatabase db) {
		try {
			ContentValues values = new ContentValues();
			values.put(FDDBConstants.TableDownload.COLUMN_FILENAME,
					entity.filename);
			values.put(FDDBConstants.TableDownload.COLUMN_PATH, entity.path);
			values.put(FDDBConstants.TableDownload.COLUMN_DOWLOADEDSIZE,
					entity.downloadedSize);
			values.put(FDDBConstants.TableDownload.COLUMN_TOTALSIZE,
					entity.totalSize);
			values.put(FDDBConstants.TableDownload.COLUMN_LOCALPATH,
					entity.localPath);
			values.put(FDDBConstants.TableDownload.COLUMN_STATUS, entity.status);
			return db.insert(FDDBConstants.TableDownload.TABLE_NAME, null,
					values);
		} catch (Exception e) {
			LogUtil.e(TAG, e, e.getMessage());
			return -1;
		}
	}

	/**
	 * Changes only the size and status columns that are non-null on the record, matched by id;
	 * filename, path and localPath are never updated here. Returns false without touching the
	 * table when id is null, and true once the update call returns, even if no row matched.
	 */
	public boolean update(FileDownloadVO entity, SQLiteDatabase db) {
		try {
			String table = FDDBConstants.TableDownload.TABLE_NAME;
			String whereClause = null;
			String[] whereArgs = null;

			if (entity.id != null) {
				whereClause = FDDBConstants.TableDownload._ID + "=?";
				whereArgs = new String[] { entity.id.toString() };
			} else {
				return false;
			}
			ContentValues values = new ContentValues();
			if (entity.downloadedSize != null) {
				values.put(FDDBConstants.TableDownload.COLUMN_DOWLOADEDSIZE,
						entity.downloadedSize);
			}
			if (entity.totalSize != null) {
				values.put(FDDBConstants.TableDownload.COLUMN_TOTALSIZE,
						entity.totalSize);
			}
			if (entity.status != null) {
				values.put(FDDBConstants.TableDownload.COLUMN_STATUS,
						entity.status);
			}
			db.update(table, values, whereClause, whereArgs);
			return true;
		} catch (Exception e) {
			LogUtil.e(TAG, e, e.getMessage());
			return false;
		}

	}

	public boolean delete(FileDownloadVO entity, SQLiteDatabase db) {
		try {
			String table = FDDBConstants.TableDownload.TABLE_NAME;
			String whereClause = null;
			String[] whereArgs = null;

			// With a null id the where clause stays null, and SQLite then deletes every row in the
			// table.
			if (entity.id != null) {
				whereClause = FDDBConstants.TableDownload._ID + "=?";
				whereArgs = new String[] { entity.id.toString() };
			}
			db.delete(table, whereClause, whereArgs);
			return true;
		} catch (Exception e) {
			LogUtil.e(TAG, e, e.getMessage());
			return false;
		}
	}

	/**
	 * Reads by position, so the cursor must hold all columns in create order, as query returns
	 * them with a null projection: _id, filename, path, downloadedSize, totalSize, localPath,
	 * status. A null column leaves its field null; _id is read without a null check.
	 */
	public FileDownloadVO getEntityFromCursor(Cursor cursor) {
		FileDownloadVO vo = new FileDownloadVO();
		int index = 0;
		vo.id = cursor.getLong(index);
		if (!cursor.isNull(++index)) {
			vo.filename = cursor.getString(index);
		}
		if (!cursor.isNull(++index)) {
			vo.path = cursor.getString(index);
		}
		if (!cursor.isNull(++index)) {
			vo.downloadedSize = cursor.getLong(index);
		}
		if (!cursor.isNull(++index)) {
			vo.totalSize = cursor.getLong(index);
		}
		if (!cursor.isNull(++index)) {
			vo.localPath = cursor.getString(index);
		}
		if (!cursor.isNull(++index)) {
			vo.status = cursor.getInt(index);
		}
		return vo;
	}

	/**
	 * Returns null when no row has that id; the cursor is closed in both cases. The probe record
	 * has no path, so only the _id condition applies.
	 */
	public FileDownloadVO getEntityById(long id, SQLiteDatabase db) {
		FileDownloadVO vo = null;
		FileDownloadVO bs = new FileDownloadVO();
		bs.id = id;
		Cursor c = query(bs, db);
		if (c.moveToFirst()) {
			vo = getEntityFromCursor(c);
		}
		c.close();
		return vo;
	}

}
