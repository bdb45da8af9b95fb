/*
 * Shows the recommended person's details in a layout added to a container the caller supplies,
 * taking them from the preview parameters held by the shared order instance. The constructor calls
 * init, which inflates the layout once, adds it to parentViewContain and starts an AsyncTask. The
 * task shows a loading dialog before it runs and does no background work. On completion it
 * dismisses the dialog and copies the parameter fields into nine text views. clean hides the soft
 * keyboard and drops the layout and view references.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.ui.OrderDetail;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.recommend.entity.SubmitRecommendParam;

public class OrderDetailPersonAreRecommented implements AbsListView.OnScrollListener{
	/**
	 * 上下文对象 
	 */
	Context context ;
	
	/**
	 * Container that init adds the layout to; it has to be assigned before the constructor calls
	 * init.
	 */
	public ViewGroup parentViewContain ; 
	TextView firstName_LastName_Textview;
	TextView sex_Textview;
	TextView remcomentman_Textview;
	TextView phone_Textview;
	TextView regionCode_Textview;
	TextView certificateType_Textview;
	TextView certificateNo_Textview;
	TextView address_Textview;
	TextView branchCode_Textview;
	
	public OrderDetail parentThis ; 
	
	/**
	 * 页面布局对象 
	 */
	public View containView;
	
	String searchText;
	
	/**
	 * Created on first use and then reused, so later tasks show and cancel the same dialog object.
	 */
	LoadingProgressDialog loading;
	
	public OrderDetailPersonAreRecommented(Context context , ViewGroup parentViewContain , OrderDetail parentThis) {
		this.parentViewContain = parentViewContain; 
		this.context = context;
		this.parentThis = parentThis ;
		init();
	}
	
	public void clean(){
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(containView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		containView = null ; 
		firstName_LastName_Textview = null;
		sex_Textview = null;
		remcomentman_Textview = null;
		phone_Textview = null;
		regionCode_Textview = null;
		certificateType_Textview = null;
		certificateNo_Textview = null;
		address_Textview = null;
		branchCode_Textview = null;
	}
	
	/**
	 * Inflation and lookup run only while containView is null; the add to parentViewContain and
	 * the loading task run on every call.
	 */
	public View init(){
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_person_are_recommented);
			
			firstName_LastName_Textview = (TextView) containView.findViewById(R.id.firstName_lastName_textview);
			sex_Textview = (TextView) containView.findViewById(R.id.sex_textview);
			remcomentman_Textview = (TextView) containView.findViewById(R.id.remcomentman_textview);
			phone_Textview = (TextView) containView.findViewById(R.id.phone_textview);
			regionCode_Textview = (TextView) containView.findViewById(R.id.regionCode_textview);
			certificateType_Textview = (TextView) containView.findViewById(R.id.certificateType_textview);
			certificateNo_Textview = (TextView) containView.findViewById(R.id.certificateNo_textview);
			address_Textview = (TextView) containView.findViewById(R.id.address_textview);
			branchCode_Textview = (TextView) containView.findViewById(R.id.branchCode_textview);
		
		}
		
		parentViewContain.addView(containView);
		
		runAsyncTask();
		return containView;
	}
	
	public void runAsyncTask()
	{
		GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
		getNetInfoTask.execute("");
	}
		
	private class GetNetInfoTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			if (loading==null) {
				loading = new LoadingProgressDialog();
			}
			// Shown on the main thread before the empty background step; onPostExecute dismisses
			// it.
			loading.showProgressDailg("提示",context.getResources().getString(R.string.loading_data_tip), context);
		}

		@Override
		protected Void doInBackground(String... params) {
			
			// No work is done here; the fields are read from the shared instance in onPostExecute
			// instead.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Void temp) {
			loading.cancelProgressDialog();
			// The preview parameters are read when the task completes; if they are null, the
			// dialog is still dismissed and the views keep their layout text.
			SubmitRecommendParam  submitRecommendParam = OrderInstance.getInstance(context).submitRecommendParamForPreviewOk;
			if(submitRecommendParam != null){
				// First and last name are joined with no separator, so "Ab" and "Cd" show as
				// "AbCd"; a null part appears as the text null.
				firstName_LastName_Textview.setText(submitRecommendParam.firstName + submitRecommendParam.lastName);
				// Only the exact value "M" selects the male label; any other value, including a
				// lowercase "m", shows the female label.
				if(submitRecommendParam.sex.equals("M")){
					sex_Textview.setText("男");					
				}else{
					sex_Textview.setText("女");					
				}
				remcomentman_Textview.setText(submitRecommendParam.name);
				phone_Textview.setText(submitRecommendParam.phone);
				regionCode_Textview.setText(submitRecommendParam.regionName);
				certificateType_Textview.setText(submitRecommendParam.certificateTypeString);
				certificateNo_Textview.setText(submitRecommendParam.certificateNo);
				address_Textview.setText(submitRecommendParam.address);
				branchCode_Textview.setText(submitRecommendParam.branchName);
			}	
						
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Inflates with no parent, so init adds the view to parentViewContain itself.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
	public void tread(){
		Thread thread = new Thread(
				new Runnable(){
					@Override
					public void run() {
						
					}
				}
			);
		thread.start();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
