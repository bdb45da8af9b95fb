/*
 * Bridges a hybrid web page to native Android features as a Cordova plugin: execute maps each
 * action string from the page to a dialog, an activity launch, an upload, a share sheet, a storage
 * read or write, or a network request. Each call first refreshes the activity and application
 * fields, so every helper below assumes execute has run at least once. Answers go through the
 * CallbackContext, either once, or as keep-callback results for progress and repeated events. Some
 * actions leave the callback on activity.callback and start an activity for result instead of
 * answering here. Upload, update-check, dialog and share state live in instance fields shared
 * across calls.
 */
package common.extras.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selnotro.bsl.view.CubeAndroid;
import com.google.gson.Gson;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.URL;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.chameleon.util.UploadUtil;
import com.tellenia.common.component.wheelview.WheelMain;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.AlarmTaskNoticeEntity;
import com.tellenia.common.entity.ChooseLocalPhotosParam;
import com.tellenia.common.entity.ComfirmPswRequestParam;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.OpenLocalFileParam;
import com.tellenia.common.entity.UpdateResult;
import com.tellenia.common.entity.WebPageParam;
import com.tellenia.common.utils.AppUtils;
import com.tellenia.common.utils.BaiduStatUtil;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.CommonViewDialog;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.ECBUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.JsonUtils;
import com.tellenia.common.utils.OpenFilesUtil;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.common.utils.UpdateDialog;
import com.tellenia.common.utils.UpdateUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.common.utils.download.DownloadEntity;
import com.tellenia.common.utils.download.DownloadFileUtil;
import com.tellenia.common.utils.download.DownloadTaskManager;
import com.tellenia.common.utils.download.DownloadTaskUtil;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.google.zxing.view.CaptureActivity;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.exit.ExitApp;
import com.tellenia.modules.home.ui.PreviewActivity;
import com.tellenia.modules.setting.ui.biz.SettingBiz;
import com.tellenia.modules.setting.ui.clear.cache.ClearCache;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.zoomphoto.ContractActivity;
import com.tellenia.modules.zoomphoto.ImgsActivity;
import com.tellenia.modules.zoomphoto.ZoomPhootUtil;
import com.tellenia.network.HttpClientComponent;
import com.tellenia.webviewcomponent.webapp.ui.NetworkNew;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;
import com.tellenia.wxpay.WXPayUtils;
import com.tellenia.wxpay.WxCardUtil;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.Zone;
import com.qiniu.android.storage.persistent.FileRecorder;

import common.extras.plugins.alarm.CalendarNoticeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： web加载的Native插件类
 */
public class Plugin extends CordovaPlugin {

	private static final String TAG = Plugin.class.getSimpleName();
	/**
	 * Host activity, reassigned from cordova.getActivity() at the top of every execute call; most
	 * helpers and anonymous callbacks read it later, so they see whichever activity made the
	 * latest call.
	 */
	public CubeAndroid activity;
	public Application application;
	public int count;

	/**
	 * Created lazily by the first checkNetworkChanging call and registered on the application
	 * context, so it outlives a single page until onDestroy unregisters it; null means no receiver
	 * is registered.
	 */
	private NetCheckReceiver wifiBroadcastReceiver = null;

	/**
	 * Unregisters the connectivity receiver from the same application object it was registered on,
	 * and clears the field so a later checkNetworkChanging registers a new one instead of reusing
	 * a dead reference.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(wifiBroadcastReceiver!=null){
			application.unregisterReceiver(wifiBroadcastReceiver);
			wifiBroadcastReceiver=null;
		}
	}

	/**
	 * Sends a one-shot string result; with the int and JSONArray overloads below, it is the common
	 * reply path and logs every value sent back to the page.
	 */
	public void success(CallbackContext callback, String value){
		callback.success(value);
		Log.e("Plugin", "Result  >>>   " + value);
	}

	public void success(CallbackContext callback, int value){
		callback.success(value);
		Log.e("Plugin", "Result  >>>   " + value);
	}

	/**
	 * The array is sent as its JSON text rather than as a JSON array, so the page receives a
	 * string such as ["true","","qq"] and has to parse it.
	 */
	public void success(CallbackContext callback, JSONArray value){
		callback.success(value.toString());
		Log.e("Plugin", "Result  >>>   " + value.toString());
	}


