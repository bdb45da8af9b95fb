/*
 * Shows the screen that follows a paid order and lets the user open that order's details or go
 * back to ordering. The layout is inflated once into containView and reused until clean() drops
 * it. The detail button picks a detail page from the order-type code in OrderInstance and passes
 * it the order id. The other button returns to an OrderTypelist page. Each resume shows the host's
 * navigation bar and may offer a one-time lottery popup, and the theme hooks swap the title
 * background for a non-default skin and detach it again.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.lottery.LotteryFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.ui.HomeOrderDetailFragment;
import com.tellenia.modules.orderform.ui.ServiceOrderDetailFragment;
import com.tellenia.modules.orderform.ui.StoresOrderDetailFragment;
import com.tellenia.modules.skin.ThemeInfoManger;

public class OrderPaycomplete extends ISSFragment implements  AbsListView.OnScrollListener{

	
	/**
	 * Set in onAttach and passed to OrderPaycomplete(Context) as the inflation context; the cast
	 * throws ClassCastException if the host is any other activity.
	 */
	MainTabActivity activity;
	//商品结果页面
	Button buyPaycompleteSeeorderdetailBtn;
	Button buyPaycompleteGoonbuyBtn;

	TextView buyDeliverAddressTxtview;
	TextView orderNotemoughTxtview;
	public View containView;
	Context context;
	private RelativeLayout bgTitle;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Nulls the cached view and widget references, so the next init() call inflates the layout
	 * again instead of returning the old view.
	 */
	@Override
	public void clean() {
		super.clean();
		containView =null;
		buyPaycompleteSeeorderdetailBtn =null;
		buyPaycompleteGoonbuyBtn =null;
		textView1 =null;
		buyDeliverAddressTxtview =null;
		textView4 =null;
		orderNotemoughTxtview =null;
		imageView1 =null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainTabActivity)activity;
		
	}

	/**
	 * getArguments() must be non-null here. Only the exact string "1" under "isLottery" offers the
	 * lottery popup, and showJumpLotteryPageDialog shows it at most once per fragment instance.
	 */
	public void onResume() {
		MainTabActivity activity = (MainTabActivity)getActivity();
		activity.showNavigateBar();
		String isLottery = getArguments().getString("isLottery");
		if("1".equals(isLottery))
		{
			showJumpLotteryPageDialog();
		}
		super.onResume();
	}

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Goes through OrderPaycomplete(Context) so that context is stored before init() runs,
		// because inflateView reads it.
		return OrderPaycomplete(activity);
	}

	/**
	 * Stores the context first; init() inflates through inflateView, which would fail with a null
	 * context.
	 */
	public View OrderPaycomplete(Context context) {
		this.context = context;
		return init();

	}

	/**
	 * The whole block runs only while containView is null, so listeners are attached once and
	 * later calls return the same view.
	 */
	public View init() {
		if(null==containView){
			
			containView = inflateView(R.layout.order_paycomplete);
			bgTitle = (RelativeLayout)containView.findViewById(R.id.title);
			buyPaycompleteSeeorderdetailBtn = (Button) containView.findViewById(R.id.buy_paycomplete_seeorderdetail_btn);
			buyPaycompleteSeeorderdetailBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Fragment fragment = null;
					MainTabActivity activity = (MainTabActivity) getActivity();
					// Chooses the detail page by the order-type code: "Z" opens
					// StoresOrderDetailFragment, "F" ServiceOrderDetailFragment, "J"
					// HomeOrderDetailFragment. Any other code leaves fragment null and the click
					// does nothing; a null whichAddress throws NullPointerException.
					if(OrderInstance.getInstance(context).whichAddress.equals("Z"))
					{
						fragment = new StoresOrderDetailFragment();
					}else if(OrderInstance.getInstance(context).whichAddress.equals("F")){
						fragment = new ServiceOrderDetailFragment();
					}else if(OrderInstance.getInstance(context).whichAddress.equals("J")){
						fragment = new HomeOrderDetailFragment();
					}
					Bundle bundle = new Bundle();
					// The detail page receives the current order id under the key "orderCode".
					bundle.putString("orderCode",OrderInstance.getInstance(activity).orderId);
					// Skips navigation when the fragment is detached (getActivity() returns null)
					// or no detail page matched the code.
					if(activity != null && fragment!=null){
						fragment.setArguments(bundle);
						activity.pushFragment(fragment);
					}
				}
			});
			buyPaycompleteGoonbuyBtn = (Button) containView.findViewById(R.id.buy_paycomplete_goonbuy_btn);
			buyPaycompleteGoonbuyBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MainTabActivity activity = (MainTabActivity) getActivity();
				
					// A fresh OrderTypelist instance is handed to the activity's popToFragment
					// rather than pushed on top.
					Fragment fragment = new OrderTypelist();
					if(fragment != null && activity != null)
					activity.popToFragment(fragment);
				}
			});
			// These views are looked up for later text updates and are released again by clean().
			textView1 = (TextView) containView.findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);
			buyDeliverAddressTxtview = (TextView) containView.findViewById(R.id.buy_deliver_address_txtview);
			textView4 = (TextView) containView.findViewById(R.id.textView4);
			orderNotemoughTxtview = (TextView) containView.findViewById(R.id.order_notemough_txtview);
			imageView1 = (ImageView) containView.findViewById(R.id.imageView1);
		}
		return containView;
	}
	private JumpToLotteryPopupWindow lotteryPopupWindow = null;
	/**
	 * The popup is built and shown only while lotteryPopupWindow is null, so repeated resumes
	 * never stack popups. The confirm button dismisses it and pushes a LotteryFragment; the other
	 * button only dismisses it.
	 */
	private void showJumpLotteryPageDialog()
	{
		if(lotteryPopupWindow == null)
		{
			lotteryPopupWindow = new JumpToLotteryPopupWindow(getActivity(), new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					lotteryPopupWindow.dismiss();
					String baseUrl = "file:///android_asset/lottery2/showLottery.html";
					// The local asset path is turned into the final page address by
					// buildWebViewUrl before it is passed to LotteryFragment under "URL".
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
			// Anchored to containView, which init() has already created because onResume runs
			// after view creation.
			lotteryPopupWindow.show(containView);
		}
	}
	/**
	 * Inflates with a null parent, so the layout is built without attaching it to any container.
	 */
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
		protected void onPreExecute(){
			
		}
		@Override
		protected Void doInBackground(String... params) {
			return null;
		}
		protected void onProgressUpdate(Integer... values) {
			
		}
		protected void onPostExecute(Void result) {
			textView1.setText("");
			buyDeliverAddressTxtview.setText("");
			textView4.setText("");
			orderNotemoughTxtview.setText("");
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	TextView textView1;
	TextView textView4;
	ImageView imageView1;
	/**
	 * Records that loadTheme replaced the title background, so onCleanTheme clears only a
	 * background this class set.
	 */
	private boolean isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The skin named "normal" keeps the layout's own title background; any other skin name
		// loads its "bg_title" drawable.
		if(!"normal".equals(them.getFileName())){
			// bgTitle exists only after init(), so the theme must be loaded after the view is
			// created.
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
				// Removing the background and clearing its callback keeps the skin drawable from
				// holding a reference to the title view.
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
	
}
