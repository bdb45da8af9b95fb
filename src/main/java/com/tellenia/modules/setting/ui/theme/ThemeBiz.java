/*
 * Talks to the server for theme data. getThemeList syncs the server's theme list into t_theme
 * through a ThemeDao, while downLoadThemeFile and downLoadFile each fetch a zip into
 * files/downloadTheme and extract it beside the zip. Both download methods name the zip after
 * System.currentTimeMillis(): with a time of 12345 the file is downloadTheme/12345.zip and the
 * folder is downloadTheme/12345, which is the path they hand back.
 */
package com.tellenia.modules.setting.ui.theme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.skin.ZipUtil;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能描述:主题更新
 */
@Instrumented
public class ThemeBiz extends BaseNetBiz {
	private Context context;

	public ThemeBiz(Context context,SQLiteDatabase db) {
		super(context);
		this.context=context;
		
	}

	/**
	 * 取服务器的主题列表：新主题加入 t_theme，已有的主题更新地址和大小
	 */
	public void getThemeList(ThemeDao dao) {
		NetEntity param = new NetEntity();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		httpClient = HttpClientComponent.getInstance(context);
		httpClient.setIgnoreAuthentication(true);
		InvokeResult result = httpClient.invokeNetMethod(AppConstants.URL_THEME_LIST, JsonParser.object2Json(param));
		// A failed request, or a response whose result is missing or nonzero, returns silently and
		// leaves t_theme unchanged.
		if (result.status.intValue() != 0) {
			return;
		}
		ThemeResponse response = JsonParser.json2Object((String) result.returnObject, ThemeResponse.class);
		if (response.result == null || response.result.intValue() != 0 || response.data == null) {
			return;
		}
		for (ThemeInfo info : response.data) {
			// Themes are matched by name: a known name gets only its server fields refreshed,
			// which keeps its local download and use state, and a new name is inserted.
			if (dao.CompareIsSame(info)) {
				dao.update(info);
			} else {
				dao.insert(info);
			}
		}
	}

	public InvokeResult downLoadThemeFile(String url) {
		HttpClientComponent httpClient = HttpClientComponent
				.getInstance(context);
		httpClient.setIgnoreAuthentication(true);
		File tempFile=new File(context.getFilesDir().getAbsolutePath()+"/downloadTheme");
		if(!tempFile.exists()){
			tempFile.mkdirs();
		}
		String temPath=context.getFilesDir().getAbsolutePath()+"/downloadTheme/"+System.currentTimeMillis();
		String dirPath = temPath+".zip";
		InvokeResult result = httpClient.downloadFile(url, dirPath);
		// On success returnObject is replaced by the extracted folder path. An unzip failure turns
		// the result into status -1 with a message, and a download failure is returned unchanged.
		if (result.status == 0) {
			try {
				ZipUtil.upZipFileTest(new File(dirPath), temPath);
				result.returnObject = temPath;
			} catch (Exception e) {
				result.status = -1;
				result.returnObject = "解压缩文件异常";
			}
		}

		return result;
	}
	
	/*
	 * 下载主题包并解压，返回解压目录，失败时返回 null
	 */
	public String downLoadFile(String url){
		InputStream inStream = null;
		FileOutputStream outStream = null;
		String unZipPath=null;
		File tempFile=new File(context.getFilesDir().getAbsolutePath()+"/downloadTheme");
		if(!tempFile.exists()){
			tempFile.mkdirs();
		}
		String temPath=context.getFilesDir().getAbsolutePath()+"/downloadTheme/"+System.currentTimeMillis();
		String dirPath = temPath+".zip";
		try {
			URL imgUrl;
			imgUrl = new URL(url);
			HttpURLConnection conn;
			
				// imgUrl is always a URL, so the connection is opened through HttpInstrumentation.
				conn = (HttpURLConnection) (!(imgUrl instanceof URL) ? imgUrl.openConnection() : HttpInstrumentation.openConnection((URL) imgUrl));
			
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type",
					"text/plain; charset=utf-8");
			// Only a 200 response is read; any other code leaves unZipPath null.
			if (conn.getResponseCode() == 200) {// 正确响应码
				inStream = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				outStream = new FileOutputStream(dirPath);
				while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
					outStream.write(buffer, 0, len);
				}
				outStream.close();
				inStream.close();
				// Both streams are closed before unzipping, so the whole zip is on disk. Any
				// exception in the download or the unzip returns null after closing whatever
				// stream is still open.
				ZipUtil.upZipFileTest(new File(dirPath), temPath);
				unZipPath=temPath;
			}
		} catch (Exception e) {
			LogUtil.e("ThemeBiz", e.getMessage());
			e.printStackTrace();
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} 
		return unZipPath; 
	}
}