	/**
	 * Dispatches one page request. Branches that end in return true tell Cordova the action is
	 * handled; any name not matched falls through to the base class at the end. activity and
	 * application are refreshed first because helpers run later on other threads and read these
	 * fields.
	 */
	@Override
	public boolean execute(String action, JSONArray params, CallbackContext callback) throws JSONException {
		activity = (CubeAndroid)this.cordova.getActivity();
		application = (Application) activity.getApplication();
		
		Log.e("Plugin", "Action  >>>   " + action);
		Log.e("Plugin", "Params  >>>   " + params.toString());

		if("goHome".equals(action)) {
			goHome();
			return true;
		} else if("downloadFile".equals(action)) {
			downloadFile(callback);
			return true;
		} else if("openPage".equals(action)) {
			// The third argument counts as nav info only when it is non-empty and not the literal
			// text "null", which the page can send for a missing value; otherwise openPage gets
			// null and skips the nav JSON checks.
			if(params.getString(2)!=null&&!TextUtils.isEmpty(params.getString(2))&&!"null".equalsIgnoreCase(params.getString(2))){
				openPage(params.getString(0),null,params.getBoolean(1),params.getString(2),null,null);
			}else{
				openPage(params.getString(0),null,params.getBoolean(1),null,null,null);
			}
			return true;	
		} else if("openPageWithTitle".equals(action)) {
			// Argument order is url, init function, init param, title, nav info. With nav info
			// present, the init function and param are forwarded; without it, index 2 (the init
			// param) is passed in the nav-info position and no init function is sent.
			if(params.getString(4) !=null&&!TextUtils.isEmpty(params.getString(4))&&!"null".equalsIgnoreCase(params.getString(4))){
				openPage(params.getString(0),params.getString(3),false,params.getString(4),params.getString(1), params.getString(2));
			}else{
				openPage(params.getString(0),params.getString(3),false,params.getString(2),null,null);
			}
			return true;
		} else if("openWebPage".equals(action)) {
			JSONObject j = params.getJSONObject(0);
			openWebPage(j);
			return true;
		} else if("openPayPage".equals(action)) {
			openPayPage(params.getString(0), params.getString(1), callback);
			return true;
		} else if("closePage".equals(action)) {
			activity.closePage(params.getString(0));
			return true;
		} else if("loadPageWithUrl".equals(action)) {
			loadPageWithUrl(params.getString(0));
			return true;
		} else if("qiniuUpload".equals(action)) {
			// Runs on Cordova's thread pool because QiniuUploadRunnable makes a blocking token
			// request before uploading.
			execute(new QiniuUploadRunnable(params, callback));
			return true;
		} else if("showLoading".equals(action)) {
			activity.showLoading(params.getString(0),true);
			return true;
		} else if("dismissLoading".equals(action)) {
			activity.dismissLoading();
			return true;
		} else if("takePhoto".equals(action)) {
			// The photo result is not answered here; the callback is stored on the activity and
			// nothing in this branch replies to it.
			activity.callback = callback;
			activity.openCarcme(false);
			return true;
		} else if("takePhotoParam".equals(action)) {
			activity.callback = callback;
			activity.openCarcme(params.getBoolean(1));
			return true;
		} else if("chooseMorePhoto".equals(action)){
			// Request code 333 is also used by chooseLocalPhotos for an empty parameter object, so
			// both paths reach the same result handling in the activity.
			Intent intent = new Intent(activity,ImgsActivity.class);
			activity.callback = callback;
			activity.startActivityForResult(intent, 333);
			return true;
		} else if("sendMessage".equals(action)) {
			// An smsto: URI opens the messaging app with the number filled in; the body extra is
			// added only when text was given, and the user still has to send it.
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+params.getString(0)));
			if(!TextUtils.isEmpty(params.getString(1)))
				sendIntent.putExtra("sms_body", params.getString(1));
			activity.startActivity(sendIntent);
			return true;
		} else if("chooseMorePhotoToH5".equals(action)) {
			Intent intent = new Intent(activity,ImgsActivity.class);
			// If the third argument is missing or not a boolean, photoText falls back to true
			// instead of failing the whole call.
			try{
				intent.putExtra("photoText", params.getBoolean(2));
			}catch (Exception e) {
				e.printStackTrace();
				intent.putExtra("photoText", true);
			}
			intent.putExtra("max",params.getString(0));
			intent.putExtra("jsonStr", params.getString(1));
			activity.callback = callback;
			activity.startActivityForResult(intent, 335);
			return true;
		} else if("chooseCropPhotoToH5".equals(action)) {
			activity.callback = callback;
			activity.showPickPhotoDialog(false);
			return true;
		} else if("baidu.onEvent".equals(action)) {
			BaiduStatUtil.onEvent(activity, params.getString(0), params.getString(1));
			return true;
		} else if("baidu.onEventEnd".equals(action)) {
			BaiduStatUtil.onEventEnd(activity, params.getString(0), params.getString(1));
			return true;
		} else if("baidu.onEventStart".equals(action)) {
			BaiduStatUtil.onEventStart(activity, params.getString(0), params.getString(1));
			return true;
		} else if("baidu.onPageEnd".equals(action)) {
			BaiduStatUtil.onPageEnd(activity, params.getString(0));
			return true;
		} else if("baidu.onPageStart".equals(action)) {
			BaiduStatUtil.onPageStart(activity, params.getString(0));
			return true;
		} else if("showDialog".equals(action)) {
			showDialog(params, callback);
			return true;
		} else if("closeDialog".equals(action)) {
			closeDialog(params, callback);
			return true;
		} else if("showToast".equals(action)) {
			showToast(params.getString(0),params.getInt(1));
			return true;
		} else if("getCommonParam".equals(action)) {
			success(callback,getCommonParam());
		} else if("returnBack".equals(action)) {
			returnBack(params);
		} else if("setBackAction".equals(action)) {
			// A keep-callback result is prepared and handed to the activity together with the
			// callback, so the page can be notified on every back-key press instead of only once.
			PluginResult r = new PluginResult(Status.OK, "");
			r.toSuccessCallbackString(callback.getCallbackId());
			r.setKeepCallback(true);
			//获取是否需要执行代码
			if(params!=null && params.length()>0){
                try{
                    activity.isCancelBackAction = params.getBoolean(0);
                }catch (Exception e) {
                    e.printStackTrace();
                }
			}
			activity.listenerKeyBack(callback,r);
			return true;
		} else if("setTitle".equals(action)) {
			activity.setTitle(params.getString(0));
			return true;
		}else if("addTipsToController".equals(action)){
			addTipsToController(params.getString(0),params.getString(1));
			return true;
		}else if("scanBarcode".equals(action)){
			activity.callback = callback;
			Intent intent1 =new Intent(activity, com.tellenia.google.zxing.view.CaptureActivity.class);
            intent1.putExtra("isClose",params.getBoolean(0));
			intent1.addCategory(Intent.CATEGORY_DEFAULT);
			activity.startActivityForResult(intent1, 3458);
			return true;
		}else if("getHost".equals(action)){
			// Returns a fixed map of service base addresses; the gbss entry is the root domain
			// plus a fixed mobile path, while root is the bare domain.
			JSONObject json = new JSONObject();
			try {
				json.put("uim", "https://uim.example");
				json.put("emcs", AppConstants.URL_DOMAIN_EMCS);
				json.put("gbss", AppConstants.URL_DOMAIN_GBSS+"/gbss-mobile");
				json.put("root", AppConstants.URL_DOMAIN_GBSS);	
				json.put("cdn", AppConstants.URL_DOMAIN_CDN);	
				success(callback, json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if("checkVersion".equals(action)){
			// A connection type of 0 is treated as offline; only then is the update check skipped
			// and the callback left unanswered.
			int a= checkNetState();
			if(a==0)
				showToast("网络连接异常，请稍后再试！");
			else
				new CheckUpdateThread(callback).execute();
			return true;
		}else if("makePhoneCall".equals(action)){
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+params.getString(0)));
			activity.startActivity(intent);
			return true;
		}else if("closeBarcode".equals(action)){
			closeBarcode();
			return true;
		}else if("logout".equals(action)){
			// Hiding the logout prompt is optional; a missing or non-boolean first argument keeps
			// the default false. goHome runs right after logout is started, without waiting for
			// the exit listener.
			boolean isHiddenAlert = false;
			try {
				isHiddenAlert = params.getBoolean(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ExitApp ea = new ExitApp(activity);
			ea.logout(isHiddenAlert, new ExitApp.ExitListener() {
				@Override
				public void exit() {
					application.initMenu_Must=true;
				}
			});
			goHome();
			return true;
		}else if("logoutByUserInvalid".equals(action)){
			activity.showAuthenticationDialog();
			return true;
		}else if("showDatePicker".equals(action)){			
			// The second argument may be a JSON object with selectDate, MaxDate and MinDate, or a
			// plain default date; if parsing or any key lookup fails, the raw string is used as
			// the default with no bounds.
			try{
				String defaultSelectedDate = params.getString(1);
				JSONObject obj = new JSONObject(defaultSelectedDate);
				showDatePicker(callback, params.getInt(0), obj.getString("selectDate"), obj.getString("MaxDate"), obj.getString("MinDate"));
			}catch (Exception e) {
				showDatePicker(callback, params.getInt(0), params.getString(1), null, null);
			}
			return true;
		}else if("confirmBusinessPwd".equals(action)){
			runOnUiThread(new ConfirmBusinessPwdRunnable(params, callback));
			return true;
		}else if("ecbEncrypt".equals(action)){
			success(callback, ECBUtil.enCodeECBByKey(params.getString(0)));
		}else if("saveTempCache".equals(action)){
			((CubeAndroid)activity).caches.put(params.getString(0),params.getString(1));
			return true;
		}else if("cleanTempCache".equals(action)){
			((CubeAndroid)activity).caches.clear();
			return true;
		}else if("readTempCache".equals(action)){
			// The temp cache is a map on the activity instance, so values live only as long as
			// that activity and a missing key sends a null value to success.
			success(callback, ((CubeAndroid)activity).caches.get(params.getString(0)));
			return true;
		}else if("share2WX".equals(action)){
			// share2WX passes null for the platform filter so every platform stays visible;
			// shareContent takes the filter from its first argument and shifts the rest by one.
			share2WX(null,callback,params.getString(0),params.getString(1),params.getString(2),params.getString(3),params.getString(4),params.getInt(5));
			return true;
		}else if("shareContent".equals(action)){
			share2WX(params.getString(0),callback,params.getString(1),params.getString(2),params.getString(3),params.getString(4),params.getString(5),params.getInt(6));
			return true;
		}else if("preview".equals(action)){
			Intent intent = new Intent(activity,PreviewActivity.class);
			intent.putExtra("urls", params.toString());
			activity.startActivity(intent);
			return true;
		}else if("cacheImageWithUrl".equals(action)){
			cacheImageWithUrl(params.getString(0),params.getString(1),callback);
			return true;
		}else if("rotateScreen".equals(action)){
			// 0 locks portrait, 1 landscape, 2 follows the sensor; any other number also locks
			// portrait.
			int rotation = params.getInt(0);
			if(rotation==0){
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else if (rotation==1) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else if (rotation==2) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}else{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			return true;
		}else if("readValue".equals(action)){
			success(callback,readUserDefault(params.getString(0)));
		}else if("saveValue".equals(action)){
			saveUserDefault(params.getString(0),params.getString(1));
			return true;
		}else if("themeColor".equals(action)){
			try {
				// Accepts either an array of color keys, answered with a JSON object of key to
				// color, or a single key; a plain string makes getJSONArray throw, so the catch
				// answers that one color directly.
				JSONArray array = params.getJSONArray(0);
				JSONObject json = new JSONObject();
				for (int i = 0; i < array.length(); i++) {
					String key = array.getString(i);
					json.put(key, SkinColorConfigure.getInstance(activity).getColor(key));
				}
				success(callback,json.toString());
			} catch (Exception e) {
				success(callback,SkinColorConfigure.getInstance(activity).getColor(params.getString(0)));
			}	
		}else if("getLocation".equals(action)){
			getLocation(callback);
			return true;
		}else if("uploadFileByByte".equals(action)){
			uploadFileByByte(params.getString(0),params.getString(1),params.getString(2),params.getJSONObject(3),callback);
			return true;
		}else if("openAppAndCopyMsg".equals(action)){
			openAppAndCopyMsg(params.getString(0),params.getInt(1));
			return true;
		}else if("login".equals(action)){
			login(callback);
			return true;
		}else if("pickContact".equals(action)){
			pickContact(callback);
			return true;
		}else if("get".equals(action)){//http请求GET方式
			// The webView is tagged with the activity before NetworkNew is built, presumably so it
			// can reach the activity through the view; the same step is repeated in every network
			// branch below.
			webView.setTag(activity);
			NetworkNew network = new NetworkNew(webView,callback);
			String url = params.getString(0);
			String requestParam = params.getString(1);
			network.get(url, requestParam, false);
			return true;
		}else if("post".equals(action)){//http请求post方式
			webView.setTag(activity);
			NetworkNew network = new NetworkNew(webView,callback);
			String url = params.getString(0);
			String requestParam = params.getString(1);
			network.post(url,requestParam);
			return true;
		}else if("getForCDN".equals(action)){//getForCDN
			webView.setTag(activity);
			NetworkNew network = new NetworkNew(webView,callback);
			String url = params.getString(0);
			String requestParam = params.getString(1);
			boolean isCDN = params.getBoolean(2);
			// The CDN flag is sent as the string "1" or "0" to the four-argument get.
			network.get(url, requestParam, false,isCDN?"1":"0");
			return true;
		}else if("checkNetState".equals(action)){
			webView.setTag(activity);
			NetworkNew network = new NetworkNew(webView,callback);
			success(callback,network.checkNetState());
			return true;
		}else if("checkAppInstall".equals(action)){
			// Maps 1, 2 and 3 to fixed package names; any other number shows a toast and leaves
			// the callback unanswered. The installed check answers "true" or "false" as a string.
			int type = params.getInt(0);
			String app = null;
			if (type == 1) {
				app = "com.tencent.mobileqq";
			} else if (type == 2) {
				app = "com.tencent.mm";
			} else if(type==3){
				app = "com.sina.weibo";
			} 
			if (TextUtils.isEmpty(app)) {
				showToast("检测应用类型未识别");
				return true;
			}else 
				success(callback,isAppInstalled(activity,app)+"");
			return true;
		}else if("uploadContacts".equals(action)){
			webView.setTag(activity);
			activity.callback = callback;
			Intent intent = new Intent(activity, ContractActivity.class);
			activity.startActivityForResult(intent, 1);
			return true;
		}else if("showLastNetworkErrorInfo".equals(action)){
			webView.setTag(activity);
			NetworkNew network = new NetworkNew(webView,callback);
			network.showLastNetworkErrorInfo();
			return true;
		}else if("uploadPhoto".equals(action)){
			// The upload form field is fixed to photoFile and the URL to the photo endpoint; the
			// page only supplies the file path and a photoType value.
			Map<String,String> param = new HashMap<String, String>();
			param.put("photoType", params.getString(1));
			uploadPhoto(param,"photoFile", AppConstants.URL_UPLOAD_PHOTO,params.getString(0),false,callback);
			return true;
		}else if("uploadData".equals(action)){
			// The second argument is a JSON array held as a string. Type 0 uploads files one by
			// one on a new thread; type 1 sends them in a single request on the calling thread;
			// any other type does nothing and leaves the callback unanswered.
			final int uploadType = params.getInt(0); 
			final JSONArray paramArr = new JSONArray(params.getString(1));
			final String url = params.getString(2);
			if (uploadType == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadPhoto2(paramArr,url,0,callback,new JSONArray());
					}
				}).start();
			} else if (uploadType == 1) {
				uploadData(paramArr, url, callback, new JSONArray());
			}
			return true;
		}else if("clean".equals(action)){
			// Cache clearing and the toast run on the UI thread; the callback receives the clean
			// result as "true" or "false".
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ClearCache Clearcache = new ClearCache(activity.getApplicationContext());
					boolean flag = Clearcache.clean();
					success(callback, flag + "");
					ViewUtil.showShortToast(activity, R.string.clear_cache_success);
				}
			});
			return true;
		} else if("setH5Cache".equals(action)) {
			setH5Cache(params.getString(0), params.getString(1));
			return true;
		} else if("getH5Cache".equals(action)) {
			callback.success(getH5Cache(params.getString(0)));
			return true;
		} else if("clearH5Cache".equals(action)) {
			clearH5Cache();
			return true;
		} else if("wechatPay".equals(action)) {
			// Without the WeChat package the call ends with a toast and no callback reply. Type 0
			// pays, type 1 creates a card; other types are accepted with no effect.
			if (!isAppInstalled(activity,"com.tencent.mm")) {
				showToast("您的手机尚未安装微信, 安装后才能使用该功能");
				return true;
			}
			final int type = params.getInt(0);
			if (type==0) { // 普通支付
				// Maps three message codes from the payment helper to callback values 2, 1 and 0;
				// any other code is ignored and the page gets no reply.
				Handler payHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 285278465: {
							callback.success(2);
							break;
						}
						case 285278466: {
							callback.success(1);
							break;
						}
						case 285278467: {
							callback.success(0);
							break;
						}
						default:
							break;
						}
					}
				};
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject(params.getString(1));
							String prePayId = jsonObject.optString("prePayId");
							String merchantId = jsonObject.optString("merchantId");
							String appId = jsonObject.optString("appId");
							String partnerId = jsonObject.optString("partnerId");
							WXPayUtils pay = new WXPayUtils(activity, payHandler, partnerId, appId, merchantId);
							pay.wxpay(prePayId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}else if (type==1) { //创建微信卡券
				// The card id is returned when TextUtil validates it; otherwise a failure text
				// goes to the same success channel, so the page has to tell the two apart by
				// content.
				JSONObject jsonObject = new JSONObject(params.getString(1));
				String prePayId = jsonObject.optString("prePayId");
				WxCardUtil.createWxCard(prePayId, new WxCardUtil.Callback() {
					@Override
					public void handle(String cardId) {
						if (TextUtil.isValidate(cardId)) {
							callback.success(cardId);
						} else {
							callback.success("创建微信卡券失败");
						}
					}	
				});
			}
			return true;
		} else if("addNotification".equals(action)) { // 设置系统通知
			try {
				// Each array element becomes one repeating notification carrying its whole JSON
				// text; if any element fails, "false" is sent even though earlier ones may already
				// be scheduled.
				JSONArray jsonArray = new JSONArray(params.getString(0));
				for (int i=0; i<jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					AlarmTaskNoticeEntity alarmTaskNoticeEntityEntity = new AlarmTaskNoticeEntity();
					alarmTaskNoticeEntityEntity.attributeContent = json.toString();
					CalendarNoticeManager.getInstance().showRepeatNotification(alarmTaskNoticeEntityEntity);
				}
				callback.success("true");
			} catch (Exception e) {
				e.printStackTrace();
				callback.success("false");
			}
			return true;
			
		} else if("getNotification".equals(action)) { // 读取系统通知列表
			try {
				// The task list is serialized with Gson; on any failure an empty string is sent
				// instead of an empty array.
				callback.success((new Gson()).toJson(CalendarNoticeManager.getInstance().findAlarmTasks()));
			} catch (Exception e) {
				e.printStackTrace();
				callback.success("");
			}
			return true;
			
		} else if("removeNotification".equals(action)) { // 删除系统通知
			// The argument is parsed only to reject non-JSON input early; the task is then matched
			// using the raw string as its attribute content.
			try {
				// 校验参数是否为合法JSON
				new JSONObject(params.getString(0));
				AlarmTaskNoticeEntity alarmTaskNoticeEntityEntity = new AlarmTaskNoticeEntity();
				alarmTaskNoticeEntityEntity.attributeContent = params.getString(0);
				callback.success((new Gson()).toJson(CalendarNoticeManager.getInstance().deleteAlarmTask(alarmTaskNoticeEntityEntity)));
			} catch (Exception e) {
				e.printStackTrace();
				callback.success("false");
			}
			return true;
			
		} else if("removeAllNotification".equals(action)) {
			try {
				callback.success((new Gson()).toJson(CalendarNoticeManager.getInstance().deleteAllAlarmTask()));
			} catch (Exception e) {
				e.printStackTrace();
				callback.success("false");
			}
			return true;
		} else if("addRightBtn".equals(action)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						activity.addRightButton(params.getString(0),callback);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			return true;
		} else if("choosePhotos".equals(action)) { // 修改H5端相册选择
			Intent intent = new Intent(activity,ImgsActivity.class);
			intent.putExtra("photoText", params.getBoolean(3));
			intent.putExtra("max",""+params.getInt(0));
			intent.putExtra("jsonStr", params.getString(1));
			intent.putExtra("scale", params.getDouble(2));
			intent.putExtra("isBase64Result",params.getBoolean(4));
			activity.callback = callback;
			activity.startActivityForResult(intent, 335);
			return true;
		} else if("chooseLocalPhotos".equals(action)) { // 新增本地相册选择
			try {
				boolean flag = TextUtil.isValidate(params.getJSONObject(0).toString());
				// An invalid or "{}" object goes to request code 333 with default settings; any
				// other object is normalized and sent with 335, so the result handler can tell the
				// two apart.
				if (!flag || (TextUtil.isValidate(params.getJSONObject(0).toString()) && params.getJSONObject(0).toString().equals("{}"))) {
					ChooseLocalPhotosParam chooseLocalPhotosParam = (ChooseLocalPhotosParam) JsonUtils.jsonToObject(params.getJSONObject(0).toString(), ChooseLocalPhotosParam.class);
					chooseLocalPhotos(chooseLocalPhotosParam, callback, 333);
				} else {
					JSONObject jsonObject = params.getJSONObject(0);
					// Blank scale, maxPixel and maxSize values are replaced with 0 in place; the
					// same object is serialized again below, so the numeric conversion sees 0
					// instead of an empty string.
					if (jsonObject.has("scale")) {
						String scale = jsonObject.getString("scale");
						if (!TextUtil.isValidate(scale)) {
							jsonObject.put("scale", 0);
						}
					}
					if (jsonObject.has("maxPixel")) {
						String maxPixel = jsonObject.getString("maxPixel");
						if (!TextUtil.isValidate(maxPixel)) {
							jsonObject.put("maxPixel", 0);
						}
						
					}
					if (jsonObject.has("maxSize")) {
						String maxSize = jsonObject.getString("maxSize");
						if (!TextUtil.isValidate(maxSize)) {
							jsonObject.put("maxSize", 0);
						}
					}
					ChooseLocalPhotosParam chooseLocalPhotosParam = (ChooseLocalPhotosParam) JsonUtils.jsonToObject(params.getJSONObject(0).toString(), ChooseLocalPhotosParam.class);
					chooseLocalPhotos(chooseLocalPhotosParam, callback, 335);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}else if("openLocalFile".equals(action)) { // 打开文本或者文件
			try {
				OpenLocalFileParam openLocalFileParam = (OpenLocalFileParam) JsonUtils.jsonToObject(params.getJSONObject(0).toString(), OpenLocalFileParam.class);
				openLocalFile(openLocalFileParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;

		}else if("openSettingsURLString".equals(action)) {
			Intent intent = null;
			// Above API level 10 the public wireless-settings action is used; older versions
			// target the settings component by class name.
			if(android.os.Build.VERSION.SDK_INT > 10 ) {
				intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			} else {
				intent = new Intent();
				intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
			}
			activity.startActivity(intent);
			return true;

		}else if("checkNetworkChanging".equals(action)) {
			// Only one receiver is ever registered, but each call replaces callbackContext, so
			// connectivity events go to the page that called last.
			if(wifiBroadcastReceiver==null){
				IntentFilter wifiFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");  
				wifiBroadcastReceiver = new NetCheckReceiver();  
				application.registerReceiver(wifiBroadcastReceiver, wifiFilter);
			}
			callbackContext = callback;
			// NO_RESULT with keep-callback leaves the callback open for the receiver's later
			// results without sending a value now.
			PluginResult r = new PluginResult(Status.NO_RESULT);
			r.setKeepCallback(true);
			callbackContext.sendPluginResult(r);
			return true;
		} else if("audioServicesPlay".equals(action)) { // 提醒声音
			JSONObject json = params.getJSONObject(0);
			boolean isVibrate = json.optBoolean("vibrate");
			int vibrateHz = json.optInt("vibrateHz");
			boolean isSound = json.optBoolean("sound");
			String soundPath = json.optString("soundPath");
			// maxFlag counts the effects requested (2 for both, 1 for one, 0 for none) and flag
			// counts those started; with neither requested, the final check sends [1,0] at once.
			int flag = 0;
			int maxFlag = 0;
			if (isSound&&isVibrate) {
				maxFlag = 2;
			} else if ((isSound&&!isVibrate) || (!isSound&&isVibrate)) {
				maxFlag = 1;
			}
			JSONArray resultArray = new JSONArray();
			if (isVibrate) { // 震动
				try {
					Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
					// The pattern alternates 100 ms on with 2000/vibrateHz ms off. For vibrateHz 2
					// it is [100,1000,100,1000]; for vibrateHz 0 the array is empty and the loop
					// never divides.
					long[] pattern = new long[vibrateHz*2];
					for (int i=0;i<vibrateHz*2;i++,i++) {
						pattern[i]=100;
						pattern[i+1]=2000/vibrateHz;;
					}
					vibrator.vibrate(pattern,-1);
					flag = flag + 1;
				} catch (Exception e) {
					e.printStackTrace();
					resultArray.put(0);resultArray.put(1);
					callback.success(resultArray);
				}

			} 
			if (isSound) {
				AudioManager mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				// Sound plays only when media volume is above zero and the file exists under the
				// cached www folder. Error pairs are [0,2] for a missing file, [0,3] for muted
				// media, [0,4] for a playback error and [0,1] for a vibration error.
				if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
					MediaPlayer player = new MediaPlayer();
					try {
						String filePath = FileUtil.getFileCachePath()+"/www/" + soundPath;
						File file = new File(filePath);
						if (file.exists()) {
							player.setDataSource(filePath);
							player.prepare();
							player.start();
							flag = flag + 1;
						} else {
							resultArray.put(0);resultArray.put(2);
							callback.success(resultArray);
						}
					} catch (Exception e) {
						e.printStackTrace();
						resultArray.put(0);resultArray.put(4);
						callback.success(resultArray);
					}
				} else {
					resultArray.put(0);resultArray.put(3);
					callback.success(resultArray);
				}
			}
			// [1,0] is sent only when every requested effect started; if one failed, its error
			// pair has already been sent and the counter stays below maxFlag.
			if (flag >= maxFlag) {
				resultArray.put(1);resultArray.put(0);
				callback.success(resultArray);
			}
			return true;
		}
		return super.execute(action, params, callback);
	}
	
	/**
	 * 描述： 选择本地相册
	 * @param chooseLocalPhotosParam
	 * @param callback
	 * @param requestCode
	 */
	private void chooseLocalPhotos(ChooseLocalPhotosParam chooseLocalPhotosParam, CallbackContext callback, int requestCode) {
		// Copies each photo option into extras for ImgsActivity; max goes as a string, and a null
		// default selection list becomes an empty string rather than a missing extra.
		Intent intent = new Intent(activity, ImgsActivity.class);
		intent.putExtra("photoText", chooseLocalPhotosParam.isThumbSmall());
		intent.putExtra("max",""+chooseLocalPhotosParam.getMaximumImagesCount());
		intent.putExtra("jsonStr", chooseLocalPhotosParam.getDefaultSelectList() != null ? chooseLocalPhotosParam.getDefaultSelectList().toString() : "");
		intent.putExtra("scale", chooseLocalPhotosParam.getScale());
		intent.putExtra("maxPixel", chooseLocalPhotosParam.getMaxPixel());
		intent.putExtra("maxSize", chooseLocalPhotosParam.getMaxSize());
		intent.putExtra("isBase64Result",chooseLocalPhotosParam.isBase64Result()); 
		intent.putExtra("isPersistence",chooseLocalPhotosParam.isPersistence());
		activity.callback = callback;
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 描述： 打开本地附件
	 */
	private void openLocalFile(final OpenLocalFileParam openLocalFileParam) {
		// A valid local path opens at once; otherwise the download URL is looked up in the
		// download manager and a known entry is restarted. A new download needs isNotExist set,
		// user confirmation and a valid file name, or nothing starts.
		if (TextUtil.isValidate(openLocalFileParam.getLocalFile())) {
			Intent intent = OpenFilesUtil.openFileByUri(openLocalFileParam.getLocalFile());
			activity.startActivity(intent);
		} else {
			final String url = openLocalFileParam.getDownloadUrl();
			if (DownloadTaskManager.getInstance(activity).findDownloadFile(url)) {
				DownloadEntity downloadEntity = DownloadFileUtil.getDownloadEntity(url);
				DownloadTaskManager.getInstance(activity).startDownload(downloadEntity, 
						DownloadTaskUtil.getDownloadCompleteListener(activity));
			} else {
				boolean isNotExist = openLocalFileParam.isNotExist();
				if (isNotExist) {
					ViewUtil.showDownloadDialog(activity, R.string.dialog_download_prompt, new IAlertDialogListener() {
						@Override
						public void okButtonClick(Dialog dialog) {
							dialog.cancel();
							DownloadEntity downloadEntity = DownloadFileUtil.getDownloadEntity(url);
							if (TextUtil.isValidate(openLocalFileParam.getFileName())) {
								downloadEntity.setSaveFileName(openLocalFileParam.getFileName());
								DownloadTaskManager.getInstance(activity).startDownload(downloadEntity, 
										DownloadTaskUtil.getDownloadCompleteListener(activity));
							}
						}
						@Override
						public void cancelButtonClick(Dialog dialog) {
							dialog.cancel();
						}
					}, true);
				}
			}
		}
		
	}
	
	/**
	 * Both helpers keep threading explicit: runOnUiThread for view work from background threads,
	 * execute for blocking work on Cordova's pool.
	 */
	private void runOnUiThread(Runnable runnable) {
		this.cordova.getActivity().runOnUiThread(runnable);
	}
	
	private void execute(Runnable run) {
		cordova.getThreadPool().execute(run);
	}

	//显示弹出框
	private void showDialog(JSONArray params, final CallbackContext callback) {
		// Only one plugin dialog is kept in commonDialog, so a dialog still showing is dismissed
		// before the new one replaces it.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (commonDialog != null && commonDialog.isShowing()) {
						commonDialog.dismiss();
					}
					commonDialog = new CommonViewDialog(activity);
					TextView textView = new TextView(activity);
					textView.setTextColor(Color.BLACK);
					textView.setText(Html.fromHtml(params.getString(1)));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
					commonDialog.setMainView(textView);
					
					// The button titles are joined with commas and split again, so a title
					// containing a comma becomes two buttons; an empty array leaves the buffer
					// empty and deleteCharAt throws, so the catch shows no dialog.
					StringBuffer sb = new StringBuffer();
					JSONArray ar = params.getJSONArray(2);
					for(int i = 0; i < ar.length(); i++){
						sb.append(ar.getString(i)+",");
					}
					sb.deleteCharAt(sb.length()-1);
					commonDialog.setBtns(new DialogListener() {
						@Override
						public void otherButtonClick(Dialog dialog) {
							dialog.dismiss();
							// The page gets 0 for ok, 1 for cancel, 2 for the other button and -1
							// when the dialog's cancel callback fires.
							success(callback,2);
						}
						@Override
						public void okButtonClick(Dialog dialog) {
							dialog.dismiss();
							success(callback,0);
						}
						@Override
						public void cancelButtonClick(Dialog dialog) {
							dialog.dismiss();
							success(callback,1);
						}
					}, sb.toString().split(","));
					commonDialog.setTitle2(params.getString(0));
					commonDialog.setCancelable(true);
					commonDialog.setCanceledOnTouchOutside(false);
					commonDialog.cancleCallBack = new RequestCallback() {
						@Override
						public void done(int arg0, Object result) {
							success(callback,-1);
						}
					};
					commonDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//隐藏弹出框
	private void closeDialog(JSONArray params,	CallbackContext callback) {
		// Only dismisses the dialog kept by showDialog; the params and callback are ignored and no
		// reply is sent.
		if (commonDialog != null && commonDialog.isShowing()) {
			commonDialog.dismiss();
		}
	}
	
	/**
	 * Uploads pathArray[i] under keyArray[i] and, on HTTP 200, queues index i+1 on the thread
	 * pool, so files go one after another. The final file answers "0"; any non-200 answers "-1"
	 * and stops the chain.
	 */
	private void upload(final UploadManager uploadManager,final String token,final JSONArray pathArray,final JSONArray keyArray,final CallbackContext callback,final int i){
		try {
			String path = pathArray.getString(i);
			String key = keyArray.getString(i);
			Log.e("Upload", "正在上传第"+(i+1)+"张图片...");
			Log.e("Upload", "Path   =  "+path);
			Log.e("Upload", "Key    =  "+key);
			
			uploadManager.put(path, key, token, new UpCompletionHandler() {
				public void complete(String arg0, ResponseInfo response, JSONObject json) {
					if(response.statusCode == 200){
						Log.e("Upload", "第"+(i+1)+"张图片上传完成.");
						if(i==pathArray.length()-1){
							success(callback,"0");
							Log.e("Upload", "上传任务成功完成.");
						}else{
							execute(new Runnable() {
								@Override
								public void run() {
									upload(uploadManager, token, pathArray, keyArray, callback, i+1);
								}
							});
						}
					}else{
						success(callback,"-1");
						Log.e("Upload", "第"+(i+1)+"张图片上传失败，上传任务结束.");
						Log.e("Upload", "错误代码："+response.statusCode);
					}
				}
			}, new UploadOptions(null,null, false, new UpProgressHandler() {
				@Override
				public void progress(String key, double per) {
					try {
						JSONObject obj = new JSONObject();
						// Progress goes out as a keep-callback JSON object with a whole percent
						// and a 1-based index; for example per 0.456 on the first file gives
						// percent 45, index 1.
						obj.put("percent",(int)(per*100));
						obj.put("key",key);
						obj.put("index",(i+1));
						sendKeepCallback(callback, obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.e("Upload", "第"+(i+1)+"张进度，key="+key+",百分比="+(int)(per*100));
				}
			},null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an OK result with keep-callback so the same callback can get later progress messages
	 * before the final success.
	 */
	private void sendKeepCallback(CallbackContext callback, String value){
		Log.e("Plugin", "Result  >>>   " + value);
		PluginResult r = new PluginResult(Status.OK, value);
		r.toSuccessCallbackString(callback.getCallbackId());
		r.setKeepCallback(true);
		callback.sendPluginResult(r);
	}

	/**
	 * Blocking network call, so it must run off the UI thread; returns returnObject.uploadToken
	 * from the nested response, or null when the status is not 0 or the JSON does not match.
	 */
	private String getToken(){
		HttpClientComponent httpClientComponent = HttpClientComponent.getInstance(activity);
		String url = AppConstants.URL_DOMAIN_GBSS+"/gbss-otms/front/gbss-otms-mobile/message/getUpToken";
		Log.e("Log", "URL = " + url);
		InvokeResult invokeResult = httpClientComponent.invokeNetMethod(url,"");
		if (invokeResult.status.intValue() == 0) {
			try {
				return new JSONObject(invokeResult.returnObject.toString()).getJSONObject("returnObject").getString("uploadToken");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}else{
			return null;
		}
	}

	private void showToast(String msg){
		showToast(msg, 0);
	}

	/**
	 * Any duration above 2000 gives a long toast; 2000 or less, including the 0 used by the
	 * one-argument form, gives a short toast.
	 */
	private void showToast(final String msg,final int duration) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (duration>2000) {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();	
				} else {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Builds the common request parameters with the current login flag and returns them as a JSON
	 * string for the page.
	 */
	private String getCommonParam() {
		CommonParam[] commonParams = UECCommonUtil.buildCommonParamForWeb(activity, application.islogined);
		String strParam = JsonParser.object2Json(commonParams);
		return strParam;
	}


	/**
	 * Params are [forceClose, returnParam, returnJs]. The web view goes back in history unless
	 * forceClose is true or there is no history; otherwise the JS and its parameter are saved to
	 * preferences and the activity finishes.
	 */
	private void returnBack(final JSONArray params) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				try{
					String js = params.getString(2);
					String param = params.getString(1);

					if (webView.canGoBack() == true && !params.getBoolean(0)) {
						webView.goBack();
					} else {
						TelleniaPreferenceManager.instance().setReturnJs(activity, js);
						TelleniaPreferenceManager.instance().setReturnJsParam(activity, param);
						activity.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the application's connection type; every caller here treats 0 as offline.
	 */
	public int checkNetState() { // 获取当前网络连接类型
		return application.getConnectedType(activity);
	}

	/**
	 * Type 1 shows a date-time wheel, type 0 a date-only wheel, any other type a toast; the page
	 * is answered only when the first button is pressed, and other closes send nothing.
	 */
	public void showDatePicker(final CallbackContext callbackContext, final Integer type, final String defaultSelectedDate, final String maxDay, final String minDay) {
		activity.runOnUiThread(new Runnable() {
			@SuppressLint("InflateParams")
			@Override
			public void run() {
				if (type==1) {
					try {
						final CommonViewDialog mYdialog = new CommonViewDialog(activity);
						LayoutInflater layoutInflater = LayoutInflater.from(activity);
						View view = layoutInflater.inflate(R.layout.view_dialog_time, null);
						View timePicker1 = view.findViewById(R.id.timePicker1);
						final WheelMain wheelMain = new WheelMain(timePicker1);
						wheelMain.initDateTimePicker(defaultSelectedDate,maxDay,minDay);
						mYdialog.setMainView(view);
						mYdialog.setTitle2("请选择日期时间");
						String[] buttonTitles = new String[]{"设置","取消"};
						mYdialog.setBtns(new DialogListener() {
							@Override
							public void otherButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
							@Override
							public void okButtonClick(Dialog dialog) {
								dialog.dismiss();
								success(callbackContext, wheelMain.getTime());
							}
							@Override
							public void cancelButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
						}, buttonTitles);
						mYdialog.setCancelable(true);
						mYdialog.setCanceledOnTouchOutside(false);
						mYdialog.show();
					} catch (Exception e) {}
				}else if (type==0) {
					try {
						final CommonViewDialog mYdialog = new CommonViewDialog(activity);
						LayoutInflater layoutInflater = LayoutInflater.from(activity);
						View view = layoutInflater.inflate(R.layout.view_dialog_date, null);
						View timePicker1 = view.findViewById(R.id.timePicker1);
						final WheelMain wheelMain = new WheelMain(timePicker1);
						wheelMain.initDateTimePicker(defaultSelectedDate,maxDay,minDay);
						mYdialog.setMainView(view);
						mYdialog.setTitle2("请选择日期");
						String[] buttonTitles = new String[]{"设置","取消"};
						mYdialog.setBtns(new DialogListener() {
							@Override
							public void otherButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
							@Override
							public void okButtonClick(Dialog dialog) {
								dialog.dismiss();
								// Only the text before the first space of the wheel's time is
								// returned, so a date-time value becomes the date alone.
								success(callbackContext, wheelMain.getTime().split(" ")[0]);
							}
							@Override
							public void cancelButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
						}, buttonTitles);
						mYdialog.setCancelable(true);
						mYdialog.setCanceledOnTouchOutside(false);
						mYdialog.show();
					} catch (Exception e) {
					}
				} else {
					showToast("不支持的iDateType类型");
				}
			}
		});
	}

	/**
	 * 描述： 在后台线程中验证密码，结果通过回调返回
	 * @param pwd
	 * @param requestCallback
	 */
	public void runThread(final String pwd,final RequestCallback requestCallback){
		// Encrypted password check on a new thread. requestCallback gets 1 when the server's
		// success flag is true, -2 when false, and -1 on a parse or request failure, always with
		// the raw response text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClientComponent clientComponent2 = HttpClientComponent.getInstance(activity);
				String baseUrl = AppConstants.URL_verifyGbssPwd;
				ComfirmPswRequestParam netEntity = new ComfirmPswRequestParam();
				netEntity.commonParam = UECCommonUtil.buildCommonParam(activity);
				netEntity.pwd = pwd;
				String versionRequest = JsonParser.object2Json(netEntity);
				InvokeResult result = new InvokeResult();
				result = clientComponent2.invokeNetMethod(baseUrl, versionRequest);
				if (result.status.intValue() == 0) {
					try {
						boolean success = new JSONObject(result.returnObject.toString()).getBoolean("success");
						if(success){// 密码正确
							requestCallback.done(1,result.returnObject.toString());
						}else{// 密码错误
							requestCallback.done(-2,result.returnObject.toString());
						}
					} catch (JSONException e) {
						requestCallback.done(-1,result.returnObject.toString());
					}
					
				}
				else {
					// A 302 status sets the error count to 5, so the next increment in the
					// password dialog reaches the limit and shows the authentication dialog.
					if (result.realcode == 302) {
						application.GBSSPwderrortimes = 5;
					}
					requestCallback.done(-1,result.returnObject.toString());
				}
			}
		}).start();
	}
	
	/**
	 * Time of the last accepted share, used to drop share requests that arrive less than 2000 ms
	 * apart.
	 */
	private long lastClickShare = 0;
	
	
	/**
	 * A second call within 2 seconds returns silently and its callback is never answered; for
	 * example calls at t=0 and t=1500 ms open one share sheet.
	 */
	@SuppressLint("UseSparseArrays") 
	public void share2WX(final String hidePlatform,final CallbackContext callbackContext,String title,String msg,String url,String imgurl, String musicurl,int shareType){
		if(System.currentTimeMillis()-lastClickShare<2000)
			return;
		lastClickShare = System.currentTimeMillis();
		ShareSDK.initSDK(activity);
		final OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle(title);
		// 标题的网络链接
		oks.setTitleUrl(url);
		// 分享文本
		oks.setText(msg);
		// 分享链接
		oks.setUrl(url);
		// 分享此内容的网站名称
		oks.setSite(activity.getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl(url);
		if (imgurl.contains("http://") || imgurl.contains("https://")) 
			oks.setImageUrl(imgurl);
		else
			oks.setImagePath(imgurl);
		//判断是否为短信分享 
		boolean shortMessageWithImage=false;
		try {
			
			if(!TextUtils.isEmpty(hidePlatform)){
				// Maps page indices to platforms, with 0 as ALL. Listed indices are removed, and
				// if 0 is still present every remaining name is hidden, so the list names the
				// platforms to keep; for example [1,2] leaves only the two WeChat options visible.
				Map<Integer, String> map = new HashMap<Integer, String>();    
				map.put(0, "ALL");
				map.put(1, Wechat.NAME);
				map.put(2, WechatMoments.NAME);
				map.put(3, WechatFavorite.NAME);
				map.put(4, QZone.NAME);
				map.put(5, QQ.NAME);
				map.put(6, SinaWeibo.NAME);
				map.put(7, ShortMessage.NAME);
				JSONArray platforms = new JSONArray(hidePlatform);
				for(int i=0;i<platforms.length();i++){
					map.remove(platforms.getInt(i));
					// Index 8 is not in the map; it only switches on image sending for short
					// messages.
					if (platforms.getInt(i)==8) {
						shortMessageWithImage=true;
					}
				}
				if (map.containsKey(0)) {
					for (Integer key : map.keySet()) {
						oks.addHiddenPlatform((map.get(key)));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean shortMessageWithImageFinal = shortMessageWithImage;
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// For short messages both image fields are overwritten unless index 8 was in the
				// filter list.
				if (platform instanceof ShortMessage&&!shortMessageWithImageFinal) {
					paramsToShare.setImageUrl("a");
					paramsToShare.setImagePath("a");
				}
				// A URL ending in + has the + removed and a per-platform f= parameter appended;
				// for example page?id=1+ shared to QQ becomes page?id=1&f=qq. Weibo and SMS get
				// the link inside the text instead.
				if (url.endsWith("+")) {
					String realUrl = url.substring(0, url.length()-1);
					if(platform instanceof QQ) realUrl = realUrl + "&f=qq";
					else if (platform instanceof QZone) realUrl = realUrl + "&f=qzone";
					else if (platform instanceof SinaWeibo){
						realUrl = realUrl + "&f=wb";
						paramsToShare.setText(msg+"  "+realUrl);
						paramsToShare.setUrl(null);
					} 
					else if (platform instanceof WechatMoments) realUrl = realUrl + "&f=wxm";
					else if (platform instanceof WechatFavorite) realUrl = realUrl + "&f=wxf";
					else if (platform instanceof Wechat)  realUrl = realUrl + "&f=wx";
					else if (platform instanceof ShortMessage) {
						realUrl = realUrl + "&f=SMS";
						paramsToShare.setText(msg+"  "+realUrl);
					}
					if(!(platform instanceof SinaWeibo)) {
						paramsToShare.setTitleUrl(realUrl);  
						paramsToShare.setUrl(realUrl);
						paramsToShare.setSiteUrl(realUrl); 
					}
					
				} else {
					// Without the + marker, Weibo and SMS still carry the link in the text, and
					// the other platforms get the URL as is.
					if (platform instanceof SinaWeibo||platform instanceof ShortMessage) {
						paramsToShare.setText(msg+"  "+url);
						paramsToShare.setUrl(null);
					}else{
						paramsToShare.setTitleUrl(url);  
						paramsToShare.setUrl(url);
						paramsToShare.setSiteUrl(url); 
					}
				}
				// For these app platforms a remote image is fetched from the image loader's
				// storage and compressed, and the local file path replaces the URL.
				if ((platform instanceof Wechat) || (platform instanceof WechatMoments) 
						|| (platform instanceof WechatFavorite)  || (platform instanceof QQ)
						|| (platform instanceof SinaWeibo)  || (platform instanceof QZone)) {
					if (imgurl.contains("http://") || imgurl.contains("https://")) {
						String path = ImageLoader.getInstance(activity).getBitmapForSD(imgurl);
						ArrayList<String> selectFiles = new ArrayList<String>();
						selectFiles.add(path);
						paramsToShare.setImagePath((String) ZoomPhootUtil.compressImage(selectFiles,false, 0.5, 0, 100, false).get(0));
						paramsToShare.setImageUrl(null);
					} else {
						paramsToShare.setImagePath(imgurl);
					}
				}
				paramsToShare.setSite(activity.getString(R.string.app_name));
			}
		});
		oks.setCallback(new PlatformActionListener() {
			// Both listeners map the platform back to a short code by comparing it with ShareSDK's
			// platform instances; platforms not listed, such as SMS, give an empty code. Results
			// go to the page as ["false", message, code] or ["true", "", code].
			public void onError(Platform platform, int arg1, Throwable throwableable) {
				String plat = "";
				if (platform == ShareSDK.getPlatform(activity, QQ.NAME)) {plat = "qq";} 
				else if (platform == ShareSDK.getPlatform(activity,QZone.NAME)) {plat = "qzone";} 
				else if (platform == ShareSDK.getPlatform(activity, SinaWeibo.NAME)) {plat = "wb";} 
				else if (platform == ShareSDK.getPlatform(activity, Wechat.NAME)) {plat = "wx";}
				else if (platform == ShareSDK.getPlatform(activity, WechatMoments.NAME)) {plat = "wxm";}
				else if (platform == ShareSDK.getPlatform(activity, WechatFavorite.NAME)) {plat = "wxf";}
				// A WeChat code with the app missing gives only a toast, and the callback is not
				// answered.
				if (plat.contains("wx")&&!isWeixinInstalled()) {
					showToast("请先安装微信客户端");
				} else {
					JSONArray ar = new JSONArray();
					ar.put(String.valueOf(false));ar.put(throwableable.getMessage());ar.put(plat);
					success(callbackContext, ar);
				}
			}
			public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
				String plat ="";
				if (platform == ShareSDK.getPlatform(activity, QQ.NAME)) {plat = "qq";} 
				else if (platform == ShareSDK.getPlatform(activity, QZone.NAME)) {plat = "qzone";} 
				else if (platform == ShareSDK.getPlatform(activity, SinaWeibo.NAME)) {plat = "wb";} 
				else if (platform == ShareSDK.getPlatform(activity, Wechat.NAME)) {plat = "wx";}
				else if (platform == ShareSDK.getPlatform(activity, WechatMoments.NAME)) {plat = "wxm";}
				else if (platform == ShareSDK.getPlatform(activity, WechatFavorite.NAME)) {plat = "wxf";}
				if (plat.contains("wx")&&!isWeixinInstalled()) {
					showToast("请先安装微信客户端");
				} else {
					JSONArray ar = new JSONArray();
					ar.put(String.valueOf(true));ar.put("");ar.put(plat);
					success(callbackContext, ar);
				}
				
			}
			// Cancelling a share sends nothing, so the page's callback stays unanswered.
			public void onCancel(Platform platform, int arg1) {}
		});
		// For remote images the sheet opens only after the image loader reports back, whether it
		// succeeds or fails, so the image is local before the customize callback runs.
		if (imgurl.contains("http://") || imgurl.contains("https://")) {
			ImageLoader.getInstance(activity).getBitmapForHtml(imgurl, new ImageLoader.ImageLoaderEventListener() {
				@Override
				public void loadFromNetSuccess(String url, HttpClientComponent httpClient) {
					oks.show(activity);
				}
				@Override
				public void loadFromMemorySuccess(String url) {
					oks.show(activity);
				}
				@Override
				public void loadFromFileCacheSuccess(String url, String path) {
					oks.show(activity);
				}
				@Override
				public void loadError(String url, Object object) {
					oks.show(activity);
				}
			});
		} else 
			oks.show(activity);
	}
	
	/**
	 * 描述：Web页html调取存储H5页面加载的图片
	 * @param sImgUrl
	 * @param otherInfo
	 */
	public void cacheImageWithUrl(final String sImgUrl,final String otherInfo,final CallbackContext callback){
		// The cache file path is the system cache directory plus the decimal hashCode of the
		// loaded URL. Only a completed load answers the callback: [url, path, otherInfo] when that
		// file exists, otherwise an empty string.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(sImgUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {}
			@Override
			public void onLoadingComplete(String url, View arg1, Bitmap arg2) {
				String path = FileUtil.getSystemCachePath() + "/" +String.valueOf(url.hashCode());
				Log.e("Log", "onLoadingComplete>>>" + path);
				
				JSONArray array = new JSONArray();
				array.put(url);
				array.put(path);
				array.put(otherInfo);
				if (new File(path).exists()) {
					callback.success(array);
				} else {
					callback.success("");
				}
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
	}
	
	/**
	 * 描述：获取本地缓存
	 *key 值为systemFontSize时 为系统字体大小
	 * @param key
	 * @return String
	 */
	public String readUserDefault(String key){
		// The key systemFontSize reads the stored web font size; other keys read the web local
		// cache. Null or empty values come back as an empty string.
		String data = null;
		if (key.equals("systemFontSize")) {
			data = TelleniaPreferenceManager.instance().getWebFontSize(activity);
		} else {
			data = TelleniaPreferenceManager.instance().getWebLocalCache(activity, key);
		}
		if (TextUtils.isEmpty(data)) {
			return "";
		} else {
			return data;
		}
	}
	
	/**
	 * 描述：存储本地缓存
	 *key 值为systemFontSize时  value值为字体大小,且值为0时，表示小号字体，1表示中号字体，2表示大号字体，3表示特大号。其它默认为1
	 * @param key
	 * @param value
	 * @return boolean
	 */
	public boolean saveUserDefault(String key,String value){
		// The font size is saved before parsing, so a non-number is still stored while the page
		// gets a failure toast. Other keys go to the web local cache, and the method always
		// returns true.
		if (key.equals("systemFontSize")) {
			TelleniaPreferenceManager.instance().saveWebFontSize(activity, value+"");
			try{
				final int fontsize= Integer.valueOf(value);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						updateFontzise(fontsize);
					}
				});
			}catch (Exception e) {
				Toast.makeText(activity, "改变字体大小失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The four season names select the matching skin key; any CurrentThemeName change also
			// flags the menu for rebuild and reloads skin colors, even for an unknown name.
			if (key.equals("CurrentThemeName")) {
				if (value.equals("春天")) {
					TelleniaPreferenceManager.instance().saveCurrentTheme(activity, "skinSpring");
				} else if (value.equals("夏天")) {
					TelleniaPreferenceManager.instance().saveCurrentTheme(activity, "skinSummer");
				} else if (value.equals("秋天")) {
					TelleniaPreferenceManager.instance().saveCurrentTheme(activity, "skinAutumn");
				} else if (value.equals("冬天")) {
					TelleniaPreferenceManager.instance().saveCurrentTheme(activity, "skinWinter");
				}
				application.initMenu_Must = true;
				SkinColorConfigure.getInstance(activity).reSet(activity);
			}
			TelleniaPreferenceManager.instance().saveWebLocalCache(activity, key,value+"");
		}
		return true;
	}
	
	/**
	 * 0 to 3 map to smaller, normal, larger and largest text; any other value stays at normal.
	 */
	public void updateFontzise(int size){
		WebSettings.TextSize data = WebSettings.TextSize.NORMAL;
		switch (size) {
		case 0:
			data = WebSettings.TextSize.SMALLER;
			break;
		case 1:
			data = WebSettings.TextSize.NORMAL;
			break;
		case 2:
			data = WebSettings.TextSize.LARGER;
			break;
		case 3:
			data = WebSettings.TextSize.LARGEST;
			break;
		default:
			break;
		}
		webView.getSettings().setTextSize(data);
	}

	/**
	 * Kept in a field so the location listener can stop the client after the first fix.
	 */
	LocationClient mLocationClient = null;
	public void getLocation(final CallbackContext callback) {
		mLocationClient = new LocationClient(activity);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				double x=0,y=0;
				if (bdLocation!=null) {
					// Sends [latitude, longitude] as a JSON string; a null location sends [0,0]
					// instead of an error.
					x = bdLocation.getLatitude();
					y = bdLocation.getLongitude();
				}
				try {
					JSONArray array = new JSONArray();
					array.put(x);array.put(y);
					success(callback, array.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mLocationClient.stop();
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		// The scan interval is set to the largest int so the client does not keep polling; the
		// listener also stops it after the first result.
		option.setScanSpan(Integer.MAX_VALUE);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	/**
	 * Per-call upload options held in fields and reset at the start of every uploadFileByByte
	 * call, so a second upload started before the first ends changes the first one's behaviour.
	 */
	private boolean isShowToast = true;
	private boolean isMultipleCallBack = false;
	/**
	 * Offline with a callback, shows a toast and hides loading with no reply. Otherwise it reads
	 * the options, shows the progress UI, then on a new thread fetches a token from the given
	 * path, compresses the images and starts the one-by-one upload.
	 */
	public void uploadFileByByte(final String filePath, final String uploadPath, final String tokenUrl, final JSONObject paramJson,final CallbackContext callbackContext){
		if (checkNetState()==0&&callbackContext!=null) {
			showToast("无法连接到网络，请检查网络配置。");
			UploadImageDismissLoading();
		} else {
			try {
				isShowToast = true;
				isMultipleCallBack = false;
				if (paramJson!=null&&paramJson.has("isShowToast")) {
					isShowToast = paramJson.getBoolean("isShowToast");
				}
				if (paramJson!=null&&paramJson.has("isMultipleCallBack")) {
					isMultipleCallBack = paramJson.getBoolean("isMultipleCallBack");
				}
				
			} catch (JSONException e) {
				LogUtil.e(this.getClass().getSimpleName(), e);
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						if (isShowToast) {
							activity.showLoading(true);
							activity.showTextView(-1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpClientComponent httpClientComponent = HttpClientComponent.getInstance(activity);
					Log.d("URL_DOMAIN_GBSS", AppConstants.URL_DOMAIN_GBSS + tokenUrl);
					InvokeResult invokeResult = httpClientComponent.invokeNetMethod(AppConstants.URL_DOMAIN_GBSS + tokenUrl, "");
					if (invokeResult.status.intValue() == 0) {
						try {
							String returnObject_s = new JSONObject(invokeResult.returnObject.toString()).getString("returnObject");
							JSONObject uploadToken_jsonObject = new JSONObject(returnObject_s);
							final String uploadToken = uploadToken_jsonObject.getString("uploadToken");
							
							// filePath and uploadPath are JSON array strings of paths and keys;
							// total is taken before compression and bounds the upload recursion.
							JSONArray paths = new JSONArray(filePath);
							final int total = paths.length();
							//压缩图片操作
							paths = ZoomPhootUtil.compressImage2(paths);
							
							JSONArray keys = new JSONArray(uploadPath);
							// The progress view is reset and sized to the file count on the UI
							// thread before the first upload begins.
							activity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										activity.reset();
										if (isShowToast) {
											activity.showTextView(total);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							//上传图片操作
							UploadManager uploadManager = new UploadManager();
							recursionUploadImage(uploadManager,paths, keys, 0, uploadToken,total,isMultipleCallBack,callbackContext);
						} catch (JSONException e) {
							e.printStackTrace();
							UploadImageDismissLoading();
						}
					} else {
						UploadImageDismissLoading();
						// A failed token request whose extended message mentions /login is treated
						// as an expired session and opens the authentication dialog; any other
						// failure shows a retry toast.
						if (invokeResult.extendMessage!=null
								&&!TextUtils.isEmpty(invokeResult.extendMessage.toString())
								&&invokeResult.extendMessage.toString().contains("/login")) {
							activity.showAuthenticationDialog();
						}else {
							showToast("网络出错请重试！");
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Uploads paths[i] under keys[i] and recurses with i+1 from the UI thread after each success,
	 * until i reaches total. The last file either answers success("") or, in multiple-callback
	 * mode, sends {key, result:true} as a keep-callback.
	 */
	private void recursionUploadImage(final UploadManager uploadManager,final JSONArray paths,final JSONArray keys,final int i,final String uploadToken,final int total,final boolean isMultipleCallBack,final CallbackContext callbackContext) throws JSONException{
		if (i<total) {
			uploadManager.put(paths.getString(i), keys.getString(i), uploadToken, new UpCompletionHandler() {
				private JSONObject returnJson = new JSONObject();
				public void complete(String arg0, ResponseInfo response,JSONObject json) {
					boolean b = response.isOK();
					if (b) {
						Log.v("xxD", " index " + i + " b " + b);
						
						activity.runOnUiThread(new Runnable() {
							public void run() {
								try {
									LogUtil.e("上传七牛", i+"张"+"  "+keys.getString(i) + (false));
									if (i == total-1) {
										UploadImageDismissLoading();
										if (!isMultipleCallBack) {
											callbackContext.success("");
										} else {
											returnJson.put("key", keys.getString(i));
											returnJson.put("result", true);
											PluginResult r = new PluginResult(Status.OK, returnJson.toString());
											r.setKeepCallback(true);
											callbackContext.sendPluginResult(r);
										}
									} else {
										// Between files, each success is reported as a
										// keep-callback only in multiple-callback mode, and the
										// progress text is advanced when toasts are on.
										returnJson.put("key", keys.getString(i));
										returnJson.put("result", true);
										if(isMultipleCallBack){
											PluginResult r = new PluginResult(Status.OK, returnJson.toString());
											r.setKeepCallback(true);
											callbackContext.sendPluginResult(r);
										}
										if(isShowToast)
											activity.changeTextView(i,total);
										recursionUploadImage(uploadManager, paths, keys, i + 1, uploadToken,total,isMultipleCallBack,callbackContext);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						// A failed upload always sends {key, result:false} as a keep-callback,
						// even outside multiple-callback mode, then hides the progress UI; later
						// files are not uploaded.
						showToast("无法连接到网络，请检查网络配置。");
						
						activity.runOnUiThread(new Runnable() {
							public void run() {
								try {
									LogUtil.e("上传七牛", i+"张"+"  "+keys.getString(i) + (false));
									returnJson.put("key", keys.getString(i));
									returnJson.put("result", false);
									PluginResult r = new PluginResult(Status.OK, returnJson.toString());
									r.setKeepCallback(true);
									callbackContext.sendPluginResult(r);
									activity.reset();
									activity.dismissLoading();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					}
				}
			}, new UploadOptions(null, null, false, new UpProgressHandler() {

				@Override
				public void progress(String key, double percent) {
				}
			}, null));
		}
	}
	
	/**
	 * Hides the loading indicator on the UI thread, so it can be called from the token and upload
	 * threads.
	 */
	private void UploadImageDismissLoading(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					activity.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Type 0 targets WeChat and type 1 QQ; the app is launched and the text copied to the
	 * clipboard, otherwise a not-installed toast is shown. Other types do nothing.
	 */
	public void openAppAndCopyMsg(String value,Integer type) {
		String wxPackage = "com.tencent.mm";
		String qqPackage = "com.tencent.mobileqq";
		if (type==0) {//微信
			if (isAppInstalled(activity,wxPackage)) {
				runWithPackageName(wxPackage);
				copy(activity,value);
			} else showToast("微信客户端未安装");
		} else if(type==1) {//qq
			if (isAppInstalled(activity,qqPackage)) {
				runWithPackageName(qqPackage);
				copy(activity,value);
			} else showToast("qq客户端未安装");
		}
	}
	
	/**
	 * Scans every installed package and compares names ignoring case; the same check backs
	 * checkAppInstall and the WeChat pay and copy paths.
	 */
	private boolean isAppInstalled(Context context, String packageName)  
	{  
		PackageManager packageManager = context.getPackageManager();  
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);  
		for (int i = 0; i < pinfo.size(); i++)  
		{  
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))  
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Resolves the app's launch intent to its first matching activity and starts that component in
	 * a new task; when nothing resolves, or an exception occurs, nothing is started.
	 */
	private void runWithPackageName(final String packageName){  
		try
		{      
			PackageManager localPackageManager = activity.getPackageManager();
			Intent localIntent = localPackageManager.getLaunchIntentForPackage(packageName);
			if (null != localIntent) {
				List<ResolveInfo> list =activity.getPackageManager().queryIntentActivities(localIntent, 0);
				if (null != list && list.size() > 0)  
				{  
					ResolveInfo resolveInfo = list.iterator().next();  
					if (resolveInfo != null)  
					{  
						String packageNameTemp = resolveInfo.activityInfo.packageName ;  
						String className = resolveInfo.activityInfo.name;  
						ComponentName componentName = new ComponentName(packageNameTemp, className);              
						Intent intent = new Intent();  
						intent.setComponent(componentName);  
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						activity.startActivity(intent);  
					}  
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts to a Handler on the calling thread's looper, so it needs a thread with a looper. From
	 * API 11 the newer ClipData clipboard is used, before that the text clipboard.
	 */
	public static void copy(final Context act, final String message) {
		new Handler().post(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clip = (ClipboardManager) act.getSystemService(act.CLIPBOARD_SERVICE);
					clip.setPrimaryClip(ClipData.newPlainText("link", message));
					if (clip.hasPrimaryClip())
						Toast.makeText(act,"已成功复制顾客姓名到剪贴板", Toast.LENGTH_SHORT).show();
				} else {
					android.text.ClipboardManager clip = (android.text.ClipboardManager) act.getSystemService(act.CLIPBOARD_SERVICE);
					clip.setText(message);
					if (clip.hasText())
						Toast.makeText(act, "已成功复制顾客姓名到剪贴板", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Converts the page's object to WebPageParam and calls openPage. Valid nav info is passed as
	 * text; without nav info it is null. The init param becomes an empty string when absent.
	 */
	public void openWebPage(JSONObject json) {
		WebPageParam webPageParam = (WebPageParam) JsonUtils.jsonToObject(json.toString(), WebPageParam.class);
		if(webPageParam.getjNavInfo()!=null&&TextUtil.isValidate(webPageParam.getjNavInfo().toString())){
			openPage(webPageParam.getUrl(), webPageParam.getsTitle(), webPageParam.issFlag(),
					webPageParam.getjNavInfo().toString(), webPageParam.getsInitFun(),
					webPageParam.getoInitParam()!=null?webPageParam.getoInitParam().toString():"");
		} else if(webPageParam.getjNavInfo()==null&&webPageParam.getoInitParam()!=null
				&&TextUtil.isValidate(webPageParam.getoInitParam().toString())) {
			openPage(webPageParam.getUrl(), webPageParam.getsTitle(), webPageParam.issFlag(), null,
					webPageParam.getsInitFun(),
					webPageParam.getoInitParam()!=null?webPageParam.getoInitParam().toString():"");
		} else {
			openPage(webPageParam.getUrl(), webPageParam.getsTitle(), webPageParam.issFlag(),
					webPageParam.getjNavInfo()!=null?webPageParam.getjNavInfo().toString():null,webPageParam.getsInitFun(),
					webPageParam.getoInitParam()!=null?webPageParam.getoInitParam().toString():"");
		}
	}

	/**
	 * 描述： 打开Web页面
	 * @param url
	 * @param title
	 * @param isClose
	 * @param json
	 * @param js
	 * @param param
	 */
	public void openPage(final String url, String title, boolean isClose, final String json, String js, String param) {
		// Repeated calls with the same URL are ignored until a timer clears currentURL 2 seconds
		// after an accepted call, so double taps open one page. An empty URL closes the current
		// page instead.
		if (TextUtils.isEmpty(currentURL) || !currentURL.equals(url)) {
			if(!TextUtils.isEmpty(json)){
				try {
					JSONObject obj = new JSONObject(json);
					// A nav object with mobileBrowser set to 1 opens the URL in the external
					// browser and skips the in-app page and the duplicate guard.
					if(obj.has("mobileBrowser")&& obj.optInt("mobileBrowser")==1){
						OpenFilesUtil.openUriByBrower(activity,url);
						return ;
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, e);
				}
			}
			
			if(!TextUtils.isEmpty(url)){
				// For a relative URL, the folder before the first slash must exist under the
				// cached www directory; for example mod/index.html checks www/mod. A missing
				// folder shows a message dialog and opens nothing.
				if(url!=null&&!url.startsWith("http")){
					String sdFile=FileUtil.getFileCachePath() + "/www/" ;
					if(url.contains("/")){
						sdFile =sdFile +  url.substring(0,url.indexOf("/"));
					}else{
						sdFile = sdFile +  url ;
					}
					File file = new File(sdFile);
					if(!file.exists()){
						activity.runOnUiThread(new Runnable() {
							public void run() {
								try {
									final CommonViewDialog mYdialog = new CommonViewDialog(activity);
									TextView textView = new TextView(activity);
									textView.setTextColor(Color.BLACK);
									textView.setText("模块或功能不存在，请检查！");
									textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
									mYdialog.setMainView(textView);
									String[] buttonTitles = new String[]{"确定"};
									mYdialog.setBtns(new DialogListener() {
										@Override
										public void otherButtonClick(Dialog dialog) {
											dialog.dismiss();
										}
										@Override
										public void okButtonClick(Dialog dialog) {
											dialog.dismiss();
										}
										@Override
										public void cancelButtonClick(Dialog dialog) {
											dialog.dismiss();
										}
									}, buttonTitles);
									mYdialog.setCancelable(true);
									mYdialog.setCanceledOnTouchOutside(false);
									mYdialog.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						return;
					}
				}
				if (AppUtils.isCordovaModule(url)) {
					String finalURL ="file:///"+FileUtil.getFileCachePath() + "/www/" + url;
					Intent intent = new Intent(activity,CubeAndroid.class);	
					intent.putExtra("from", "web");
					if(!TextUtils.isEmpty(title))
						intent.putExtra("title", title);
					intent.putExtra("url", finalURL);
					intent.putExtra("dojs", js);
					intent.putExtra("param", param);
					AppUtils.putHelpUriParam(intent, json);
					activity.startActivity(intent);
					if(isClose) application.closeStackTopActivity(finalURL,false);
				}else {
					Intent intent = new Intent(activity,WebActivity.class);	
					String finalURL = url;
					if(!url.startsWith("http"))
						finalURL = FileUtil.getFileCachePath() + "/www/" + url;
					intent.putExtra("url", finalURL);
					intent.putExtra("title", title);
					intent.putExtra("fromSD", true);
					intent.putExtra("isClose", isClose);
					intent.putExtra("dojs", js);
					intent.putExtra("param", param);
					AppUtils.putHelpUriParam(intent, json);
					activity.startActivityForResult(intent, 1);
					if(isClose) application.closeStackTopActivity(finalURL,false);
				}
			}else{
				activity.closePage("");
			}
			
			currentURL = url;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					currentURL = "";
				}
			}, 2000);
		}
	}

	/**
	 * Loads in the current web view on the UI thread. A URL containing http is loaded as is;
	 * anything else is resolved to a local path, with /index.html added when the path has no htm.
	 */
	public void loadPageWithUrl(final String url) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (url != null && url.contains("http")) {
					if(!(webView instanceof WebView))
						webView.loadUrl(url);
					else
						WebviewInstrumentation.loadUrl((WebView)webView, url);
				} else {
					String path = URL.getSdPath(activity, url);
					if(!path.contains("htm")) path = path + "/index.html";
					path = "file:///" + path;
					if(!(webView instanceof WebView))
						webView.loadUrl(path);
					else
						WebviewInstrumentation.loadUrl((WebView)webView, path);
				}
			}
		});
	}
	
	/**
	 * A logged-in user gets 1 at once; otherwise the login screen opens for result and the
	 * callback is left on the activity. A null callback opens the login screen with no result
	 * expected.
	 */
	public void login(CallbackContext callback) {
		if(callback!=null){
			if(application.islogined){
				callback.success(1);
			}else{
				activity.callback = callback;
				Intent intent = new Intent(activity,LoginActivity.class);
				intent.putExtra("loginforWeb", true);
				activity.startActivityForResult(intent, 900003);
			}	
		}else{
			Intent intent = new Intent(activity,LoginActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Opens the system contact picker for result with request code 765; the callback waits on
	 * activity.callback.
	 */
	public void pickContact(CallbackContext callback) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		activity.callback = callback;
		activity.startActivityForResult(intent, 765);
	}

	/**
	 * Opens a relative payment page from the www cache in a new CubeAndroid, passing the datetime
	 * as an extra.
	 */
	public void openPayPage(String sPayUrl,String datetime, CallbackContext callbackContext) {
		String finalURL = "file:///"+FileUtil.getFileCachePath() + "/www/" + sPayUrl;
		Intent intent = new Intent(activity,CubeAndroid.class);	
		intent.putExtra("from", "web");
		intent.putExtra("title", "财付通支付");
		intent.putExtra("url", finalURL);
		intent.putExtra("datetime", datetime);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Finishes the scanner activity the application holds and clears the reference, so a second
	 * call does nothing.
	 */
	public void closeBarcode() {
		if (application.captureActivity!=null) {
			application.captureActivity.finish();
			application.captureActivity=null;
		}
	}

	/**
	 * A guide image is shown once per image name plus module id: after it is shown a preference
	 * flag is saved. Known module and image pairs also log a statistics event; a missing image
	 * file shows a toast with its path.
	 */
	public void addTipsToController(String sImgName, final String sModuleIdentifier) {
		Log.e("Log", "sImgName:" + sImgName + "; sModuleIdentifier=" + sModuleIdentifier);
		if (!TextUtils.isEmpty(TelleniaPreferenceManager.instance().getPreferen(activity, sImgName+sModuleIdentifier))) {
			Log.e("Log", "指引页已经显示过，将不再显示");
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					String path = FileUtil.getFileCachePath() + "/www/" + sModuleIdentifier + "/" +sImgName + ".png";
					File f = new File(path);
					if (f.exists()) {
						activity.showTips_View(path);
						TelleniaPreferenceManager.instance().savePreferen(activity, sImgName+sModuleIdentifier, "1");
						
						if (TextUtils.equals("com.tellenia.shopping",sModuleIdentifier)) { //添加百度统计
							if (TextUtils.equals("shoppingNewA", sImgName)) {
								BaiduStatUtil.onEvent(activity, "新手指引_个人购货的目录页");
							} else if (TextUtils.equals("shoppingNewB", sImgName)) {
								BaiduStatUtil.onEvent(activity, "新手指引_个人购货的购物车页");
							}
						} else if (TextUtils.equals("com.tellenia.myAccount",sModuleIdentifier)) {
							BaiduStatUtil.onEvent(activity, "新手指引_我的账户首页");
						} else if (TextUtils.equals("com.tellenia.address",sModuleIdentifier)) {
							BaiduStatUtil.onEvent(activity, "新手指引_选择默认地址页");
						}
					} else {
						showToast("指引页不存在："+path);
					}
				}
			});
		}
	}

	/**
	 * Broadcasts the go-home action, finishes this activity with result 88, then finishes every
	 * WebActivity or CubeAndroid stored in the application's activity maps and removes it from
	 * them.
	 */
	private void goHome(){
		activity.sendBroadcast(new Intent("com.tellenia.2.gohome"));
		activity.setResult(88);
		activity.finish();
		for (int i = 0; i < application.activitiesMap.size(); i++) {
			Map<String, Activity> map = application.activitiesMap.get(i);
			for (String baseUrl : map.keySet()) {
				Activity openedActivity = map.get(baseUrl);
				if (openedActivity instanceof WebActivity || openedActivity instanceof CubeAndroid) {
					openedActivity.finish();
					map.remove(baseUrl);
				}
			}
		}
	}

	/**
	 * Download source and target are fixed in the call. Progress goes out as keep-callback {total,
	 * current}; the end result is "0" on success or "-1" on failure.
	 */
	public void downloadFile(final CallbackContext callback){
		HttpUtils http = new HttpUtils();
		http.download("http://down4.xitongxiazai.com/Ylmf_Ghost_Win7_SP1_x64_2015_0620.iso", "/storage/emulated/0/Ylmf_Ghost_Win7_SP1_x64_2015_0620.iso",true, true, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				Log.e("Download", "开始下载.");
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.e("Download", "下载进度:"+current+" / "+total);
				try {
					JSONObject obj = new JSONObject();
					obj.put("total",total);
					obj.put("current",current);
					sendKeepCallback(callback, obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("Download", "下载失败.");
				Log.e("Download", msg);
				success(callback,"-1");
			}
			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> resp) {
				Log.e("Download", "下载成功.");
				try {
					Log.e("Download", "下载文件路径："+resp.result.getAbsolutePath());
					success(callback,"0");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Uploads the element at position, taking file path and key from the bsl_upload fields and
	 * sending every other field as form data. Each response text is added to returnArr; the next
	 * element follows only while the response's success flag is true.
	 */
	public void uploadPhoto2(final JSONArray paramArr,final String url,final int position,final CallbackContext callbackContext,final JSONArray returnArr){
		int a= checkNetState();
		// getJson receives a message that already has quotes, so the page gets
		// ["\"message\"","-101"] with the quotes inside the first string.
		if(a==0)
			callbackContext.success(getJson("\"网络连接异常，请稍后再试！\"","-101"));
		else{
			String path = null,key = null;	
			Map<String,String> param = new HashMap<String, String>();
			if(paramArr!=null && paramArr.length()>0){
				for(int i=0;i<paramArr.length();i++){
					if(i==position){
						try {
							JSONObject ob = paramArr.getJSONObject(i);
							path = ob.getString("bsl_upload_filePath");
							key = ob.getString("bsl_upload_fileKey");
							Iterator<String> keys = ob.keys();
							while(keys.hasNext()){
								String k = keys.next();
								if(!k.equals("bsl_upload_filePath")&&!k.equals("bsl_upload_fileKey"))
									param.put(k,  ob.getString(k));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			UploadUtil.getInstance().uploadFile(activity,path, key, url,param, new UploadUtil.OnUploadProcessListener() {
				@Override
				public void onUploadProcess(int uploadSize) {}
				@Override
				public void onUploadDone(int responseCode, String message) {
					Log.e("Upload", ""+message );
					// A response mentioning /login is treated as a lost session: a scanner screen
					// that is open is cancelled and the authentication dialog shown, and the page
					// gets no reply.
					if (message.contains("/login")) {
						CaptureActivity activity = (CaptureActivity) application.captureActivity;
						if (activity!=null&&activity instanceof CaptureActivity) {
							activity.setResult(Activity.RESULT_CANCELED);
							activity.finish();
							application.captureActivity = null;
						}
						Plugin.this.activity.showAuthenticationDialog();
					} else {
						Log.e("Log", "onUploadDone");
						returnArr.put(message);
						try {
							// Stops at the last element or the first unsuccessful response and
							// sends every collected response; a response that is not JSON throws
							// and leaves the callback unanswered.
							if(new JSONObject(message).getBoolean("success")
									&&position<paramArr.length()-1)
								uploadPhoto2(paramArr,url,position+1,callbackContext,returnArr);
							else
								callbackContext.success(returnArr.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
				}
				@Override
				public void initUpload(int fileSize) {}
			});
		}
	}

	/**
	 * Sends all files in one request: the path and key fields are taken from every element, but
	 * the other form fields only from the first, so later elements' extra fields are dropped.
	 */
	public void uploadData(final JSONArray paramArr, final String url, final CallbackContext callbackContext, final JSONArray returnArr) {
		int a= checkNetState();
		if(a==0)
			callbackContext.success(getJson("\"网络连接异常，请稍后再试！\"","-101"));
		else{
			List<HashMap<String, String>> listMap = JsonUtils.jsonToListHashMap(paramArr.toString());
			ArrayList<String> filePaths = new ArrayList<String>();
			ArrayList<String> fileKeys = new ArrayList<String>();
			HashMap<String,String> uploadParam = null;
			for (int i=0; i<listMap.size(); i++) {
				HashMap<String, String> param = listMap.get(i);
				filePaths.add(param.remove("bsl_upload_filePath"));
				fileKeys.add(param.remove("bsl_upload_fileKey"));
				if (i==0) {
					uploadParam = param;
				}
			}
			UploadUtil.getInstance().uploadFiles(activity, filePaths, fileKeys, url, uploadParam, new UploadUtil.OnUploadProcessListener() {
				@Override
				public void onUploadProcess(int uploadSize) {}
				
				@Override
				public void onUploadDone(int responseCode, String message) {
					Log.e("Upload", "" + message);
					if (message.contains("/login")) {
						CaptureActivity activity = (CaptureActivity) application.captureActivity;
						if (activity != null && activity instanceof CaptureActivity) {
							activity.setResult(Activity.RESULT_CANCELED);
							activity.finish();
							application.captureActivity = null;
						}
						Plugin.this.activity.showAuthenticationDialog();
					} else {
						Log.e("Log", "onUploadDone");
						returnArr.put(message);
						callbackContext.success(returnArr.toString());
					}
				}
				
				@Override
				public void initUpload(int fileSize) {}
			});
		}
	}
	
	/**
	 * Uploads a single file on a new thread. Unless the raw response is wanted, the page gets
	 * [message, photoId, monoDbId] from returnObject[0], with the response code in place of the
	 * message when it is empty.
	 */
	public void uploadPhoto(final Map<String, String> param, final String key, final String url, final String path,final boolean returnResponseValue,final CallbackContext callbackContext){
		int a= checkNetState();
		if(a==0)
			callbackContext.success(getJson("\"网络连接异常，请稍后再试！\"","-101"));
		else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					UploadUtil.getInstance().uploadFile(activity,path, key, url,param, new UploadUtil.OnUploadProcessListener() {
						@Override
						public void onUploadProcess(int uploadSize) {
						}
						@Override
						public void onUploadDone(int responseCode, String message) {
							Log.e("Upload", ""+message );
							if (message.contains("/login")) {
								CaptureActivity activity = (CaptureActivity) application.captureActivity;
								if (activity!=null&&activity instanceof CaptureActivity) {
									activity.setResult(Activity.RESULT_CANCELED);
									activity.finish();
									application.captureActivity = null;
								}
								Plugin.this.activity.showAuthenticationDialog();
							} else {
								Log.e("Log", "onUploadDone");
								String msg ="";
								String photoId ="";
								String monoDbId ="";
								if(!returnResponseValue){
									try {
										JSONObject obj = new JSONObject(message);
										msg = obj.getJSONArray("returnObject").getJSONObject(0).getString("message");
										photoId = obj.getJSONArray("returnObject").getJSONObject(0).getString("photoId");
										monoDbId = obj.getJSONArray("returnObject").getJSONObject(0).getString("monoDbId");
									} catch (JSONException e) {}
									if(!TextUtils.isEmpty(msg)){
										callbackContext.success(getJson(msg,photoId,monoDbId));
									}
									else{
										callbackContext.success(getJson(""+responseCode,photoId,monoDbId));
									}
								}
								else callbackContext.success(message);
							} 
						}
						@Override
						public void initUpload(int fileSize) {}
					});
				}
			}).start();
		}
	}

	/**
	 * Turns the arguments into a JSON array string in order; for example getJson("a","b") gives
	 * ["a","b"].
	 */
	private String getJson(String ... values){
		JSONArray array = new JSONArray();
		for(int i = 0 ; i < values.length ; i ++){
			array.put(values[i]);
		}
		return array.toString();
	}

	/**
	 * Page-scoped values are kept in the application's paramList, so they last across pages until
	 * clearH5Cache or process end; a missing key reads as an empty string.
	 */
	public void setH5Cache(String key, String value) {
		application.paramList.put(key, value);
	}

	public String getH5Cache(String key) {
		String value = application.paramList.get(key);
		if (value==null) return "";
		else return value;
	}

	public void clearH5Cache() {
		application.paramList.clear();
	}

	/**
	 * Asks for the password on the UI thread unless a password login is already recorded, in which
	 * case "true" is sent at once. Cancelling sends "false"; only a verified password sends
	 * "true".
	 */
	class ConfirmBusinessPwdRunnable extends BaseRunnable {
		public ConfirmBusinessPwdRunnable(JSONArray args, CallbackContext callback) {
			super(args, callback);
		}
		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if(TelleniaPreferenceManager.instance().isTelleniaPwdLogin(activity)){
						success(callback, "true");

					}else {
						try {
							exitReminder = new CommonDialog(activity, R.style.dialog,
									new IAlertDialogListener() {
										@Override
										public void okButtonClick(final Dialog dialog) {
											if(checkNetState()==0){
												showToast("网络连接异常，请稍后再试！");
											}else{
												// An empty field shows a prompt; otherwise the text
												// is encrypted the same way as ecbEncrypt before it
												// is verified on a background thread.
												if (!TextUtils.isEmpty(exitReminder.edittext.getText())) {
													final String ecbpwd = ECBUtil.enCodeECBByKey(exitReminder.edittext.getText().toString());
													activity.showLoading("",false);
													runThread(ecbpwd, new RequestCallback() {
														@Override
														public void done(int code, final Object obj) {
															activity.runOnUiThread(new Runnable() {
																public void run() {
																	activity.dismissLoading();
																	// Success records the password login, resets the
																	// error count and sets the auth type. Each failure
																	// adds one: after the first the tip says 4 tries are
																	// left, and the fifth closes the dialog and asks for
																	// authentication again.
																	if (code == 1) {
																		TelleniaPreferenceManager.instance().setIsTelleniaPwdLogin(activity,true);
																		dialog.dismiss();
																		success(callback,"true");

																		application.GBSSPwderrortimes = 0;
																		application.authType = "password";

																	}else{
																		application.GBSSPwderrortimes++;
																		if(application.GBSSPwderrortimes<5){
																			int i1 = 5- application.GBSSPwderrortimes;
																			exitReminder.setErrorTips("密码错误，您还可以输入"+i1+"次。输错5次后，需要重新登录！");
																		}else{
																			exitReminder.dismiss();
																			activity.showAuthenticationDialog();
																		}
																	}
																}
															});
														}});
												}else{
													showToast("请输入密码");
												}
											}
										}

										@Override
										public void cancelButtonClick(Dialog dialog) {
											dialog.cancel();

											success(callback, "false");

										}
									});
							exitReminder.setTitle("请输入e帆网密码");
							exitReminder.ispassword(true);
							try {
								// The button titles come from a fixed two-item array, so the
								// two-button branch is always taken.
								String btnTitles = "['确认','取消']";
								JSONArray jObject = new JSONArray(btnTitles);
								if (jObject.length() > 0) {
									String[] btnstxt = new String[jObject.length()];
									for (int i = 0; i < jObject.length(); i++) {
										btnstxt[i] = jObject.getString(i);
									}
									if (jObject.length() > 1) {
										exitReminder.setAlertBtnCount(true);
										exitReminder.setOkBtnText(btnstxt[0]);
										exitReminder.setCancelBtnText(btnstxt[1]);
									} else {
										exitReminder.setAlertBtnCount(false);
										exitReminder.setSingleBtnText(btnstxt[0]);
									}
								} else {
									showToast("参数存在错误");
									return;
								}
							} catch (JSONException e) {
								showToast("参数存在错误");
								e.printStackTrace();
							}
							exitReminder.setAlertMsg("");
							exitReminder.setCancelable(true);
							exitReminder.setCanceledOnTouchOutside(false);
							exitReminder.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Checks for an app update. onPreExecute shows a cancellable progress dialog and creates the
	 * helpers; doInBackground keeps the dialog up at least 2 seconds; onPostExecute answers "true"
	 * when an update record exists, otherwise "false" with a toast.
	 */
	public class CheckUpdateThread extends AsyncTask<String,Integer,List<UpdateResult>> {
		ProgressDialog progressDialog = null;
		long startTime;
		CallbackContext callback;
		public CheckUpdateThread(CallbackContext callback) {
			this.callback = callback;
		}
		@Override
		protected void onPreExecute() {
			startTime = System.currentTimeMillis();
			isCanceled = false;
			progressDialog = ViewUtil.showProgressDialog(activity, mHandler, "", activity.getString(R.string.check_indicate));
			if (mBiz == null) {
				mBiz = new SettingBiz(activity);
			}
			if (updateUtil == null){
				updateUtil = new UpdateUtil(activity);
			}
		}

		@Override
		protected List<UpdateResult> doInBackground(String... params) {
			list = mBiz.checkUpdateFromNet();
			// Polls every 200 ms until 2 seconds have passed since onPreExecute or the handler
			// sets isCanceled; for example a check that returns after 500 ms still waits about 1.5
			// more seconds.
			while (!isCanceled && (System.currentTimeMillis() - startTime) < 2 * 1000) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A cancelled check, a null list and an empty list all give null, which onPostExecute
			// reports as no new version.
			if (isCanceled || list == null || list.size() == 0) {
				return null;
			} else {
				isCanceled = false;
				return list;// 成功
			}
		}

		@Override
		protected void onPostExecute(List<UpdateResult> result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result == null || result.size() == 0) {
				// 同步没有新版本
				showToast("当前版本已经是最新版本。");
				success(callback,"false");
			}else {
				dealUpdateData(result);
				success(callback,"true");
			}
		}

		/**
		 * Only the first record is used; its fields are copied into the plugin's fields because
		 * the dialog listeners read url from there.
		 */
		private void dealUpdateData(List<UpdateResult> result) {
			update = result.get(0);
			version = update.versionNo;
			url = update.url;
			appSize = update.appSize;
			description = update.desc;
			force = update.force;
			showUpdateDialog(force);
		}

		/**
		 * force 1 shows an optional update, 2 a forced one whose cancel finishes the activity, and
		 * 0 a single-button notice; other values show nothing. The file size is shown as the size
		 * text plus (M).
		 */
		private void showUpdateDialog(int force) {
			String fileSize = appSize + "(M)";
			if (force == 1) {
				// 有版本更新提示
				UpdateDialog updateDialog = new UpdateDialog(activity, R.style.dialog, selectableListenner);
				updateDialog.setDialogType(1);
				updateDialog.setContent(activity.getString(R.string.dialog_no_need_update));
				updateDialog.setContent(description);
				updateDialog.setFileSize(fileSize);
				updateDialog.setVersion(version);
				updateDialog.setCancelBtnText(activity.getString(R.string.dialog_cancel));
				updateDialog.setOkBtnText(activity.getString(R.string.dialog_ok));
				updateDialog.setCancelable(false);
				updateDialog.show();
			} else if (force == 2) {// 2表示强制升级
				UpdateDialog updateDialog = new UpdateDialog(activity, R.style.dialog, forceListenner);
				updateDialog.setDialogType(1);
				updateDialog.setContent(description);
				updateDialog.setFileSize(fileSize);
				updateDialog.setVersion(version);
				updateDialog.setCancelBtnText(activity.getString(R.string.dialog_cancel));
				updateDialog.setOkBtnText(activity.getString(R.string.dialog_ok));
				updateDialog.setCancelable(false);
				updateDialog.show();
			}else if(force == 0){
				dialog = new CommonDialog(activity, R.style.dialog,noNeedListenner);
				dialog.setAlertMsg(activity.getString(R.string.dialog_no_need_update));
				dialog.setCancelable(false);
				dialog.setAlertBtnCount(false);
				dialog.setSingleBtnText(activity.getString(R.string.dialog_ok));
				dialog.show();
			}
		}
	}
	/**
	 * State for the update check, shared between CheckUpdateThread, mHandler and the dialog
	 * listeners; it sits in the plugin rather than the task so the handler and listeners can reach
	 * it.
	 */
	private CommonDialog dialog;
	private int force;
	private SettingBiz mBiz;
	private UpdateUtil updateUtil = null;
	/**
	 * Set by mHandler when the progress dialog is cancelled and cleared at the start of each
	 * check; doInBackground reads it to end its wait early and discard the result.
	 */
	private boolean isCanceled = false;
	private List<UpdateResult> list = new ArrayList<UpdateResult>();

	/**
	 * Receives messages from the progress dialog and the APK download: 103 cancels the version
	 * check and 114 cancels the download, each with a toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case 103:// 点击取消检查版本
					isCanceled = true;
					ViewUtil.showShortToast(activity, activity.getString(R.string.check_cancel));
					break;
				case 114://取消下载进程
					updateUtil.downloadCanceled();
					ViewUtil.showShortToast(activity, R.string.dialog_cancle_download);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The password dialog is kept in a field so the verification callback can show error tips on
	 * it or close it.
	 */
	CommonDialog exitReminder ;

	/**
	 * Fetches an upload token, then uploads the files from args[0] under the keys in args[1],
	 * starting at index 0. Without a token nothing is uploaded and the callback stays unanswered.
	 */
	class QiniuUploadRunnable extends BaseRunnable {
		public QiniuUploadRunnable(JSONArray args, CallbackContext callback) {
			super(args, callback);
		}
		@Override
		public void run() {
			String token = getToken();
			if(token!=null) {
				try {
					final String dirPath = FileUtil.getFileCachePath()+"/temp";
					Recorder recorder = new FileRecorder(dirPath);
					// The resume record key joins the upload key and the file's reversed absolute
					// path; for example key k with file /a/b gives k_._b/a/.
					KeyGenerator keyGen = new KeyGenerator() {
						public String gen(String key, File file) {
							return key+"_._"+new StringBuffer(file.getAbsolutePath()).reverse();
						}
					};
					// Resume records are kept under the cached temp folder; files are sent in 256
					// KB chunks once they exceed 512 KB, with 60-second connect and response
					// timeouts.
					Configuration config = new Configuration.Builder()
					.recorder(recorder, keyGen)  // 断点记录
					.connectTimeout(60)  // 连接超时
					.responseTimeout(60) // 服务器响应超时
					.chunkSize(256 * 1024) // 每次断点续传的块大小
					.putThreshhold(512 * 1024)//块的临界值
					.recorder(recorder)
					.zone(Zone.zone0)
					.build();
					UploadManager uploadManager = new UploadManager(config);

					upload(uploadManager, token, new JSONArray(args.getString(0)),new JSONArray(args.getString(1)), callback, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private UpdateResult update;
	private String version = "";
	private String url = "";
	private String appSize = "";
	private String description = "";
	/**
	 * Ok on the optional update dialog downloads the APK from the stored url with mHandler for
	 * progress; cancel only closes the dialog.
	 */
	private IAlertDialogListener selectableListenner = new IAlertDialogListener() {
		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
			updateUtil.downloadApk(activity, url, mHandler);
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
		}
	};
	/**
	 * In the forced update dialog, cancel closes the dialog and finishes the activity.
	 */
	private IAlertDialogListener forceListenner = new IAlertDialogListener() {
		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
			updateUtil.downloadApk(activity, url, mHandler);
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
			activity.finish();
		}
	};
	private IAlertDialogListener noNeedListenner = new IAlertDialogListener() {
		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
		}
	};
	/**
	 * The one dialog managed by showDialog and closeDialog; null until the first showDialog call.
	 */
	private CommonViewDialog commonDialog = null;

	/**
	 * Same check as isAppInstalled with the WeChat package; the share listeners use it to show an
	 * install prompt instead of a result.
	 */
	private boolean isWeixinInstalled() {
		PackageManager packageManager = activity.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Last URL accepted by openPage, cleared by a timer after 2 seconds; empty means the next
	 * openPage call is allowed.
	 */
	private String currentURL = "";

	/**
	 * On a connectivity change it sends 1 for Wi-Fi, 2 for mobile and 0 when disconnected, each as
	 * a keep-callback. Other connected types send nothing.
	 */
	public class NetCheckReceiver extends BroadcastReceiver {   
		public void onReceive(Context context, Intent intent) {  
			String action = intent.getAction();  
			if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION))   
			{  
				ConnectivityManager  connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
				PluginResult r=null;
				if(networkInfo != null && networkInfo.isConnected())   
				{  
					if(ConnectivityManager.TYPE_WIFI == networkInfo.getType()) 
						r = new PluginResult(Status.OK, 1);    
					else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
						r = new PluginResult(Status.OK, 2);  
				}   
				else  
				{  
					r = new PluginResult(Status.OK, 0);  
				}  
				if (r == null) {
					return;
				}
				r.setKeepCallback(true);
				if (callbackContext!=null) {
					callbackContext.sendPluginResult(r);  
				}
			}  
		}  
	}  

	/**
	 * Callback for connectivity events; replaced on every checkNetworkChanging call, and null
	 * until the first one.
	 */
	public CallbackContext callbackContext;
}
