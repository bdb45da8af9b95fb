package com.tellenia.chameleon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.chameleon.phone.modules.task.DownloadFileAsyncTask;
import com.tellenia.chameleon.phone.modules.task.ThreadPlatformUtils;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.JsonUtils;
import com.tellenia.common.utils.JsontoObject;
import com.tellenia.google.zxing.view.CaptureActivity;
import com.tellenia.moduleupdate.CubeApplication;
import com.tellenia.modules.TelleniaApplication;
import com.tellenia.network.HttpClientComponent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one Application class: the state the screens share (login, menu, module lists, open
 * web pages) and the lookups on it.
 */
public class Application extends TelleniaApplication {

	/** The running instance, set in onCreate. */
	public static Application application;
	/** True until the home screen has been built in this process; a screen seeing it restarts the app. */
	public static boolean isRecycled = true;

	public boolean islogined = false;
	public int GBSSPwderrortimes = 0;
	public boolean hasPassGBSSpwd = false;
	public boolean initMenu_Must = false;
	public boolean loginback = false;
	public boolean hasUpdate = false;
	public boolean isOpenLog = false;
	public boolean fileCacheInitSuccess = false;
	public int userType = 0;
	public int webviewNumber = 0;
	public String cookie;
	public String authType;
	public String currentTab;
	public String pUserName = "";
	public String pushUrl;
	public int pushUrlType = -1;
	/** WeChat open-platform credentials; none ship with the app. */
	public String WX_APP_ID = "";
	public String API_KEY = "";

	public RequestCallback groupCallback;
	public InvokeResult guestLoginInfoResult;
	public CaptureActivity captureActivity;

	public List<HomeFuncEntity> AllmMenuItem = new ArrayList<HomeFuncEntity>();
	public List<HomeFuncEntity> MainmMenuItem = new ArrayList<HomeFuncEntity>();
	public List<CubeModule> allcubelist = new ArrayList<CubeModule>();
	public List<CubeModule> allcubelistwithupdate = new ArrayList<CubeModule>();
	public List<DownloadFileAsyncTask> downtask = new ArrayList<DownloadFileAsyncTask>();
	public List<InvokeResult> logInvokeResults = new ArrayList<InvokeResult>();
	/** One map (page url -> page) per open web page, the newest on top. */
	public Stack<Map<String, Activity>> activitiesMap = new Stack<Map<String, Activity>>();
	public Map<String, String> paramList = new HashMap<String, String>();
	public Map<String, Integer> restartAppTipMap = new HashMap<String, Integer>();
	public ExecutorService pool = Executors.newFixedThreadPool(3);

	private final Map<String, String> webCache = new HashMap<String, String>();
	private Typeface yuanYouTypeface;

	@Override
	public void onCreate() {
		application = this;
		super.onCreate();
		String cachePath = FileUtil.getFileCachePath();
		fileCacheInitSuccess = cachePath != null && new File(cachePath).isDirectory();
		// the home grid and module dialogs load their icons through Universal Image Loader
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		// the pages' calendar reminders (Plugin addNotification...); stored ones are set again
		common.extras.plugins.alarm.CalendarNoticeManager.init(this);
	}

	/** Starts the app again from its launcher screen, as a new task. */
	public static void reStart() {
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		application.startActivity(intent);
	}

