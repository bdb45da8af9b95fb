/*
 * Builds the ad list and home-screen data for the home page. It picks a logged-in source (the user
 * function list stored in preferences) or a guest source (the guest login result held on the
 * Application) by checking application.islogined. Ad JSON is parsed into AD objects and copied
 * into AdsDBEntity rows by formNewEntity. storageMessage saves those rows to SQLite through
 * HomeDao, and downLoadPicture fills each row's local image path from the disk cache or the CDN.
 * Guest ads are kept in cacheADUnLogin so they can be appended to the user's own ads after login,
 * and getActiveGuestLoginInfos stores the guest data that the guest branches of getADSData and
 * getHomeXml later read.
 */
package com.tellenia.modules.home.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.chameleon.util.MD5Util;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.AD;
import com.tellenia.common.entity.ADSRequestResult;
import com.tellenia.common.entity.AdsDBEntity;
import com.tellenia.common.entity.GetBeforeLoginInfosParam;
import com.tellenia.common.entity.GetLaunchPictureParam;
import com.tellenia.common.entity.GetNumTipEntity;
import com.tellenia.common.entity.GetOverdateRequestParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ISSDataTableUpdate;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.LocalDataManager;
import com.tellenia.modules.home.dao.HomeDao;
import com.tellenia.modules.tableupdateinfo.biz.TableUpdateBiz;
import com.tellenia.network.HttpClientComponent;
import com.tellenia.push.PushMessageManager;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页consumer
 *
 */
public class HomeBiz extends BaseNetBiz {

	private SQLiteDatabase db = null;
	private HomeDao mHomeDao;
	private Context mContext;
	/**
	 * Holds guest ads. getAdList clears and replaces it only while logged out, and appends its
	 * contents after the user's ads once logged in; it may be the very list getAdList returned.
	 */
	public List<AdsDBEntity> cacheADUnLogin = new ArrayList<AdsDBEntity>();
	Application application;
	/**
	 * The last result built by the guest branch of getADSData; it is kept on the instance but only
	 * read back within that branch.
	 */
	private InvokeResult homeAdsResult = null;

	/**
	 * One HomeDao is built over the same database handle that SynchronizeDataFromNet later passes
	 * to LocalDataManager. The application context must be the app's Application subclass, or the
	 * cast fails.
	 */
	public HomeBiz(Context context, SQLiteDatabase db) {
		super(context);
		this.db = db;
		this.mContext = context;
		mHomeDao = new HomeDao(db);
		application = (Application) mContext.getApplicationContext();
	}
	//将广告数据缓存并返回广告栏所需数据（包括已登录状态和未登录状态）
	public List<AdsDBEntity> getAdList() {
		// Clearing here means a logged-out call always rebuilds the guest cache from fresh data,
		// while a logged-in call keeps whatever the last logged-out call stored.
		if (!application.islogined) {
			cacheADUnLogin.clear();//如果未处于登录状态，则清除未登录状态的缓存
		}
		InvokeResult result = getADSData();//获取广告数据
		List<AdsDBEntity> list = new ArrayList<AdsDBEntity>();
		// Only status 0 leads to parsing; any other status returns an empty list. The logged-in
		// branch of getADSData does not set status on success, so this check sees whatever status
		// a new InvokeResult starts with.
		if (result.status == 0) {
			ADSRequestResult<AD> ads = (ADSRequestResult<AD>) JsonParser.json2Object(((String) result.returnObject), new TypeToken<ADSRequestResult<AD>>(){}.getType());
			// The parsed flag is replaced by the one from getADSData: for guests it is the
			// server's "success" field, and for logged-in users it is true once the JSON was read.
			ads.success = result.success;
			List<AD> entityList_before = new ArrayList<AD>();
			if (ads.success) {
				entityList_before = Arrays.asList(ads.content);//获取广告数据
				if (entityList_before == null || entityList_before.size()==0) {//如果获取的广告数据为空
					// With no new ads, a logged-in user gets a copy of the cached guest ads, while
					// a logged-out call stores the empty list as the new cache.
					if(application.islogined)
					{				
						for(AdsDBEntity ad:cacheADUnLogin)
						{
							list.add(ad);//则直接获取（未登录状态）缓存广告数据
						}
					}else {
						
						cacheADUnLogin=list;
					}
				}
				else {
						// Each converted row has an empty path, so downLoadPicture will look it up
						// or fetch its image.
						list = formNewEntity(entityList_before);//重新生成List<AdsDBEntity>对象
					if(list != null && list.size() != 0)
					{
						// When logged in, the user's ads come first and the cached guest ads
						// follow; for example, two user ads plus one cached guest ad give a list
						// of three in that order.
						if(application.islogined)
						{							
							for(AdsDBEntity ad:cacheADUnLogin)
							{
								list.add(ad);
								Log.e("Log", ad.toString());
							}							
						}else {

							// The cache becomes the same object that is returned, so later
							// additions to the returned list also appear in the cache.
							cacheADUnLogin=list;
						}
					}				
				}
			}
		}
		return list;
	}
	
