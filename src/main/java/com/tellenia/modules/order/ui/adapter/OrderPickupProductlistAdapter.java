/*
 * Binds a list of products to rows that each show a name, type, integral value, price, picture,
 * promotion badge and checkbox. Each row's cart and cancel buttons run local database calls in
 * AsyncTasks, and they find their item from the position that getView stores as the view tag on
 * every bind. Checkbox state lives in the row beans, so the select-all, deselect-all and invert
 * methods only change bean flags and then redraw. The host OrderPickupProductlist is shared state:
 * its header checkbox follows whether any row is checked, and its runAsyncTask is called after a
 * cancel.
 */
package com.tellenia.modules.order.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.ui.OrderPickupProductlist;
import com.tellenia.modules.order.ui.OrderProduct;
import com.tellenia.modules.order.util.LoadingProgressDialog;

import java.util.List;

/**
 * 我的收藏Adapter
 * 
 */
public class OrderPickupProductlistAdapter extends BaseAdapter {

	private static final String TAG = "OrderPickupProductlistAdapter";
	/** 上下文 */
	private Context mContext;
	/**
	 * Must be set through setList with a non-null list before the adapter is used, because
	 * getCount and getView read it without a null check; the three bulk checkbox methods do
	 * nothing when it is null.
	 */
	public List<OrderPickupProductlistAdapterBean> list;
	private ImageLoader mImageLoader;
	/**
	 * Created on the first cart click and reused for later clicks; it is shown in onPreExecute and
	 * cancelled in onPostExecute.
	 */
	LoadingProgressDialog loading;
	/** 是否正在滑动 */
	private boolean isScrolling = false;
	/** 加载中的图片 */
	int defaultImg = R.drawable.comm_default_loading_image;
	/**
	 * The row checkbox handler reads this host's header checkbox without a null check, while the
	 * cancel handler checks for null before calling runAsyncTask.
	 */
	OrderPickupProductlist orderPickupProductlist;
	/**
	 * The image loader comes from the OrderInstance singleton for this context, so the adapter
	 * shares it rather than owning it.
	 */
	public OrderPickupProductlistAdapter(Context context,OrderPickupProductlist OrderPickupProductlist) {
		mContext = context;
		mImageLoader = OrderInstance.getInstance(context).mImageLoader;
		orderPickupProductlist = OrderPickupProductlist;
	}

