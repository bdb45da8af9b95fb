/*
 * Shows the result of a paid recommendation order and offers routes back to the recommendation or
 * business pages. The layout is inflated once, but every init() call starts a GetNetInfoTask. That
 * task shows a loading dialog, does no background work, and then fills the customer, order,
 * password, address and phone fields from OrderInstance.payResultBean on the UI thread. So the
 * payment result must already be stored in OrderInstance before this page is shown. It also builds
 * an HTML notice that varies by order-type code, and it offers the same one-time lottery popup and
 * title-skin handling as the plain payment-complete page.
 */
package com.tellenia.modules.order.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.business.BusinessFragment;
import com.tellenia.modules.lottery.LotteryFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.net.OrderCompleteNet;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.recommend.entity.SubmitRecommendParam;
import com.tellenia.modules.recommend.ui.RecommendFragment;
import com.tellenia.modules.skin.ThemeInfoManger;

public class OrderPaycompleteForRecomment extends ISSFragment implements AbsListView.OnScrollListener {
	/**
	 * Set in onAttach and used for inflation, hiding the keyboard, the loading dialog and
	 * OrderInstance lookups.
	 */
	Context context;
	/**
	 * Created lazily on the first task run and reused by later runs.
	 */
	LoadingProgressDialog loading;
	public View containView;
	Button goon;
	Button goto_manage;
	TextView name_Txtview;
	TextView sex;
	TextView dealerNo_Textview;
	TextView orderNo_Textview;
	TextView pwd_Textview;
	LinearLayout pwd_layout;
	TextView address_Textview;
	TextView telePhone_Textview,textView4;
	String searchText;
	private RelativeLayout bgTitle;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Hides the soft keyboard before nulling containView, because its window token is needed for
	 * that call. clean() therefore requires the view to exist.
	 */
	@Override
	public void clean() {
		super.clean();
		InputMethodManager m = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(containView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		containView =null;
		name_Txtview =null;
		dealerNo_Textview =null;
		orderNo_Textview =null;
		pwd_Textview =null;
		address_Textview =null;
		telePhone_Textview =null;
		textView4 =null;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = (Context)activity;
	}
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return init();
	}

