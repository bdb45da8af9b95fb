/*
 * Adapts a list of beans to rows that are either a category header or a product entry, and wires
 * each product row's two buttons to local database actions. getView inflates a row once, caches
 * its child views in a ViewHolder, and on every bind tags both buttons with the current position;
 * the click listeners read that tag to find the bean. Each button runs an AsyncTask that shows the
 * shared loading dialog, calls OrderDbService off the UI thread, then closes the dialog and shows
 * a toast with the outcome. setList must be called before the adapter is asked for rows.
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

public class OrderTypelistNextAdapter extends BaseAdapter
{
	private static final String TAG = "OrderProductlistAdapter";

	private Context mContext;

	/**
	 * Set by setFlagIsScrolling and passed unchanged to the ImageLoader with each product image
	 * request; the adapter itself never branches on it.
	 */
	private boolean isScrolling = false;

	/**
	 * Held by reference as given to setList; getCount, getItem, getView and both click listeners
	 * read it directly, so it must be non-null once the adapter is attached.
	 */
	public List<OrderProductlistAdapterBean> list;

	/**
	 * One row's display data. When isTypelistitem is true only type_list_item_textValue is shown;
	 * otherwise the product fields and image URL are used and the header text is ignored. id is
	 * the product id both buttons pass to OrderDbService.
	 */
	public static class OrderProductlistAdapterBean
	{
		public String id;
		public String buyProductlistItemProductnameTxtviewValue;
		public String buyProductlistItemProductstypeTxtviewValue;
		public String buyProductlistItemProductintegrateTxtviewValue;
		public String buyProductlistItemProductpriceTxtviewValue;
		public String buyProductlistItemProductpicImgviewUrl;
		public String type_list_item_textValue;
		public boolean isTypelistitem = false;
	}

	public void setFlagIsScrolling(boolean isScrolling)
	{
		this.isScrolling = isScrolling;
	}

	/**
	 * Taken from OrderInstance in the constructor rather than created here.
	 */
	public ImageLoader mImageLoader;

	public ImageLoader getImageLoader()
	{
		return mImageLoader;
	}

	public OrderTypelistNextAdapter(Context context)
	{
		this.mContext = context;
		this.mImageLoader = OrderInstance.getInstance(context).mImageLoader;// 图片加载类初始化
	}

	public void setList(List<OrderProductlistAdapterBean> list)
	{
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Positions double as ids, so an item's id changes if the list is reordered.
		return position;
	}
	/**
	 * One dialog shared by both buttons of every row; it is created on the first click and reused
	 * afterwards.
	 */
	LoadingProgressDialog loading;
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		OrderProductlistAdapterBean bean = list.get(position);
		// Listeners are attached only when a row is first inflated; recycled rows keep them and
		// depend on the position tags refreshed below.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_productlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.buyProductlistItemBuycarBtn = (Button) convertView
					.findViewById(R.id.buy_productlist_item_buycar_btn);
			viewHolder.buyProductlistItemBuycarBtn
					.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							int position =Integer.valueOf(v.getTag().toString());
							OrderProductlistAdapterBean bean = list
									.get(position);
							// Only the first stored record for this product is used, and its buy
							// unit becomes the quantity; when the query returns null or no
							// records, the click does nothing and no dialog appears.
							List<ProductShoppingcarStoreUpBean> list = OrderDbService
									.queryProductListByProductId(mContext,bean.id);
							if (list != null)
							{
								if (list.size() >= 1)
								{
									final ProductShoppingcarStoreUpBean tempBean = list.get(0);
									new AsyncTask<String, Integer, Boolean>()
									{
										@Override
										protected void onPreExecute()
										{
											if (loading == null)
											{
												loading = new LoadingProgressDialog();
											}
											loading
													.showProgressDailg(
															"提示",
															mContext.getResources().getString(R.string.loading_data_tip),
															mContext);
										}
										@Override
										protected Boolean doInBackground(
												String... params)
										{
											// If getBuyUnit yields text such as "07", the Integer
											// round trip passes "7"; non-numeric text throws
											// NumberFormatException here.
											boolean b = OrderDbService
													.shoppingCarProductByProductId(
															mContext,
															bean.id,String.valueOf(Integer.valueOf(tempBean.getBuyUnit())));
											return b;
										}

										@Override
										protected void onPostExecute(
												Boolean result)
										{
											loading.cancelProgressDialog();
											if (result)
											{
												Toast
														.makeText(
																mContext,
																"加入购物车成功",
																Toast.LENGTH_SHORT)
														.show();
											} else
											{
												Toast
														.makeText(
																mContext,
																"加购物车失败",
																Toast.LENGTH_SHORT)
														.show();
											}
										}
									}.execute("");
								}
							}
						}
					});
			viewHolder.buyProductlistItemPickupcancelBtn = (Button) convertView
					.findViewById(R.id.buy_productlist_item_pickupcancel_btn);
			viewHolder.buyProductlistItemPickupcancelBtn
					.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// the row may be recycled, so the bean is looked up by the tagged position
							int position = Integer.valueOf(v.getTag().toString());
							final OrderProductlistAdapterBean bean = list.get(position);
							// Unlike the cart button, this one does no lookup of a stored record
							// first and passes only the product id.
							new AsyncTask<String, Integer, Boolean>()
							{
								@Override
								protected void onPreExecute()
								{
									if (loading == null)
									{
										loading = new LoadingProgressDialog();
									}
									loading
											.showProgressDailg(
													"提示",
													mContext.getResources().getString(R.string.loading_data_tip),
													mContext);
								}
								
								@Override
								protected Boolean doInBackground(
										String... params)
								{
									boolean b = OrderDbService
											.pickUpProductByProductId(
													mContext,
													bean.id);
									return b;
								}

								@Override
								protected void onPostExecute(Boolean result)
								{
									loading.cancelProgressDialog();
									if (result)
									{
										Toast.makeText(mContext,
												"收藏成功", Toast.LENGTH_SHORT)
												.show();
									} else
									{
										Toast.makeText(mContext,
												"收藏失败", Toast.LENGTH_SHORT)
												.show();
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
			viewHolder.type_list_item = (RelativeLayout) convertView
					.findViewById(R.id.type_list_item);
			viewHolder.type_list_item_txt = (TextView) convertView
					.findViewById(R.id.type_list_item_txt);
			viewHolder.type_list_item_img = (ImageView) convertView
					.findViewById(R.id.type_list_item_img);
			viewHolder.product_list_item = (LinearLayout) convertView
					.findViewById(R.id.product_list_item);
			// Storing the holder on the row lets a recycled convertView skip every findViewById
			// lookup.
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Tags are refreshed on every bind, including recycled rows, so a click resolves to the
		// row currently shown.
		viewHolder.buyProductlistItemBuycarBtn.setTag(position);
		viewHolder.buyProductlistItemPickupcancelBtn.setTag(position);
		// A null bean leaves a recycled row showing whatever it last displayed, apart from the
		// refreshed tags.
		if (bean != null)
		{
			// Header and product layouts live in the same row view; both branches set both
			// visibilities because a recycled row may have shown the other kind.
			if (bean.isTypelistitem)
			{
				viewHolder.type_list_item.setVisibility(View.VISIBLE);
				viewHolder.product_list_item.setVisibility(View.GONE);
				viewHolder.type_list_item_txt
						.setText(bean.type_list_item_textValue);
			} else
			{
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
				// 设置引用并缓存图片的ImageView
				mImageLoader.setImgToImageView(
						bean.buyProductlistItemProductpicImgviewUrl,
						viewHolder.buyProductlistItemProductpicImgview,
						defaultImg, isScrolling);
			}
		}

		return convertView;
	}

	static class ViewHolder
	{
		TextView type_list_item_txt;
		TextView buyProductlistItemProductnameTxtview;
		TextView buyProductlistItemProductstypeTxtview;
		TextView buyProductlistItemProductintegrateTxtview;
		TextView buyProductlistItemProductpriceTxtview;
		Button buyProductlistItemBuycarBtn;
		Button buyProductlistItemPickupcancelBtn;
		ImageView buyProductlistItemProductpicImgview;
		ImageView type_list_item_img;
		LinearLayout product_list_item;
		RelativeLayout type_list_item;
	}

	/**
	 * Placeholder drawable handed to the ImageLoader with each product image request.
	 */
	int defaultImg = R.drawable.comm_default_loading_image;

}
