/*
 * Shows the shopping cart as a fragment and drives everything on it from this one class. Each
 * resume runs GetNetInfoTask, which fetches the cart from the server on the first pass only, then
 * reads the cart rows from the local content provider into the adapter. The user ticks rows or the
 * select-all box, and countSelectProductTotalPrice recomputes price and points from the ticked
 * rows. The buttons batch-process ticked rows (store-up or removal) and then reload. Checkout, the
 * back button and the back key all first send every row's quantity to the server.
 * OrderInstance.orderType decides the nav bar, button targets and the checkout minimum.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.ProductShoppingcarStoreUpDBContentResolver;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.net.OrderFormNet;
import com.tellenia.modules.order.net.OrderShoppingCarNet;
import com.tellenia.modules.order.ui.adapter.OrderShoppingcarProductlistAdapter;
import com.tellenia.modules.order.ui.adapter.OrderShoppingcarProductlistAdapter.OrderShoppingcarProductlistAdapterBean;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.ArrayList;
import java.util.List;

public class OrderShoppingcarProductlist extends ISSFragment  {
	
	/**
	 * Set in onAttach and used by nearly every method and task, so it is null before the fragment
	 * is attached.
	 */
	Context context;
	private ImageView productShoppingcarStoreUp_ProductId_IsInShoppingCar_Update_Btn;
	private ImageView productShoppingcarStoreUp_ProductId_IsStoreUp_Update_Btn;
	private ListView productShoppingcarStoreUp_IsInShoppingCar_Select_Listview;
	Button order_Pickup_Productlist_Jump_Btn;
	/**
	 * Rebuilt from zero by countSelectProductTotalPrice; the checkout button reads it for its
	 * minimum-amount check.
	 */
	private float totalPrice = 0;
	private int totalPoint = 0;

	private Button buy_Shoppingcar_Productlist_Totaloperate_Gotopay_Btn;
	private TextView buy_Shoppingcar_Productlist_Totaloperate_Totalprice_Txtview,buy_Shoppingcar_Productlist_Totaloperate_Totalinteger_Txtview;
	public CheckBox buy_Shoppingcar_Productlist_Totaloperate_Checkbox;
	/**
	 * Created lazily and shared by every task: each onPreExecute shows it and each onPostExecute
	 * cancels it.
	 */
	LoadingProgressDialog loading;
	String searchText;
	private OrderShoppingcarProductlistAdapter mAdapter;

	/**
	 * Reads the message code but acts on nothing; every message only reaches the base handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		};
	};
	/**
	 * Cached root view: init inflates and wires listeners only while this is null, so clean()
	 * setting it to null makes the next init build everything again.
	 */
	public View containView;
	
	Button back_Btn;
	private TextView buy_Shoppingcar_Productlist_Title_Txtview;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Written by the checkout task's doInBackground and read by its onPostExecute to pick the next
	 * step.
	 */
	private OrderFormNet.SaveOrderCheckInfoResultBean saveOrderCheckInfoResultBean;
	@Override
	public void clean() {
		super.clean();
			InputMethodManager m = (InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE);
		
		m.hideSoftInputFromWindow(containView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		containView = null;
        order_Pickup_Productlist_Jump_Btn = null;
        back_Btn = null;
        productShoppingcarStoreUp_ProductId_IsStoreUp_Update_Btn = null;
        productShoppingcarStoreUp_ProductId_IsInShoppingCar_Update_Btn = null;
        buy_Shoppingcar_Productlist_Totaloperate_Gotopay_Btn = null;
        buy_Shoppingcar_Productlist_Title_Txtview = null;
        buy_Shoppingcar_Productlist_Totaloperate_Totalprice_Txtview = null;
        buy_Shoppingcar_Productlist_Totaloperate_Totalinteger_Txtview = null;
        productShoppingcarStoreUp_IsInShoppingCar_Select_Listview = null;
        // The adapter's list is emptied before the adapter reference is dropped.
        mAdapter.list.clear();
        mAdapter = null;
        
		buy_Shoppingcar_Productlist_Totaloperate_Checkbox = null;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		MainTabActivity activity = (MainTabActivity) getActivity();
		if(OrderInstance.getInstance(context).orderType==0){

			activity.showNavigateBar();
		}else if(OrderInstance.getInstance(context).orderType==1){

			activity.hideNavigateBar();
		}
		isFirstTime = true;

		runAsyncTask();
		
	}
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    return init();
	}
	
	
	/**
	 * Builds the view only once and returns the cached containView on later calls, so the
	 * listeners are attached a single time per inflation.
	 */
	public View init() {
		if(containView == null){
			containView = inflateView(R.layout.order_shoppingcar_productlist);
			
			bgTitle = (RelativeLayout) containView.findViewById(R.id.buy_shoppingcar_productlist_title_layout);
			imgBarLeft = (ImageView)containView.findViewById(R.id.b_linearLayout);
			imgBarRight = (ImageView)containView.findViewById(R.id.a_linearLayout);
			
			order_Pickup_Productlist_Jump_Btn = (Button) containView.findViewById(R.id.order_pickup_productlist_jump_btn);
			// Only orderType 1 swaps the jump button's background.
			if (OrderInstance.getInstance(context).orderType == 1) {
				order_Pickup_Productlist_Jump_Btn
						.setBackgroundResource(R.drawable.img_product_class);
			}
			order_Pickup_Productlist_Jump_Btn
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// orderType 0 opens OrderPickupProductlist; any other value opens
							// OrderTypelist.
							if (OrderInstance.getInstance(context).orderType == 0) {
								MainTabActivity fragmentActivity = (MainTabActivity) context;
								Fragment fragment = new OrderPickupProductlist();
								fragmentActivity.pushFragment(fragment);
							} else {
								MainTabActivity fragmentActivity = (MainTabActivity) context;
								Fragment fragment = new OrderTypelist();
								fragmentActivity.pushFragment(fragment);
							}
						}
					});

			back_Btn = (Button) containView
					.findViewById(R.id.back_btn);
			back_Btn
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
	
							// Sends each row's current quantity to the server one request at a
							// time, then pops the fragment. The Boolean result is not used.
							new AsyncTask<String, Integer, Boolean>() {
								@Override
								protected void onPreExecute() {
									if (loading == null) {
										loading = new LoadingProgressDialog();
									}
									loading.showProgressDailg("提示", getResources()
											.getString(R.string.loading_data_tip),
											context);
								}
	
								@Override
								protected Boolean doInBackground(
										String... params) {
									for (OrderShoppingcarProductlistAdapterBean adapterBean : mAdapter.list) {
										OrderShoppingCarNet orderShoppingCarNet = new OrderShoppingCarNet(
												context);
										orderShoppingCarNet
												.ModifyShoppingcarRequest(
														adapterBean.id,
														adapterBean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);
									}
	
									return false;
								}
	
								@Override
								protected void onPostExecute(
										Boolean shoppingcarok) {
									loading.cancelProgressDialog();
									MainTabActivity fragmentActivity = (MainTabActivity) context;
									// The cast context may be null once the fragment has been
									// detached, so popping is skipped in that case.
									if (fragmentActivity != null) {
										fragmentActivity.popFragment();
									}
								}
							}.execute("");
						}
					});
			
			productShoppingcarStoreUp_ProductId_IsStoreUp_Update_Btn = (ImageView) containView.findViewById(R.id.ProductShoppingcarStoreUp_ProductId_isStoreUp_update_btn);
			// The store-up button is shown only for orderType 0.
			if (OrderInstance.getInstance(context).orderType == 0) {
				productShoppingcarStoreUp_ProductId_IsStoreUp_Update_Btn
				.setVisibility(View.VISIBLE);
			}else{
				productShoppingcarStoreUp_ProductId_IsStoreUp_Update_Btn.setVisibility(View.GONE);
			}
			productShoppingcarStoreUp_ProductId_IsStoreUp_Update_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
 
					// The select-all box is cleared first, because every ticked row is about to be
					// unticked.
					buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setChecked(false);
					List<String> selects = new ArrayList<String>();
					List<Integer> positionList = new ArrayList<Integer>();
					int p = 0;
					for (OrderShoppingcarProductlistAdapterBean adapterBean : mAdapter.list) {
						if(adapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState){
							selects.add(adapterBean.id);
							positionList.add(p);
							// Each collected row is unticked at once, so the selection is already
							// reset when the background task runs.
							adapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState = false;
						}
						p++;
					}
			
					// selects is always a new list here, so only the empty case matters: it shows
					// a toast and starts no task.
					if (selects != null && selects.size() < 1) {
						Toast.makeText(context,
								"请选择产品", Toast.LENGTH_SHORT)
								.show();
					} else {
						new AsyncTask<String, Integer, Void>() {
				        	@Override
				        	protected void onPreExecute() {
				        		if(loading == null){
				        			loading = new LoadingProgressDialog();
				        		}
				        		loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), 
				        				context);
				        	
				        	}
				        	@Override
				        	protected Void doInBackground(String... params){
				        		// Runs on the background thread with the ids collected on the UI
				        		// thread.
				        		OrderDbService.pickUpProductByProductIds(context, selects);
	
				        		return null;
				        	}
				            
				            @Override
				            protected void onPostExecute(Void list){

				            	loading.cancelProgressDialog();
								Toast.makeText(context,
										"批量收藏成功", Toast.LENGTH_SHORT)
										.show();
								buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setChecked(false);	
								// Reloads the list. isFirstTime is false after the first load, so
								// this reads only the database unless onResume has reset it.
								runAsyncTask();	
				    		}
				        }.execute("");
					}
				}
			});
			
			
			productShoppingcarStoreUp_ProductId_IsInShoppingCar_Update_Btn = (ImageView) containView.findViewById(R.id.ProductShoppingcarStoreUp_ProductId_isInShoppingCar_update_btn);
			// Collects and unticks the ticked rows the same way as the store-up button, but
			// removes them from the cart instead.
			productShoppingcarStoreUp_ProductId_IsInShoppingCar_Update_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					List<String> selects = new ArrayList<String>();
					List<Integer> positionList = new ArrayList<Integer>();
					int p = 0;
					for (OrderShoppingcarProductlistAdapterBean adapterBean : mAdapter.list) {
						if(adapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState){
							positionList.add(p);
							selects.add(adapterBean.id);
							adapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState = false;
							
						}
						p++;
					}
		
					if (selects != null && selects.size() < 1) {
						Toast.makeText(context,
								"请选择产品", Toast.LENGTH_SHORT).show();
					} else {
						
						new AsyncTask<String, Integer, Boolean>() {
				        	@Override
				        	protected void onPreExecute() {
				        		if(loading == null){
				        			loading = new LoadingProgressDialog();
				        		}
				        		loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), 
				        				context);
		
				        	}
				        	@Override
				        	protected Boolean doInBackground(String... params){
				        		// The removal runs off the UI thread, and its Boolean is passed on
				        		// to onPostExecute.
				        		Boolean shoppingcarok = OrderDbService.cancelShoppingCarProductByProductIds(context, selects);
				        		
				        		return shoppingcarok;
				        	}
				            
				            @Override
				            protected void onPostExecute(Boolean shoppingcarok){
				            	loading.cancelProgressDialog();
				            	// The reload is asynchronous, so the totals below are computed
				            	// from the current list with every flag already cleared. For
				            	// example, two ticked rows of 10 and 20 become 0 and 0.
				            	runAsyncTask();

								Toast.makeText(context,
										"批量删除成功", Toast.LENGTH_SHORT)
										.show();
								countSelectProductTotalPrice();
								buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setChecked(false);
				    		}
				        }.execute("");

					}
				}
			});

			
			buy_Shoppingcar_Productlist_Totaloperate_Gotopay_Btn = (Button) containView.findViewById(R.id.buy_shoppingcar_productlist_totaloperate_gotopay_btn);
			buy_Shoppingcar_Productlist_Totaloperate_Gotopay_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// For orderType 1, a ticked total above 0 and below 498 blocks checkout with a
					// toast. A total of 0 gets through and is stopped later by the empty-selection
					// check.
					if(OrderInstance.getInstance(context).orderType == 1){
						if(totalPrice>0&&totalPrice<498){
							Toast.makeText(context,
									"推荐购货金额不足498元", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					OrderInstance.getInstance(getActivity()).orderIsModify = 0;
					new AsyncTask<String, Integer, Boolean>() {
			        	@Override
			        	protected void onPreExecute() {
			        		if(loading == null){
			        			loading = new LoadingProgressDialog();
			        		}
			        		loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), 
			        				context);
			        	
			        	}
			        	@Override
			        	protected Boolean doInBackground(String... params){
			        		List<PromotionDeliverOrderProductBean> selProducts = new ArrayList<PromotionDeliverOrderProductBean>();
			        		// Every row's quantity is sent to the server, ticked or not; only the
			        		// ticked rows are converted into order products.
			        		for (OrderShoppingcarProductlistAdapterBean adapterBean : mAdapter.list) {
			        			if(adapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState){
			        				selProducts.add(adapterBeanToDbBean(adapterBean));
			        			}
		        				OrderShoppingCarNet orderShoppingCarNet = new OrderShoppingCarNet(context);
		        				orderShoppingCarNet.ModifyShoppingcarRequest(adapterBean.id, adapterBean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);

							}
							// No ticked rows returns false; onPostExecute then shows a toast and
							// no order check is sent.
							if(selProducts.size()<1){
								return false;
							}
							OrderFormNet orderFormNet = new OrderFormNet(context);
							saveOrderCheckInfoResultBean = orderFormNet.SaveOrderCheckInfoRequest(selProducts);
							
							// This condition comes down to a non-null result with result == 0.
							// Only then is the order written locally and its id kept in
							// OrderInstance.
							if(saveOrderCheckInfoResultBean != null&&(saveOrderCheckInfoResultBean == null ||saveOrderCheckInfoResultBean.result == 0)){
		
								OrderInstance.getInstance(context).orderId =   OrderDbService.insertOrderForm(context,selProducts);
							}

			        		// Returns true even when the save failed or returned null.
			        		// onPostExecute tells these apart through the field, and a null result
			        		// leads to no navigation and no toast.
			        		return true;
			        	}
				            
			            @Override
			            protected void onPostExecute(Boolean shoppingcarok){
			            	loading.cancelProgressDialog();
			            	if(!shoppingcarok){
								Toast.makeText(context,
										"没有选择产品", Toast.LENGTH_SHORT).show();
								return;
							}
			            	if(saveOrderCheckInfoResultBean != null){
	
		    					// result 0 moves on to OrderDeliverway; any other code shows the
		    					// server's msg text.
		    					if((saveOrderCheckInfoResultBean == null || saveOrderCheckInfoResultBean.result == 0)){

		    			            Fragment fragment = new OrderDeliverway();
		    			            MainTabActivity activity = (MainTabActivity) getActivity();
		    			    		activity.pushFragment(fragment);
		    					}else{
		    						Toast.makeText(context,
		    								saveOrderCheckInfoResultBean.msg, Toast.LENGTH_SHORT).show();
		    					}

							}

			    		}
			        }.execute("");
					
				}
			});

			
			buy_Shoppingcar_Productlist_Title_Txtview = (TextView) containView.findViewById(R.id.buy_shoppingcar_productlist_title_txtview);
			buy_Shoppingcar_Productlist_Totaloperate_Totalprice_Txtview = (TextView) containView.findViewById(R.id.buy_shoppingcar_productlist_totaloperate_totalprice_txtview);
			buy_Shoppingcar_Productlist_Totaloperate_Totalinteger_Txtview = (TextView) containView.findViewById(R.id.buy_shoppingcar_productlist_totaloperate_totalinteger_txtview);
			productShoppingcarStoreUp_IsInShoppingCar_Select_Listview = (ListView) containView.findViewById(R.id.ProductShoppingcarStoreUp_isInShoppingCar_select_listview);
			// The adapter receives this fragment as well as the context, and it owns the row list
			// read by every handler.
			mAdapter = new OrderShoppingcarProductlistAdapter(context,this);
			
			buy_Shoppingcar_Productlist_Totaloperate_Checkbox = (CheckBox) containView
					.findViewById(R.id.buy_shoppingcar_productlist_totaloperate_checkbox);
			// Ticking selects every row and unticking clears them all. The totals are recomputed
			// either way.
			buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(buy_Shoppingcar_Productlist_Totaloperate_Checkbox.isChecked()){
						mAdapter.selectAllCheckBox();
					}else{
						mAdapter.disSelectAllCheckBox();
					}
					countSelectProductTotalPrice();
						
					}
			});
		}
		
		return containView;
	}
	
	/**
	 * Creates a new task on each call, because an AsyncTask instance can be executed only once.
	 */
	public void runAsyncTask(){
		GetNetInfoTask GetNetInfoTask1 = new GetNetInfoTask();
		GetNetInfoTask1.execute("");
	}
	
	/**
	 * Resets both totals, then adds price × quantity and points × quantity for each ticked row.
	 * For example, price "12.5", quantity "3" and points "10" give 37.5 and 30. A non-numeric or
	 * empty string throws NumberFormatException. With no adapter or list it returns with totals at
	 * zero and the text views left as they were.
	 */
	public void countSelectProductTotalPrice(){
		List<String> selects = new ArrayList<String>();
		totalPrice = 0;
		totalPoint = 0;
		if(mAdapter == null||mAdapter.list == null){
			return;
		}
		for (OrderShoppingcarProductlistAdapterBean adapterBean : mAdapter.list) {
			if(adapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState){
				totalPrice = totalPrice + (Float.valueOf(adapterBean.productShoppingcarStoreUp_ProductPrice_Select_TextviewValue) *Integer.valueOf(adapterBean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue));
				totalPoint = totalPoint + (Integer.valueOf(adapterBean.productShoppingcarStoreUp_ProductIntegrate_Select_TextviewValue) *Integer.valueOf(adapterBean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue));
				}
		}
		

		
		// The count in the title is the size of the whole list, not the number of ticked rows.
		String html = "我的购物车<font color=\"#fcff00\">(" + mAdapter.list.size() + ")</font>";
		buy_Shoppingcar_Productlist_Title_Txtview.setText(Html.fromHtml(html));
		// The price is rounded to two decimals and a trailing ".0" is dropped, so 40.0 shows as
		// "40" and 37.5 as "37.5".
		buy_Shoppingcar_Productlist_Totaloperate_Totalprice_Txtview.setText(this.DoubleToString(convert(totalPrice)));
		buy_Shoppingcar_Productlist_Totaloperate_Totalinteger_Txtview.setText(String.valueOf(totalPoint));
	}
	
	/**
	 * While true, GetNetInfoTask shows the dialog and fetches from the server; the first finished
	 * load sets it back to false.
	 */
	public boolean isFirstTime = true;
	
	/**
	 * Inflates with no parent, so the root layout's own layout params are not applied against a
	 * container.
	 */
	private View inflateView(int resource) {
		return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(resource, null);
	}

	/**
	 * Starts a new thread whose run body is empty.
	 */
	public void tread(){
		Thread thread = new Thread(new Runnable() {
			public void run() {

			
			}
		});
		thread.start();

	}
	
	
	/**
	 * onPreExecute points the adapter at an empty list, so the list view shows nothing until
	 * doInBackground returns the rows from the database.
	 */
	private class GetNetInfoTask extends
	AsyncTask<String,Integer,List<OrderShoppingcarProductlistAdapterBean>>
	{
		/**
		 * This is the empty list shown during loading, which onCancelled clears; the loaded rows
		 * come back as a separate list.
		 */
		List<OrderShoppingcarProductlistAdapterBean> list = new ArrayList<OrderShoppingcarProductlistAdapterBean>();

		public GetNetInfoTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			mAdapter.setList(list);
			productShoppingcarStoreUp_IsInShoppingCar_Select_Listview.setAdapter(mAdapter);
			productShoppingcarStoreUp_IsInShoppingCar_Select_Listview
			.setOnScrollListener(mListViewOnScrollListener);
			
			productShoppingcarStoreUp_IsInShoppingCar_Select_Listview
			.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long id) {
 
  
				}
			});
			if(loading == null){
				loading = new LoadingProgressDialog();
			}
			// The progress dialog appears only on the first load after a resume; later reloads
			// refresh without it.
			if(isFirstTime){				
				loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), 
						context);
			}
		}

		@Override
		protected List<OrderShoppingcarProductlistAdapterBean> doInBackground(String... arg0) {
			// The server result is not used directly; the rows shown always come from the database
			// query that follows.
			if (isFirstTime) {
				OrderShoppingCarNet orderShoppingCarNet = new OrderShoppingCarNet(
						context);
				orderShoppingCarNet.GetShoppingcarRequest();
			}
			// Selects the rows whose in-cart value is the string "true".
			List<ProductShoppingcarStoreUpBean> dbBeans = new ProductShoppingcarStoreUpDBContentResolver(
					context)
					.queryProductShoppingcarStoreUpByisInShoppingCar("true");
			// beanChange fills a separate list from the database rows. The adapter is given this
			// list and notified on the UI thread after the task finishes.
			List<OrderShoppingcarProductlistAdapterBean> result = new ArrayList<OrderShoppingcarProductlistAdapterBean>();
			mAdapter.beanChange(result,dbBeans);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(List<OrderShoppingcarProductlistAdapterBean> list) {
			// Cancels the dialog even on runs that did not show it. loading is never null here,
			// because onPreExecute created it.
			loading.cancelProgressDialog();
			boolean isHave = false;
			// The select-all box is ticked when at least one returned row is ticked. An empty or
			// null list leaves the box unchanged.
			if(list != null&&list.size()>0){		
				for (OrderShoppingcarProductlistAdapterBean bean : list) {
					if(bean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState){
						isHave = true;
					}
				}
				buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setChecked(isHave);
			}
			// 第一次时先从网络获取数据，再从数据库查询数据
			if(isFirstTime){

				isFirstTime = false;
			} 
			
			// mAdapter is null after clean(), which may run while this task is still in flight.
			if(mAdapter!=null){				
				mAdapter.setList(list);
				mAdapter.notifyDataSetChanged();
			}

		}
		@Override
		protected void onCancelled() {
		super.onCancelled();
		list.clear();
		}
		
	}
	
	private OnScrollListener mListViewOnScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// State 0 is AbsListView's idle state, so the adapter's scrolling flag is true only
			// while the list moves.
			if (scrollState == 0) {

				mAdapter.setFlagIsScrolling(false);
			} else {

				mAdapter.setFlagIsScrolling(true);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	
	/**
	 * Copies id, name, picture, quantity, price and points from the row. The order id and total
	 * price get fixed literal strings, the can-buy number "0", the style an empty string, and both
	 * promotion and deliver flags "false".
	 */
	public PromotionDeliverOrderProductBean adapterBeanToDbBean(OrderShoppingcarProductlistAdapterBean adapterBean){
		PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
		promotionDeliverOrderProductBean.setOrderId("OrderId");
		promotionDeliverOrderProductBean.setProductId(adapterBean.id);
		promotionDeliverOrderProductBean.setProductName(adapterBean.productShoppingcarStoreUp_ProductName_Select_TextviewValue);
		promotionDeliverOrderProductBean.setProductPic(adapterBean.productShoppingcarStoreUp_ProductPic_Select_ImageviewUrl);
		promotionDeliverOrderProductBean.setBuyNumber(adapterBean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);
		promotionDeliverOrderProductBean.setCanBuyNumber("0");
		promotionDeliverOrderProductBean.setProductPrice(adapterBean.productShoppingcarStoreUp_ProductPrice_Select_TextviewValue);
		promotionDeliverOrderProductBean.setProductStype("");
		promotionDeliverOrderProductBean.setProductIntegrate(adapterBean.productShoppingcarStoreUp_ProductIntegrate_Select_TextviewValue);
		promotionDeliverOrderProductBean.setProductTotalPrice("ProductTotalPrice");
		promotionDeliverOrderProductBean.setisPromotionProduct("false");
		promotionDeliverOrderProductBean.setisDeliverProduct("false");
		return promotionDeliverOrderProductBean;
		
	}
	
	
	@Override
	public boolean onBackKeyUp() {
		
		new AsyncTask<String, Integer, Boolean>() {
			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingProgressDialog();
				}
				loading.showProgressDailg("提示", getResources()
						.getString(R.string.loading_data_tip),
						context);
			}

			@Override
			protected Boolean doInBackground(
					String... params) {
				for (OrderShoppingcarProductlistAdapterBean adapterBean : mAdapter.list) {
					OrderShoppingCarNet orderShoppingCarNet = new OrderShoppingCarNet(
							context);
					orderShoppingCarNet
							.ModifyShoppingcarRequest(
									adapterBean.id,
									adapterBean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);
				}

				return false;
			}

			@Override
			protected void onPostExecute(
					Boolean shoppingcarok) {
				loading.cancelProgressDialog();
				MainTabActivity fragmentActivity = (MainTabActivity) context;
				fragmentActivity.popFragment();
			}
		}.execute("");
		return true;
	}


	/**
	 * Found in init and restyled by loadTheme and onCleanTheme.
	 */
	private RelativeLayout bgTitle;
	private ImageView imgBarLeft,imgBarRight;
	
	@Override
	public void loadTheme() {
		super.loadTheme();
	    ThemeInfoManger them  = ThemeInfoManger.getInstance(getActivity());
	    if(!"normal".equals(them.getFileName())){
	    	bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
	    	imgBarLeft.setBackgroundDrawable(them.getDrawable("img_bar"));
	    	imgBarRight.setBackgroundDrawable(them.getDrawable("img_bar"));
	    	isLoadSkin = true;
	    }
	}
	 
	private boolean isLoadSkin = false;
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if(isLoadSkin){
			Drawable drawable = bgTitle.getBackground();
			if(drawable != null){
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable = imgBarLeft.getBackground();
			if(drawable != null){
				imgBarLeft.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable = imgBarRight.getBackground();
			if(drawable != null){
				imgBarRight.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}

	/**
	 * Rounds to two decimals through a long: 37.456 gives round(3745.6) = 3746, which returns
	 * 37.46. The float total is widened to double first.
	 */
	double convert(double value)
	  {
	          long l1 = Math.round(value*100); //四舍五入
	          double ret = l1/100.0; //注意：使用 100.0 而不是 100
	          return ret;
	  }
	
	/**
	 * Drops the fraction only when it is exactly "0": 40.0 gives "40", while 37.25 stays "37.25".
	 * A value printed as "1.0E10" keeps its text, because the part after the point is "0E10".
	 */
	public String DoubleToString(double d){
		String temp = String.valueOf(d);
		int p = temp.indexOf(".");
		  if(p != -1) { 
			  String left   = temp.substring(0, p);
	        String right = temp.substring(p+1);
	        
	        if(right.length()==1 && right.equals("0")) {
	            temp =left;
	        }
	    } 
		return temp;
	}
	
}