	/**
	 * Passed to setImgToImageView on each bind, so a change only affects rows bound afterward;
	 * call notifyDataSetChanged to rebind the visible rows.
	 */
	public void setFlagIsScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public void setList(List<OrderPickupProductlistAdapterBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Fetched before the recycling branch; a null bean leaves a reused row showing whatever it
		// last displayed.
		final OrderPickupProductlistAdapterBean bean = list.get(position);
		// Listeners are attached only when a row view is first inflated, and that view is later
		// reused for other positions, so each listener reads the position from its view's tag
		// instead of capturing the position parameter.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_pickup_productlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.contain= (LinearLayout) convertView.findViewById(R.id.contain);
			viewHolder.buyPickupProductlistItemBuycarBtn= (Button) convertView.findViewById(R.id.buy_pickup_productlist_item_buycar_btn);
			viewHolder.buyPickupProductlistItemBuycarBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the Integer set in the binding block below; toString followed by
					// Integer.valueOf turns it back into an index.
					final int position = Integer.valueOf(v.getTag().toString());
					final OrderPickupProductlistAdapterBean bean = list.get(position);
					//加购物车
					List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans=OrderDbService.queryProductListByProductId(mContext, bean.id);
					if (productShoppingcarStoreUpBeans != null
							&& productShoppingcarStoreUpBeans.size() >= 1) {
						// Only the first matching record is used, and only for its buy unit.
						final ProductShoppingcarStoreUpBean tempBean = productShoppingcarStoreUpBeans
								.get(0);
						new AsyncTask<String, Integer, Boolean>() {
							
							@Override
							protected void onPreExecute() {
								if (loading == null) {
									loading = new LoadingProgressDialog();
								}
								loading.showProgressDailg("提示",mContext.getResources().getString(R.string.loading_data_tip),mContext);
							}

							@Override
							protected Boolean doInBackground(String... params) {
								// The buy unit is parsed as an integer and turned back into a
								// string, so "03" is passed on as "3"; a non-numeric unit throws
								// NumberFormatException on the background thread.
								boolean shoppingcarok=OrderDbService.shoppingCarProductByProductId(mContext, bean.id, String.valueOf(Integer.valueOf(tempBean.getBuyUnit())));

								return shoppingcarok;
							}

							@Override
							protected void onPostExecute(Boolean shoppingcarok) {
								// The dialog is dismissed before the result toast, whether or not
								// adding succeeded.
								loading.cancelProgressDialog();
								if (shoppingcarok) {
									Toast.makeText(mContext,
											"加入购物车成功", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(mContext,
											"加购物车失败", Toast.LENGTH_SHORT)
											.show();
								}
							}

						}.execute("");
					}
				}
			});
			viewHolder.buyPickupProductlistItemPickupcancelBtn= (Button) convertView.findViewById(R.id.buy_pickup_productlist_item_pickupcancel_btn);
			viewHolder.buyPickupProductlistItemPickupcancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					final int position = Integer.valueOf(v.getTag().toString());
					final OrderPickupProductlistAdapterBean adapterbean = list.get(position);
					
					new AsyncTask<String, Integer, Boolean>() {
						
						@Override
						protected void onPreExecute() {
						}

						@Override
						protected Boolean doInBackground(String... params) {
							// Runs the database removal off the UI thread; unlike the cart task,
							// no progress dialog is shown.
							boolean pickupok=OrderDbService.cancelPickUpProductByProductId(mContext, adapterbean.id);

							return pickupok;
						}

						@Override
						protected void onPostExecute(Boolean pickupok) {
								// Only success gets a toast; when removal fails, the list is still
								// refreshed below.
								if (pickupok) {
									Toast.makeText(mContext,
											"取消收藏成功", Toast.LENGTH_SHORT)
											.show();
								} 
							
								// Whatever the result, the host's runAsyncTask is called and the
								// adapter redraws right away from its current list.
								if(orderPickupProductlist!=null){
								orderPickupProductlist.runAsyncTask();}
								
								OrderPickupProductlistAdapter.this.notifyDataSetChanged();
							
						}

					}.execute("");
					
					
				}
			});
			viewHolder.buyPickupProductlistItemProductnameTxtview= (TextView) convertView.findViewById(R.id.buy_pickup_productlist_item_productname_txtview);
			viewHolder.buyPickupProductlistItemProductstypeTxtview= (TextView) convertView.findViewById(R.id.buy_pickup_productlist_item_productstype_txtview);
			viewHolder.buyPickupProductlistItemProductintegrateTxtview= (TextView) convertView.findViewById(R.id.buy_pickup_productlist_item_productintegrate_txtview);
			viewHolder.buyPickupProductlistItemProductpriceTxtview= (TextView) convertView.findViewById(R.id.buy_pickup_productlist_item_productprice_txtview);
            viewHolder.buyPickupProductlistItemProductpicImgview = (ImageView) convertView.findViewById(R.id.buy_pickup_productlist_item_productpic_imgview);
            viewHolder.buyPickupProductlistItemProductpicImgview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					final int position = Integer.valueOf(arg0.getTag().toString());
					if (list != null && list.size() > 0) {
						OrderPickupProductlistAdapterBean bean = list.get(position);

						if (bean != null) {
							// Opens an OrderProduct fragment with the product id under the key
							// "OrderProduct"; the context must be a MainTabActivity, or the cast
							// throws ClassCastException.
							Fragment fragment = new OrderProduct();
						    Bundle bundle = new Bundle();
							bundle.putString("OrderProduct", bean.id);
							fragment.setArguments(bundle);
							MainTabActivity activity = (MainTabActivity) mContext;
							if (activity != null && fragment != null) {
								activity.pushFragment(fragment);
							}
						}
					}
				}
			});
            viewHolder.isPromotion_imageview=(ImageView) convertView.findViewById(R.id.isPromotion_imageview);
            viewHolder.buy_Shoppingcar_Productlist_Item_CheckBox=(CheckBox)convertView.findViewById(R.id.buy_shoppingcar_productlist_item_checkBox);
            viewHolder.buy_Shoppingcar_Productlist_Item_CheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final int position = Integer.valueOf(v.getTag().toString());
					final OrderPickupProductlistAdapterBean adapterbean = list.get(position);
					CheckBox cb=(CheckBox) v;
					// The state is saved into the bean so it survives view recycling; getView
					// restores it with setChecked on every bind.
					adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState=cb.isChecked();
					// The header checkbox is checked when any row is checked, not only when all
					// are: with three rows where only the second is checked it stays checked, and
					// unchecking that row clears it.
					boolean check=false;
					for(OrderPickupProductlistAdapterBean bean:list){
						if(bean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState){
							check=true;
						}						
					}
					orderPickupProductlist.buy_Shoppingcar_Productlist_Totaloperate_Checkbox.setChecked(check);
				}
			});
            // Keeps the holder on the view so that recycled views skip the findViewById lookups.
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (bean != null) {
			// Tags are refreshed on every bind, which keeps each click handler pointing at the
			// item the row now shows.
			viewHolder.buyPickupProductlistItemBuycarBtn.setTag(position);
			viewHolder.buyPickupProductlistItemPickupcancelBtn.setTag(position);
			viewHolder.buyPickupProductlistItemProductpicImgview.setTag(position);
			viewHolder.buyPickupProductlistItemProductnameTxtview.setText(bean.buyPickupProductlistItemProductnameTxtviewValue);
			viewHolder.buyPickupProductlistItemProductstypeTxtview.setText(bean.buyPickupProductlistItemProductstypeTxtviewValue);
			viewHolder.buyPickupProductlistItemProductintegrateTxtview.setText(bean.buyPickupProductlistItemProductintegrateTxtviewValue);
			viewHolder.buyPickupProductlistItemProductpriceTxtview.setText(bean.buyPickupProductlistItemProductpriceTxtviewValue);
			viewHolder.buy_Shoppingcar_Productlist_Item_CheckBox.setTag(position);
			viewHolder.buy_Shoppingcar_Productlist_Item_CheckBox.setChecked(bean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState);
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
			// between promoted and plain items.
			if(bean.isPromotion){
				viewHolder.isPromotion_imageview.setVisibility(View.VISIBLE);
			}else{
				viewHolder.isPromotion_imageview.setVisibility(View.INVISIBLE);
			}
			// The default image shows while loading, and the loader gets the scrolling flag as it
			// stands at bind time.
			mImageLoader.setImgToImageView(bean.buyPickupProductlistItemProductpicImgviewUrl, viewHolder.buyPickupProductlistItemProductpicImgview,defaultImg, isScrolling);
		}
		return convertView;
	}

   /**
    * Sets every bean's flag and redraws; the host's header checkbox is not changed here.
    */
   public void selectAllCheckBox(){
	   if(list!=null){
		   for(int i=0;i<list.size();i++){
			   list.get(i).buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState=true;
		   }
		   this.notifyDataSetChanged();
	   }
   }
   
   /**
    * Clears every bean's flag and redraws; like the select-all method, it leaves the header
    * checkbox alone.
    */
   public void disSelectAllCheckBox(){
	   if(list!=null){
		   for(int i=0;i<list.size();i++){
			   list.get(i).buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState=false;
		   }
		   this.notifyDataSetChanged();
	   }
   }
   
   /**
    * Inverts each row on its own, so [checked, unchecked] becomes [unchecked, checked] rather than
    * one value for all rows.
    */
   public void switchSelectCheckBox(){
	   if(list!=null){
		   for(int i=0;i<list.size();i++){
			   OrderPickupProductlistAdapterBean  adapterbean=list.get(i);
			   boolean select = adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState;
			   adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState=(!select);
		   }
		   this.notifyDataSetChanged();
	   }
   }
	/**
	 * Row data; the checkbox flag is the only field the adapter writes, while the rest are read
	 * when binding.
	 */
	public static class OrderPickupProductlistAdapterBean {
		public String id;
		public String buyPickupProductlistItemProductnameTxtviewValue;
		public String buyPickupProductlistItemProductstypeTxtviewValue;
		public String buyPickupProductlistItemProductintegrateTxtviewValue;
		public String buyPickupProductlistItemProductpriceTxtviewValue;
		public String buyPickupProductlistItemProductpicImgviewUrl;
		public boolean buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState;
		public boolean isPromotion;
	}

	/**
	 * Holds the views found once per inflated row; it is stored as that row view's tag.
	 */
	static class ViewHolder {
		LinearLayout contain;
		Button buyPickupProductlistItemBuycarBtn;
		Button buyPickupProductlistItemPickupcancelBtn;
		TextView buyPickupProductlistItemProductnameTxtview;
		TextView buyPickupProductlistItemProductstypeTxtview;
		TextView buyPickupProductlistItemProductintegrateTxtview;
		TextView buyPickupProductlistItemProductpriceTxtview;
        ImageView buyPickupProductlistItemProductpicImgview;
        ImageView isPromotion_imageview;
        CheckBox buy_Shoppingcar_Productlist_Item_CheckBox;
	}
}
