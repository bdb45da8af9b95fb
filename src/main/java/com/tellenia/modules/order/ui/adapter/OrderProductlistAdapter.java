/*
 * Feeds a list view whose entries are either section header rows or product rows showing name,
 * model, points, price, picture, a promotion badge and two buttons. Each recycled row is inflated
 * once and its child views are cached in a ViewHolder. The click listeners are attached at
 * inflation time and find their item through a position tag that getView refreshes on every bind.
 * The cart button adds the product using the buy unit from its stored record, and the favourites
 * button toggles the stored favourite state. Both run an AsyncTask behind one shared progress
 * dialog, and setList must be called before the adapter is used.
 */
package com.tellenia.modules.order.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.util.LoadingProgressDialog;

import java.util.List;

public class OrderProductlistAdapter extends BaseAdapter {

	private static final String TAG = OrderProductlistAdapter.class
			.getSimpleName();
	/**
	 * Passed to the image loader on every product bind, so a change made through
	 * setFlagIsScrolling affects only rows bound after it.
	 */
	private boolean isScrolling = false;
	private Context mContext;
	public ImageLoader mImageLoader;
	/**
	 * One progress dialog is shared by both button tasks. It is created lazily on the first click
	 * and reused, so overlapping tasks show and cancel the same instance.
	 */
	LoadingProgressDialog loading;
	/** 列表数据集合 */
	public List<OrderProductlistAdapterBean> list;

	/**
	 * Placeholder drawable handed to the image loader for every product picture.
	 */
	int defaultImg = R.drawable.comm_default_loading_image;

	public OrderProductlistAdapter(Context context) {
		super();
		this.mContext = context;
		// The loader is taken from the OrderInstance singleton, the same way OrderTypelistAdapter
		// obtains its loader.
		mImageLoader = OrderInstance.getInstance(context).mImageLoader;
	}

	public void setFlagIsScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * Keeps the caller's list reference as given and does not call notifyDataSetChanged; the
	 * caller must do that after replacing or changing the list.
	 */
	public void setList(List<OrderProductlistAdapterBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// list starts null, so this throws until setList has been called.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Listeners are wired only here, when a row is first inflated. A recycled row keeps them
		// and serves whatever position it is rebound to.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_productlist_item, null);
			viewHolder = new ViewHolder();
			// 加入购物车 事件
			viewHolder.buyProductlistItemBuycarBtn = (Button) convertView
					.findViewById(R.id.buy_productlist_item_buycar_btn);
			viewHolder.buyProductlistItemBuycarBtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The position is read from the tag that getView resets on each bind.
							// A recycled row therefore acts on the item it currently shows, not
							// the one it was inflated for.
							int position = Integer.valueOf(v.getTag()
									.toString());
							final OrderProductlistAdapterBean bean = (OrderProductlistAdapterBean) list
									.get(position);

							// 查询出该商品是购买过的
							List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans = OrderDbService
									.queryProductListByProductId(mContext,
											bean.id);

							// The cart is updated only when a stored record exists for this
							// product id, and only the first record is used. With no record the
							// click does nothing and shows no message.
							if (productShoppingcarStoreUpBeans != null
									&& productShoppingcarStoreUpBeans.size() >= 1) {
								final ProductShoppingcarStoreUpBean tempBean = productShoppingcarStoreUpBeans
										.get(0);

								new AsyncTask<String, Integer, Boolean>() {

									@Override
									protected void onPreExecute() {

										if (loading == null) {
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

										// 将购物点击购买事件加入到购物中

										OrderDbService dbService = new OrderDbService();

										// The stored buy unit is parsed with Integer.valueOf and
										// turned back into a String, so a non-numeric unit throws
										// NumberFormatException on the background thread. A value
										// such as "3" is passed as "3".
										boolean shoppingcarok = OrderDbService
												.shoppingCarProductByProductId(
														mContext,
														bean.id,
														String.valueOf(Integer
																.valueOf(tempBean
																		.getBuyUnit())));

										return shoppingcarok;
									}

									@Override
									protected void onPostExecute(
											Boolean shoppingcarok) {

										// The dialog is dismissed before the result toast,
										// whichever way the update went.
										loading.cancelProgressDialog();

										if (shoppingcarok) {
											Toast.makeText(mContext, "加入购物车成功",
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(mContext, "加购物车失败",
													Toast.LENGTH_SHORT).show();
										}
									}

								}.execute("");

							}
						}
					});

