/*
 * Reads and writes push notices in the push_notice_message table through an SQLiteDatabase the
 * caller has already opened; the DAO never opens or closes it. Messages are matched by their msgId
 * column rather than the _id key. Rows are mapped to and from PushNoticeMsg through its
 * column-name constants. Read state is stored as 0 for unread and 1 for read, and both updateMsg
 * and findUserUnReadMsg filter on the unread value.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.push.io.workplus.foreverht.im.sdk.entity.PushNoticeMsg;

import java.util.ArrayList;

/**
 * 即时消息表
 *
 */
public class PushMessageDao {

    private SQLiteDatabase db;

    public PushMessageDao(SQLiteDatabase db) {
        this.db = db;
    }

    public long insert(PushNoticeMsg msg) {
        ContentValues cv = new ContentValues();
        cv.put(PushNoticeMsg.COLUMN_MSG_ID, msg.getMsgId());
        cv.put(PushNoticeMsg.COLUMN_TITLE, msg.getTitle());
        cv.put(PushNoticeMsg.COLUMN_CONTENT, msg.getContent());
        cv.put(PushNoticeMsg.COLUMN_CLIENT_ID, msg.getClientId());
        cv.put(PushNoticeMsg.COLUMN_RECEIVETIME, msg.getReceiveTime());
        cv.put(PushNoticeMsg.COLUMN_CUSTOM_CONTENT, msg.getCustomContent());
        cv.put(PushNoticeMsg.COLUMN_USERNAME, msg.getUserName());
        cv.put(PushNoticeMsg.COLUMN_READ_STATUS, msg.getReadStatus());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so callers
        // can check for -1.
        long rowId = db.insert(PushNoticeMsg.TABLE_NAME, null, cv);
        return rowId;
    }

    /**
     * Removes every row whose msgId equals the message's msgId, so any duplicates go too, and
     * returns how many rows were removed.
     */
    public int deleteByMsgId(PushNoticeMsg msg) {
        return db.delete(PushNoticeMsg.TABLE_NAME,
                PushNoticeMsg.COLUMN_MSG_ID + "=?",
                new String[]{msg.getMsgId()});
    }

    /**
     * Overwrites every stored column except msgId and _id on the rows with the same msgId; a
     * return of 0 means no such row existed.
     */
    public int updateByMsgId(PushNoticeMsg msg) {
        ContentValues cv = new ContentValues();
        cv.put(PushNoticeMsg.COLUMN_CLIENT_ID, msg.getClientId());
        cv.put(PushNoticeMsg.COLUMN_TITLE, msg.getTitle());
        cv.put(PushNoticeMsg.COLUMN_CONTENT, msg.getContent());
        cv.put(PushNoticeMsg.COLUMN_RECEIVETIME, msg.getReceiveTime());
        cv.put(PushNoticeMsg.COLUMN_CUSTOM_CONTENT, msg.getCustomContent());
        cv.put( PushNoticeMsg.COLUMN_USERNAME, msg.getUserName());
        cv.put(PushNoticeMsg.COLUMN_READ_STATUS, msg.getReadStatus());


        int rowCount = db.update(PushNoticeMsg.TABLE_NAME,
                cv,
                PushNoticeMsg.COLUMN_MSG_ID + "=?",
                new String[]{msg.getMsgId()});
        return rowCount;
    }

    /**
     * Marks as read the given user's unread messages whose customContent contains url, and returns
     * how many rows changed.
     */
    public int updateMsg(String userName,String url) {

        ContentValues cv = new ContentValues();


        // LIKE with the url wrapped in percent signs matches any customContent that contains it,
        // e.g. url "abc" becomes "%abc%"; a percent sign or underscore inside url also acts as a
        // wildcard.
        String whereClause=PushNoticeMsg.COLUMN_USERNAME+"=? and "+PushNoticeMsg.COLUMN_READ_STATUS+"=? and "+PushNoticeMsg.COLUMN_CUSTOM_CONTENT+" like ?";
        String []args={userName,"0","%"+url+"%"};
        cv.put(PushNoticeMsg.COLUMN_READ_STATUS, 1);


        int rowCount = db.update(PushNoticeMsg.TABLE_NAME,
                cv,
                whereClause,
                args);

        return rowCount;
    }