	// for sqlite
	public List<AdsDBEntity> getADSListFromDB(Object... param) {
		// The varargs parameter is ignored; every call returns the full list HomeDao reads.
		List<AdsDBEntity> list = mHomeDao.getListAll();
		return list;
	}
		
	//获取广告栏数据（登录状态取用户功能列表，未登录状态取游客登录信息）
	public InvokeResult getADSData(Object... param) {
		InvokeResult result;
		// When logged in, the ads come from the "advertisingPhoto" object inside the stored user
		// function list JSON; on a parse error the result is marked failed with status -1 and no
		// payload.
		if (application.islogined) {//登录状态下的广告数据获取
			result = new InvokeResult();
			String response = TelleniaPreferenceManager.instance().getUserFunctionList(context);
			try {
				JSONObject jsonObject = new JSONObject(response);
				jsonObject = jsonObject.getJSONObject("advertisingPhoto");
				result.success = true;
				result.returnObject = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				result.success = false;
				result.status = -1;
				result.returnObject = null;
			}	
			
		}else {
			// The guest path reads the result that getActiveGuestLoginInfos stores on the
			// Application on success; that field must be non-null here.
			InvokeResult guestLoginResult = Application.application.guestLoginInfoResult;
			
			homeAdsResult = new InvokeResult();
			if (guestLoginResult.status == 0) {
				homeAdsResult.status = 0;
				//只获取游客登录信息中的广告配置信息
				JSONObject jsonOb = null;
				try {
					jsonOb = new JSONObject(guestLoginResult.returnObject.toString());
					homeAdsResult.success = jsonOb.getBoolean("success");
					// The ad object sits at returnObject.guestEmcsInfo.smallAds, so a response
					// like {"success":true,"returnObject":{"guestEmcsInfo":{"smallAds":{...}}}}
					// yields that smallAds object as a string, with success true.
					jsonOb = jsonOb.getJSONObject("returnObject").getJSONObject("guestEmcsInfo")
							.getJSONObject("smallAds");	
					homeAdsResult.returnObject = jsonOb.toString();
				} catch (JSONException e) {
					LogUtil.e("AdvertisingException", e.toString());
					// If parsing fails, the result is marked as failed with no payload.
					homeAdsResult.status = -1;
					homeAdsResult.success = false;
					homeAdsResult.returnObject = null;
				}
			}else{
				// A failed guest login result gives status -1 with no payload, which makes
				// getAdList return an empty list and synchronize return this result unchanged.
				homeAdsResult.status = -1;
				homeAdsResult.returnObject = null;
				Log.e("HomeBiz", "Get ad data failed");
			}
			result = homeAdsResult;
		}

		return result;
	}

