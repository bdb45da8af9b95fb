/*
 * Builds and sends two startup requests through the shared HTTP client with authentication
 * ignored. getSkinTimeTask sends common parameters and a last update time to the skin time URL.
 * getGuestLoginInfos also sends the cached home version, records the active time, and on success
 * copies the cache interval, push switch and module URL from the reply into preferences. Both wrap
 * the client result in a new InvokeResult with status 0 on success and -1 otherwise, keeping the
 * returned object. storeData writes a launch picture record through the DAO.
 */
package com.tellenia.modules.welcome.ui.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.GetBeforeLoginInfosParam;
import com.tellenia.common.entity.GetLaunchPictureParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.LaunchPictureDBEntity;
import com.tellenia.common.intf.biz.BaseBiz;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.account.biz.AccountNetBiz;
import com.tellenia.modules.tableupdateinfo.biz.TableUpdateBiz;
import com.tellenia.modules.welcome.ui.dao.WelcomeDao;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import org.json.JSONObject;

/**
 * 欢迎页网络请求业务逻辑
 */
public class WelcomeBiz extends BaseBiz {
	private final String TAG = AccountNetBiz.class.getSimpleName();

	private String filePath;
	private SQLiteDatabase db = null;
	private LaunchPictureDBEntity entity = null;
	private String mTime = "";
	/*
	 * HTTP工具类
	 */
	protected HttpClientComponent httpClient = null;
	private Context context;
	private WelcomeDao mDao;

	/**
	 * The database is shared with the DAO and with the TableUpdateBiz lookups. The context feeds
	 * preferences, common parameters and the HTTP client.
	 */
	public WelcomeBiz(Context context, SQLiteDatabase db) {
		this.context = context;
		this.db = db;
		mDao = new WelcomeDao(db);
	}

	@Override
	public void cancel() {

	}

	/***
	 * 将解析之后的数据存入到数据库中
	 * 
	 * @param launch
	 */
	private void storeData(LaunchPictureDBEntity launch) {
		// getCounts checks for the row with _ID 1, which is the row update rewrites; a new row is
		// inserted only when that row is missing.
		if (mDao.getCounts()) {
			mDao.update(launch);
		} else {
			// 数据库中还没有记录时插入整个实体
			mDao.insert(launch);
		}
	}

	/****
	 * 获取皮肤信息并且得到各个季节的时间轴
	 */
	public InvokeResult getSkinTime() {
		// The task result is returned unchanged whatever its status.
		InvokeResult result = getSkinTimeTask();

		if (result.status.intValue() == 0) {

		}
		return result;
	}

	/*****
	 * 后台获取皮肤以及各个季节变换时间轴
	 */
	public InvokeResult getSkinTimeTask(Object... param) {
		// 设置参数
		GetLaunchPictureParam getCaptchaParam = new GetLaunchPictureParam();
		// 设置公共参数信息
		getCaptchaParam.commonParam = UECCommonUtil.buildCommonParam(context);
		// The time starts as the t_launch entry from TableUpdateBiz, or an empty string if there
		// is none. A non-empty theme time from preferences then replaces it: table time A with
		// preference B sends B, while table time A with an empty preference sends A.
		getCaptchaParam.lastUpdateTime = TableUpdateBiz.getInstance(db)
				.getTableUpdateTime("t_launch");

		String last = TelleniaPreferenceManager.instance().getThemelastUpdateTime(context);

		if (!TextUtils.isEmpty(last)) {
			getCaptchaParam.lastUpdateTime = last;
		}

		
		String strParam = JsonParser.object2Json(getCaptchaParam);
		String url = AppConstants.URL_SKINTIME;
		httpClient = HttpClientComponent.getInstance(context);
		httpClient.setIgnoreAuthentication(true);
		// The call runs on the calling thread and blocks until the client returns.
		InvokeResult result = httpClient.invokeNetMethod(url, strParam);
		InvokeResult invokeResult = new InvokeResult();
		// Only status 0 counts as success; any other client status is reported as -1, with the
		// client's returned object kept either way.
		if (result.status.intValue() == 0) {
			invokeResult.status = 0;
			invokeResult.returnObject = result.returnObject;
			LogUtil.i(TAG, "GET SUCESS");
		} else {
			invokeResult.status = -1;
			invokeResult.returnObject = result.returnObject;
			LogUtil.i(TAG, "GET FAILED");
		}
		return invokeResult;
	}

