/*
 * Feeds a list of product categories, each row showing a category picture and a text label. Rows
 * are recycled through a ViewHolder, and pictures load through the image loader shared with the
 * OrderInstance singleton. Whenever the active theme is not "normal", each bind also sets the
 * image container's background from the theme's "bgGridviewItem" drawable. setList must be called
 * before the adapter is used.
 */
package com.tellenia.modules.order.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.List;

public class OrderTypelistAdapter extends BaseAdapter {

	private static final String TAG = OrderTypelistAdapter.class
			.getSimpleName();
	private boolean isScrolling = false;
	private Context mContext;
	public ImageLoader mImageLoader;

	/** 列表数据集合 */
	public List<OrderTypelistAdapterBean> list;

	/**
	 * Placeholder drawable shown while a category picture loads or when it is missing.
	 */
	int defaultImg = R.drawable.bg_order_type_list_default;

	public OrderTypelistAdapter(Context context) {
		super();
		this.mContext = context;
		// Uses the same singleton-held image loader as the product list adapter.
		mImageLoader = OrderInstance.getInstance(context).mImageLoader;
	}

	public void setFlagIsScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public void setList(List<OrderTypelistAdapterBean> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_typelist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.buyTypelistItemProductclassTxtview = (TextView) convertView
					.findViewById(R.id.buy_typelist_item_productclass_txtview);
			viewHolder.buyTypelistItemProductclassImgview = (ImageView) convertView
					.findViewById(R.id.buy_typelist_item_productclass_imgview);
			/**
			 * 修改分类留边
			 */
			viewHolder.ly = (LinearLayout) convertView
					.findViewById(R.id.order_item_image_container);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 修改分类留边
		 */
		ThemeInfoManger manger = ThemeInfoManger.getInstance(mContext);
		// The theme is checked on every bind. Under the "normal" theme the container's background
		// is left unchanged.
		if (!"normal".equals(manger.getFileName())) {
			viewHolder.ly
					.setBackgroundDrawable(manger
							.getSelectDrawable("bgGridviewItem"));
		}

		// Unlike the product adapter there is no bounds or null-list check here; only a null entry
		// is skipped.
		final OrderTypelistAdapterBean bean = list.get(position);
		if (bean != null) {
			mImageLoader.setImgToImageView(
					bean.buyTypelistItemProductclassImgviewUrl,
					viewHolder.buyTypelistItemProductclassImgview, defaultImg,
					this.isScrolling);

			// The label text comes from buyTypelistItemProductclassbottomImgviewUrl;
			// buyTypelistItemProductclassTxtviewValue is not read in this adapter.
			viewHolder.buyTypelistItemProductclassTxtview
					.setText(bean.buyTypelistItemProductclassbottomImgviewUrl);

		}

		return convertView;
	}

	class ViewHolder {
		TextView buyTypelistItemProductclassTxtview;
		ImageView buyTypelistItemProductclassImgview;
		/**
		 * 修改分类留边
		 */
		LinearLayout ly;
	}

	/**
	 * Holds one category row's data. The picture URL and the label field are the only fields
	 * getView reads.
	 */
	public static class OrderTypelistAdapterBean {

		public String id;
		/** 商品分类名称 */
		public String buyTypelistItemProductclassTxtviewValue;
		/** 商品分类图片(url 地址) */
		public String buyTypelistItemProductclassImgviewUrl;

		int imgtop;
		int imgbottom;
		public String buyTypelistItemProductclassbottomImgviewUrl;

	}

}