	/**
	 * Table updater for "t_homeads" that is handed to LocalDataManager; it ignores the date it is
	 * given and refreshes the table from the current ad source.
	 */
	private ISSDataTableUpdate updater = new ISSDataTableUpdate() {
		// Never reassigned here, so getTableUpdateTimeFromRemoteServer always reports an empty
		// string.
		String time = "";

		@Override
		public String getTableName() {
			return "t_homeads";
		}

		@Override
		public String getTableUpdateTimeFromRemoteServer() {
			return time;
		}

		@Override
		public InvokeResult synchronize(String lastUpdateDate) {
			InvokeResult result = getADSData();

			List<AD> entityList_before=new ArrayList<AD>();
			List<AdsDBEntity> entityList_new=new ArrayList<AdsDBEntity>();;			
			if (result.status == 0) {
				ADSRequestResult<AD> ads = (ADSRequestResult<AD>) JsonParser.json2Object(((String) result.returnObject), new TypeToken<ADSRequestResult<AD>>(){}.getType());
				ads.success = result.success;
				
				// A false success flag gives a fresh result with status -1, while an empty ad list
				// returns the original result and leaves the table untouched.
				if (!ads.success) {

					InvokeResult invokeResult = new InvokeResult();
					invokeResult.status = -1;
					invokeResult.returnObject = null;
					return invokeResult;
				} else {


					entityList_before = Arrays.asList(ads.content);
					if (entityList_before == null || entityList_before.size()==0) {

						return result;
					}else {
						entityList_new = formNewEntity(entityList_before);//重新生成List<AdsDBEntity>对象
						if(entityList_new != null && entityList_new.size() != 0)
						{			
							if(application.islogined)//如果处于登陆状态（字段保存于Application中）
							{	
								// Existing rows are read here, before storageMessage calls
								// deleteData, so they can be appended to the new ads and written
								// back with them.
								List<AdsDBEntity> entityList=getADSListFromDB();
								for(AdsDBEntity ad:entityList)
								{
									entityList_new.add(ad);
								}	
								storageMessage(entityList_new);
							}else{
								// When logged out, only the new ads are written.
								storageMessage(entityList_new);
							}
							
						}
						
					}

				}
			}
			
			return result;
		}

	};

	/**
	 * Runs the t_homeads updater through a LocalDataManager built on this instance's database.
	 */
	public void SynchronizeDataFromNet() {
		LocalDataManager m = new LocalDataManager(db);
		m.execute(updater);
	}

	// 将广告数据存入数据库
	public void storageMessage(List<AdsDBEntity> entityList) {
		// The status is read once, before the loop, so every entity in one call takes the same
		// branch.
		int isFirst = TelleniaPreferenceManager.instance().getUserStatus(context);//获取是否第一次使用本应用的状态
		AdsDBEntity entity = new AdsDBEntity();		
		// deleteData is called before any insert or update, even for an empty list, in which case
		// nothing else runs.
		mHomeDao.deleteData();
		for (int i = 0; i < entityList.size(); i++) {
			entity = entityList.get(i);
			// When the status is 1, each entity is inserted without a lookup; otherwise its
			// photoCode decides between update and insert.
			if (isFirst == 1) {//当应用列表为第一次打开时，直接插入数据
				mHomeDao.insert(entity);
			} else { //应用列表不再第一次打开时，判断数据表中是否存在此数据
				if (mHomeDao.CompareIsSame(entity.photoCode)) {//如果已存在相同图片编码则更新
					mHomeDao.update(entity);
				} else {//否则新增
					mHomeDao.insert(entity);
				}
			}

		}

	}

