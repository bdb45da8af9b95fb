/*
 * Stores and reads the message rows of table t_mynews in the given SQLite database, tagging each
 * row in its cardCode column with the account read from TelleniaPreferenceManager. Inserts and
 * full updates stamp the current account. The list, the unread count and the read-state lookup
 * filter on that account, while the existence check and the mark-as-read update match on id alone.
 * MyNewsBiz pairs CompareIsSame with update or insertMyNewsInfo to merge server replies.
 */
package com.tellenia.modules.assistant.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.intf.dao.BaseDao;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.modules.assistant.entity.MyNews;

import java.util.ArrayList;
import java.util.List;

public class MyNewsDao implements BaseDao<MyNews> {
    private SQLiteDatabase db = null;
    private Context mContext;

    public MyNewsDao(SQLiteDatabase db, Context context) {
        this.db = db;
        mContext = context;
    }
    
    /**
     * Writes every field of the message plus the current account as cardCode; the row's id is the
     * one carried by the message itself.
     */
    public boolean insertMyNewsInfo(MyNews myNews) {
    	String tableName = "t_mynews";
        String cardNo = TelleniaPreferenceManager.instance().getUserAccount(mContext);
        

        // 生成ContentValues对象
        ContentValues cv = new ContentValues();
        cv.put("id", myNews.id);
        cv.put("title", myNews.title);
        cv.put("msgUrl", myNews.msgUrl);
        cv.put("review", myNews.review);
        cv.put("createTime", myNews.createTime);
        cv.put("status", myNews.status);
        cv.put("read", myNews.read);
        cv.put("cardCode", cardNo);
        
        // 插入一条数据
        db.insert(tableName, null, cv);
        return false;
    }
    
    /**
     * Reads all rows of the named table that belong to the current account, in the order SQLite
     * returns them. An account with no rows gives an empty list, never null, and the cursor is
     * closed before returning.
     */
    public List<MyNews> getMyNewsInfoList(String tabName) {
        List<MyNews> myNewsList = new ArrayList<MyNews>();
        String code = TelleniaPreferenceManager.instance().getUserAccount(mContext);
        Cursor cursor = db.query(tabName, null, "cardCode=?", new String[] { code }, null,
                null, null);
        // The loop runs getCount times and moves forward one row after each read, so it visits
        // each matching row exactly once.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                MyNews myNews = new MyNews();
                myNews.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                myNews.title = cursor.getString(cursor.getColumnIndex("title"));
                myNews.msgUrl = cursor.getString(cursor.getColumnIndex("msgUrl"));
                myNews.review = cursor.getString(cursor.getColumnIndex("review"));
                myNews.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                myNews.status = cursor.getInt(cursor.getColumnIndex("status"));
                myNews.read = cursor.getInt(cursor.getColumnIndex("read"));    
                myNewsList.add(myNews);
                // 游标移动到下一行
                cursor.moveToNext();
            }
        }
        cursor.close();
        return myNewsList;
    }

    @Override
    public Cursor query(MyNews entity) {
        return null;
    }

    @Override
    public boolean insert(MyNews entity) {

        return false;
    }

    /**
     * Overwrites every column except id for the row with the same id, and moves that row to the
     * current account by rewriting cardCode.
     */
    @Override
    public boolean update(MyNews news) {

    	String cardNo = TelleniaPreferenceManager.instance().getUserAccount(mContext);
        

        // 生成ContentValues对象
        ContentValues cv = new ContentValues();
        cv.put("title", news.title);
        cv.put("msgUrl", news.msgUrl);
        cv.put("review", news.review);
        cv.put("createTime", news.createTime);
        cv.put("status", news.status);
        cv.put("read", news.read);
        cv.put("cardCode", cardNo);

        String whereClause = "id=?";// 修改条件
		String[] whereArgs = { news.id };// 修改条件的参数
        db.update("t_mynews", cv, whereClause, whereArgs);

            
        return false;
    }

    @Override
    public boolean delete(MyNews entity) {
        db.delete("t_mynews", null, null);
        return false;
    }
    
    

    @Override
    public MyNews getEntity(String sql) {
        return null;
    }

    @Override
    public List<MyNews> getListAll() {
        return null;
    }

    @Override
    public List<MyNews> getList(String sql) {
        return null;
    }
    
    /**
     * Marks the row with this id as read by setting read to 1, for whichever account owns it; rows
     * with other ids are untouched.
     */
    public void update(String rowId) {
        ContentValues updatedValues = new ContentValues();
        String where = "id=?";
        updatedValues.put("read", "1");
        db.update("t_mynews", updatedValues, where, new String[] { String.valueOf(rowId) });
    }
    
    /**
     * Counts the current account's rows whose read column is 0; the cursor is opened only to get
     * its row count and is closed before returning.
     */
    public int queryUnReadNews() {
    	String cardNo = TelleniaPreferenceManager.instance().getUserAccount(mContext);
        String where = "read = '0' and cardCode =?";
        Cursor cursor = db.query("t_mynews", null, where, new String[] { String.valueOf(cardNo) }, null, null, null);
        int num = cursor.getCount();
        cursor.close();
        return num;
    }
    
    /**
     * Returns true when any row with this id exists, whichever account it belongs to; MyNewsBiz
     * uses this to choose update over insert.
     */
    public boolean CompareIsSame(String id) {
        boolean returnBool = false;
        Cursor returnCursor = null;
        returnCursor = db.query("t_mynews", new String[] { "id" }, "id=?",
                new String[] { id }, null, null, null);
        if(returnCursor.getCount() != 0) {
            returnBool = true;
        }
        returnCursor.close();
        return returnBool;
    }
    
    /**
     * Returns the read column of the current account's row with this id, or null when no such row
     * exists. If several rows match, the loop leaves the value of the last one.
     */
    public String query(String id) {
    	String cardNo = TelleniaPreferenceManager.instance().getUserAccount(mContext);
        String where = "id =? and cardCode =?";
        String num = null;
        Cursor cursor = db.query("t_mynews", null, where,
                new String[] { String.valueOf(id), String.valueOf(cardNo) }, null, null, null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
            	num = cursor.getString(cursor.getColumnIndexOrThrow("read"));
                // 游标移动到下一行
                cursor.moveToNext();
            }
        }
        cursor.close();
        return num;
    }


}