	/** @return 0 without a connection, 1 (ConnectivityManager.TYPE_WIFI) on Wi-Fi, 2 on any other network. */
	public int getConnectedType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_WIFI : 2;
	}

	public CubeModule getCubeModule(String identifier) {
		return findModule(allcubelist, identifier);
	}

	public CubeModule getCubeModuleWithUpdate(String identifier) {
		return findModule(allcubelistwithupdate, identifier);
	}

	private static CubeModule findModule(List<CubeModule> list, String identifier) {
		if (list == null || identifier == null) {
			return null;
		}
		for (CubeModule module : list) {
			if (module != null && identifier.equals(module.getIdentifier())) {
				return module;
			}
		}
		return null;
	}

	public void addcubelist(CubeModule module) {
		allcubelist.add(module);
	}

	/** True when the module's files are unpacked in the file cache. */
	public boolean isModuleExist(String identifier) {
		return new File(FileUtil.getFileCachePath() + "/www/" + identifier + "/CubeModule.json").exists();
	}

	/** The module as installed: its CubeModule.json under the file cache, or null. */
	public CubeModule getLocalModuleInfo(String identifier) {
		String rlt = CubeApplication.getInstance(this).readDependsFile(identifier, FileUtil.getFileCachePath() + "/www/");
		if (TextUtils.isEmpty(rlt)) {
			return null;
		}
		try {
			CubeModule local = (CubeModule) JsonUtils.jsonToObject(new JSONObject(rlt).toString(), CubeModule.class);
			parttoIdentifier(local);
			return local;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Carries the installed build and version of a module over to the registered module of that identifier. */
	public void parttoIdentifier(CubeModule local) {
		CubeModule registered = local == null ? null : getCubeModule(local.getIdentifier());
		if (registered != null && registered != local) {
			registered.setBuild(local.getBuild());
			registered.setVersion(local.getVersion());
		}
	}

	public CubeModule functoCubeModule(HomeFuncEntity bean) {
		CubeModule module = new CubeModule();
		module.setIdentifier(bean.uri);
		module.setName(bean.name);
		module.setDiscription(bean.description);
		module.setFramework(bean.framework);
		if (bean.modules != null) {
			module.setBuild(bean.modules.getBuild());
			module.setVersion(bean.modules.getVersion());
			module.setDownloadUrl(bean.modules.getDownloadUrl());
		}
		// The build installed here, so that a newer one on the server is seen as an update.
		String installed = CubeApplication.getInstance(this).readDependsFile(bean.uri, FileUtil.getFileCachePath() + "/www/");
		try {
			if (installed.length() > 0) {
				module.setBuild(new JSONObject(installed).getInt("build"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return module;
	}

	/** Builds the menu and the module list from the guest function list ({rootId, authType, data:[...]}). */
	public void initAllModuleList(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			AllmMenuItem = JsontoObject.toHomeFuncEntity(json.getJSONArray("data").toString());
			authType = json.optString("authType", authType);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		allcubelist.clear();
		for (HomeFuncEntity bean : AllmMenuItem) {
			allcubelist.add(functoCubeModule(bean));
		}
	}

	public CubeApplication getCubeApplication() {
		return CubeApplication.getInstance(this);
	}

	/** The menu entry of a module, by its identifier (uri). */
	public HomeFuncEntity getHomeFuncEntity(String identifier) {
		if (identifier == null) {
			return null;
		}
		for (HomeFuncEntity bean : AllmMenuItem) {
			if (identifier.equals(bean.uri)) {
				return bean;
			}
		}
		return null;
	}

	/** The menu entry with the given code (e.g. "EMCS-..."). */
	public HomeFuncEntity getHomeFuncEntity2(String code) {
		if (code == null) {
			return null;
		}
		for (HomeFuncEntity bean : AllmMenuItem) {
			if (code.equals(bean.code)) {
				return bean;
			}
		}
		return null;
	}

	/** The menu entry of a page inside a module: url is "identifier/page..." = uri + uriPart. */
	public HomeFuncEntity getHomeFuncEntityByUriPart(String url) {
		if (url == null) {
			return null;
		}
		String target = trimSlash(url);
		for (HomeFuncEntity bean : AllmMenuItem) {
			if (!TextUtils.isEmpty(bean.uriPart) && bean.uri != null
					&& target.equals(trimSlash(bean.uri) + "/" + trimSlash(bean.uriPart))) {
				return bean;
			}
		}
		return null;
	}

	private static String trimSlash(String s) {
		while (s.startsWith("/")) {
			s = s.substring(1);
		}
		return s;
	}

	/** The entry of the module a page url ("identifier/...") belongs to. */
	public HomeFuncEntity getParentHomeFuncEntity(String url) {
		if (url == null) {
			return null;
		}
		int slash = url.indexOf('/');
		return getHomeFuncEntity(slash < 0 ? url : url.substring(0, slash));
	}

	/** True while a page of this url is open or it is the current tab. */
	public boolean moduleOpenStatus(String url) {
		if (url.equals(currentTab)) {
			return true;
		}
		for (Map<String, Activity> map : activitiesMap) {
			for (String key : map.keySet()) {
				if (key != null && key.contains(url)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Finishes the web page on top of the stack (the one a new page of url replaces); with all, every
	 * open web page.
	 */
	public void closeStackTopActivity(String url, boolean all) {
		while (!activitiesMap.isEmpty()) {
			Map<String, Activity> top = activitiesMap.pop();
			for (Activity activity : top.values()) {
				if (activity != null) {
					activity.finish();
				}
			}
			if (!all) {
				break;
			}
		}
	}

	public void saveWebCache(String key, String value) {
		webCache.put(key, value);
	}

	public String getWebCache(String key) {
		return webCache.get(key);
	}

	/** "12B", "1.50KB", "3.20MB", "1.00GB". */
	public String transfileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** The rounded face of the titles: www/YouYuan.TTF, copied there from the assets at start, else the default face. */
	public Typeface getYuanYouTypeface() {
		if (yuanYouTypeface == null) {
			File font = new File(FileUtil.getFileCachePath() + "/www/YouYuan.TTF");
			yuanYouTypeface = font.exists() ? Typeface.createFromFile(font) : Typeface.DEFAULT;
		}
		return yuanYouTypeface;
	}

	/** Tells the update screens how many module downloads are still running. */
	public void sentModuleDownloadCount() {
		Intent intent = new Intent("com.tellenia.broadcast.MODULE_DOWNLOAD_COUNT");
		intent.putExtra("count", ThreadPlatformUtils.getAutodownLoadTaskCout());
		sendBroadcast(intent);
	}

	/** Tells open web pages that a module changed (type: "install", ...). */
	public void sendWebBroadCast(CubeModule module, String type) {
		Intent intent = new Intent("com.tellenia.broadcast.WEB_MODULE");
		intent.putExtra("identifier", module.getIdentifier());
		intent.putExtra("type", type);
		sendBroadcast(intent);
	}

	/** Reads the phone's contacts and saves them as the user's customers on the server. */
	public void queryContants() {
		JSONObject data = new JSONObject();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			int i = 0;
			while (cursor.moveToNext()) {
				data.put("customerInfoVo[" + i + "].fullName", cursor.getString(0));
				data.put("customerInfoVo[" + i + "].mobile", cursor.getString(1));
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		if (data.length() > 0) {
			HttpClientComponent.getInstance(this).invokeNetPost(AppConstants.URL_saveCustomerInfo, data);
		}
	}
}