	//此函数获取各广告图片地址的缓存数据，如果没有缓存或者缓存广告图片没有下载，则下载图片缓存之
	public List<AdsDBEntity> downLoadPicture(List<AdsDBEntity> entityList) {

		// Returns only the entities whose image is available locally, in input order; an entity
		// whose download fails or whose DAO update throws is left out.
		List<AdsDBEntity> showList = new ArrayList<AdsDBEntity>();
		String baseurl = AppConstants.URL_DOMAIN_CDN;
		String SystemCachePath = FileUtil.getSystemCachePath();
		for (int i = 0; i < entityList.size(); i++) {
			AdsDBEntity entity = entityList.get(i);
			String fileName = "";
			String url = "";
			String Cachpath = entity.path;//SQLite数据库中广告图片的缓存地址
			// A full URL is used as is; anything else is treated as a path on the CDN domain, so
			// "/ad/1.jpg" becomes AppConstants.URL_DOMAIN_CDN + "/ad/1.jpg".
			if(entity.smallPhoto.startsWith("http")){
				url = entity.smallPhoto;
			}else {
				url = baseurl + entity.smallPhoto;
			}
			// The cache file name depends only on the URL, so the same image URL always maps to
			// the same .jpg in the system cache directory, whichever entity refers to it.
			fileName = SystemCachePath + "/" + MD5Util.toMD5(url) + ".jpg";//将小尺寸广告图片地址取md5再生成本地缓存文件路径
			//当缓存路径没有记录时
			if (Cachpath == null || Cachpath.trim().length() == 0) {				
				// If no path is stored but the file is already on disk, the path is recorded
				// without downloading.
				if (new File(fileName).exists()) {//但是存在图片缓存文件时
					entity.path = fileName;//设置path（也就是缓存地址）字段为fileName
					try {
						mHomeDao.update(entity);
						// The entity is added only after update returns, so an exception from the
						// DAO silently drops it from the result.
						showList.add(entity);//添加入需要展示的广告List中
					} catch (Exception e) {
					}
				} else {
					
					// 当缓存路径没记录时，进去下载广告
					// ******************************************************************************
					httpClient = HttpClientComponent.newInstanceForCDN(context);
					// 需要返回的是文件的地址
					InvokeResult result = httpClient.downloadFile(url, fileName);
					// The ads switch is saved as "1" after each download attempt in this branch,
					// whether or not it succeeded; the re-download branch below does not save it.
					TelleniaPreferenceManager.instance().saveADSwich(mContext, "1");
					// Each download uses its own CDN client, which is shut down and cleared right
					// after, so the shared httpClient field is null when this branch ends.
					httpClient.shoutdown();
					httpClient = null;
					// ******************************************************************************
					if (result.status == 0) {
						// 下载成功-》将地址保存到数据库中,将需要展示的插入数据中
						entity.path = result.returnObject.toString();//下载成功-》将地址保存到数据库中
						try {
							mHomeDao.update(entity);
							showList.add(entity);
						} catch (Exception e) {
						}
					}

				}
			}
			
			
			// This tests the path read before the first block, so an entity whose path was just
			// filled above is not checked a second time.
			if(Cachpath ==null || Cachpath.length()== 0){
				//未设置缓存地址
			}else {
				File file = new File(Cachpath);
				// When a recorded path's file is gone, the image is downloaded again to the
				// URL-derived file name, not to the old path.
				if (!file.exists()) {					
					// 原来有路径没文件，得重新下载
					// ******************************************************************************
					httpClient = HttpClientComponent.newInstanceForCDN(context);
					InvokeResult result = httpClient.downloadFile(url, fileName);
					httpClient.shoutdown();
					httpClient = null;
					if (result.status == 0) {
						// 下载成功
						entity.path = result.returnObject.toString();
						try {
							mHomeDao.update(entity);
							showList.add(entity);
						} catch (Exception e) {
						}
					}
					// ******************************************************************************
				} else {
					// 都有直接添加到列表中
					showList.add(entity);
				}
			}

		}

		return showList;
	}
/**
 * 获取用户信息
 * @return
 */
	public InvokeResult getUserMessage() {
		// Posts the common parameters to the user message method on the shared client and repacks
		// the answer: status 0 keeps the payload, and any other status gives -1 with null.
		GetOverdateRequestParam paramObj = new GetOverdateRequestParam();
		paramObj.commonParam = UECCommonUtil.buildCommonParam(context);
		String strParam = JsonParser.object2Json(paramObj);
		String strMethodId = AppConstants.URL_HOME_UserMessage;
		// 获取http client组件
		httpClient = HttpClientComponent.getInstance(mContext);
		InvokeResult result = httpClient.invokeNetMethod(strMethodId, strParam);
		InvokeResult invokeResult = new InvokeResult();
		if (result.status == 0) {
			invokeResult.status = 0;
			invokeResult.returnObject = result.returnObject;
			Log.e("HomeBiz", "Get Overdate data success!" + invokeResult.returnObject.toString());
		} else {
			invokeResult.status = -1;
			invokeResult.returnObject = null;
			Log.e("HomeBiz", "Get Overdate data failed");
		}

		return invokeResult;
	}
	/**
	 * 将接口返回的广告转换为数据库广告实体
	 * 
	 * @param entityList_before
	 *            接口请求结果
	 * @return
	 */
	public List<AdsDBEntity> formNewEntity(List<AD> entityList_before) {
		// Copies each AD field by field into a new AdsDBEntity, keeping the same order; an empty
		// input gives an empty list.
		List<AdsDBEntity> entityList = new ArrayList<AdsDBEntity>();
		for (int i = 0; i < entityList_before.size(); i++) {
			AD entity_before_Copy = entityList_before.get(i);
			AdsDBEntity tempEntity = new AdsDBEntity();
			tempEntity.photoCode = entity_before_Copy.photoCode;
			tempEntity.adType = entity_before_Copy.adType;
			tempEntity.pubStatus = entity_before_Copy.pubStatus;
			tempEntity.sort = entity_before_Copy.sort;
			tempEntity.smallPhoto = entity_before_Copy.smallPhoto;
			// An empty path marks the row as not yet cached, which downLoadPicture treats the same
			// as a missing path.
			tempEntity.path = "";
			tempEntity.photoUrl = entity_before_Copy.photoUrl;
			tempEntity.urlType = entity_before_Copy.urlType;
			tempEntity.adTitle = entity_before_Copy.adTitle;
			entityList.add(tempEntity);

		}
		return entityList;
	}
	