	/*******************************************************************************
	 * 获取访客登录信息，用于控制相应的模块是否显示
	 */
	// GetBeforeLoginInfosParam--我们传给服务器的值
	public InvokeResult getGuestLoginInfos() {

		// 设置公共参数信息
		GetBeforeLoginInfosParam getBeforeLoginInfosParam = new GetBeforeLoginInfosParam();
		// 设置公共参数信息
		getBeforeLoginInfosParam.commonParam = UECCommonUtil
				.buildCommonParam(context);
		// Same fallback as the skin request: the t_launch time is sent unless the stored guest
		// login time is non-empty.
		getBeforeLoginInfosParam.lastUpdateTime = TableUpdateBiz.getInstance(db)
				.getTableUpdateTime("t_launch");
		String last = TelleniaPreferenceManager.instance()
				.getGuestLoginInfolastUpdateTime(context);

		if (!TextUtils.isEmpty(last)) {
			getBeforeLoginInfosParam.lastUpdateTime = last;

		}
		/**
		 *  上传本地缓存的首页版本号，没有缓存时为0
		 */
		String oldversion = TelleniaPreferenceManager.instance()
				.getHomeXMLverson(context);
		if (TextUtils.isEmpty(oldversion)) {
			oldversion = "0";
		}
		getBeforeLoginInfosParam.version = oldversion;

		String strParam = JsonParser.object2Json(getBeforeLoginInfosParam);

		String url = AppConstants.URL_GET_GUEST_LOGININFO;
		httpClient = HttpClientComponent.getInstance(context);
		httpClient.setIgnoreAuthentication(true);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam);
		InvokeResult invokeResult = new InvokeResult();

		//请求完成后，设置上一次激活时间为当前时间
		TelleniaPreferenceManager.instance().saveLastActiveTime(context,System.currentTimeMillis());

		// The last active time above is saved before this check, so a failed request updates it
		// too.
		if (result.status.intValue() == 0) {
			invokeResult.status = 0;
			// 返回回来的字符串
			invokeResult.returnObject = result.returnObject;

			/**
			 * 获取服务器的激活时间，保存到偏好文件夹中，如果出现错误则不修改，保持之前的信息
			 */
			try {
				// Values are read from the inner returnObject of the reply. A missing
				// mobileStartupParamsCacheTime or a parse error jumps to the outer catch, which
				// also skips the push and module URL steps.
				JSONObject json = new JSONObject(result.returnObject.toString());
				int activeInterval = json.getJSONObject("returnObject").getInt("mobileStartupParamsCacheTime");
				TelleniaPreferenceManager.instance().saveActiveIntervalTime(context, activeInterval);
				/**
				 * 推送开关开启还是关闭
				 */
				if (json.getJSONObject("returnObject").has("isPushDisabled")){
					int isPushDisabled=	json.getJSONObject("returnObject").getInt("isPushDisabled");
					TelleniaPreferenceManager.instance().savePushSwitchStatus(context, isPushDisabled);
				}
				/**
				 * 保存模块的下载地址
				 */
				try {
					// The inner try lets a missing visitorFuncList or moduleUrl fail on its own,
					// without undoing the values already saved; an empty URL is not stored.
					String moduleUrl = json.getJSONObject("returnObject").getJSONObject("visitorFuncList").getString("moduleUrl");
					Log.e("moduleUrl","模块下载链接地址："+moduleUrl);
					if (!TextUtils.isEmpty(moduleUrl)){
						TelleniaPreferenceManager.instance().saveModuleUrl(context,moduleUrl);
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			} catch (Exception e) {
				LogUtil.e(TAG, "解析激活时间出错");
			}

			LogUtil.i(TAG, "GET SUCESSresult:" + result.returnObject);
		} else {
			invokeResult.status = -1;
			invokeResult.returnObject = result.returnObject;
			LogUtil.i(TAG, "GET FAILED");
		}
		return invokeResult;
	}

}
