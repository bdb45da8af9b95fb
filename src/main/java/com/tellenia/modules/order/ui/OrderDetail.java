/*
 * Shows the detail screen of the current order and lets the user leave it, go on to payment, or
 * cancel the order. `init` builds the view once, stacking subpage views into one vertical
 * container; which subpages appear depends on `OrderInstance.orderType`. The layout is cached in
 * `containView` until `clean()` drops it. `context` is set in `onAttach` and must be in place
 * before `init` runs, since inflation, popups and every `OrderInstance` lookup use it. The cancel
 * button and the back key each start a background network request and only change the fragment
 * stack in that request's `onPostExecute`.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.net.OrderCompleteNet;
import com.tellenia.modules.order.net.OrderFormNet;
import com.tellenia.modules.order.ui.subpage.OrderDetailAddress;
import com.tellenia.modules.order.ui.subpage.OrderDetailDeliverproduct;
import com.tellenia.modules.order.ui.subpage.OrderDetailPerson;
import com.tellenia.modules.order.ui.subpage.OrderDetailPersonAreRecommented;
import com.tellenia.modules.order.ui.subpage.OrderDetailProduct;
import com.tellenia.modules.order.ui.subpage.OrderDetailPromotionproduct;
import com.tellenia.modules.order.ui.subpage.OrderDetailTotalprice;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.order.util.Times;
import com.tellenia.modules.orderform.ui.OrderMainFragment;
import com.tellenia.modules.skin.ThemeInfoManger;

public class OrderDetail extends ISSFragment implements OnScrollListener{

	/**
	 * Set only in `onAttach` and cast to `MainTabActivity` by the back-button handler, so the host
	 * activity must be a `MainTabActivity`.
	 */
	Context context;
	OrderDetailProduct orderDetailProduct;
	OrderDetailPromotionproduct orderDetailPromotionproduct;
	OrderDetailPerson orderDetailPerson;
	OrderDetailPersonAreRecommented orderDetailPersonAreRecommented;
	OrderDetailAddress orderDetailAddress;
	OrderDetailTotalprice orderDetailTotalprice;
	OrderDetailDeliverproduct orderDetailDeliverproduct;
	
	Button buy_Deliver_Back_Btn,order_Payway_Jump_Btn,order_Deliverway_Jump_Btn;
	TextView order_Prompt_Add_Shoppingcar_Title_Txtview;
	
	String searchText;
	public View containView;
	LinearLayout viewgroup;
	/**
	 * Guards the pay button against re-entry while its click handler is running.
	 */
	boolean isPayClick = false;
	/**
	 * Bound to the thread that creates the fragment; it reads `msg.what` and otherwise does only
	 * the default handling.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};
	/**
	 * Held in a field because its own confirm and cancel listeners dismiss it through this
	 * reference, so it must be assigned before `show` is called.
	 */
	OrderPopupWindow menuPopupWindow;
	private RelativeLayout bgTitle;
	private ImageView imgBar;
	/**
	 * Confirmation popup for deleting the order; the background task's `onPostExecute` dismisses
	 * it through this field once the request finishes.
	 */
	OrderPopupWindow orderPopupWindow;
	LoadingProgressDialog loading;
	/**
	 * Records whether `loadTheme` replaced any backgrounds, so `onCleanTheme` only detaches
	 * drawables that the skin installed.
	 */
	private boolean isLoadSkin = false;
	

	@Override
	public void clean() {
		super.clean();
		containView = null;
		buy_Deliver_Back_Btn = null;
		order_Payway_Jump_Btn = null;
		order_Deliverway_Jump_Btn	= null;
		order_Prompt_Add_Shoppingcar_Title_Txtview	= null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		oldtime = Times.getCurrentDateTime();
	}
	
	String oldtime;
	public void onResume()
	{
		// Hides the activity's navigation bar every time the screen becomes visible; the cast
		// fails if the host is not a `MainTabActivity`.
		MainTabActivity activity = (MainTabActivity)getActivity();
    	activity.hideNavigateBar();
		super.onResume();
	}
	@Override
	public View onISSCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return init();
	}

	public View init(){
		// Returns the cached view on later calls, so listeners and subpages are created once per
		// `clean()` cycle.
		if(containView==null){
			containView = inflateView(R.layout.order_detail);
			bgTitle = (RelativeLayout) containView.findViewById(R.id.title);
			imgBar = (ImageView)containView.findViewById(R.id.a_linearLayout);
			buy_Deliver_Back_Btn = (Button) containView.findViewById(R.id.buy_deliver_back_btn);
			buy_Deliver_Back_Btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					final MainTabActivity fragmentActivity = (MainTabActivity)OrderDetail.this.context;
					
					menuPopupWindow = new OrderPopupWindow(context, new OnClickListener(){

						@Override
						public void onClick(View v) {
							menuPopupWindow.dismiss();
		    				// With `orderType` 1, the user returns to a newly created
		    				// `OrderMainFragment` via `popToFragment`. Otherwise two fragments are
		    				// popped, leaving both this screen and the one beneath it.
		    				if (OrderInstance.getInstance(context).orderType == 1)
		    				{
		    					
		    					Fragment fragment = new OrderMainFragment();
			    		    	if(fragment!=null && fragmentActivity!=null)
			    		    	{
			    		    		fragmentActivity.popToFragment(fragment);
			    		    	}
		    				}
		    				else
		    				{
		    					
		    					fragmentActivity.popFragment();
		    		    		fragmentActivity.popFragment();
		    				}
						}}, new OnClickListener(){

							@Override
							public void onClick(View v) {
								menuPopupWindow.dismiss();
							}}, "\u8ba2\u5355\u672a\u5b8c\u6210\u652f\u4ed8\uff0c\u60a8\u8981\u9000\u51fa\u652f\u4ed8\u5417\uff1f");
					menuPopupWindow.show(v);
				}});
			order_Payway_Jump_Btn = (Button) containView.findViewById(R.id.order_payway_jump_btn);
			order_Payway_Jump_Btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(!isPayClick){
						isPayClick = true;
						Times.getCurrentDateTime();
						Fragment fragment = new OrderPayway();
			    	    Bundle bundle = new Bundle();
			    	    // `OrderPayway` receives an empty argument bundle; the payment web view
			    	    // later overwrites these arguments through `backOrderPayway`.
			    	    fragment.setArguments(bundle);
			    	    MainTabActivity fragmentActivity = (MainTabActivity)OrderDetail.this.getActivity();
			    	    if(fragmentActivity!=null && fragment!=null)
			    	    {
			    	    	fragmentActivity.pushFragment(fragment);
			    	    }
						isPayClick = false;
					}
					
				}});
			order_Deliverway_Jump_Btn = (Button) containView.findViewById(R.id.order_deliverway_jump_btn);
			order_Deliverway_Jump_Btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					OnClickListener ok =  new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							// The order removal runs off the UI thread. The loading dialog is
							// shown in `onPreExecute` and cancelled in `onPostExecute`, so it
							// spans the whole request.
							new AsyncTask<String, Integer, Boolean>() {
								@Override
								protected void onPreExecute() {
									// Created lazily and reused on later deletions.
									if (loading == null) {
										loading = new LoadingProgressDialog();
									}
									loading.showProgressDailg("\u63d0\u793a",
											getResources().getString(R.string.loading_data_tip),
											context);
								}
								@Override
								protected Boolean doInBackground(String... params) {
									OrderFormNet orderFormNet = new OrderFormNet(context);
									// Uses the shared singleton's `orderId`, so the order removed
									// is whatever order the singleton currently points at.
									return  orderFormNet.RemoveOrderRequestForDetail(OrderInstance.getInstance(context).orderId);
								}

								@Override
								protected void onPostExecute(
										Boolean pickupok) {
									// The confirmation popup stays on screen until the request
									// returns, and is only dismissed here.
									orderPopupWindow .dismiss();
									loading.cancelProgressDialog();
									// Both outcomes delete the local record and clear `orderId`;
									// only the toast text differs. After either, the stack pops
									// back to a new `OrderTypelist`.
									if (pickupok) 
									{
										OrderDbService.deleteOrderFormById(context, OrderInstance.getInstance(context).orderId);
										OrderInstance.getInstance(context).orderId = null;
										Toast.makeText(context, "\u5220\u9664\u8ba2\u5355\u6210\u529f", Toast.LENGTH_SHORT).show();
									}
									else
									{
										OrderDbService.deleteOrderFormById(context, OrderInstance.getInstance(context).orderId);
										OrderInstance.getInstance(context).orderId = null;
										Toast.makeText(context, "\u5220\u9664\u8ba2\u5355\u5931\u8d25", Toast.LENGTH_SHORT).show();
									}
									// `getActivity()` returns null if the fragment was detached
									// while the request ran, hence the null check before
									// navigating.
									final MainTabActivity fragmentActivity = (MainTabActivity)OrderDetail.this.getActivity();
						    		Fragment fragment = new OrderTypelist();
						    		if(fragmentActivity!=null && fragment!=null)
						    		{
						    			fragmentActivity.popToFragment(fragment);
						    		}
								}

							}.execute("");
						}};
					OnClickListener cancel = new OnClickListener(){

						@Override
						public void onClick(View arg0) {
							orderPopupWindow.dismiss();
						}};
					orderPopupWindow  = new OrderPopupWindow(context, ok,cancel,"\u8ba2\u5355\u672a\u5b8c\u6210\u652f\u4ed8\uff0c\u60a8\u8981\u9000\u51fa\u652f\u4ed8\u5417\uff1f");
					orderPopupWindow.show(v);
				}});
			order_Prompt_Add_Shoppingcar_Title_Txtview = (TextView) containView.findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);
			
			// Subpages are stacked in this order: person, recommended (type 1 only), address,
			// delivery products (type 0 only), products, promotion products, total price. The
			// recommended and total-price subpages receive the container and this fragment instead
			// of being added here.
			viewgroup  = (LinearLayout) containView.findViewById(R.id.order_detail);
			orderDetailPerson = new OrderDetailPerson(context);
			viewgroup.addView(orderDetailPerson.containView);
			if(OrderInstance.getInstance(context).orderType == 1){
				orderDetailPersonAreRecommented = new OrderDetailPersonAreRecommented(context,viewgroup,this);
			}
			orderDetailAddress = new OrderDetailAddress(context);
			viewgroup.addView(orderDetailAddress.containView);
			// Always constructed, but its view is attached only when `orderType` is 0.
			orderDetailDeliverproduct = new OrderDetailDeliverproduct(context);
			if(OrderInstance.getInstance(context).orderType == 0){
				viewgroup.addView(orderDetailDeliverproduct.containView);
			}
			orderDetailProduct = new OrderDetailProduct(context);
			viewgroup.addView(orderDetailProduct.containView);
			orderDetailPromotionproduct = new OrderDetailPromotionproduct(context);
			viewgroup.addView(orderDetailPromotionproduct.containView);
			orderDetailTotalprice = new OrderDetailTotalprice(context,viewgroup,this);
		}
		return containView;
	}
	
	@Override
	public boolean onBackKeyUp() {
		
		// Releases reserved stock in the background and pops this screen only when the request
		// reports success; on failure the screen stays. Returning true consumes the back key in
		// every case, so the pop never happens synchronously.
		new AsyncTask<String, Integer, Boolean>() {
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected Boolean doInBackground(String... params) {
				OrderCompleteNet orderCompleteNet = new OrderCompleteNet(context);
				return  orderCompleteNet.ReleaseStockRequest();
			}

			@Override
			protected void onPostExecute(
					Boolean pickupok) {
				if (pickupok) 
				{
					
					// Uses the `context` saved in `onAttach` rather than `getActivity()`, so the
					// null check only catches a context that was never set.
					final MainTabActivity fragmentActivity = (MainTabActivity)OrderDetail.this.context;
		    	   
		    	    if(fragmentActivity!=null)
		    	    {
		    	    	fragmentActivity.popFragment();
		    	    }
				}
			}
	 	  }.execute("");
		
		return true;
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
	
	private View inflateView(int resource){
		// Inflating with a null root means the parent's layout params are not applied to the root
		// element of `R.layout.order_detail`.
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	
		
		
	}
	
	
	
	public void tread(){
		 Thread t = new Thread( new Runnable() {
	        		public void run() {
	        			
	    	        }
	        	});
		 	t.start();
	}
	
	/**
	 * Rounds to two decimals by scaling, rounding to a long and scaling back. For example, 3.14159
	 * becomes 314.159, rounds to 314, and gives 3.14; 1.236 becomes 123.6, rounds to 124, and
	 * gives 1.24.
	 */
	double convert(double value)   
	{   
	    long l1 = Math.round(value*100);
	    double ret = l1/100.0;
	    return ret;   
	}

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The skin named "normal" keeps the layout's own backgrounds; any other skin replaces the
		// title and bar backgrounds with its drawables.
		if(!"normal".equals(them.getFileName()))
		{
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if(isLoadSkin)
		{
			Drawable drawable = bgTitle.getBackground();
			if(drawable != null)
			{
				bgTitle.setBackgroundDrawable(null);
				// Clearing the callback detaches the skin drawable from the view, so the drawable
				// no longer references it once the background is removed.
				drawable.setCallback(null);
			}
			drawable = imgBar.getBackground();
			if(drawable != null)
			{
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
}
