/*
 * Keeps the state of the order flow in one process-wide object that all order screens share:
 * current order id and type, modify flags, recommendation parameters, the last pay result, and URL
 * settings. The first `getInstance` call constructs it. Construction stores the application
 * context, obtains the `ImageLoader`, and starts a background task that fetches the order type
 * list through `LocalDataManager`. `clean()` discards the static reference, so the next
 * `getInstance` builds a new object and starts the fetch again.
 */
package com.tellenia.modules.order.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.LocalDataManager;
import com.tellenia.modules.order.net.OrderCompleteNet;
import com.tellenia.modules.order.net.OrderTypelistNet;
import com.tellenia.modules.recommend.entity.SubmitRecommendParam;

public class OrderInstance {

	/**
	 * The single shared instance; it is null until the first `getInstance` call and again after
	 * `clean()`.
	 */
	private static OrderInstance instance = null;
	
	public ImageLoader mImageLoader;
	Context context;
	
	public String orderId;
	public String searchText;
	/**
	 * Callers compare this with int literals (`orderType == 1`), which unboxes it, so it must stay
	 * non-null. `OrderDetail` distinguishes the values 0 and 1.
	 */
	public Integer orderType = Integer.valueOf("0");
	public Integer orderIsModify = Integer.valueOf("0");
	public boolean isModify = false;
	public int shoppingcarNum = 0;
	public SubmitRecommendParam submitRecommendParam = null;
	public SubmitRecommendParam submitRecommendParamForPreviewOk = null;
	public OrderCompleteNet.PayResultBean payResultBean = null;
	public String season = "springImg";
	
	/**
	 * Built once, when the instance is constructed, from `AppConstants.URL_DOMAIN_GBSS`.
	 */
	public String urlHead = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/";
	public String whichAddress = "Z";
	
	public boolean isShoppingCarRefresh = false;
	
	public OrderInstance(Context context)
	{
		mImageLoader = ImageLoader.getInstance(context);
		
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold on to an activity.
		this.context = context.getApplicationContext();
		
		GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
		getNetInfoTask.execute("");

	}
		
	public void clean(){
		mImageLoader = null;
		// Objects that already hold the old instance keep using it; only later `getInstance` calls
		// see a new one.
		instance = null;
	}
	
		private class GetNetInfoTask extends
		AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected Void doInBackground(String... params) {
			LocalDataManager orderTypelistLocalData = new LocalDataManager(context);
			OrderTypelistNet orderTypelistNet  = new OrderTypelistNet(context);
			// The fetch and its storage are handled entirely by `LocalDataManager`; nothing is
			// returned to `onPostExecute`.
			orderTypelistLocalData.execute(orderTypelistNet);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
		@Override
		protected void onPostExecute(Void list) {
			

		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Synchronized so that two threads calling for the first time get one instance and start the
	 * fetch task once.
	 */
	public static synchronized OrderInstance getInstance(Context context){
		if(instance == null )
		{
			instance = new OrderInstance(context);
		}
		return instance;
		
	}
}
