/*
 * Opens the app database through DBUtil and writes one row through each of four daos, then reads
 * it back as the app does. This shows that the created tables have the columns each dao uses.
 * Counts and totals are compared with values read before the write, so rows left by other tests do
 * not disturb the checks.
 */
package com.tellenia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.AdsDBEntity;
import com.tellenia.modules.advertising.ui.dao.AdvertisingDao;
import com.tellenia.modules.assistant.dao.MyNewsDao;
import com.tellenia.modules.assistant.entity.MyNews;
import com.tellenia.modules.recommend.dao.RegionDao;
import com.tellenia.modules.statistics.biz.StatisticsBiz;
import com.tellenia.modules.statistics.dao.StatisticsDao;
import com.tellenia.network.ISSHttpClientComponent;

/** The tables made at creation hold what the daos write, in the columns they read back. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

	@Test
	public void daosWriteAndReadTheirTables() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = DBUtil.getDB(context);

		AdsDBEntity ad = new AdsDBEntity();
		ad.photoCode = "ad1";
		ad.pubStatus = 1;
		ad.bigPhoto = "/ads/1.png";
		// CompareIsSame is true once an ad with the given photoCode is stored. getListAll must
		// then return the bigPhoto path unchanged.
		new AdvertisingDao(db).insert(ad);
		assertTrue(new AdvertisingDao(db).CompareIsSame("ad1"));
		assertTrue(new AdvertisingDao(db).getListAll().stream().anyMatch(a -> "/ads/1.png".equals(a.bigPhoto)));

		MyNews news = new MyNews();
		news.id = "n1";
		news.status = 1;
		news.read = 0;
		// The unread count is read before the insert, so the assertion checks a change of exactly
		// one. A row with status 1 and read 0 has to count as unread.
		int unread = new MyNewsDao(db, context).queryUnReadNews();
		new MyNewsDao(db, context).insertMyNewsInfo(news);
		assertEquals(unread + 1, new MyNewsDao(db, context).queryUnReadNews());

		new RegionDao(db, context).insertData(1, "990000", "北京", 1, "0", 1, "B01");
		// The province list must contain the region just inserted, matched by its code.
		assertTrue(new RegionDao(db, context).getProvinceList().stream().anyMatch(p -> "990000".equals(p.code)));

		float today = new StatisticsDao(db).queryTodayStatistics("other");
		// every call of the network counts its traffic in t_statistics, read back as today's KB
		StatisticsBiz.getInstance(db).increaseStatistics("other", new ISSHttpClientComponent(context) {
			@Override
			public long getTrafficDownload() {
				return 2048;
			}
		});
		// The override reports 2048 bytes downloaded. Counted in KB that adds 2 to today's total
		// for the "other" key, compared with a tolerance for float rounding.
		assertEquals(today + 2f, new StatisticsDao(db).queryTodayStatistics("other"), 0.001f);
	}
}
