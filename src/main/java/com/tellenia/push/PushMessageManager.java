/*
 * Runs the push channel: it registers the device through two HTTP calls, the first for app info
 * and settings and the second for socket credentials, hands the credentials to ImSocketService,
 * saves them in preferences and pulls offline messages. Incoming messages go through save or
 * saveList, which skip message ids already in the local SQLite table, show a notification and
 * broadcast a module flag only for new rows, and always post a delivery receipt.
 * registerPushEntity is shared state read by the receipt, read-state and unread methods, which
 * fall back to the copy in preferences when it is null. One instance serves the whole process.
 */
package com.tellenia.push;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.tellenia.chameleon.util.CheckNetworkUtil;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.PushAppInfo;
import com.tellenia.common.entity.PushGetPullMessageParam;
import com.tellenia.common.entity.PushPreRegisterParam;
import com.tellenia.common.entity.PushReceiptParam;
import com.tellenia.common.entity.PushRegisterParam;
import com.tellenia.common.entity.PushRegisterSocketEntity;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.JsonUtils;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.network.HttpClientComponent;
import com.tellenia.push.io.workplus.foreverht.im.sdk.DeamonService;
import com.tellenia.push.io.workplus.foreverht.im.sdk.ImSocketService;
import com.tellenia.push.io.workplus.foreverht.im.sdk.database.DbHelper;
import com.tellenia.push.io.workplus.foreverht.im.sdk.database.PushMessageDao;
import com.tellenia.push.io.workplus.foreverht.im.sdk.entity.PushNoticeMsg;
import com.tellenia.push.io.workplus.foreverht.im.sdk.utils.DeviceUtil;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessageManager {
	private static final String TAG = PushMessageManager.class
			.getSimpleName();
	/**
	 * Created once by getInstance and kept for the life of the process.
	 */
	private static PushMessageManager instance;
	
	/**
	 * Context from the first getInstance call; the Context argument of later calls is ignored.
	 */
	private Context context;
	/**
	 * Drives the repeated registration attempts; it is null when none are scheduled, and resetInfo
	 * cancels it.
	 */
	private Timer timer;

	/**
	 * Fetched again from HttpClientComponent before every request, on whichever background thread
	 * makes it.
	 */
	protected HttpClientComponent httpClient = null;
	private PushMessageDao pushMessageDao;
	private PushAppInfo appInfoDto;
	/**
	 * Milliseconds between registration attempts; the default 1800000 is 30 minutes, and a nonzero
	 * retryInterval of N minutes replaces it with N*60000, so 5 gives 300000.
	 */
	private int registerTimeInterval = 1800000;
	/**
	 * While true, getPullMessage returns without starting another pull; the background task sets
	 * it and clears it when done.
	 */
	private boolean isPulling = false;//是否正在拉取离线消息
	/**
	 * While true, registerAndUnbindDevice does nothing; it is cleared only after a successful
	 * registration or just before the retry restart.
	 */
	private boolean isRegist = false;//是否正在注册push
	
	/**
	 * Result of the latest registration; it stays null until a pre-register response is parsed.
	 */
	public PushRegisterSocketEntity registerPushEntity;
	
	public PushRegisterSocketEntity getRegisterPushEntity(){
		return registerPushEntity;
	}
	
	/**
	 * Lazy creation with a second null check under the class lock, so only one constructor call
	 * wins.
	 */
	public static PushMessageManager getInstance(Context context) {
		if (instance == null) {
			synchronized (PushMessageManager.class) {
				if (instance == null) {
					instance = new PushMessageManager(context);
				}
			}
		}
		return instance;
	}
	
	private PushMessageManager(Context context) {
		this.context = context;
		// The writable database is opened once here and the DAO keeps it for the manager's whole
		// life.
		SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
		this.pushMessageDao = new PushMessageDao(db);
	}

	private void registerGuestDevice() {
	}

	/**
	 * Passes 0 as isForce, which is only handed on to the retry restart.
	 */
	private void registerAccountDevice() {
		registerAndUnbindDevice(AppConstants.PUSH_DEVICE_PRE_REGISTER_URL, 0);
	}

	/**
	 * Starts a timer whose first tick runs at once and repeats every registerTimeInterval ms until
	 * a registration succeeds.
	 */
	private void registerAndUnbindDevice(final String url, final int isForce) {
		if (!isRegist) {
			isRegist = true;
			// Drops the live socket and the stored credentials first, so nothing from the previous
			// registration stays in use.
			ImSocketService.closeConnection();
			clearRegisterInfo();
			// Cancels a timer left from an earlier attempt so two schedules never run at the same
			// time.
			if (timer != null) {
				resetInfo();
			}
			// Takes the period from the previous registration, using the conversion shown at
			// registerTimeInterval.
			if (registerPushEntity != null) {
				registerTimeInterval = registerPushEntity.getRetryInterval() != 0 ?
						registerPushEntity.getRetryInterval()*60*1000 : 1800000;
			}
			// schedule with a delay and a period runs with a fixed delay, counted from when each
			// tick ends.
			timer = new Timer();
			timer.schedule(new TimerTask() {
		
				@Override
				public void run() {
					// With no network a tick does nothing and waits for the next one.
					if (CheckNetworkUtil.checkNetWork(context)){
						PushPreRegisterParam pushPreRegisterParam = new PushPreRegisterParam(context);
						// The sign key is computed before serializing so that it is part of the
						// JSON sent.
						pushPreRegisterParam.calculateSignKey();
						String strPreParam = JsonParser.object2Json(pushPreRegisterParam);
						httpClient = HttpClientComponent.getInstance(context);
						httpClient.setIgnoreAuthentication(true);
						InvokeResult preRegisterResult = null;
						InvokeResult result = null;
						try {
							LogUtil.e("IMIM","geturl:"+url);
							LogUtil.e("IMIM","geturlparam:"+strPreParam);
							preRegisterResult = httpClient.invokeNetMethod(url, strPreParam);
						} catch (Exception e) {
							LogUtil.e(TAG, e.toString());
						}
						new InvokeResult();
					
						// Status 0 means success; anything else goes to the retry branch below.
						if (preRegisterResult != null && preRegisterResult.status == 0) {
							try {
								// The payload sits under a second returnObject key inside the
								// response's returnObject.
								JSONObject json = new JSONObject(preRegisterResult.returnObject.toString()).getJSONObject("returnObject");
								registerPushEntity = (PushRegisterSocketEntity)JsonUtils.jsonToObject(json.toString(), PushRegisterSocketEntity.class);

								final PushRegisterParam pushRegisterParam = new PushRegisterParam(context);
								pushRegisterParam.appInfoDto = registerPushEntity.getAppInfoDto();
								if (registerPushEntity.getTagNames() != null) {
									pushRegisterParam.tagNames = registerPushEntity.getTagNames();
								}

								// When the server reports no login, a guest name is built from
								// PUSH_APP_NAME without dots plus the device unique id, so "a.b"
								// with id "X1" gives "abX1", and it is stored as the application's
								// pUserName.
								if (!registerPushEntity.isLogin()) {
									pushRegisterParam.userName = AppConstants.PUSH_APP_NAME.replaceAll("\\.", "") + DeviceUtil.getUniqueID(context);
									com.tellenia.chameleon.Application.application.pUserName = pushRegisterParam.userName;
								}
								// The name always comes from pUserName, so a logged-in user keeps
								// whatever value that field already holds.
								registerPushEntity.setUserName(com.tellenia.chameleon.Application.application.pUserName);
								
								String strParam = JsonParser.object2Json(pushRegisterParam);
								httpClient = HttpClientComponent.getInstance(context);
								httpClient.setIgnoreAuthentication(true);
								
								try {
									LogUtil.e("IMIM","posturl:"+AppConstants.PUSH_DEVICE_REGISTER_URL);
									LogUtil.e("IMIM","posturlparam:"+strParam);
									result = httpClient.invokeNetPost(AppConstants.PUSH_DEVICE_REGISTER_URL, strParam);
								} catch (Exception e) {
									LogUtil.e(TAG, e.toString());
								}
			
								// opt* reads turn missing keys into empty strings and port 0
								// rather than throwing.
								if (result != null && result.status == 0) {
									//保存push网络ID
									JSONObject resultObject = new JSONObject(result.returnObject.toString()).optJSONObject("result");
									if (resultObject != null) {
										JSONObject clientObject = resultObject.optJSONObject("client");
										if (clientObject != null) {
											registerPushEntity.setClientId(clientObject.optString("clientId"));
											registerPushEntity.setSecret(clientObject.optString("secret"));
											registerPushEntity.setDeviceId(clientObject.optString("deviceId"));
											registerPushEntity.setSocketUrl(clientObject.optString("socketUrl"));
											registerPushEntity.setSocketPort(clientObject.optInt("socketPort"));
										}
									}
									LogUtil.e("IMIM","clientId:"+registerPushEntity.getClientId()+"  userName:"+registerPushEntity.getUserName());
									LogUtil.e("IMIM","deviceId:"+registerPushEntity.getDeviceId()+"  userName:"+registerPushEntity.getUserName());
									// The secret is masked in the log, while the other credential
									// fields are printed.
									LogUtil.e("IMIM","secret:***"+"  userName:"+registerPushEntity.getUserName());
									LogUtil.e("IMIM","host:"+registerPushEntity.getSocketUrl()+"  userName:"+registerPushEntity.getUserName());
									LogUtil.e("IMIM","port:"+registerPushEntity.getSocketPort()+"  userName:"+registerPushEntity.getUserName());
									// Stops without cancelling the timer and leaves isRegist true,
									// so the next tick tries again and outside calls stay blocked.
									if (registerPushEntity == null || !registerPushEntity.isVailEntity()) {
										return;//未注册成功，不走长连接流程
									}
									
									// On success the steps are: give the socket service its
									// credentials, save them, broadcast socket_connect, pull
									// offline messages, then clear the flag and cancel the timer
									// so no further attempts run.
									ImSocketService.registerClient(
											registerPushEntity.getClientId(),
											registerPushEntity.getDeviceId(),
											registerPushEntity.getSecret(), 
											registerPushEntity.getSocketUrl(),
											registerPushEntity.getSocketPort());
									saveRegisterInfo();
									//发送注册消息
									context.sendBroadcast(new Intent("socket_connect"));
									
									getPullMessage(registerPushEntity);
									
									isRegist = false;
									resetInfo();
								} else {
									// On a failed register call the tick ends here and the timer
									// keeps retrying.
									LogUtil.e("IMIM",result != null && result.returnObject != null ? result.returnObject.toString() : "");
									return;
								}
							} catch (Exception e) {
								// A parse error is only logged; the timer keeps running and
								// isRegist stays true.
								LogUtil.e(TAG, "解析注册信息出错");
							}
							LogUtil.i(TAG, "GET SUCESSresult:" + (result != null ? result.returnObject : null)); 
						} else {
							LogUtil.e("IMIM",preRegisterResult != null && preRegisterResult.returnObject != null ? preRegisterResult.returnObject.toString() : "");
							// Restarts with the entity's own interval when it differs from the one
							// in use, for example 1800000 in use and retryInterval 5 reschedules
							// at 300000; once they match, the running timer just goes on.
							if (registerPushEntity != null && registerTimeInterval != registerPushEntity.getRetryInterval()*60*1000) {
								isRegist = false;
								registerAndUnbindDevice(url, isForce);
							}
						}
					}
				}
			}, 0 , registerTimeInterval);
		}
	}
	
	/**
	 * Stored as JSON so that sendReceipt, updatePushNoticeMsg and findCurrentUnReadPushNoticeMsg
	 * can read it back when registerPushEntity is null.
	 */
	private void saveRegisterInfo() {
		if (registerPushEntity != null) {
			String json = JsonUtils.objectToJson(registerPushEntity);
			TelleniaPreferenceManager.instance().savePushRegisterInfo(context, json);
		}
	}
	
	/**
	 * Empties the socket service credentials and the stored JSON.
	 */
	private void clearRegisterInfo() {
		ImSocketService.registerClient("", "", "", "", 0);
		TelleniaPreferenceManager.instance().savePushRegisterInfo(context, "");
	}

	/**
	 * Can be called repeatedly; a second call finds timer null and does nothing.
	 */
	private void resetInfo() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Looks up the message id, then inserts it on a background thread and returns -1 for a message
	 * already stored; only new rows get a notification and a module flag, but the receipt is
	 * always sent, so repeats are acknowledged again.
	 */
	public void save(final PushNoticeMsg msg) {
		new AsyncTask<Void, Void, Long>() {
			protected Long doInBackground(Void... params) {
				PushNoticeMsg tempMsg = pushMessageDao.findByMsgId(msg
						.getMsgId());
				if (tempMsg == null) {
					return pushMessageDao.insert(msg);
				} else {
					return -1l;
				}
			};

			protected void onPostExecute(Long result) {
				ArrayList<PushNoticeMsg> receiptMsgs = new ArrayList<PushNoticeMsg>();
				receiptMsgs.add(msg);
				if (result >= 0) {
					PushNoticeManager.getInstance(context).showNotification(msg);
					addModuleMsgFlag(msg);
				}
				//发送回执
				sendReceipt(receiptMsgs);
			}
		}.execute();
	}
	
	/**
	 * Broadcasts the pushUrl2 value from the custom content, or an empty string when the message
	 * has no custom map.
	 */
	private void addModuleMsgFlag(PushNoticeMsg msg) {
		Intent intent = new Intent("add_module_msg_flag_broadcast_action");
		intent.putExtra("add_module_msg_key_url", msg.getCustomContentMap() != null ? (String) msg.getCustomContentMap().get("pushUrl2") : "");
		context.sendBroadcast(intent);
	}
	
	/**
	 * The background pass builds a result list in step with msgList, holding the insert result or
	 * -2 for a message already stored.
	 */
	public void saveList(final ArrayList<PushNoticeMsg> msgList) {
		if (msgList == null || msgList.size() == 0) {
			return;
		}
		new AsyncTask<Void, Void, ArrayList<Long>>() {
			protected ArrayList<Long> doInBackground(Void... params) {
				ArrayList<Long> resultList = new ArrayList<Long>();
				for (PushNoticeMsg pushNoticeMsg : msgList) {
					PushNoticeMsg tempMsg = pushMessageDao.findByMsgId(pushNoticeMsg.getMsgId());
					if (tempMsg == null) {
						//未保存过
						resultList.add(pushMessageDao.insert(pushNoticeMsg));
					} else {
						//保存过，则只是发过一次回执，再发一次
						resultList.add(-2l);
					}
				}
				return resultList;
			};
			protected void onPostExecute(ArrayList<Long> result) {
				// Index i in result must match index i in msgList, which holds because the
				// background pass adds one entry per message in order.
				for (int i = 0; i < msgList.size(); i++) {
					if (result.get(i) >= 0) {
						PushNoticeManager.getInstance(context).showNotification(msgList.get(i));
						addModuleMsgFlag(msgList.get(i));
					}
				}
				sendReceipt(msgList);
			}
		}.execute();
	}
	
	/**
	 * Runs on the caller's thread, unlike the other DAO calls here.
	 */
	public boolean deleteMsg(PushNoticeMsg msg) {
		return pushMessageDao.deleteByMsgId(msg) > 0;
	}
	
	public void deleteAllMsg() {
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				pushMessageDao.deleteAll();
				return null;
			};
		}.execute();
	}
	
	/**
	 * Collects the message ids as delivery ids on the calling thread, then posts them from a
	 * background task.
	 */
	public void sendReceipt(ArrayList<PushNoticeMsg> msgList){
		if (msgList == null || msgList.size() == 0) {
			return;
		}
		final ArrayList<String> deliveryIds = new ArrayList<String>();
		for (PushNoticeMsg msg : msgList) {
			deliveryIds.add(msg.getMsgId());
		}
		
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				PushReceiptParam pushReceiptParam = new PushReceiptParam();
				pushReceiptParam.deliveryIds = deliveryIds.toArray(new String[deliveryIds.size()]);
				// App info comes from the in-memory registration, or else from the stored copy if
				// it is valid; otherwise appInfoDto is left unset.
				if (registerPushEntity != null && registerPushEntity.getAppInfoDto() != null) {
					pushReceiptParam.appInfoDto = registerPushEntity.getAppInfoDto();
				} else {
					String json = TelleniaPreferenceManager.instance().getPushRegisterInfo(context);
					if (TextUtil.isValidate(json)) {
						PushRegisterSocketEntity registerPushEntityTemp = (PushRegisterSocketEntity)JsonUtils.jsonToObject(json, PushRegisterSocketEntity.class);
						if (registerPushEntityTemp != null && registerPushEntityTemp.isVailEntity()) {
							pushReceiptParam.appInfoDto = registerPushEntityTemp.getAppInfoDto();
						}
					}
				}

				String strParam = JsonParser.object2Json(pushReceiptParam);
				httpClient = HttpClientComponent.getInstance(context);
				httpClient.setIgnoreAuthentication(true);
				InvokeResult result = null;
				try {
					result = httpClient.invokeNetPost(AppConstants.PUSH_RECEIPT_URL, strParam);
				} catch (Exception e) {
					LogUtil.e(TAG, e.toString());
				}
				new InvokeResult();
				if (result != null && result.status == 0) {
					LogUtil.i(TAG, "发送回执成功");
				}
				return null;
			};
		}.execute();
	}

	/**
	 * On any failure the background task returns an empty list, never null, so saveList gets it
	 * and returns early.
	 */
	public void getPullMessage(final PushRegisterSocketEntity registerSocketEntity) {
		if (!isPulling) {
			new AsyncTask<Void, Void, ArrayList<PushNoticeMsg>>() {
				protected ArrayList<PushNoticeMsg> doInBackground(Void... params) {
					isPulling = true;
					PushGetPullMessageParam pushGetPullMessageParam = new PushGetPullMessageParam(context);
					// registerSocketEntity must not be null, or this line throws.
					pushGetPullMessageParam.appInfoDto = registerSocketEntity.getAppInfoDto();
					pushGetPullMessageParam.userName = com.tellenia.chameleon.Application.application.pUserName;

					String strParam = JsonParser.object2Json(pushGetPullMessageParam);
					httpClient = HttpClientComponent.getInstance(context);
					httpClient.setIgnoreAuthentication(true);
					InvokeResult result = null;
					try {
						result = httpClient.invokeNetPost(AppConstants.PUSH_GET_OFFLINE_MESSAGE_URL,
								strParam);
					} catch (Exception e) {
						LogUtil.e(TAG, e.toString());
					}
					InvokeResult invokeResult = new InvokeResult();
					ArrayList<PushNoticeMsg> msgs = new ArrayList<PushNoticeMsg>();
					if (result != null && result.status == 0) {
						invokeResult.status = 0;
						invokeResult.returnObject = result.returnObject;
						try {
							LogUtil.e("IMIM","成功拉取离线消息:"+(com.tellenia.chameleon.Application.application.pUserName));
							JSONArray jsonArray = new JSONObject(
									result.returnObject.toString())
									.getJSONObject("result").getJSONArray("offlineMessages");
							// Each message gets the local receive time; a parse error stops the
							// loop but keeps the messages parsed so far.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								PushNoticeMsg msg = (PushNoticeMsg) JsonUtils
										.jsonToObject(
												jsonObject.toString(),
												PushNoticeMsg.class);
								msg.setReceiveTime(System.currentTimeMillis());

								msgs.add(msg);
							}
						} catch (Exception e) {
							LogUtil.e(TAG, "解析离线消息时间出错");
						}
						LogUtil.i(TAG, "GET SUCESSresult:" + result.returnObject);
					}
					isPulling = false;
					return msgs;
				};
				protected void onPostExecute(ArrayList<PushNoticeMsg> result) {
					if (result != null) {
						saveList(result);
					}
				}
			}.execute();
		}
	}
	
	/**
	 * Always starts both ImSocketService and DeamonService; nothing is stopped here.
	 */
	public void startOrStopPushService() {
		startImService();
		context.startService(new Intent(context, DeamonService.class));
	}
	
	private void startImService() {
		LogUtil.e("IMIM", "启动ImSocketService服务");
		Intent intent = new Intent(context, ImSocketService.class);
		context.startService(intent);
		ImSocketService.checkConnection();
	}

	/**
	 * Stops both services and closes the long-lived connection.
	 */
	public void stopPushServer() {
		LogUtil.e("IMIM", "关闭ImSocketService服务");
		Intent intent = new Intent(context, ImSocketService.class);
		context.stopService(intent);
		context.stopService(new Intent(context, DeamonService.class));
		//断开长连接
		ImSocketService.closeConnection();
	}
	
	/**
	 * 更新该用户消息为已读
	 */
	public void updatePushNoticeMsg(String url){
		// Uses the in-memory user name, else the stored one; when neither exists nothing is
		// marked.
		if(registerPushEntity!=null){
			pushMessageDao.updateMsg(registerPushEntity.getUserName(), url);
		}else{
			String json = TelleniaPreferenceManager.instance().getPushRegisterInfo(context);
			if (TextUtil.isValidate(json)) {
				PushRegisterSocketEntity registerPushEntity = (PushRegisterSocketEntity)JsonUtils.jsonToObject(json, PushRegisterSocketEntity.class);
				if(registerPushEntity!=null){
					pushMessageDao.updateMsg(registerPushEntity.getUserName(), url);
				}
			}
		}
	}
	
	/**
	 * 返回该用户未读消息
	 */
	public ArrayList<PushNoticeMsg> findCurrentUnReadPushNoticeMsg(){
		ArrayList<PushNoticeMsg> list;
		// Queries with flag 0 for the known user name, or returns an empty list when no name is
		// available.
		if(registerPushEntity!=null && TextUtil.isValidate(registerPushEntity.getUserName())){
			list = pushMessageDao.findUserUnReadMsg(registerPushEntity.getUserName(), 0);
		}else{
			String json = TelleniaPreferenceManager.instance().getPushRegisterInfo(context);
			if (TextUtil.isValidate(json)) {
				PushRegisterSocketEntity registerPushEntity = (PushRegisterSocketEntity)JsonUtils.jsonToObject(json, PushRegisterSocketEntity.class);
				if(registerPushEntity!=null && TextUtil.isValidate(registerPushEntity.getUserName())){
					return pushMessageDao.findUserUnReadMsg(registerPushEntity.getUserName(), 0);
				}
			}
			list = new ArrayList<PushNoticeMsg>();
		}
		return list;
	}
	
	/**
	 * Starts the services, then registers; registration is skipped while an earlier one is still
	 * in progress.
	 */
	public void reRegisterPush() {
		startOrStopPushService();
		registerAccountDevice();
	}
}
