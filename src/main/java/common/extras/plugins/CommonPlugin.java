/*
 * Cordova plugin whose execute opens a wheel picker dialog for the showDatePicker action and
 * returns the picked data through the call's CallbackContext. Every other action goes to
 * CordovaPlugin's default execute, which reports it as unhandled. Each execute call stores the
 * current activity and application in fields that checkNetState and runThread read, so those two
 * need a prior execute. runThread checks a business password over HTTP on a new thread and reports
 * a numeric code to a RequestCallback.
 */
package common.extras.plugins;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.selnotro.bsl.view.CubeAndroid;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.component.wheelview.CommonWheelMain;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.ComfirmPswRequestParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.CommonViewDialog;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonPlugin extends CordovaPlugin {

	private static final String TAG = CommonPlugin.class.getSimpleName();
	public CubeAndroid activity;
	public Application application;
	public CallbackContext callbackContext;
	public int count;

	/**
	 * Sends the result to the JavaScript caller and logs it at error level, so the line shows even
	 * when lower levels are filtered.
	 */
	public void success(CallbackContext callbackContext, String result) {
		// 通过CallbackContext的success方法返回结果给js页面。
		callbackContext.success(result);
		Log.e("Plugin", "Result  >>>   " + result);
	}

	public void success(CallbackContext callbackContext, int result) {
		// 通过CallbackContext的success方法返回结果给js页面。
		callbackContext.success(result);
		Log.e("Plugin", "Result  >>>   " + result);
	}

	public void success(CallbackContext callbackContext, JSONArray result) {
		// 通过CallbackContext的success方法返回结果给js页面。
		callbackContext.success(result);
		Log.e("Plugin", "Result  >>>   " + result.toString());
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Refreshed on every call; the cast throws ClassCastException if the host activity is not
		// a CubeAndroid.
		activity = (CubeAndroid) this.cordova.getActivity();
		application = (Application) activity.getApplication();
		boolean r = false;
		// 用于js调用时向终端输出
		Log.e("Plugin", "Action  >>>   " + action);
		Log.e("Plugin", "Params  >>>   " + args.toString());

		// The constant is on the left, so a null action yields false instead of a
		// NullPointerException.
		if(Action.SHOWDATEPICKER.equals(action)){
			showDataPicker(args, callbackContext);
			r = true;
		}
		else{
			// CordovaPlugin's default returns false, which Cordova reports to JavaScript as an
			// invalid action.
			r = super.execute(action, args, callbackContext);
		}
		return r;
	}

	private void showDataPicker(JSONArray params, final CallbackContext callback) throws JSONException{
		// Throws JSONException if the first argument is missing or not an object, and that
		// exception leaves execute. The opt calls instead default to null for absent arrays, an
		// empty string for the path and 0 for depth.
		JSONObject json = params.getJSONObject(0);
		final JSONArray data = json.optJSONArray("dataSource");
		final String dataSourcePath = json.optString("dataSourcePath");
		final int depth = json.optInt("depth");
		final JSONArray defaultSelected = json.optJSONArray("defaultSelected");

		// View work must run on the UI thread. execute has already returned true by then, and if
		// building the dialog throws, the error is only logged and the callback never gets an
		// answer.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					final CommonViewDialog mYdialog = new CommonViewDialog(activity);
					View timepickerview = LayoutInflater.from(activity).inflate(
							R.layout.view_data_picker, null);
					View dataPicker = timepickerview.findViewById(R.id.datePicker);
					final CommonWheelMain wheelMain = new CommonWheelMain(dataPicker);
					wheelMain.initDataPicker(data, dataSourcePath, depth, defaultSelected);

					mYdialog.setMainView(timepickerview);
					mYdialog.showTitle(false);
					String[] item = { "设置", "取消" };
					mYdialog.setBtns(new DialogListener() {
						@Override
						public void otherButtonClick(Dialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void okButtonClick(Dialog dialog) {
							dialog.dismiss();
							// Only this button answers the callback; the other two buttons close
							// the dialog without sending any result to JavaScript.
							success(callback, wheelMain.getPickData());
						}

						@Override
						public void cancelButtonClick(Dialog dialog) {
							dialog.dismiss();
						}
					}, item);
					// The back key may close the dialog but a touch outside it may not; either way
					// no result is sent.
					mYdialog.setCancelable(true);
					mYdialog.setCanceledOnTouchOutside(false);
					mYdialog.show();
				}catch(Exception e){
					LogUtil.e(TAG, e.toString());
				}
			}
		});
	}

	public int checkNetState(){
		// Reads application, which only execute assigns, so calling this before any execute throws
		// NullPointerException.
		return	application.getConnectedType(activity);
	}


	/**
	 * 在子线程中校验业务密码，结果通过requestCallback返回
	 * @param  pwd 密码
	 * @param  requestCallback   结果回调
	 */
	public void runThread(final String pwd, final RequestCallback requestCallback){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the new thread, so done is called off the UI thread, using the activity
				// as last stored by execute.
				HttpClientComponent clientComponent = HttpClientComponent.getInstance(activity);
				String url = AppConstants.URL_verifyGbssPwd;

				ComfirmPswRequestParam netEntity = new ComfirmPswRequestParam();
				netEntity.commonParam = UECCommonUtil.buildCommonParam(activity);
				netEntity.pwd = pwd;

				String request = JsonParser.object2Json(netEntity);//请求json
				InvokeResult Result = new InvokeResult();  // 返回结果
				Result = clientComponent.invokeNetMethod(url, request);
				// Codes passed to done: 1 when the body parses and success is true, -2 when
				// success is false, -1 when the body is not JSON or lacks success, and -1 for any
				// non-zero status.
				if (Result.status == 0) {  //网络通讯正常
					try {
						///以下处理业务接口返回的数据
						JSONObject jsonOb = new JSONObject(
								Result.returnObject.toString());
						boolean success = jsonOb.getBoolean("success");
						if (success) {
							requestCallback.done(1,
									Result.returnObject.toString());  // 成功
						} else {
							requestCallback.done(-2, Result.returnObject.toString());// 密码错误
						}

					} catch (JSONException e) {
						requestCallback.done(-1, Result.returnObject.toString()); // 失败
					}
				} else {  // 网络通讯未成功
					if (Result.realcode == 302) {
						application.GBSSPwderrortimes = 5;// 返回302时将密码错误次数置为5
					}
					requestCallback.done(-1, Result.returnObject.toString()); // 失败
				}
			}
		}).start();
	}
}
