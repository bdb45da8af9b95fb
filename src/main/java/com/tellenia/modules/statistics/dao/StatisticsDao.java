/*
 * Reads and writes the t_statistics table, which holds one row per module name and start time with
 * upload and download byte counts. increaseStatistics keeps one row per module per day, keyed by
 * that day's midnight timestamp, creating it on demand before adding to it. The query methods sum
 * the download column for today or the current month and return kilobytes. clearStatistics zeroes
 * all counts but keeps the rows.
 */
package com.tellenia.modules.statistics.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.Statistics;
import com.tellenia.common.intf.dao.BaseDao;
import com.tellenia.common.utils.DateTimeUtil;
import com.iss.ua.common.utils.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticsDao implements BaseDao<Statistics> {
    private String TAG = StatisticsDao.class.getSimpleName();

    private SQLiteDatabase db = null;

    public StatisticsDao(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor query(String searchValue) {
        return null;
    }

    @Override
    public Cursor query(Statistics statistics) {
        return null;
    }

    @Override
    public boolean insert(Statistics statistics) {
        // Upload and download are always stored as 0, whatever the entity holds. Because
        // insertOrThrow throws on failure, true is returned only after a row was written.
        ContentValues cv = new ContentValues();
        cv.put("moduleName", statistics.moduleName);
        cv.put("upload", 0);
        cv.put("download", 0);
        cv.put("startStaticTime", statistics.startStaticTime);
        cv.put("lastOperatorTime", statistics.lastOperatorTime);

        db.insertOrThrow("t_statistics", null, cv);

        return true;
    }

    @Override
    public boolean update(Statistics statistics) {
        return false;
    }

    @Override
    public boolean delete(Statistics statistics) {
        return false;
    }

    @Override
    public Statistics getEntity(String sqlValue) {
        return null;
    }

    /**
     * 是否初始化流量统计数据
     * 
     * @return
     */
    public boolean hasData() {

        boolean result = false;

        // count(*) always yields exactly one row, so the result depends only on whether that count
        // is above zero.
        String sql = "SELECT count(*) FROM t_statistics";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();

        return result;
    }

    @Override
    public List<Statistics> getListAll() {
        List<Statistics> list = new ArrayList<Statistics>();

        String[] columns = new String[] { "moduleName", "upload", "download",
                "startStaticTime", "lastOperatorTime" };
        Cursor cursor = db.query("t_statistics", columns, null, null, null,
                null, null);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Statistics model = new Statistics();
            model.moduleName = cursor.getString(cursor
                    .getColumnIndex("moduleName"));
            model.upload = cursor.getInt(cursor.getColumnIndex("upload"));
            model.download = cursor.getInt(cursor.getColumnIndex("download"));
            model.startStaticTime = cursor.getString(cursor
                    .getColumnIndex("startStaticTime"));
            model.lastOperatorTime = cursor.getString(cursor
                    .getColumnIndex("lastOperatorTime"));

            list.add(model);

            cursor.moveToNext();
        }

        cursor.close();

        return list;
    }

    @Override
    public List<Statistics> getList(String sqlValue) {
        return null;
    }

    /**
     * 记录流量
     * 
     * @param moduleName
     * @param upload
     * @return
     */
    public synchronized boolean increaseStatistics(String moduleName,
            long upload, long download) {
        boolean result = false;

        // The literal time part pins the key to midnight of the current day, so every call on the
        // same day targets the same row.
        String dateTimeFormat = "yyyy-MM-dd 00:00:00";
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat);
        Date date = new Date();
        String strDate = sdf.format(date);
        // A null module name becomes the text "null" here rather than failing the query.
        String name = String.valueOf(moduleName);

        // datetime() on both sides compares the values as times, so a stored start time in another
        // format SQLite accepts still matches.
        String sql = "select * from t_statistics where moduleName=? and datetime(startStaticTime)=datetime(?)";

        Cursor cursor = db.rawQuery(sql, new String[] { name, strDate });

        cursor.moveToFirst();
        // No row for this module today: a zero-count row is inserted first so the following update
        // always has a row to add to.
        if (cursor.isAfterLast()) {
            sql = " insert into t_statistics (moduleName,upload,download,startStaticTime) values (?,0,0,?)";
            db.execSQL(sql, new Object[] { name, strDate });
        }
        cursor.close();

        // Adds to the existing counts: a row holding 100 and 300 that receives upload 50 and
        // download 20 becomes 150 and 320.
        sql = "update t_statistics set upload=upload+?,download=download+? where moduleName=? and datetime(startStaticTime)=datetime(?)";
        LogUtil.d(TAG, sql);
        db.execSQL(sql, new Object[] { upload, download, name, strDate });

        result = true;

        return result;
    }

    /**
     * 查询当天流量使用
     * 
     * @param moduleName
     * @return
     */
    public float queryTodayStatistics(String moduleName) {
        float count = 0;
        float _count = 0f;

        String date = DateTimeUtil.getCurrentDate();
        // Unlike increaseStatistics, this compares startStaticTime as plain text with
        // DateTimeUtil.getCurrentDate().
        String sql = "select * from t_statistics where moduleName=? and startStaticTime=?";
        LogUtil.d(TAG, sql);

        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(moduleName), String.valueOf(date) });
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int downloadIndex = cursor.getColumnIndex("download");
            _count = (float) cursor.getInt(downloadIndex);
            count += _count;

            cursor.moveToNext();
        }

        cursor.close();

        // Only the download column is summed, and the bytes are converted to kilobytes: 2048 bytes
        // gives 2.0.
        return count / 1024;
    }

    /**
     * 查询当月流量使用
     */
    public float queryMonthStatistics(String moduleName) {
        float count = 0;
        float _count = 0f;

        // Day "00" sorts before any real day, so the text comparison below matches every start
        // time in the current month and any later one.
        String dateTimeFormat = "yyyy-MM-00 00:00:00";
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat);
        String date = sdf.format(new Date());

        // Grouping by the one requested module gives at most one row. When no row matches, the
        // loop does not run and the result is 0.
        String sql = "select sum(download)as downloadSum,sum(upload) as uploadSum from t_statistics where moduleName=? and startStaticTime>? group by moduleName";
        LogUtil.d(TAG, sql);

        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(moduleName), date });
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int downloadIndex = cursor.getColumnIndex("downloadSum");
            _count = (float) cursor.getInt(downloadIndex);
            count += _count;

            cursor.moveToNext();
        }

        cursor.close();

        return count / 1024;
    }

    /**
     * 清除流量统计
     * 
     * @return
     */
    public boolean clearStatistics() {
        boolean result = false;
        StringBuilder sb = new StringBuilder(128);

        // There is no WHERE clause, so every module's counts are zeroed. The rows and their dates
        // remain, so hasData still reports data afterwards.
        sb.append(" update t_statistics ");
        sb.append(" set upload=0");
        sb.append(", download=0");

        String sql = sb.toString();
        LogUtil.d(TAG, sql);

        db.execSQL(sql);

        result = true;

        return result;
    }
}
