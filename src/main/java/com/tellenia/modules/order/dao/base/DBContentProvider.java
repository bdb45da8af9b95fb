/*
 * Maps each content URI to the table named by its last path segment and passes the four operations
 * straight to the database from DBUtil. Every operation goes through db(), which first creates all
 * TABLES on any database instance not seen before, building the columns by reflection from each
 * describing class.
 */
package com.tellenia.modules.order.dao.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tellenia.db.DBUtil;

import java.lang.reflect.Field;

/**
 * content://DBContentProvider 的提供者：URI 的最后一段是表名，表在应用数据库中，
 * 首次使用时按 DBTableDescribe 所列的列建表。
 */
public class DBContentProvider extends ContentProvider {

	/**
	 * Each class needs a public static Uri CONTENT_URI and public static String column constants.
	 */
	private static final Class<?>[] TABLES = { DBTableDescribe.AccountTable.class, DBTableDescribe.DeliverTable.class,
			DBTableDescribe.OrderFormTable.class, DBTableDescribe.ProductClassTable.class,
			DBTableDescribe.ProductShoppingcarStoreUpTable.class, DBTableDescribe.PromotionDeliverOrderProductTable.class };

	/**
	 * The instance the tables were last made on; a different instance from DBUtil reruns the
	 * creation, which IF NOT EXISTS makes harmless.
	 */
	private SQLiteDatabase created;

	@Override
	public boolean onCreate() {
		return true;
	}

	private synchronized SQLiteDatabase db() {
		SQLiteDatabase db = DBUtil.getDB(getContext());
		if (db != created) {
			try {
				for (Class<?> table : TABLES) {
					StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
							.append(((Uri) table.getField("CONTENT_URI").get(null)).getLastPathSegment())
							.append(" (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
					for (Field f : table.getFields()) {
						// Only String constants not starting with "_" become TEXT columns; _id is
						// added separately as the autoincrement key.
						if (f.getType() == String.class && !f.getName().startsWith("_")) {
							sql.append(", ").append(f.get(null)).append(" TEXT");
						}
					}
					db.execSQL(sql.append(")").toString());
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			created = db;
		}
		return db;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db().insert(uri.getLastPathSegment(), null, values);
		// SQLite's insert returns -1 on failure, which becomes a null URI instead of one ending in
		// "-1".
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db().update(uri.getLastPathSegment(), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db().delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
