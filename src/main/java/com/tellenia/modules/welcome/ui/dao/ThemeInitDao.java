/*
 * Sets up the built-in themes. The constructor makes a defaultTheme folder under the app's files
 * and fixes one directory path per season. init runs the theme table's create SQL and, only when
 * the table has no rows, unpacks each season's zip from assets into its directory, inserts four
 * rows pointing at those paths, and saves the autumn path as the applied skin flag. A table that
 * already has rows is left as is.
 */
package com.tellenia.modules.welcome.ui.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.db.DBConstants;
import com.tellenia.modules.skin.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThemeInitDao {

	private Context context;
	private SQLiteDatabase db;
	private String rootPathSpring;
	private String rootPathSummer;
	private String rootPathAutumn;
	private String rootPathWinter;
	
	
	public ThemeInitDao(SQLiteDatabase db, Context context) {
		this.db = db;
		this.context = context;
		
		// The parent folder must exist because each season's zip is first copied to a file beside
		// its directory, and FileOutputStream does not create missing folders.
		File f = new File(context.getFilesDir().getAbsolutePath() + "/defaultTheme");
		if(!f.exists()) {
			f.mkdirs();
		}
		
		rootPathSpring = context.getFilesDir().getAbsolutePath() + "/defaultTheme/springTheme";
		rootPathSummer = context.getFilesDir().getAbsolutePath() + "/defaultTheme/summerTheme";
		rootPathAutumn = context.getFilesDir().getAbsolutePath() + "/defaultTheme/autumnTheme";
		rootPathWinter = context.getFilesDir().getAbsolutePath() + "/defaultTheme/winterTheme";
		
	}
	
	public void init() {
		
		
		db.execSQL(DBConstants.TableTheme.getCreateSQL());
        
        ContentValues cv;
        /***********************
         * 主题表为空时初始化内置主题
         **********************/
        Cursor cursor = db.rawQuery("select * from t_theme", null);
        // Only the row count is needed, so the cursor is closed right after reading it.
        int count = cursor.getCount();
        cursor.close();
        if(count == 0) {
        	// All four packages are copied and unpacked before the rows that point at their
        	// directories are inserted.
        	getThemeInfo(rootPathSpring, "skinSpring.zip");
        	getThemeInfo(rootPathSummer, "skinSummer.zip");
        	getThemeInfo(rootPathAutumn, "skinAutumn.zip");
        	getThemeInfo(rootPathWinter, "skinWinter.zip");
        	
        	cv = new ContentValues();
        	cv.put("name", "春天");
            cv.put("imgUrl", "");
            cv.put("packagePath", rootPathSpring);
            cv.put("status", "1");
            cv.put("useStatus", "应用");
            cv.put("loadStatus", "已下载");
            
            db.insert("t_theme", null, cv);
            
            // The same ContentValues object is reused, and all six keys are set again for each
            // row, so no value carries over from the previous row.
            cv.put("name", "夏天");
            cv.put("imgUrl", "");
            cv.put("packagePath", rootPathSummer);
            cv.put("status", "1");
            cv.put("useStatus", "应用");
            cv.put("loadStatus", "已下载");
            
            db.insert("t_theme", null, cv);
            
            cv.put("name", "秋天");
            cv.put("imgUrl", "");
            cv.put("packagePath", rootPathAutumn);
            cv.put("status", "1");
            // Autumn is the only row whose useStatus is "已应用", while the other rows get "应用". The
            // preference saved next stores the autumn path to match.
            cv.put("useStatus", "已应用");
            cv.put("loadStatus", "已下载");
            
            db.insert("t_theme", null, cv);
			//主题被应用标志
			TelleniaPreferenceManager.instance().saveSkinFlag(context,rootPathAutumn);

            cv.put("name", "冬天");
            cv.put("imgUrl", "");
            cv.put("packagePath", rootPathWinter);
            cv.put("status", "1");
            cv.put("useStatus", "应用");
            cv.put("loadStatus", "已下载");
            
            db.insert("t_theme", null, cv);
        }
	}
	
	public void initTheme() {
		
	}

	private boolean getThemeInfo(String rootPath, String assetFilePath) {
		// 从assets复制主题zip包并解压
		InputStream ins = null;
		boolean covered = false;
		
		// A zip left at rootPath + ".zip" from an earlier run is deleted before the asset is
		// copied to that file.
		File mFile = new File(rootPath + ".zip");
		if (mFile.exists()) {
			mFile.delete();
		}
		String filePath = rootPath + ".zip";
		
		try {
			ins = context.getResources().getAssets().open("theme/" + assetFilePath);
			// The asset is copied in 1024-byte chunks until read returns -1. Each write uses the
			// count actually read, so a short final chunk is written at its true length.
			byte[] buffer = new byte[1024];
			int count = 0;
			FileOutputStream fos = new FileOutputStream(filePath);
			while( (count = ins.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			ins.close();
			
			// The archive is unpacked into the season directory. covered becomes true only if the
			// copy and the unzip both finish without an IOException.
			ZipUtil.upZipFileTest(new File(filePath), rootPath);

			covered = true;
		} catch (IOException e1) {
			e1.printStackTrace();
		}finally {
		    // Closes the asset stream when an IOException skipped the close inside the try.
		    if (ins != null) {
			try {
			    ins.close();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		    }
		}

		return covered;
	}

}
