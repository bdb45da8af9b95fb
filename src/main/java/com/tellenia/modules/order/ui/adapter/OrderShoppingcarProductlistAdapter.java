/*
 * Runs a shopping-cart list in which each row shows a product's name, quantity, points total and
 * price total. The user can change the quantity, favourite or unfavourite the product, delete it,
 * select it, or open its detail page. Rows bind to OrderShoppingcarProductlistAdapterBean items in
 * the public list, which beanChange builds from database beans and setList installs. Each row's
 * listeners are attached once when the row is inflated and find their item through the position
 * that getView writes into the view tags on every bind. Quantity and selection changes update the
 * bean and then ask the owning OrderShoppingcarProductlist to recompute its selected total.
 * Database and network work runs in AsyncTasks that share one loading dialog, created on first
 * use.
 */
package com.tellenia.modules.order.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.ProductShoppingcarStoreUpDBContentResolver;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.net.OrderShoppingCarNet;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.ui.OrderPopupWindow;
import com.tellenia.modules.order.ui.OrderProduct;
import com.tellenia.modules.order.ui.OrderShoppingcarProductlist;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.List;

/**
 * 
 * 
 * 购物车列表ListView适配器
 */
public class OrderShoppingcarProductlistAdapter extends BaseAdapter {

	 /**
	  * Tag for the log line that getView writes for each bound row.
	  */
	 private static final String TAG = "OrderShoppingcarProductlistAdapter";
	private Context mContext;
	/**
	 * Replaced as a whole by setList and indexed by the row position stored in view tags, so its
	 * order must match the rows on screen.
	 */
	public List<OrderShoppingcarProductlistAdapterBean> list;

	/**
	 * Obtained from OrderInstance in the constructor and used by getView to fill each row's
	 * product picture.
	 */
	public ImageLoader mImageLoader;
	/**
	 * 标记是否为滑动状态  true时为滑动中  false为停止  
	 */
	private boolean isScrolling = false;
	/**
	 * Placeholder drawable handed to the image loader while a picture is loading.
	 */
	int defaultImg = R.drawable.comm_default_loading_image;

	/**
	 * Created by whichever async task runs first and reused afterwards; each task shows it in
	 * onPreExecute and cancels it in onPostExecute.
	 */
	LoadingProgressDialog loading;
	
	/**
	 * Holds the current delete-confirmation popup so that both of its button handlers can dismiss
	 * it; a new one is created on every delete click.
	 */
	OrderPopupWindow menuPopupWindow;
	/**
	 * Owning screen; the adapter calls its countSelectProductTotalPrice after changes and sets its
	 * select-all checkbox.
	 */
	OrderShoppingcarProductlist orderShoppingcarProductlist;
	/**
	 * The list stays null until setList is called, and getCount reads list.size(), so setList must
	 * run before the adapter is attached to a list view.
	 */
	public OrderShoppingcarProductlistAdapter(
			Context context,OrderShoppingcarProductlist orderShoppingcarProductlist
			) {
		this.mContext = context;
		mImageLoader =  OrderInstance.getInstance(context).mImageLoader;
		this.orderShoppingcarProductlist = orderShoppingcarProductlist;
	} 

	// 设置滑动状态
	public void setFlagIsScrolling(boolean isScrolling) {
		// Read by TextChange, which skips validation while this is true, and passed to the image
		// loader on every bind.
		this.isScrolling = isScrolling;
	}
	
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * Stores the given reference without copying it or notifying; callers call
	 * notifyDataSetChanged themselves when needed.
	 */
	public void setList(List<OrderShoppingcarProductlistAdapterBean> list) {
		this.list = list;
	}

