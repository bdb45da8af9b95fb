/*
 * Stores download records in the download_entity table, keyed in practice by URL, since every
 * lookup, update and delete matches the url column rather than _id. saveDownloadEntity either
 * inserts a row holding only the URL through add, or copies the stored values onto the caller's
 * entity. Each operation gets its own handle from the shared helper and closes it before
 * returning. A stored status of 47 whose file is missing on disk is reported as 43.
 */
package com.tellenia.common.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iss.ua.common.utils.log.LogUtil;

import java.io.File;

public class DownloadDao{

	/**
	 * One helper reused by every method; each call asks it for a fresh readable or writable
	 * handle.
	 */
	private DownloadDbHelper dbHelper;

	public DownloadDao(Context context) {
		dbHelper = new DownloadDbHelper(context);
	}


	/**
	 * Returns the new row id only when a row is inserted; for a URL already stored it returns -1
	 * while the entity carries the stored id. Example: the first save of a URL returns 5 and sets
	 * id 5; saving it again returns -1 but still sets id 5.
	 */
	public int saveDownloadEntity(DownloadEntity entity) {
		int downloadEntitieNum = -1;
		DownloadEntity entityInGot = getDownloadEntityByUrl(entity.getUrl());//按照url从数据库得到下载实体
		if (entityInGot == null) {
			//原先不存在 就在数据库添加
			try {
				downloadEntitieNum = (int) add(entity);
				entity.setId(downloadEntitieNum);
			} catch (Exception e) {
				LogUtil.e(DownloadEntity.TABLE_NAME,
						"数据库添加下载实体失败：" + e.toString());
			}
		} else {
			//原先已经存在  就把原来的属性设置进当前的
			entity.setSaveFileName(entityInGot.getSaveFileName());//将源文件名字设置进当前entity
			entity.setSaveDirPath(entityInGot.getSaveDirPath());//将源文件路径设置进当前entity
			entity.setStatus(entityInGot.getStatus());
			entity.setId(entityInGot.getId());
			if(entity.getStatus() == 47){//如果当前源文件已经下载完成
				File f = new File(entity.getSaveDirPath(),entity.getSaveFileName());//找到这个文件 后面再判断 用于判断是否存在该文件 防止某些情况下下载文件被删除 却被数据库返回已下载
				if(!f.exists()){
					entity.setStatus(43);
				}
			}
		}
		return downloadEntitieNum;
	}

	/**
	 * 通过url查询downloadEntity
	 */
	private DownloadEntity  getDownloadEntityByUrl(String url){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Only the first matching row is read if several share a URL.
			cursor = db.query(DownloadEntity.TABLE_NAME, null, " " + DownloadEntity.COLUMN_URL + "=? ", new String[] { url }, null, null, null);
			if (cursor.moveToFirst()) {
				DownloadEntity item = new DownloadEntity();
				item.setId(cursor.getInt(cursor.getColumnIndex(DownloadEntity.COLUMN_ID)));
				item.setUrl(cursor.getString(cursor.getColumnIndex(DownloadEntity.COLUMN_URL)));
				item.setWebFileLength(cursor.getInt(cursor.getColumnIndex(DownloadEntity.COLUMN_WEB_FILE_LENGTH)));
				item.setIsMemory(cursor.getInt(cursor.getColumnIndex(DownloadEntity.COLUMN_ISMEMORY)));
				item.setLocalFileLength(cursor.getInt(cursor.getColumnIndex(DownloadEntity.COLUMN_LOCAL_FILE_LENGTH)));
				item.setPercentage(cursor.getInt(cursor.getColumnIndex(DownloadEntity.COLUMN_PERCENTAGE)));
				item.setPackageName(cursor.getString(cursor.getColumnIndex(DownloadEntity.COLUMN_PACKAGE_NAME)));
				item.setSaveDirPath(cursor.getString(cursor.getColumnIndex(DownloadEntity.COLUMN_SAVE_DIR_PATH)));
				item.setSaveFileName(cursor.getString(cursor.getColumnIndex(DownloadEntity.COLUMN_SAVE_FILE_NAME)));
				item.setStatus(cursor.getInt(cursor.getColumnIndex(DownloadEntity.COLUMN_STATUS)));
				item.setAutoChooseFilePath(cursor.getInt(cursor.getColumnIndex(DownloadEntity.COLUMN_AUTO_CHOOSE_FILE_PATH)));
				if(item.getStatus() == 47){//如果当前源文件已经下载完成
					File f = new File(item.getSaveDirPath(),item.getSaveFileName());//找到这个文件 后面再判断 用于判断是否存在该文件 防止某些情况下下载文件被删除 却被数据库返回已下载
					if(!f.exists()){
						item.setStatus(43);
					}
				}
				return item;
			}
		} catch (Exception e) {
			// 查询失败时按不存在处理
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * Writes only the URL, so the other columns stay NULL until update fills them. Returns the
	 * rowid from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public long add(DownloadEntity item) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DownloadEntity.COLUMN_URL, item.getUrl());
		long insert = db.insert(DownloadEntity.TABLE_NAME, null, values);
		LogUtil.v(DownloadEntity.TABLE_NAME, "add----insert:" + insert);

		db.close();
		return insert;
	}

	/**
	 * 根据附件URL删除 下载附件记录
	 * @param item
	 */
	public void delete(DownloadEntity item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row with this URL, whatever id the entity carries.
		db.delete(DownloadEntity.TABLE_NAME, " " + DownloadEntity.COLUMN_URL + "=? ", new String[] { item.getUrl() });
		db.close();
	}

	/**
	 * 根据文件URL更新文件的下载状态及下载进度
	 * 对应 当前数据库第一次已经存在url了。此时就是更新下载的百分比
	 * 
	 * @param downloadEntity
	 */
	public void update(DownloadEntity downloadEntity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		// Only these five columns are rewritten; local length, package name, isMemory and
		// autoChooseFilePath keep their stored values.
		values.put(DownloadEntity.COLUMN_PERCENTAGE, downloadEntity.getPercentage());
		values.put(DownloadEntity.COLUMN_SAVE_DIR_PATH, downloadEntity.getSaveDirPath());
		values.put(DownloadEntity.COLUMN_SAVE_FILE_NAME, downloadEntity.getSaveFileName());
		values.put(DownloadEntity.COLUMN_WEB_FILE_LENGTH, downloadEntity.getWebFileLength());
		values.put(DownloadEntity.COLUMN_STATUS, downloadEntity.getStatus());
		
		// Matches on URL, so a URL without a row changes nothing and is not inserted;
		// saveDownloadEntity has to have created the row first.
		db.update(DownloadEntity.TABLE_NAME, values, " " + DownloadEntity.COLUMN_URL + "= ? ", new String[] { downloadEntity.getUrl() });

		db.close();

	}

	/**
	 * 根据文件url查找路径，即查找文件是否已经存在
	 * @param url  下载文档URL
	 */
	public DownloadEntity find(String url) {
		// Returns null when no row exists or the query throws.
		return  getDownloadEntityByUrl(url);//按照url从数据库得到下载实体
	}

}
