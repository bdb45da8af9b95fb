/*
 * Binds a list of flash-news entries to list rows, reusing each row's child views through a holder
 * stored as the row's tag. Row text comes straight from the entry at the row's position, and only
 * row 0 shows an image fetched by the supplied ImageLoader, with the scrolling flag changing one
 * loader argument. Tapping a row records its position for highlighting and pushes a web-view
 * fragment for that entry's info URL onto the hosting MainTabActivity.
 */
package com.tellenia.modules.assistant.ui.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.assistant.entity.WirelessFlashNews;
import com.tellenia.modules.assistant.ui.WebViewFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.List;

public class WirelessAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader mImageLoader;
	
	private boolean isScrolling=false;
	
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up on the next
	 * getView, and positions index straight into it.
	 */
	public List<WirelessFlashNews> wFlashNews ;
	public WirelessAdapter(Context context,List<WirelessFlashNews> flashList,ImageLoader imageLoader,SQLiteDatabase db){
		super();
		this.mInflater=LayoutInflater.from(context);
		this.mContext=context;
		this.wFlashNews=flashList;
		this.mImageLoader=imageLoader;
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.mImageLoader = imageLoader;
	}
	
	/**
	 * Read only when row 0 is bound, to pick the last argument passed to the image loader, so set
	 * it before the list rebinds that row.
	 */
	public void setFlagScroll(boolean imageScroll){
		isScrolling =imageScroll;
	}
	
	@Override
	public int getCount() {
		// A null list throws here; an empty one yields no rows.
		return wFlashNews.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its child views cached once; a recycled row reuses the
		// holder from its tag, so the tag must be set before the row is returned.
		ViewHolder vHolder=null;
		if(convertView==null){
				vHolder=new ViewHolder();
				convertView=mInflater.inflate(R.layout.assistant_wireless_flash_news_item, null);
				vHolder.wirelessFlashIcon=(ImageView)convertView.findViewById(R.id.rl_wireless_flash_icon);
				vHolder.wirelessFlashImg=(ImageView)convertView.findViewById(R.id.wireless_flash_img);
				vHolder.tvWirelessFlashTitle=(TextView)convertView.findViewById(R.id.tv_wireless_flash_title);
				vHolder.tvWirelessFlashTheme=(TextView)convertView.findViewById(R.id.tv_wireless_flash_theme);
				vHolder.tvWirelessFlashTime=(TextView)convertView.findViewById(R.id.tv_wireless_flash_time);
				vHolder.llayView=(LinearLayout)convertView.findViewById(R.id.ll_wireless_news);
				convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder)convertView.getTag();
		}
		
		// Every field is rewritten on each call because a recycled row still shows the previous
		// entry's text.
		vHolder.tvWirelessFlashTitle.setText(wFlashNews.get(position).title);
		vHolder.tvWirelessFlashTheme.setText(wFlashNews.get(position).review);
		vHolder.tvWirelessFlashTime.setText(wFlashNews.get(position).createTime);
		// The row last tapped gets the item background on its inner layout; any other row takes
		// the skin's bg_color when a theme file other than "normal" is active, else the app's
		// bg_color resource. Example: after tapping row 3, mPreviousPosition is 3 and only row 3
		// takes the first branch.
		if (mPreviousPosition == position) {
			vHolder.llayView.setBackgroundResource(R.drawable.assistant_info_item_bg);
		} else  {
			
			ThemeInfoManger themeInfo = ThemeInfoManger.getInstance(mContext);
			if (!"normal".equals(themeInfo.getFileName())) {
				convertView.setBackgroundColor(themeInfo.getColor("bg_color"));
			} else {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
			}
		}
		
		// only the first item shows the loaded image
		if(position==0){			
			// Both branches show the icon and hide the other image, with defaultImg as the
			// placeholder; they differ only in the last loader argument, 1 while scrolling and 7
			// otherwise.
			if(isScrolling){
				vHolder.wirelessFlashImg.setVisibility(View.GONE);
				vHolder.wirelessFlashIcon.setVisibility(View.VISIBLE);
				mImageLoader.setImgToImageView(wFlashNews.get(position).imgUrl, vHolder.wirelessFlashIcon, defaultImg,1);	
			}else{
				vHolder.wirelessFlashImg.setVisibility(View.GONE);
				vHolder.wirelessFlashIcon.setVisibility(View.VISIBLE);
				mImageLoader.setImgToImageView(wFlashNews.get(position).imgUrl, vHolder.wirelessFlashIcon, defaultImg,7);
			}
		}else{
			// Visibility is set explicitly because a row recycled from position 0 would otherwise
			// keep its icon showing.
			vHolder.wirelessFlashIcon.setVisibility(View.GONE);
			vHolder.wirelessFlashImg.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on each bind so the click captures this call's position, not
		// the one the recycled row held before.
		vHolder.llayView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This assignment alone redraws nothing; the highlight appears when the row for
				// this position is next bound.
				mPreviousPosition = position;
				Fragment fragment=new WebViewFragment();
				Bundle bundle = new Bundle();
				bundle.putString("URL",wFlashNews.get(position).infoUrl);
				bundle.putString("title", "无限快报");
				// The arguments carry the entry's infoUrl under "URL" plus a fixed title; the push
				// that follows casts the context to MainTabActivity, so any other Context throws
				// ClassCastException on tap.
				fragment.setArguments(bundle);

				((MainTabActivity)mContext).pushFragment(fragment);
			}});
		return convertView;
	}
	/**
	 * -1 matches no position, so no row is highlighted until one is tapped.
	 */
	private int mPreviousPosition= -1;
	/**
	 * Caches one row's child views so findViewById runs only when a row is inflated.
	 */
	public static class ViewHolder{
		public ImageView wirelessFlashIcon;
		public ImageView wirelessFlashImg;
		public TextView tvWirelessFlashTitle;
		public TextView tvWirelessFlashTheme;
		public TextView tvWirelessFlashTime;
		public LinearLayout llayView;
	}
	 /**
	  * Placeholder drawable handed to the image loader for row 0.
	  */
	 int defaultImg=R.drawable.comm_default_loading_image;
}