	/**
	 * Each time the list view asks for the count, the owner's selected total is also recomputed as
	 * a side effect.
	 */
	@Override
	public int getCount() {
		// 合计金额计算
		orderShoppingcarProductlist.countSelectProductTotalPrice();
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	/**
	 * On first inflation, finds the child views and wires every listener once. On every call,
	 * binds the item at position and rewrites the view tags so that the listeners of a recycled
	 * row point at its new item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// View-holder pattern: a null convertView means a fresh row, otherwise the cached holder
		// is taken from the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_shoppingcar_productlist_item, null);
			viewHolder = new ViewHolder();

			viewHolder.contain = (RelativeLayout) convertView
					.findViewById(R.id.contain);

			viewHolder.buy_Shoppingcar_Productlist_Decrement_Btn = (Button) convertView
					.findViewById(R.id.buy_shoppingcar_productlist_decrement_btn);

			// Decrement takes the row position from the button tag and the buy unit from the first
			// database record for the product id. It returns without change when no record exists.
			// Example with unit 10: quantity 30 becomes 20, and quantity 10 stays 10.
			viewHolder.buy_Shoppingcar_Productlist_Decrement_Btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final int position = Integer.valueOf(v
									.getTag().toString());
							OrderShoppingcarProductlistAdapterBean adapterbean = list
									.get(position);
							
							List<ProductShoppingcarStoreUpBean>productShoppingcarStoreUpBeans=
									OrderDbService.queryProductListByProductId(mContext, adapterbean.id);
							if(productShoppingcarStoreUpBeans == null || productShoppingcarStoreUpBeans.size()<1){
								return;
							}
							
							ProductShoppingcarStoreUpBean tempBean=productShoppingcarStoreUpBeans.get(0);
							// Empty strings become "0" on the in-memory record before parsing, so
							// Integer.valueOf does not throw on "".
							if( tempBean.getBuyNumber().equals("")){
								tempBean.setBuyNumber("0");
							}
							if(tempBean.getBuyUnit().equals("")){
								tempBean.setBuyUnit("0");
							}
							int unit=Integer.valueOf(tempBean.getBuyUnit());
							int buynum=Integer.valueOf(adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);
							if(buynum<=unit){
								buynum=buynum;
							}else{
								buynum=(buynum-unit);
							}
							
							// Stores the new quantity as text, recomputes the owner's total, then
							// redraws so the quantity, points and price of the row reflect it.
							adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue = String
									.valueOf(buynum);
							// 合计金额计算
							orderShoppingcarProductlist.countSelectProductTotalPrice();
							notifyDataSetChanged();
						}
					});

			viewHolder.buy_Shoppingcar_Productlist_Increase_Btn = (Button) convertView
					.findViewById(R.id.buy_shoppingcar_productlist_increase_btn);

			// Increment adds one buy unit taken from the database record, not from
			// adapterbean.buyunit. Example: quantity 20 with unit 10 becomes 30; with an empty
			// unit, which is read as 0, the quantity stays the same.
			viewHolder.buy_Shoppingcar_Productlist_Increase_Btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int position = Integer.valueOf(v.getTag()
									.toString());
							OrderShoppingcarProductlistAdapterBean adapterbean = list
									.get(position);
							
							List<ProductShoppingcarStoreUpBean>productShoppingcarStoreUpBeans=
									OrderDbService.queryProductListByProductId(mContext, adapterbean.id);
							if(productShoppingcarStoreUpBeans == null || productShoppingcarStoreUpBeans.size()<1){
								return;
							}
							
							ProductShoppingcarStoreUpBean tempBean=productShoppingcarStoreUpBeans.get(0);
							if( tempBean.getBuyNumber().equals("")){
								tempBean.setBuyNumber("0");
							}
							if(tempBean.getBuyUnit().equals("")){
								tempBean.setBuyUnit("0");
							}
							int unit=Integer.valueOf(tempBean.getBuyUnit());
							int buynum=Integer.valueOf(adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);
							adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue = String
										.valueOf(buynum+unit);
							// 合计金额计算
							orderShoppingcarProductlist.countSelectProductTotalPrice();
							notifyDataSetChanged();
						}
					});

			viewHolder.productShoppingcarStoreUp_ProductId_IsStoreUp_True_Update_Btn = (Button) convertView
					.findViewById(R.id.ProductShoppingcarStoreUp_ProductId_isStoreUp_true_update_btn);
			// Decided only at inflation, so a recycled row keeps the visibility it was created
			// with; INVISIBLE still reserves the button's space.
			if(OrderInstance.getInstance(mContext).orderType==0){
				viewHolder.productShoppingcarStoreUp_ProductId_IsStoreUp_True_Update_Btn.setVisibility(View.VISIBLE);
			}else{
				viewHolder.productShoppingcarStoreUp_ProductId_IsStoreUp_True_Update_Btn.setVisibility(View.INVISIBLE);
			}
			// Favourite toggle: the database change runs off the UI thread, and the button text,
			// toast and isPickUp flag change only when that change reports success.
			viewHolder.productShoppingcarStoreUp_ProductId_IsStoreUp_True_Update_Btn
					.setOnClickListener(new View.OnClickListener() {

						

						@Override
						public void onClick(final View v) {
							final int position = Integer.valueOf(v
									.getTag().toString());
							final OrderShoppingcarProductlistAdapterBean adapterbean = list
									.get(position);
							
							// The bean is captured as final at click time, so the task acts on
							// that item even if the row is rebound before it finishes.
							AsyncTask<String, Integer, Boolean> asyncTask = new AsyncTask<String, Integer, Boolean>() {

								@Override
								protected void onPreExecute() {
									if(loading == null){
										loading = new LoadingProgressDialog();
									}
									loading.showProgressDailg("提示",
											mContext.getResources()
													.getString(
															R.string.loading_data_tip),
											mContext);
								}

								@Override
								protected Boolean doInBackground(
										String... params) {
									// The current isPickUp value picks the direction, cancel when
									// set and pick up when clear, and the database call's boolean
									// becomes the task result.
									boolean pickupok = false;
									if (adapterbean.isPickUp) {
										pickupok=OrderDbService.cancelPickUpProductByProductId(mContext, adapterbean.id);
									} else {
										pickupok=OrderDbService.pickUpProductByProductId(mContext, adapterbean.id);
									}
									return pickupok;
								}

								@Override
								protected void onPostExecute(Boolean pickupok) {
									// Runs on the UI thread; it flips the text and flag of the
									// clicked button and bean, and shows the failure toast when
									// the result is false.
									loading.cancelProgressDialog();
									if(pickupok){
										if (adapterbean.isPickUp) {
											((Button) v).setText("收藏");
											Toast.makeText(mContext, "取消收藏成功",
													Toast.LENGTH_SHORT)
													.show();
											adapterbean.isPickUp = false;
										} else {
											((Button) v)
													.setText("取消收藏");
											Toast.makeText(mContext, "收藏成功",
													Toast.LENGTH_SHORT)
													.show();
											adapterbean.isPickUp = true;
										}
									}else{
										Toast.makeText(mContext, "操作失败",
												Toast.LENGTH_SHORT).show();
									}
								}
							};
							asyncTask.execute("");
						}
					});

			// Delete asks for confirmation in an OrderPopupWindow. Confirm runs the cart removal
			// in the background; cancel only dismisses the popup.
			viewHolder.productShoppingcarStoreUp_ProductId_IsInShoppingCar_False_Update_Btn = (Button) convertView
					.findViewById(R.id.ProductShoppingcarStoreUp_ProductId_isInShoppingCar_false_update_btn);
			viewHolder.productShoppingcarStoreUp_ProductId_IsInShoppingCar_False_Update_Btn
					.setOnClickListener(new View.OnClickListener() {


						
						
						@Override
						public void onClick(final View v) {
							final int position = Integer.valueOf(v
									.getTag().toString());
							final OrderShoppingcarProductlistAdapterBean adapterbean = list.get(position);
							
							// The first listener confirms the deletion, the second cancels it, and
							// the string is the question shown in the popup.
							menuPopupWindow = new OrderPopupWindow(mContext,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// 执行删除动作
											
											AsyncTask<String, Integer, Boolean> asyncTask = new AsyncTask<String, Integer, Boolean>() {

												@Override
												protected void onPreExecute() {
													if(loading == null){
														loading = new LoadingProgressDialog();
													}
													loading.showProgressDailg("提示",
															mContext.getResources()
																	.getString(
																			R.string.loading_data_tip),
															mContext);
												}

												@Override
												protected Boolean doInBackground(
														String... params) {
													return OrderDbService.cancelShoppingCarProductByProductId(mContext, adapterbean.id);
												}

												@Override
												protected void onPostExecute(
														Boolean shoppingcarok) {
													loading.cancelProgressDialog();
													// Removes the row at the position captured when
													// delete was clicked. The owner's select-all box is
													// cleared when the list is now empty and checked
													// otherwise, for example 3 rows becoming 2 leaves it
													// checked.
													list.remove(position);
													if(list==null||(list != null&&list.size()<1)){
														orderShoppingcarProductlist.buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setChecked(false);
													}else{
														orderShoppingcarProductlist.buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setChecked(true);
													}
													//重新计算合计值
													orderShoppingcarProductlist.countSelectProductTotalPrice();
													notifyDataSetInvalidated();
												}
											};
											asyncTask.execute("");
											
											// The popup closes right after the task starts; the
											// list updates later, in onPostExecute.
											menuPopupWindow.dismiss();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											menuPopupWindow.dismiss();
										}
									}, "确定删除此产品？"
							);
							menuPopupWindow.show(v);

						}
					});

			viewHolder.productShoppingcarStoreUp_ProductName_Select_Textview = (TextView) convertView
					.findViewById(R.id.ProductShoppingcarStoreUp_ProductName_select_textview);
			viewHolder.productShoppingcarStoreUp_ProductIntegrate_Select_Textview = (TextView) convertView
					.findViewById(R.id.ProductShoppingcarStoreUp_ProductIntegrate_select_textview);
			viewHolder.productShoppingcarStoreUp_ProductPrice_Select_Textview = (TextView) convertView
					.findViewById(R.id.ProductShoppingcarStoreUp_ProductPrice_select_textview);

			viewHolder.productShoppingcarStoreUp_BuyNumber_Select_Edittext = (EditText) convertView
					.findViewById(R.id.ProductShoppingcarStoreUp_BuyNumber_select_edittext);

			viewHolder.productShoppingcarStoreUp_ProductPic_Select_Imageview = (ImageView) convertView
					.findViewById(R.id.ProductShoppingcarStoreUp_ProductPic_select_imageview);
			
			// The picture's tag holds the product id, set in the bind section, not a row position.
			// The click first sends every cart item's current quantity, then opens that product's
			// page.
			viewHolder.productShoppingcarStoreUp_ProductPic_Select_Imageview
			.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					final String id=v.getTag().toString();
					
					AsyncTask<String, Integer, Boolean> asyncTask = new AsyncTask<String, Integer, Boolean>() {

						@Override
						protected void onPreExecute() {
							if(loading == null){
								loading = new LoadingProgressDialog();
							}
							loading.showProgressDailg("提示",
									mContext.getResources()
											.getString(
													R.string.loading_data_tip),
									mContext);
						}

						@Override
						protected Boolean doInBackground(
								String... params) {
							
							// Sends one ModifyShoppingcarRequest per item, each through a new
							// OrderShoppingCarNet, on the background thread.
							for(final OrderShoppingcarProductlistAdapterBean adapterBean:list){
								OrderShoppingCarNet orderShoppingCarNet=new OrderShoppingCarNet(mContext);
								orderShoppingCarNet.ModifyShoppingcarRequest(adapterBean.id, adapterBean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);

							}
							
							return false;
						}

						@Override
						protected void onPostExecute(Boolean shoppingcarok) {
							
							loading.cancelProgressDialog();
							
							// Hides the soft keyboard before navigating, using the clicked view's
							// window token.
							InputMethodManager m = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
					        m.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
					        
					        // The product id goes to OrderProduct under the key "OrderProduct".
					        Fragment fragment = new OrderProduct();
							Bundle bundle = new Bundle();
							bundle.putString("OrderProduct",id);
							fragment.setArguments(bundle);
							
							// mContext must be a MainTabActivity, otherwise this cast throws
							// ClassCastException.
							MainTabActivity activity = (MainTabActivity)mContext;
							
							if (activity != null && fragment != null) {
								activity.pushFragment(fragment);
							}
						}
					};
					asyncTask.execute("");
					
				}
			});
			
			viewHolder.isPromotion_imageview = (ImageView) convertView
					.findViewById(R.id.isPromotion_imageview);

			viewHolder.buy_Shoppingcar_Productlist_Item_CheckBox = (CheckBox) convertView
					.findViewById(R.id.buy_shoppingcar_productlist_item_checkBox);
			
			// Copies the checkbox state to the bean and saves it as the isGift field, "true" or
			// "false", of the product's first database record. It then counts the selected rows:
			// the owner's select-all box is checked when at least one row is selected, so 1 of 3
			// ticked leaves it checked and 0 of 3 clears it.
			viewHolder.buy_Shoppingcar_Productlist_Item_CheckBox
			.setOnClickListener(new View.OnClickListener() {

				

				@Override
				public void onClick(View v) {
					int position = Integer.valueOf(v
							.getTag().toString());
					OrderShoppingcarProductlistAdapterBean adapterbean = list
							.get(position);
					CheckBox cb=(CheckBox)v;
					adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState = cb.isChecked();
				    //更新是否礼品
					ProductShoppingcarStoreUpDBContentResolver dBContentResolver=new ProductShoppingcarStoreUpDBContentResolver(mContext);
					List<ProductShoppingcarStoreUpBean>productShoppingcarStoreUpBeans=dBContentResolver.queryProductShoppingcarStoreUpByProductId(adapterbean.id);
					if(productShoppingcarStoreUpBeans!=null&&productShoppingcarStoreUpBeans.size()>0){
						ProductShoppingcarStoreUpBean bean=productShoppingcarStoreUpBeans.get(0);
						if(cb.isChecked()){
							bean.setisGift("true");
						}else{
							bean.setisGift("false");
						}
						dBContentResolver.update(bean);
					}
					int selcetCount=0;
					for(final OrderShoppingcarProductlistAdapterBean adapterBean:list){
						if(adapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState){
							selcetCount++;
						}
					}
					if(selcetCount>0){
						orderShoppingcarProductlist.buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setChecked(true);
					}else{
						orderShoppingcarProductlist.buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setChecked(false);
					}
					//重新计算合计值
					orderShoppingcarProductlist.countSelectProductTotalPrice();
					
				}
			});
			
			// Each row's EditText gets its own TextChange, which holds that row's holder so it can
			// refresh the labels directly.
			viewHolder.productShoppingcarStoreUp_BuyNumber_Select_Edittext
					.addTextChangedListener(new TextChange(viewHolder.productShoppingcarStoreUp_BuyNumber_Select_Edittext, viewHolder));

			// Validates on the keyboard action with the bean's buyunit and maxBuy, with empty text
			// read as 0. Example with unit 6 and max 60: 12 is stored, 13 shows the
			// multiple-of-unit toast, and 66 shows the over-max toast; in the rejected cases the
			// redraw puts the stored value back into the field. buyunit must be non-zero, since
			// nowbuynum % unit throws otherwise.
			viewHolder.productShoppingcarStoreUp_BuyNumber_Select_Edittext
					.setOnEditorActionListener(new TextView.OnEditorActionListener(){

						@Override
						public boolean onEditorAction(TextView arg0, int arg1,
								KeyEvent arg2) {
							
							final int p = Integer.valueOf(arg0
									.getTag().toString());
							final OrderShoppingcarProductlistAdapterBean adapterbean = list
									.get(p);
							int nowbuynum;
							if(arg0.getText().toString().equals("")){
								nowbuynum=Integer.valueOf("0");
							}else{
								nowbuynum=Integer.valueOf(arg0.getText().toString());
							}
							int unit=adapterbean.buyunit;
							int max=adapterbean.maxBuy;
							int oldbuy=Integer.valueOf(adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);
							if(nowbuynum%unit==0&&nowbuynum<=max){
								adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue = String
										.valueOf(nowbuynum);
							}else if(nowbuynum%unit!=0&&nowbuynum<=max){
								Toast.makeText(mContext, "购买数量需是"+unit+"的整数倍",Toast.LENGTH_SHORT).show();
								notifyDataSetChanged();
							}else if(nowbuynum>max){
								Toast.makeText(mContext, "购买数量不能超过"+max,Toast.LENGTH_SHORT).show();
								notifyDataSetChanged();
							}
							// 合计金额计算
							orderShoppingcarProductlist.countSelectProductTotalPrice();
							notifyDataSetChanged();
							InputMethodManager m = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
					        m.hideSoftInputFromWindow(arg0.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
							// Returning false leaves the action unconsumed, so the default editor
							// handling still runs after the keyboard is hidden.
							return false;
						}
						
					});
			
			// The holder is cached in the row so later calls reuse it instead of searching for the
			// views again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The tags are set before any setText below, so a TextChange fired by binding reads the
		// new position.
		OrderShoppingcarProductlistAdapterBean adapterbean = list.get(position);
		if (null != adapterbean) {

			viewHolder.productShoppingcarStoreUp_ProductPic_Select_Imageview.setTag(adapterbean.id);
			
			viewHolder.buy_Shoppingcar_Productlist_Decrement_Btn.setTag(position);

			viewHolder.buy_Shoppingcar_Productlist_Increase_Btn.setTag(position);

			viewHolder.buy_Shoppingcar_Productlist_Item_CheckBox.setTag(position);
			
			viewHolder.productShoppingcarStoreUp_ProductId_IsStoreUp_True_Update_Btn.setTag(position);

			viewHolder.productShoppingcarStoreUp_ProductId_IsInShoppingCar_False_Update_Btn.setTag(position);

			viewHolder.productShoppingcarStoreUp_BuyNumber_Select_Edittext.setTag(position);

			
			
			viewHolder.productShoppingcarStoreUp_ProductName_Select_Textview
					.setText(adapterbean.productShoppingcarStoreUp_ProductName_Select_TextviewValue);

			
			// Points total = quantity × points per item, both parsed as ints; for example 3 × 50
			// shows "150".
			viewHolder.productShoppingcarStoreUp_ProductIntegrate_Select_Textview
					.setText(String.valueOf(Integer
							.valueOf(
									adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue)*
									Integer.valueOf(
											adapterbean.productShoppingcarStoreUp_ProductIntegrate_Select_TextviewValue)));
			
			// Price total = quantity × unit price, rounded to two decimals by convert and
			// formatted by DoubleToString; for example 2 × 5.0 gives 10.0 and shows "10".
			viewHolder.productShoppingcarStoreUp_ProductPrice_Select_Textview
					.setText(DoubleToString(convert(Integer.valueOf(adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue)
							*Float.valueOf(
									adapterbean.productShoppingcarStoreUp_ProductPrice_Select_TextviewValue))));
			
			// Setting the text fires this row's TextChange watcher, which re-validates the stored
			// value and recomputes the total unless the list is scrolling.
			viewHolder.productShoppingcarStoreUp_BuyNumber_Select_Edittext
					.setText(adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);
			
			if(adapterbean.isPromotion){
				viewHolder.isPromotion_imageview.setVisibility(View.VISIBLE);
			}else{
				viewHolder.isPromotion_imageview.setVisibility(View.INVISIBLE);
			}

			if (adapterbean.isPickUp) {
				viewHolder.productShoppingcarStoreUp_ProductId_IsStoreUp_True_Update_Btn
						.setText("取消收藏");
			} else {
				viewHolder.productShoppingcarStoreUp_ProductId_IsStoreUp_True_Update_Btn
						.setText("收藏");
			}

			// The scrolling flag is passed to the loader along with the URL, target view and
			// placeholder.
			mImageLoader.setImgToImageView(
					adapterbean.productShoppingcarStoreUp_ProductPic_Select_ImageviewUrl,
					viewHolder.productShoppingcarStoreUp_ProductPic_Select_Imageview,
					defaultImg, isScrolling);
			
			LogUtil.e(TAG, adapterbean.productShoppingcarStoreUp_ProductName_Select_TextviewValue, "=", adapterbean.productShoppingcarStoreUp_ProductPic_Select_ImageviewUrl);
			
			// setChecked does not fire the checkbox's OnClickListener, so binding never writes the
			// isGift field back to the database.
			viewHolder.buy_Shoppingcar_Productlist_Item_CheckBox
					.setChecked(adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState);

		}
		return convertView;
	}
	
	
	/**
	 * 
	 * ProductShoppingcarStoreUpBean适配成OrderShoppingcarProductlistAdapterBean
	 * 
	 * */
	public void beanChange(List<OrderShoppingcarProductlistAdapterBean> adapterBeans
			,List<ProductShoppingcarStoreUpBean> dbBeans) {
        // Appends to adapterBeans without clearing it, one bean per database record in order. The
        // displayed price comes from the personal buy price when orderType is 0, otherwise from
        // the online recommended price.
        for(final ProductShoppingcarStoreUpBean dbBean:dbBeans){
        	OrderShoppingcarProductlistAdapterBean adapterBean=new OrderShoppingcarProductlistAdapterBean();
           adapterBean.productShoppingcarStoreUp_ProductName_Select_TextviewValue = dbBean
					.getProductName();
			adapterBean.productShoppingcarStoreUp_ProductIntegrate_Select_TextviewValue = dbBean
					.getProductIntegrate();
			if(OrderInstance.getInstance(mContext).orderType==0){
				adapterBean.productShoppingcarStoreUp_ProductPrice_Select_TextviewValue = dbBean
						.getPersonBuyPrice();	
			}else{
				adapterBean.productShoppingcarStoreUp_ProductPrice_Select_TextviewValue = dbBean
						.getOnlineRecommendPrice();	
			}
			adapterBean.productShoppingcarStoreUp_ProductPic_Select_ImageviewUrl = dbBean
					.getProductSmalPic();

			adapterBean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue = dbBean
					.getBuyNumber();

			// Only the exact string "true" marks a product as promoted; null or any other value
			// gives false.
			if("true".equals( dbBean.getisPromotion())){
				adapterBean.isPromotion=true;
			}else{
				adapterBean.isPromotion=false;
			}
			
			// isStoreUp and isGift must be non-null; values other than "true" or "false" leave the
			// flag at its default of false.
			if (dbBean.getisStoreUp().equals("false")) {
				adapterBean.isPickUp = false;
			} else if (dbBean.getisStoreUp().equals("true")) {
				adapterBean.isPickUp = true;
			}

			// ID
			adapterBean.id = dbBean.getProductId();

			// Buy unit and max buy number must be numeric strings, because Integer.valueOf throws
			// on anything else, including "".
			adapterBean.buyunit = Integer.valueOf(dbBean.getBuyUnit());
			adapterBean.maxBuy = Integer.valueOf(dbBean.getMaxBuyNumber());

			if (dbBean.getisGift().equals("true")) {
				adapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState = true;
			} else if (dbBean.getisGift().equals("false")) {
				adapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState = false;
			}
			adapterBeans.add(adapterBean);
        }
		
	}
	
	
	
	/**
	 * 
	 * 全选
	 * 
	 * */
	public void selectAllCheckBox(){
		// Marks every row selected and saves isGift "true" for each product, with one query and
		// one update per row on the calling thread, then redraws the list.
		ProductShoppingcarStoreUpDBContentResolver dBContentResolver=new ProductShoppingcarStoreUpDBContentResolver(mContext);
		for(int i=0;i<list.size();i++){
			OrderShoppingcarProductlistAdapterBean adapterbean = list
					.get(i);
			adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState = true;
			List<ProductShoppingcarStoreUpBean>productShoppingcarStoreUpBeans=dBContentResolver.queryProductShoppingcarStoreUpByProductId(adapterbean.id);
			if(productShoppingcarStoreUpBeans!=null&&productShoppingcarStoreUpBeans.size()>0){
				ProductShoppingcarStoreUpBean bean=productShoppingcarStoreUpBeans.get(0);
				bean.setisGift("true");
				dBContentResolver.update(bean);
			}
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * 
	 * 取消全选
	 * 
	 * */
	public void disSelectAllCheckBox(){
		// The mirror of selectAllCheckBox: clears every row and saves isGift "false" for each
		// product before redrawing.
		ProductShoppingcarStoreUpDBContentResolver dBContentResolver=new ProductShoppingcarStoreUpDBContentResolver(mContext);
		for(int i=0;i<list.size();i++){
			OrderShoppingcarProductlistAdapterBean adapterbean = list
					.get(i);
			adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState = false;
			List<ProductShoppingcarStoreUpBean>productShoppingcarStoreUpBeans=dBContentResolver.queryProductShoppingcarStoreUpByProductId(adapterbean.id);
			if(productShoppingcarStoreUpBeans!=null&&productShoppingcarStoreUpBeans.size()>0){
				ProductShoppingcarStoreUpBean bean=productShoppingcarStoreUpBeans.get(0);
				bean.setisGift("false");
				dBContentResolver.update(bean);
			}
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * 
	 * 反选
	 * 
	 * */
	public void switchSelectCheckBox(){
		// Flips each row's selection flag in memory and redraws; for example ticked, unticked,
		// ticked becomes unticked, ticked, unticked.
		for(int i=0;i<list.size();i++){
			OrderShoppingcarProductlistAdapterBean adapterbean = list
					.get(i);
			boolean select=adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState;
			adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState = !select;
		}
		notifyDataSetChanged();
	}
	
	
	
	
	

	/**
	 * Validates a row's quantity while the user types and refreshes that row's points and price
	 * labels directly, without redrawing the whole list.
	 */
	public class TextChange implements TextWatcher {

		private EditText text;
		private ViewHolder viewHolder;
		/**
		 * Set just before this watcher restores the text itself, so the callback caused by that
		 * restore is skipped.
		 */
		private boolean ignoreTextChange = false;

		public TextChange(EditText text, ViewHolder viewHolder) {
			this.text = text;
			this.viewHolder = viewHolder;
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// Swallows exactly one callback, then clears the flag so later edits are validated
			// again.
			if(ignoreTextChange){
				ignoreTextChange = false;
				return;
			}
			
			// While the list is scrolling, binds fire this watcher too, so validation and the
			// total update are skipped.
			if (!isScrolling) {// 不滚动时才设置
				if (mContext == null || text==null || viewHolder==null) {
					return;
				}

				int p = Integer.valueOf(text
						.getTag().toString());
				final OrderShoppingcarProductlistAdapterBean adapterbean = list
						.get(p);
				
				int nowbuynum;
				
				if(text.getText().toString().equals("")){
					nowbuynum=Integer.valueOf("0");
				}else{
					nowbuynum=Integer.valueOf(text.getText().toString());
				}
				int unit=adapterbean.buyunit;
				int max=adapterbean.maxBuy;
				int oldbuy=Integer.valueOf(adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);
				
				// Accepts values that are at least one unit, a multiple of the unit and at most
				// max. Example with unit 5 and max 50: 15 is stored, while 0 matches none of the
				// branches, so the stored value and field stay as they are with no toast.
				if(nowbuynum>=unit&&nowbuynum%unit==0&&nowbuynum<=max){
					adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue = String
							.valueOf(nowbuynum);
				}else if(nowbuynum%unit!=0&&nowbuynum<=max){
					Toast.makeText(mContext, "购买数量需是"+unit+"的整数倍",Toast.LENGTH_SHORT).show();
					ignoreTextChange = true;
					text.setText(adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue);
				}else if(nowbuynum>max){
					Toast.makeText(mContext, "最大购买数量是"+max,Toast.LENGTH_SHORT).show();
					text.setText(String.valueOf(max));
				}
				
				// 合计金额计算
				orderShoppingcarProductlist.countSelectProductTotalPrice();
				
				// These recompute the same points and price values as the bind section, from the
				// bean's stored quantity.
				viewHolder.productShoppingcarStoreUp_ProductIntegrate_Select_Textview
						.setText(String.valueOf(Integer
								.valueOf(
										adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue)*
										Integer.valueOf(
												adapterbean.productShoppingcarStoreUp_ProductIntegrate_Select_TextviewValue)));
				
				viewHolder.productShoppingcarStoreUp_ProductPrice_Select_Textview
						.setText(DoubleToString(convert(Integer.valueOf(adapterbean.productShoppingcarStoreUp_BuyNumber_Select_EdittextValue)
								*Float.valueOf(
										adapterbean.productShoppingcarStoreUp_ProductPrice_Select_TextviewValue))));
				
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (!isScrolling) {

			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!isScrolling) {

			}
		}

	}
	 /**
	  * Rounds to two decimals by scaling, rounding and dividing by 100.0 so the fraction is kept;
	  * for example 7.126 → 712.6 → 713 → 7.13.
	  */
	 double convert(double value  )  
     {  
       long l1 = Math.round(value*100); //四舍五入  
       double ret = l1/100.0; //注意：使用 100.0 而不是 100  
       return ret;  
     }  
	 
	 
	 /**
	  * Drops a trailing ".0": 10.0 gives "10" and 10.5 gives "10.5", while 1.0E7 stays "1.0E7"
	  * because its text after the dot is "0E7".
	  */
	 public String DoubleToString(double d)   
	  {  
	    String temp=String.valueOf(d);  
	    int p=temp.indexOf(".");  
	    if(p!=-1){  
	     String left=temp.substring(0,p);  
	     String right=temp.substring(p+1);  
	     if(right.length()==1 && right.equals("0"))
	       return left;  
	    }  
	     return temp;  
	  }  

	/**
	 * Caches the child views of one inflated row and is stored as that row's tag.
	 */
	static class ViewHolder {
		RelativeLayout contain;
		ImageView productShoppingcarStoreUp_ProductPic_Select_Imageview;
		TextView productShoppingcarStoreUp_ProductName_Select_Textview;
		EditText productShoppingcarStoreUp_BuyNumber_Select_Edittext;
		TextView productShoppingcarStoreUp_ProductIntegrate_Select_Textview;
		TextView productShoppingcarStoreUp_ProductPrice_Select_Textview;
		Button productShoppingcarStoreUp_ProductId_IsStoreUp_True_Update_Btn;
		Button buy_Shoppingcar_Productlist_Decrement_Btn;
		Button buy_Shoppingcar_Productlist_Increase_Btn;
		Button productShoppingcarStoreUp_ProductId_IsInShoppingCar_False_Update_Btn;
		CheckBox buy_Shoppingcar_Productlist_Item_CheckBox;
		ImageView isPromotion_imageview;
	}

	/**
	 * One cart row. Quantity, points and price are kept as text and parsed on every bind, so
	 * quantity and points must be integer strings and price must parse as a float.
	 */
	public static class OrderShoppingcarProductlistAdapterBean {
		public String productShoppingcarStoreUp_BuyNumber_Select_EdittextValue;
		public String productShoppingcarStoreUp_ProductIntegrate_Select_TextviewValue;
		public String productShoppingcarStoreUp_ProductPrice_Select_TextviewValue;
		public String productShoppingcarStoreUp_ProductPic_Select_ImageviewUrl;
		public String productShoppingcarStoreUp_ProductName_Select_TextviewValue;
		/**
		 * Favourite state: it sets the button text on bind and chooses the direction of the
		 * toggle.
		 */
		boolean isPickUp;
		

		public String id;

		/**
		 * Row selection, mirrored to the database isGift field by the checkbox click and the
		 * select-all and clear-all methods.
		 */
		public boolean buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState;
		
		//是否是促销品
		boolean isPromotion;
		/**
		 * Step and upper bound used when a typed quantity is validated; the plus and minus buttons
		 * read the unit from the database record instead.
		 */
		public int buyunit;
		public int maxBuy;
	}

	

}
