/*
 * Reads and writes the t_welcomeads table on the database passed in, keyed in practice by
 * photoCode. CompareIsSame tests whether a code is present. insert and update write the same seven
 * columns. getListAll returns published rows in sort order. deleteRedundantAd prunes rows missing
 * from a given list, and deleteAll and deleteData both empty the table.
 */
package com.tellenia.modules.advertising.ui.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.AdsDBEntity;
import com.tellenia.common.intf.dao.BaseDao;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告的DAO实现
 */
public class AdvertisingDao implements BaseDao<AdsDBEntity> {

    private SQLiteDatabase db;
    private String tableName;

    public AdvertisingDao(SQLiteDatabase db) {
        this.db = null;
        tableName = "t_welcomeads";
        this.db = db;
    }

    public Cursor query(AdsDBEntity adsDBEntity) {
        return null;
    }

    /**
     * 比较本地是否有这一条数据
     */
    public boolean CompareIsSame(String photoCode) {
        String columns[] = new String[]{"photoCode"};
        String selection = "photoCode=?";
        String selectionArgs[] = new String[]{photoCode};
        // Only the count matters, so a single column is fetched. The code is bound as an argument
        // rather than spliced into the SQL.
        Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);
        boolean isSame = false;
        // True when at least one row carries this photoCode, even if there are several.
        if (cursor.getCount() != 0)
            isSame = true;
        cursor.close();
        return isSame;
    }

    public boolean insert(AdsDBEntity ads) {
        ContentValues cv = new ContentValues();
        cv.put("adType", ads.adType);
        cv.put("path", ads.path);
        cv.put("pubStatus", ads.pubStatus);
        cv.put("sort", ads.sort);
        cv.put("bigPhoto", ads.bigPhoto);
        cv.put("photoUrl", ads.photoUrl);
        cv.put("photoCode", ads.photoCode);
        db.insert(tableName, null, cv);
        return false;
    }

    public boolean update(AdsDBEntity ads) {
        ContentValues cv = new ContentValues();
        cv.put("adType", ads.adType);
        cv.put("pubStatus", ads.pubStatus);
        cv.put("sort", ads.sort);
        cv.put("path", ads.path);
        cv.put("bigPhoto", ads.bigPhoto);
        cv.put("photoUrl", ads.photoUrl);
        cv.put("photoCode", ads.photoCode);
        // Matches rows by photoCode and writes the same photoCode back, so the key column stays
        // the same.
        db.update(tableName, cv, "photoCode=?", new String[]{ads.photoCode});
        return false;
    }

    public boolean delete(AdsDBEntity adsDBEntity) {
        return false;
    }

    /**
     * 清空表所有内容
     */
    public void deleteAll() {
        // Removes every row through raw SQL; deleteData does the same through db.delete.
        String sql = "Delete FROM " + tableName;
        db.execSQL(sql);
    }

    public AdsDBEntity getEntity(String sql) {
        return null;
    }

    public List<AdsDBEntity> getListAll() {
        // Only rows with pubStatus equal to 1 are returned, in ascending sort order.
        String str = "pubStatus = 1";
        List<AdsDBEntity> adList = new ArrayList<AdsDBEntity>();
        Cursor returnCursor = db.query(tableName, null, str, null, null, null, "sort");
        // An empty result skips the loop and still reaches close, giving an empty list.
        if (returnCursor.getCount() != 0) {
            returnCursor.moveToFirst();
            LogUtil.e("AdvertisingDao", " count =" + returnCursor.getCount());
            // Walks the cursor by count and calls moveToNext at the end of each pass. Column
            // indexes are looked up again for every row.
            for (int i = 0; i < returnCursor.getCount(); i++) {
                AdsDBEntity ad = new AdsDBEntity();
                ad.adType = returnCursor.getInt(returnCursor.getColumnIndex("adType"));
                ad.path = returnCursor.getString(returnCursor.getColumnIndex("path"));
                ad.pubStatus = returnCursor.getInt(returnCursor.getColumnIndex("pubStatus"));
                ad.sort = returnCursor.getInt(returnCursor.getColumnIndex("sort"));
                ad.bigPhoto = returnCursor.getString(returnCursor.getColumnIndex("bigPhoto"));
                ad.photoUrl = returnCursor.getString(returnCursor.getColumnIndex("photoUrl"));
                ad.photoCode = returnCursor.getString(returnCursor.getColumnIndex("photoCode"));
                adList.add(ad);
                returnCursor.moveToNext();
            }
        }
        returnCursor.close();
        return adList;
    }

    public List<AdsDBEntity> getList(String sql) {
        return null;
    }

    public void deleteData() {
        db.delete(tableName, null, null);
    }

    /**
     * 删除冗余的广告数据
     *
     * @param ads 广告
     */
    public void deleteRedundantAd(List<AdsDBEntity> ads) {
        // A null or empty list clears the whole table.
        if (ads == null || ads.isEmpty()) {
            deleteAll();
        } else {
            StringBuffer sb = new StringBuffer("(");
            for (AdsDBEntity ad : ads) {
                // 转义单引号，避免拼接出错误的SQL
                sb.append("'" + String.valueOf(ad.photoCode).replace("'", "''") + "',");
            }
            // Drops the trailing comma left by the loop. For codes a and b'c the clause becomes
            // photoCode not in ('a','b''c').
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            db.delete(tableName, "photoCode not in " + sb.toString(), null);
        }
    }

}
