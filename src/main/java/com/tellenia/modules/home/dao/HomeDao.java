/*
 * Stores home-screen ad records in the t_homeads SQLite table through a database handle supplied
 * by the caller. Writes map entity fields to columns by name with ContentValues. Updates and the
 * existence check both match on photoCode, so a caller can use the check to choose between insert
 * and update. Reads return only rows with pubStatus 1, ordered by sort. The DAO never opens or
 * closes the database; it closes only the cursors it creates.
 */
package com.tellenia.modules.home.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.AdsDBEntity;
import com.tellenia.common.intf.dao.BaseDao;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeDao implements BaseDao<AdsDBEntity>{
	/**
	 * Owned by the caller and must be open for every method below.
	 */
	private SQLiteDatabase db = null;
	private String tabName="t_homeads";
	
	
	public HomeDao(SQLiteDatabase db) {
		this.db = db;
	}
	@Override
	public Cursor query(AdsDBEntity entity) {
		return null;
	}

	/**
	 * Returns true when at least one row has the given photoCode. For example, two rows with code
	 * "A" give a count of 2, so the result is true. The cursor is closed on both branches.
	 */
	public boolean CompareIsSame(String entity) {
		String sql = "photoCode=?";	
		Cursor returnCursor = db.query(tabName, new String[]{"photoCode"}, sql, new String[]{entity}, null, null, null);
		LogUtil.e("HomeDao", " counts = "+returnCursor.getCount());
		int counts = returnCursor.getCount();
		if(counts!=0){
			returnCursor.close();
			return true;
		}else{
			returnCursor.close();
			return false;
		}
		
	}

	@Override
	public boolean insert(AdsDBEntity ads) {
		ContentValues cv = new ContentValues();
		cv.put("adType", ads.adType);
		cv.put("path", ads.path);
		cv.put("pubStatus", ads.pubStatus);
		cv.put("sort", ads.sort);
		cv.put("smallPhoto", ads.smallPhoto);
		cv.put("photoUrl", ads.photoUrl);
		cv.put("photoCode", ads.photoCode);
		// Every column is set from the entity, including photoCode, which update and CompareIsSame
		// later match on.
		db.insert(tabName, null, cv);
		return false;
	}

	@Override
	public boolean update(AdsDBEntity ads) {
		ContentValues cv = new ContentValues();
		cv.put("adType", ads.adType);
		cv.put("pubStatus", ads.pubStatus);
		cv.put("sort", ads.sort);
		cv.put("path", ads.path);
		cv.put("smallPhoto", ads.smallPhoto);
		cv.put("photoUrl", ads.photoUrl);
		// photoCode is left out of the values and used only in the where clause. If no row has
		// that code, nothing changes and no row is inserted.
		db.update(tabName, cv, "photoCode=?", new String[]{ads.photoCode});
		return false;
	}

	@Override
	public boolean delete(AdsDBEntity entity) {
		// A null where clause removes every row in the table.
		db.delete(tabName, null, null);
		return false;
	}

	@Override
	public AdsDBEntity getEntity(String sql) {
		return null;
	}

	@Override
	public List<AdsDBEntity> getListAll() {
		String sql = "pubStatus = 1";
		List<AdsDBEntity> adList = new ArrayList<AdsDBEntity>();
		// Passing null as the column list reads all columns. Rows are sorted ascending by the sort
		// column.
		Cursor returnCursor = db.query(tabName, null, sql, null, null, null, "sort");
		if(returnCursor.getCount()!=0){
			// The cursor starts before the first row, so it must be moved onto the first row
			// before the count-bounded loop. Each pass then advances it with moveToNext.
			returnCursor.moveToFirst();
			for (int i = 0; i < returnCursor.getCount(); i++) {
				AdsDBEntity ad = new AdsDBEntity();
				ad.adType = returnCursor.getInt(returnCursor
						.getColumnIndex("adType"));
				ad.path = returnCursor.getString(returnCursor
						.getColumnIndex("path"));
				ad.pubStatus = returnCursor.getInt(returnCursor
						.getColumnIndex("pubStatus"));
				ad.smallPhoto = returnCursor.getString(returnCursor
						.getColumnIndex("smallPhoto"));
				ad.photoUrl = returnCursor.getString(returnCursor
						.getColumnIndex("photoUrl"));
				adList.add(ad);
				returnCursor.moveToNext();
			}
			
		}
		// Closed on the empty path too, where the list comes back empty rather than null.
		returnCursor.close();
		return adList;
	}

	@Override
	public List<AdsDBEntity> getList(String sql) {
		return null;
	}
	public void deleteData(){
		// Clears the whole table, the same as delete.
		db.delete(tabName, null, null);
	}

}