    public ArrayList<PushNoticeMsg> findUserUnReadMsg(String userName,int readStatus) {

        ArrayList<PushNoticeMsg> msgList = new ArrayList<PushNoticeMsg>();
        // Selects the user's rows whose readStatus is "0", newest receiveTime first, capped at
        // 1000 rows by the limit argument.
        String selection=PushNoticeMsg.COLUMN_READ_STATUS+"=? and "+PushNoticeMsg.COLUMN_USERNAME+"=? ";
        String args[]={"0",userName};
        Cursor cursor=db.query(PushNoticeMsg.TABLE_NAME, null, selection, args, null,null, PushNoticeMsg.COLUMN_RECEIVETIME+" desc", "1000");
        // An empty cursor skips the mapping and yields an empty list, never null.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            PushNoticeMsg msg;
            for (int i = 0; i < cursor.getCount(); i++) {
                msg = new PushNoticeMsg();
                msg.setId(cursor.getLong(cursor.getColumnIndex(PushNoticeMsg.COLUMN_ID)));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_MSG_ID)));
                msg.setClientId(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_CLIENT_ID)));
                msg.setTitle(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_TITLE)));
                msg.setContent(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_CONTENT)));
                msg.setReceiveTime(cursor.getLong(cursor.getColumnIndex(PushNoticeMsg.COLUMN_RECEIVETIME)));
                msg.setCustomContent(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_CUSTOM_CONTENT)));
                msg.setUserName(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_USERNAME)));
                msg.setReadStatus(cursor.getInt(cursor.getColumnIndex(PushNoticeMsg.COLUMN_READ_STATUS)));


                msgList.add(msg);
                // Each pass reads the current row and then advances, so the loop visits exactly
                // getCount() rows.
                cursor.moveToNext();
            }
        }


        cursor.close();

        return msgList;
    }

    /**
     * Returns the first matching row mapped to a PushNoticeMsg, or null when no row has that
     * msgId; with duplicate msgIds the query sets no order, so which row comes back is not fixed.
     */
    public PushNoticeMsg findByMsgId(String msgId) {
        PushNoticeMsg msg = null;
        Cursor cursor = db.query(
                PushNoticeMsg.TABLE_NAME,
                null,
                PushNoticeMsg.COLUMN_MSG_ID + "=?",
                new String[]{msgId},
                null,
                null,
                null,
                null);

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                msg = new PushNoticeMsg();
                msg.setId(cursor.getLong(cursor.getColumnIndex(PushNoticeMsg.COLUMN_ID)));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_MSG_ID)));
                msg.setClientId(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_CLIENT_ID)));
                msg.setTitle(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_TITLE)));
                msg.setContent(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_CONTENT)));
                msg.setReceiveTime(cursor.getLong(cursor.getColumnIndex(PushNoticeMsg.COLUMN_RECEIVETIME)));
                msg.setCustomContent(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_CUSTOM_CONTENT)));
                msg.setUserName(cursor.getString(cursor.getColumnIndex(PushNoticeMsg.COLUMN_USERNAME)));
                msg.setReadStatus(cursor.getInt(cursor.getColumnIndex(PushNoticeMsg.COLUMN_READ_STATUS)));

            }
        }

        // Closing before the return releases the cursor on both the found and the not-found path.
        cursor.close();

        return msg;
    }
    /**
     * A null where clause deletes every row in the table.
     */
    public int deleteAll() {
        return db.delete(PushNoticeMsg.TABLE_NAME, null, null);
    }


}