			// 收藏夹 事件
			viewHolder.buyProductlistItemPickupcancelBtn = (Button) convertView
					.findViewById(R.id.buy_productlist_item_pickupcancel_btn);
			// orderType is read only when the row is inflated; a recycled row keeps the visibility
			// it got at that time. The button is visible when orderType is 0 and invisible
			// otherwise.
			if (OrderInstance.getInstance(mContext).orderType.intValue() == 0) {
				viewHolder.buyProductlistItemPickupcancelBtn
						.setVisibility(View.VISIBLE);
			} else {
				viewHolder.buyProductlistItemPickupcancelBtn
						.setVisibility(View.INVISIBLE);
			}

			viewHolder.buyProductlistItemPickupcancelBtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							// Uses the same position-tag lookup as the cart button.
							int position = Integer.valueOf(v.getTag()
									.toString());
							final OrderProductlistAdapterBean bean = (OrderProductlistAdapterBean) list
									.get(position);

							new AsyncTask<String, Integer, Boolean>() {

								@Override
								protected void onPreExecute() {

									if (loading == null) {
										loading = new LoadingProgressDialog();
									}
									loading.showProgressDailg(
											"提示",
											mContext.getResources().getString(
													R.string.loading_data_tip),
											mContext);
								}

								@Override
								protected Boolean doInBackground(
										String... params) {

									boolean pickupok = false;

									// The current flag decides the call: a favourited item is
									// removed from favourites, and any other item is added.
									if (bean.isPickUp) {
										pickupok = OrderDbService
												.cancelPickUpProductByProductId(
														mContext, bean.id);
									} else {
										pickupok = OrderDbService
												.pickUpProductByProductId(
														mContext, bean.id);
									}

									return pickupok;
								}

								@Override
								protected void onPostExecute(Boolean pickupok) {

									loading.cancelProgressDialog();

									if (pickupok) {
										// The flag and label change only on success. For example,
										// with isPickUp false, a successful add sets it to true
										// and swaps the clicked button's text to the cancel label.
										// On failure both stay unchanged and a failure toast is
										// shown.
										if (bean.isPickUp) {
											Toast.makeText(mContext, "取消收藏成功",
													Toast.LENGTH_SHORT).show();
											bean.isPickUp = false;
											((Button) v).setText("加入收藏夹");
										} else {
											Toast.makeText(mContext, "收藏成功",
													Toast.LENGTH_SHORT).show();
											bean.isPickUp = true;
											((Button) v).setText("取消收藏");
										}
									} else {
										Toast.makeText(mContext, "操作失败",
												Toast.LENGTH_SHORT).show();
									}
								}

							}.execute("");
						}
					});

			viewHolder.buyProductlistItemProductnameTxtview = (TextView) convertView
					.findViewById(R.id.buy_productlist_item_productname_txtview);
			viewHolder.buyProductlistItemProductstypeTxtview = (TextView) convertView
					.findViewById(R.id.buy_productlist_item_productstype_txtview);
			viewHolder.buyProductlistItemProductintegrateTxtview = (TextView) convertView
					.findViewById(R.id.buy_productlist_item_productintegrate_txtview);
			viewHolder.buyProductlistItemProductpriceTxtview = (TextView) convertView
					.findViewById(R.id.buy_productlist_item_productprice_txtview);
			viewHolder.buyProductlistItemProductpicImgview = (ImageView) convertView
					.findViewById(R.id.buy_productlist_item_productpic_imgview);

			viewHolder.isPromotion_imageview = (ImageView) convertView
					.findViewById(R.id.isPromotion_imageview);

			viewHolder.type_list_item = (RelativeLayout) convertView
					.findViewById(R.id.type_list_item);
			viewHolder.type_list_item_txt = (TextView) convertView
					.findViewById(R.id.type_list_item_txt);
			viewHolder.type_list_item_img = (ImageView) convertView
					.findViewById(R.id.type_list_item_img);
			viewHolder.product_list_item = (LinearLayout) convertView
					.findViewById(R.id.product_list_item);
			// The holder is stored in the view's tag, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both button tags are refreshed on every bind, whether the row is new or recycled.
		viewHolder.buyProductlistItemBuycarBtn.setTag(position);
		viewHolder.buyProductlistItemPickupcancelBtn.setTag(position);

		// An out-of-range position or missing list yields null, and the row is returned without
		// being filled.
		final OrderProductlistAdapterBean bean = list != null
				&& list.size() > position ? list.get(position) : null;
		if (bean != null) {
			// Both layouts have their visibility set on every bind, because one recycled row can
			// switch between header and product use.
			if (bean.isTypelistitem) {
				viewHolder.type_list_item.setVisibility(View.VISIBLE);
				viewHolder.product_list_item.setVisibility(View.GONE);
				viewHolder.type_list_item_txt
						.setText(bean.type_list_item_textValue);
			} else {
				viewHolder.type_list_item.setVisibility(View.GONE);
				viewHolder.product_list_item.setVisibility(View.VISIBLE);
				viewHolder.buyProductlistItemProductnameTxtview
						.setText(bean.buyProductlistItemProductnameTxtviewValue);
				viewHolder.buyProductlistItemProductstypeTxtview
						.setText(bean.buyProductlistItemProductstypeTxtviewValue);
				viewHolder.buyProductlistItemProductintegrateTxtview
						.setText(bean.buyProductlistItemProductintegrateTxtviewValue);
				viewHolder.buyProductlistItemProductpriceTxtview
						.setText(bean.buyProductlistItemProductpriceTxtviewValue);

				// The button label is rebuilt from the bean on each bind, so favourite changes
				// made by the click task persist across scrolling.
				if (bean.isPickUp) {
					viewHolder.buyProductlistItemPickupcancelBtn
							.setText("取消收藏");
				} else {
					viewHolder.buyProductlistItemPickupcancelBtn
							.setText("加入收藏夹");
				}

				if (bean.isPromotion) {
					viewHolder.isPromotion_imageview.setVisibility(View.VISIBLE);
				} else {
					viewHolder.isPromotion_imageview
							.setVisibility(View.INVISIBLE);
				}

				mImageLoader.setImgToImageView(
						bean.buyProductlistItemProductpicImgviewUrl,
						viewHolder.buyProductlistItemProductpicImgview,
						defaultImg, this.isScrolling);
			}
		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row. Both the header and product views are held,
	 * because a single row can serve either kind.
	 */
	static class ViewHolder {
		Button buyProductlistItemBuycarBtn;
		Button buyProductlistItemPickupcancelBtn;
		TextView buyProductlistItemProductnameTxtview;
		TextView buyProductlistItemProductstypeTxtview;
		TextView buyProductlistItemProductintegrateTxtview;
		TextView buyProductlistItemProductpriceTxtview;
		ImageView buyProductlistItemProductpicImgview;
		ImageView isPromotion_imageview;

		RelativeLayout type_list_item;
		TextView type_list_item_txt;
		ImageView type_list_item_img;
		LinearLayout product_list_item;
	}

	/**
	 * Holds one row's data. When isTypelistitem is true, only type_list_item_textValue is shown
	 * and the product fields are ignored.
	 */
	public static class OrderProductlistAdapterBean {
		public boolean isTypelistitem = false;
		// ShoppingcarStoreUp表中的 productId
		public String id;
		/** 商品名称 */
		public String buyProductlistItemProductnameTxtviewValue;
		/** 商品型号 */
		public String buyProductlistItemProductstypeTxtviewValue;
		/** 积分 */
		public String buyProductlistItemProductintegrateTxtviewValue;
		/** 定价 */
		public String buyProductlistItemProductpriceTxtviewValue;
		/** 商品图片(url 地址) */
		public String buyProductlistItemProductpicImgviewUrl;

		public boolean isPromotion;
		/**
		 * Changed by the favourites task after a successful toggle and read again on later binds.
		 */
		public boolean isPickUp = false;

		public String type_list_item_textValue;
	}

}