	/**
	 * When logged in, the whole stored user function list string is returned with success true and
	 * status left as a new InvokeResult has it; for guests, the stored guest login result is
	 * copied, not parsed.
	 */
	public InvokeResult getHomeXml() {
		InvokeResult result,invokeResult;
		if (this.application.islogined) {
			result = new InvokeResult();
			String response = TelleniaPreferenceManager.instance().getUserFunctionList(context);
			result.success = true;
			result.returnObject = response;
			
			return result;
		}else {
			//游客登录信息
			InvokeResult guestLoginResult = Application.application.guestLoginInfoResult;
			invokeResult = new InvokeResult();
			if (guestLoginResult.status == 0) {
				invokeResult.status = 0;
				invokeResult.returnObject = guestLoginResult.returnObject;
				Log.e("HomeBiz", "Get Overdate data success!" + invokeResult.returnObject.toString());
			}else{
				invokeResult.status = -1;
				invokeResult.returnObject = null;
				Log.e("HomeBiz", "Get Overdate data failed");
			}
			
		}

		return invokeResult;
	}
	
	/**
	 * 获取服务器端启动接口契约
	 * @return
	 */
	public void getActiveGuestLoginInfos(final RequestCallback requestCallback) {

		// The request runs in doInBackground, and its result is stored on the Application in
		// onPostExecute, which AsyncTask runs on the main thread.
		new AsyncTask<Void, Void, InvokeResult>() {
			protected InvokeResult doInBackground(Void... arg0) {
				// 获取请求参数
				GetBeforeLoginInfosParam paramObj = new GetBeforeLoginInfosParam();
				paramObj.commonParam = UECCommonUtil.buildCommonParam(context);
				// The last update time of "t_launch" is the default, replaced by the saved
				// guest-login update time when that is non-empty.
				TableUpdateBiz tableUpdate = TableUpdateBiz.getInstance(db);
				paramObj.lastUpdateTime = tableUpdate.getTableUpdateTime("t_launch");
				String time = TelleniaPreferenceManager.instance().getGuestLoginInfolastUpdateTime(context);
				if (!TextUtils.isEmpty(time)) {
					paramObj.lastUpdateTime = time;
				}
				
				// An unsaved home XML version is sent as "0".
				String getHomeXMLverson = TelleniaPreferenceManager.instance().getHomeXMLverson(context);
				if (TextUtils.isEmpty(getHomeXMLverson)) {
					getHomeXMLverson = "0";
				}
				paramObj.version = getHomeXMLverson;
				// 调用网络请求
				String strParam = JsonParser.object2Json(paramObj);
				String strMethodId = AppConstants.URL_ACTIVE_GUEST_LOGININFO;
				// 获取http client组件
				httpClient = HttpClientComponent.getInstance(context);
				// The guest request is sent without authentication.
				httpClient.setIgnoreAuthentication(true);
				InvokeResult result = httpClient.invokeNetMethod(strMethodId,
						strParam);
				InvokeResult invokeResult = new InvokeResult();
				if (result.status == 0) {
					invokeResult.status = 0;
					invokeResult.returnObject = result.returnObject;
					// 保存时间
					JSONObject jsonObject = null;
					int activeInterval = 0;
					// Settings are saved in order: the startup cache time, then the push switch if
					// isPushDisabled is present, then the module URL. A missing
					// mobileStartupParamsCacheTime throws before the others are saved, but the
					// result keeps status 0.
					try {
						jsonObject = new JSONObject(result.returnObject
								.toString());
						activeInterval = jsonObject.getJSONObject("returnObject").getInt(
								"mobileStartupParamsCacheTime");
						TelleniaPreferenceManager.instance()
								.saveActiveIntervalTime(context, activeInterval);
						if (jsonObject.getJSONObject("returnObject").has(
								"isPushDisabled")) {
							int isPushDisabled = jsonObject.getJSONObject(
									"returnObject")
									.getInt("isPushDisabled");
							TelleniaPreferenceManager.instance()
									.savePushSwitchStatus(context,
											isPushDisabled);
						}
						// The module URL has its own try, so a missing visitorFuncList does not
						// affect the settings saved above; an empty URL is not saved.
						try {
							String modulurl = jsonObject.getJSONObject(
									"returnObject").getJSONObject(
									"visitorFuncList").getString("moduleUrl");
							Log.e("moduleUrl", "模块下载链接地址："+modulurl);
							if (!TextUtils.isEmpty(modulurl)) {
								TelleniaPreferenceManager.instance()
										.saveModuleUrl(context, modulurl);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						LogUtil.i(getClass().getSimpleName(), "解析激活时间出错");
					}

				} else {
					invokeResult.status = -1;
					invokeResult.returnObject = null;
				}

				return invokeResult;
			}

			protected void onPostExecute(InvokeResult result) {
				// On failure nothing is stored and the callback is not called. On success the
				// callback gets 90 and the result, and the push service is started or stopped
				// after the background step has saved the push switch status.
				if (result.status == 0) {
					// 启动成功
					Application.application.guestLoginInfoResult = result;
					if (requestCallback != null) {
						requestCallback.done(
								90,
								result);
					}
					// 判断是否注册推送
					PushMessageManager.getInstance(context)
							.startOrStopPushService();
				}
			}
		}.execute();

	}
	
	public InvokeResult getVisitorFuncList() {
		// Follows the same request pattern as getActiveGuestLoginInfos, but runs synchronously and
		// sends only the common parameters; unlike getUserMessage, a failure keeps the server's
		// payload with status -1.
		GetLaunchPictureParam param = new GetLaunchPictureParam();
		// 获取请求参数
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		// 调用网络请求
		String strParam = JsonParser.object2Json(param);
		String strMethodId = AppConstants.URL_GETVISITORFUNCLIST;
		// 获取http client组件
		httpClient = HttpClientComponent.getInstance(context);
		httpClient.setIgnoreAuthentication(true);
		InvokeResult result = httpClient.invokeNetMethod(strMethodId, strParam);
		InvokeResult invokeResult = new InvokeResult();
		if (result.status == 0) {
			invokeResult.status = 0;
			invokeResult.returnObject = result.returnObject;
		} else {
			invokeResult.status = -1;
			invokeResult.returnObject = result.returnObject;
		}

		return invokeResult;
	}
	
	
	/**
	 * 
	 * 获取各模块的数字提示信息
	 * 
	 * return 接口的返回值封装
	 */
	public InvokeResult getModulesNumTip(){
		
		// Uses its own client instead of the shared httpClient field and returns the network
		// result as is, so status and payload are whatever the client reported.
		HttpClientComponent hccc = HttpClientComponent.getInstance(context);
		
		String strMethodId = AppConstants.URL_ACCOUNT_GETMODULESNUMTIP;
		
		GetNumTipEntity parami = new GetNumTipEntity();
		
		parami.commonParam = UECCommonUtil.buildCommonParam(context);
		
		String paramJson = JsonParser.object2Json(parami);
		// 组装请求参数（已完成）
		InvokeResult invokeResult = new InvokeResult();
		// 执行网络请求
		InvokeResult result = hccc.invokeNetMethod(strMethodId, paramJson);

		
		return result;
		
		
	}
}
