/*
 * Fills the t_region SQLite table from the bundled asset region/region.json. init counts the
 * existing rows and, below the threshold, starts initRegionDb on a worker thread. There it hands
 * LocalDataManager an ISSDataTableUpdate whose synchronize reads the asset and parses it into
 * RegionEntity records. Those records are inserted through RegionDao in one transaction.
 * synchronize also stores the response's lastUpdateTime, which getTableUpdateTimeFromRemoteServer
 * returns; until synchronize runs, that value is null. The database and context come from the
 * constructor and are also used on the worker thread.
 */
package com.tellenia.modules.welcome.ui.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ISSDataTableUpdate;
import com.tellenia.modules.LocalDataManager;
import com.tellenia.modules.recommend.dao.RegionDao;
import com.tellenia.modules.recommend.entity.RegionEntity;
import com.iss.ua.common.utils.parser.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 *  获取各省市相关
 *
 */
public class RegionInitDao {
	private SQLiteDatabase db;
	private Context context;

	public RegionInitDao(SQLiteDatabase db,Context context) {
		this.db = db;
		this.context = context;
	}

	/**初始化各省 直辖市信息到本地*/
	public void init() {
		// Only the row count is needed, so the cursor is closed right away.
		Cursor cur = db.rawQuery("select * from t_region", null);
		int count = cur.getCount();
		cur.close();
		// A table with 1 to 3279 rows is cleared and reloaded now, as is an empty table.
		// A table with 3280 or more rows is kept.
		if (count < 3280 && count > 0) {
			db.execSQL("delete  from t_region");
		}
		if(count < 3280){
			initRegionDb();
		}
	}	
	
	/** 初始化需要的省市信息*/
	private void initRegionDb(){
		// The load runs off the UI thread, so init returns before the table is filled.
		new AsyncTask<String, Integer, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {
				LocalDataManager dbUpdate = new LocalDataManager(db);
				dbUpdate.execute(new ISSDataTableUpdate() {
					
					String updateDate = null;

					@Override
					public InvokeResult synchronize(String lastUpdateDate) {
						InvokeResult ui = new InvokeResult();
						String content = getRegionInfo();
						if (content != null) {
							ui.status = 0;
							Type type = new TypeToken<CommonResponseEntity<RegionEntity>>() {
							}.getType();
							CommonResponseEntity<RegionEntity> response = (CommonResponseEntity<RegionEntity>) JsonParser
									.json2Object(content, type);
							
							// 数据写入本地SQLite
							updateDate = response.lastUpdateTime;
								List<RegionEntity> tempList = Arrays
										.asList(response.data); 
							RegionDao dao = new RegionDao(db, context);
							// All inserts go into one transaction; setTransactionSuccessful before
							// endTransaction commits them, and without it endTransaction rolls
							// them back.
							db.beginTransaction();
							for (int i = 0;i < tempList.size(); i++) {
								RegionEntity region = tempList.get(i);
								dao.insertData(region.id, region.code, region.name, region.level, region.parentCode, region.status, region.saleBranchNo);						
							}
							db.setTransactionSuccessful();
							db.endTransaction();
							System.out.println("----------end-----------------");
						} else {
							// Status -1 tells LocalDataManager that no region content was
							// available.
							ui.status = -1;
						}
						return ui;
					}
					@Override
					public String getTableUpdateTimeFromRemoteServer() {
						return updateDate;
					}
					
					@Override
					public String getTableName() {
						// Names the table this updater fills.
						return "t_region";
					}
				});
				return null;
			}
		}.execute();

	}

	/**
	 * 读取 region/region.json 配置项
	 */
	private String getRegionInfo() {
		// Lines are joined without separators. On an IOException, whatever was read up to that
		// point is returned.
		StringBuffer sb = new StringBuffer();
		InputStream is = null;
		String line = null;
		try {
			is = context.getResources().getAssets().open("region/region.json");
			BufferedReader bfr = new BufferedReader(new InputStreamReader(
					is));
			while ((line = bfr.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally so it is released even when reading fails.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

}
