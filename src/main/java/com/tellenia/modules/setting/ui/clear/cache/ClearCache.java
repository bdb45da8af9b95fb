/*
 * Clears locally cached content and restores a default skin. clean runs three steps in order and
 * stops at the first failure: it empties memory through CacheManager; clearFileCatch then deletes
 * the cache files, re-creates the cache path, and resets the update times and rows of the launch,
 * welcome-ad and home-ad tables; last, two preference values are reset. cleanSkin is separate: it
 * applies a theme from t_theme and saves matching skin settings. All database work goes through
 * the one SQLiteDatabase taken from DBUtil in the constructor.
 */
package com.tellenia.modules.setting.ui.clear.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.TableUpdateInfo;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.CacheManager;
import com.tellenia.modules.advertising.ui.dao.AdvertisingDao;
import com.tellenia.modules.home.dao.HomeDao;
import com.tellenia.modules.setting.ui.theme.ThemeDao;
import com.tellenia.modules.setting.ui.theme.ThemeInfo;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skin.XmlPullUtil;
import com.tellenia.modules.tableupdateinfo.biz.TableUpdateBiz;
import com.tellenia.modules.welcome.ui.dao.WelcomeDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:清除缓存
 */
public class ClearCache {
	private SQLiteDatabase db;
	private Context mContext;
	private AdvertisingDao mBigDao;
	private HomeDao mHomeDao;
	private WelcomeDao mWelcomeDao;
	/**
	 * Filled by initUpdateTime and read by updateTable; it is never cleared, so each call on the
	 * same instance adds three more entries.
	 */
	private List<TableUpdateInfo> tableEtity=new ArrayList<TableUpdateInfo>();
	private TableUpdateInfo entity;
	/**
	 * @param context
	 */
	public ClearCache(Context context) {
		db = DBUtil.getDB(context);
		mContext=context;
		mWelcomeDao=new WelcomeDao(db);
		mBigDao = new AdvertisingDao(db);
		mHomeDao = new HomeDao(db);
	}

	/**
	 * 清除缓存
	 * */
	public boolean clean(){
		CacheManager cacheManager = new CacheManager(mContext);
		cacheManager.cleanMemory();//清除内存
		if(!clearFileCatch()){// 清除本地缓存
			return false;
		}
		if(!cleanSharedPreferences()){
			return false;
		}
		return true;
	}
	
	
	/**
	 * 重置 preferences 中的引导及流量状态
	 * */
	public boolean cleanSharedPreferences(){
		boolean flag = true;
		try{
			// Both values go back to 0, and any exception here makes clean return false.
			TelleniaPreferenceManager.instance().saveHomeGuideState(mContext, 0);
			TelleniaPreferenceManager.instance().saveUpdateAllTrafficStatus(mContext, 0);
		}catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 恢复缺省皮肤
	 * */
	public void cleanSkin(){
		ThemeInfoManger manager = ThemeInfoManger.getInstance(mContext);
		manager.setSkinFlag(2);
		
		ThemeDao mThemeInfoDao=new ThemeDao(db);
		List<ThemeInfo> infos=mThemeInfoDao.queryALLThemes();
		// Takes the third row of the status-1 list, so at least three such themes must exist or
		// get throws.
		ThemeInfo ti = infos.get(2);
		String url=ti.packagePath+"/configure.xml";
			try {
				InputStream inStream=new FileInputStream(url);
				XmlPullUtil.xmlParser(inStream,mContext);	
				// Marks this theme applied, after updateUseStatus has reset every row to 应用. If
				// reading configure.xml fails, the catch skips this mark, yet the package path
				// below is still saved.
				ti.useStatus="已应用";
				mThemeInfoDao.updateUseStatus(ti);
			} catch (Exception e) {
			}
			
			manager.setFileName(ti.packagePath);
			TelleniaPreferenceManager.instance().saveSkinFlag(mContext, ti.packagePath);
			
			// Maps the applied theme name to a skin status: 春天 gives 0, 夏天 1, 秋天 2 and any other
			// name 3. With no applied row, queryCurrentTheme returns 春天, which gives 0.
			String currenttheme = mThemeInfoDao.queryCurrentTheme();
			int status = 3;
			if(currenttheme.equals("春天")){
				 status = 0;
			}else if(currenttheme.equals("夏天")){
				 status = 1;
			}else if(currenttheme.equals("秋天")){
				 status = 2;
			}
			TelleniaPreferenceManager.instance().saveSkinStatus(mContext,status);
		
	}
	
	
	/**
	 * 清除数据
	 * */
	private boolean updateTable(){
		boolean flag=true;
		initUpdateTime();
		try{
			// Writes an empty lastUpdateTime for each listed table before the matching DAO rows
			// are deleted; one exception anywhere makes the whole step return false.
			for (int i = 0; i < tableEtity.size(); i++) {
				TableUpdateBiz.getInstance(db).updateTableInfo(tableEtity.get(i).tableName, tableEtity.get(i).lastUpdateTime);	
			}
			mWelcomeDao.deleteData();
			mBigDao.deleteData();
			mHomeDao.deleteData();
			
		}catch (Exception e) {
			e.printStackTrace();
			flag=false;
		}
		return flag;
	}
	
	/**
	 * 清除文件缓存
	 */
	public boolean clearFileCatch() {
		//删除缓存路径下的文件
		String cachePath = FileUtil.getFileCachePath();
		File file = new File(cachePath);
		if(file!=null && file.exists()&& file.isDirectory()){
			File[] files = file.listFiles();
			// Only direct children are deleted, and the false result of delete is ignored, so a
			// failed delete does not fail the clear.
			for(File cacheFile:files){
				try {
					cacheFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		FileUtil.initFileCachePath(mContext);
	
		if(!updateTable()){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 功能: 数据传递时 初始化表名与时间
	 */
	private void initUpdateTime() {
		entity=new TableUpdateInfo();
		entity.tableName="t_launch";
		entity.lastUpdateTime="";
		tableEtity.add(entity);
		
		entity=new TableUpdateInfo();
		entity.tableName="t_welcomeads";
		entity.lastUpdateTime="";
		tableEtity.add(entity);
		
		entity=new TableUpdateInfo();
		entity.tableName="t_homeads";
		entity.lastUpdateTime="";
		tableEtity.add(entity);
		
	
	}
}