	/**
	 * Unlike the view inflation, runAsyncTask() runs on every call, so each view creation
	 * refreshes the texts from OrderInstance.
	 */
	public View init() {
		if(null==containView){
			
			containView = inflateView(R.layout.order_paycomplete_for_recomment);
            
			bgTitle = (RelativeLayout)containView.findViewById(R.id.title);
			
			goon = (Button) containView.findViewById(R.id.goon);
			goon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MainTabActivity activity = (MainTabActivity) getActivity();
				
					Fragment fragment = new RecommendFragment();
					if(fragment != null && activity != null)
					activity.popToFragment(fragment);
				}
			});
			goto_manage = (Button) containView.findViewById(R.id.goto_manage);
			goto_manage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MainTabActivity activity = (MainTabActivity) getActivity();
				
					Fragment fragment = new BusinessFragment();

					if(fragment != null && activity != null)
					activity.popToFragment(fragment);
				}
			});
			name_Txtview = (TextView) containView.findViewById(R.id.name_txtview);
			sex = (TextView) containView.findViewById(R.id.sex);
			dealerNo_Textview = (TextView) containView.findViewById(R.id.dealerNo_textview);
			orderNo_Textview = (TextView) containView.findViewById(R.id.orderNo_textview);
			pwd_Textview = (TextView) containView.findViewById(R.id.pwd_textview);
			pwd_layout = (LinearLayout) containView.findViewById(R.id.pwd_layout);
			address_Textview = (TextView) containView.findViewById(R.id.address_textview);
			telePhone_Textview = (TextView) containView.findViewById(R.id.telePhone_textview);
			textView4 = (TextView) containView.findViewById(R.id.textView4);
		}
		runAsyncTask();
		return containView;
	}

	
	/**
	 * An AsyncTask can be executed only once, so a new task is created for every refresh.
	 */
	public void runAsyncTask(){
		GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
		getNetInfoTask.execute("");
	}
	
	public void onResume() {
		MainTabActivity activity = (MainTabActivity)getActivity();
		activity.showNavigateBar();
		// Only the exact string "1" under "isLottery" offers the lottery popup, and getArguments()
		// must be non-null.
		String isLottery = getArguments().getString("isLottery");
		if("1".equals(isLottery))
		{
			showJumpLotteryPageDialog();
		}
		super.onResume();
	}
	
	private JumpToLotteryPopupWindow lotteryPopupWindow = null;
	private void showJumpLotteryPageDialog()
	{
		// The popup is created and shown at most once per fragment instance. Confirming opens the
		// lottery page; the other button just dismisses it.
		if(lotteryPopupWindow == null)
		{
			lotteryPopupWindow = new JumpToLotteryPopupWindow(getActivity(), new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					lotteryPopupWindow.dismiss();
					String baseUrl = "file:///android_asset/lottery2/showLottery.html";
					String url = UECCommonUtil.buildWebViewUrl(context, baseUrl);
					Bundle bundle = new Bundle();
					bundle.putString("title","抽奖活动");
					bundle.putString("URL", url);
					Fragment newFragment = new LotteryFragment();
					newFragment.setArguments(bundle);
					MainTabActivity activity = (MainTabActivity) getActivity();
					activity.pushFragment(newFragment);
				}
			}, 
			new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					lotteryPopupWindow.dismiss();
				}
			},"恭喜您，获取一次抽奖资格！");
			lotteryPopupWindow.show(containView);
		}
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	public void tread(){
			Thread thread = new Thread(new Runnable(){
			@Override
			public void run(){
			
			}
			});
			thread.start();
	}
	private class GetNetInfoTask extends AsyncTask<String,Integer,Void>{
		/**
		 * Runs on the UI thread before the background step and shows the loading dialog with the
		 * tip text from resources.
		 */
		protected void onPreExecute(){
			if( loading == null){
				loading = new LoadingProgressDialog();
			}
			loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), context);
		}
		@Override
		protected Void doInBackground(String... params) {
			return null;
		}
		protected void onProgressUpdate(Integer... values) {
			
		}
		/**
		 * The dialog is cancelled before the null check, so it closes even when no pay result is
		 * stored. In that case every field keeps its layout text.
		 */
		protected void onPostExecute(Void result) {
			OrderCompleteNet.PayResultBean payResultBean = OrderInstance.getInstance(context).payResultBean;
			loading.cancelProgressDialog();
			if(payResultBean!=null){
				
				// Salutation comes from the submitted recommendation: "M" gets one form and any
				// other value the other. When no submission is stored, the sex field keeps its
				// layout text, which the notice below still uses.
				SubmitRecommendParam submitRecommendParam = OrderInstance.getInstance(context).submitRecommendParamForPreviewOk;
				if(submitRecommendParam != null){
					if(submitRecommendParam.sex.equals("M")){
						sex.setText("先生");
					}else {
						sex.setText("女士");
					}
				}
				
				// The trailing space separates the name from the salutation view beside it.
				name_Txtview.setText(payResultBean.name+" ");
				dealerNo_Textview.setText(payResultBean.dealerNo);
				orderNo_Textview.setText(payResultBean.orderNo);
                String temp ;
				// Order type "J" hides the password row and uses a two-item notice. Every other
				// code shows the password row and adds a notice item about keeping the pickup
				// password.
				if(OrderInstance.getInstance(context).whichAddress.equals("J")){
					
					pwd_layout.setVisibility(View.GONE);
					temp = "<br></br>1.请您尽快通知()登录系统激活卡号并修改密码。<br></br><br></br>2.为了保障您的利益，请尽快联系提货点预约提货时间， "+
				    "并于预约时间内提货，如逾期未提货，提货点将收取逾期仓储管理费。<br></br>";
					// "()" is replaced by the highlighted name followed by the salutation
					temp = temp
							.replace(
									"()",
									"(<font color=\"#00a5d4\">"
											+ payResultBean.name
											+ "</font>"+sex.getText().toString()+")");
					// The notice is stored as raw markup for now and is only parsed after being
					// read back below.
					textView4.setText(temp);
					
					
				}else {
					temp = "<br></br>1.请您尽快通知()登录系统激活卡号并修改密码。<br></br><br></br>2.提货密码作为您的提货验证码，请妥善保管;<br></br><br></br>3.为了保障您的利益，请尽快联系提货点预约提货时间， "+
							"并于预约时间内提货，如逾期未提货，提货点将收取逾期仓储管理费。<br></br>";	
					temp = temp
							.replace(
									"()",
									"(<font color=\"#00a5d4\">"
											+ payResultBean.name
											+ "</font>"+sex.getText().toString()+")");
					textView4.setText(temp);
					pwd_layout.setVisibility(View.VISIBLE);
				}
				// Filled for every order type even when the password row is hidden for "J".
				pwd_Textview.setText(payResultBean.pwd);
				address_Textview.setText(payResultBean.address);
				telePhone_Textview.setText(payResultBean.telePhone);
				// Reads back the markup set above, substitutes the customer name for any "***"
				// marker, then renders it with Html.fromHtml. For a name A and sex "M", the "()"
				// marker has already become a parenthesis holding A in the highlight colour
				// followed by the "M" salutation.
				temp = textView4.getText().toString();				
				temp = temp.replace("***",payResultBean.name);
				textView4.setText(Html.fromHtml(temp));
			}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}


	/**
	 * True only after loadTheme applied a non-default title background.
	 */
	private boolean isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Skins other than "normal" replace the title background; this needs bgTitle, so init()
		// must run first.
		if(!"normal".equals(them.getFileName())){
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			isLoadSkin = true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if(isLoadSkin){
			Drawable drawable =bgTitle.getBackground();
			if(null!=drawable){
				// Detaching the drawable and clearing its callback releases the skin image from
				// the title view.
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
}
