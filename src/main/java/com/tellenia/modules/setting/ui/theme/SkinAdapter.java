/*
 * Binds ThemeInfo rows to grid cells, showing the name, use status, download status and a preview
 * image. A click on a cell's use area or download area posts a message to the owner's Handler,
 * with what 0 for apply or 1 for download and obj set to the row position; the owner does the
 * work. The isUseClicked and isLoadClicked flags allow one message of each kind until
 * notifyDataSetChanged clears them, which SkinChangeActivity calls at the end of each task.
 */
package com.tellenia.modules.setting.ui.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.common.utils.image.ImageLoader;

import java.util.List;

public class SkinAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference, so the owner's clear and addAll on it change what the grid
	 * shows after notifyDataSetChanged.
	 */
	private List<ThemeInfo> list;
	/**
	 * 布局Inflater
	 */
	private LayoutInflater mInflater;
	private Handler handler;
	/**
	 * These flags are shared by all rows: after one download click, no row can start another
	 * download until the flags are reset.
	 */
	private boolean isLoadClicked;
	private boolean isUseClicked;
	ImageLoader mImageLoader;
	
	public SkinAdapter(Context context,List<ThemeInfo> list,Handler handler) {
		super();
		this.context = context;
		this.list = list;
		this.handler = handler;
		mImageLoader=ImageLoader.getInstance(context);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ThemeInfo model = list.get(position);
		final ViewHolder holder;
		// Only a new cell inflates and looks up its children; a recycled cell brings its holder
		// from its tag, so every field below is set on each call to overwrite the previous row's
		// values.
		if(convertView==null){
			if (mInflater == null) {
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			convertView=mInflater.inflate(R.layout.setting_theme_item, null);
			holder=new ViewHolder();
			holder.imgBg=(ImageView) convertView.findViewById(R.id.iv_theme_bg);
			holder.imgUseTag=(ImageView) convertView.findViewById(R.id.img_use_staus);
			holder.imgLoadTag=(ImageView) convertView.findViewById(R.id.img_load_staus);
			holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tvUseStatus=(TextView) convertView.findViewById(R.id.tv_use_status);
			holder.tvLoadStatus=(TextView) convertView.findViewById(R.id.tv_load_status);
			holder.llyUse=(LinearLayout) convertView.findViewById(R.id.lly_use);
			holder.llyLoad=(LinearLayout) convertView.findViewById(R.id.lly_load);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(model.themeName);
		holder.tvUseStatus.setText(model.useStatus);
		holder.tvLoadStatus.setText(model.loadStatus);
		// The icons follow the strings exactly: only "已应用" shows the in-use icon and only "下载"
		// shows the download icon, and any other value shows the other icon.
		if("已应用".equals(model.useStatus))
			holder.imgUseTag.setBackgroundResource(R.drawable.using);
		else
			holder.imgUseTag.setBackgroundResource(R.drawable.use);
		if("下载".equals(model.loadStatus))
			holder.imgLoadTag.setBackgroundResource(R.drawable.load);
		else
			holder.imgLoadTag.setBackgroundResource(R.drawable.load_finish);
		// The four built-in theme names use bundled images; any other theme loads imgUrl through
		// ImageLoader with bg as the placeholder.
		if("春天".equals(model.themeName)){
			holder.imgBg.setImageResource(R.drawable.spring);
		}
		else if("夏天".equals(model.themeName)){
			holder.imgBg.setImageResource(R.drawable.summer);
		}
		else if("秋天".equals(model.themeName)){
			holder.imgBg.setImageResource(R.drawable.autumn);
		}
		else if("冬天".equals(model.themeName)){
			holder.imgBg.setImageResource(R.drawable.winter);
		}else{
			mImageLoader.setImgToImageView(model.imgUrl, holder.imgBg, R.drawable.bg, 7);
		}
		// The listeners are replaced on each bind and capture this call's model and position, so a
		// recycled cell acts on its current row.
		holder.llyUse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Applying needs "应用" together with "已下载"; "应用" with "下载" only shows a toast, and
				// a row in any other state does nothing.
				if("应用".equals(model.useStatus) && "已下载".equals(model.loadStatus)&&!isUseClicked){
				    Message msg = new Message();
                    msg.obj = position;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    isUseClicked=true;
				}
				else if("应用".equals(model.useStatus) && "下载".equals(model.loadStatus)){
					ViewUtil.showShortToast(context, "请先下载主题");
				}
				
			}
		});
		holder.llyLoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("下载".equals(model.loadStatus)&&!isLoadClicked){
					// The label changes at once to "下载中"; the next notifyDataSetChanged rebinds it
					// from model.loadStatus.
					holder.tvLoadStatus.setText("下载中");
					 Message msg = new Message();
	                    msg.obj = position;
	                    msg.what = 1;
	                    handler.sendMessage(msg);
	                    isLoadClicked=true;
				}
			}
		});
		return convertView;
		
	}
	
	private class ViewHolder{
		ImageView imgBg;
		ImageView imgUseTag;
		ImageView imgLoadTag;
		TextView tvName;
		TextView tvUseStatus;
		TextView tvLoadStatus;
		LinearLayout llyUse;
		LinearLayout llyLoad;
	}
	@Override
	public void notifyDataSetChanged() {
		// The flags are cleared before the rebind, so after any refresh each kind of click can
		// send one message again.
		isUseClicked=false;
		isLoadClicked=false;
		super.notifyDataSetChanged();
	}
}
