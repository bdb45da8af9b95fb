/*
 * Tracks network traffic per module on top of StatisticsDao. Both are bound to the SQLiteDatabase
 * passed on the first getInstance call. initStatistics seeds one zeroed row for each of four
 * module names when the table is empty. increaseStatistics reads upload and download byte counts
 * from a TrafficStatistics object and adds them to that module's row for the current day through
 * the DAO.
 */
package com.tellenia.modules.statistics.biz;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tellenia.common.entity.Statistics;
import com.tellenia.common.intf.TrafficStatistics;
import com.tellenia.common.utils.DateTimeUtil;
import com.tellenia.modules.statistics.dao.StatisticsDao;

/**
 * 流量统计
 */
public class StatisticsBiz
{
    private final String TAG = StatisticsBiz.class.getSimpleName();
    private static StatisticsBiz statisticsBiz = null;
    private SQLiteDatabase db = null;
    private StatisticsDao dao = null;

    private StatisticsBiz(SQLiteDatabase db)
    {
        this.db = db;
        this.dao = new StatisticsDao(db);
    }

    /**
     * Only the first call's database is used; any later argument is ignored, because the instance
     * already exists.
     */
    public static StatisticsBiz getInstance(SQLiteDatabase db)
    {
        if (statisticsBiz == null)
        {
            statisticsBiz = new StatisticsBiz(db);
        }

        return statisticsBiz;
    }

    /**
     * Seeds only when the table has no rows, so repeated calls at startup do not add duplicate
     * module rows.
     */
    public void initStatistics()
    {
        boolean result = dao.hasData();
        if (!result)
        {
            initData();
        }
    }

    private void initData()
    {
        String date = DateTimeUtil.getCurrentDateTime();

        // A single entity is reused for all four inserts with only moduleName changed. Each insert
        // reads the fields at call time, and StatisticsDao.insert writes zero counts regardless of
        // upload and download.
        Statistics entity = new Statistics();
        entity.startStaticTime = date;
        entity.lastOperatorTime = date;
        entity.download = 0L;
        entity.upload = 0L;

        StatisticsDao dao = new StatisticsDao(db);
        // Wraps the four inserts so they commit together.
        db.beginTransaction();

        entity.moduleName = "shopping";
        dao.insert(entity);

        entity.moduleName = "message";
        dao.insert(entity);

        entity.moduleName = "recommend";
        dao.insert(entity);

        entity.moduleName = "other";
        dao.insert(entity);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 清除本地流量统计
     * 
     */
    public void clearStatistics()
    {
        dao.clearStatistics();
    }

    /**
     * 增加接口流量统计
     * 
     * @param moduleName
     * @param trafficStatistics
     */
    public void increaseStatistics(String moduleName,
            TrafficStatistics trafficStatistics)
    {
        // A null module name or traffic object is silently ignored, and nothing is recorded.
        if (moduleName == null || trafficStatistics == null)
        {
            return;
        }

        long upload = trafficStatistics.getTrafficUpload();
        long download = trafficStatistics.getTrafficDownload();
        this.increaseStatistics(moduleName, upload, download);

        Log.d(TAG, "increaseStatistics ");
    }

    /**
     * 
     * @param moduleName
     * @param upload
     * @param download
     */
    private void increaseStatistics(String moduleName, long upload,
            long download)
    {
        dao.increaseStatistics(moduleName, upload, download);
    }
}
