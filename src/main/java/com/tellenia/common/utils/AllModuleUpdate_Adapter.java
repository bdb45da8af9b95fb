/*
 * List adapter that shows one row per module in the update dialog. Each row shows the module's
 * name, or its identifier when the name is empty. It also shows an icon found through the
 * application's home-function entity and loaded from the CDN domain, and a tips label that is
 * visible only for modules that are not hidden. Icons load through Universal Image Loader with
 * memory and disk caching. Each URI fades in over 500 ms only the first time it is shown.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.HomeFuncEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AllModuleUpdate_Adapter extends BaseAdapter {


	Context mContext;
	ArrayList<CubeModule> list;
	Application application;

	protected DisplayImageOptions options;
	ImageLoader mImageLoader;


	public AllModuleUpdate_Adapter(Context mCon,List<CubeModule> list){
		mContext=mCon;
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		this.list = (ArrayList<CubeModule>) list;
		application=(Application) mContext.getApplicationContext();
		// The loading, empty-URI and failure placeholders all use the same image. defaultImg is a
		// field initializer, and those run before the constructor body, so it is already set here.
		initDisplayOptions(mContext, defaultImg, defaultImg, defaultImg);
		checkPath=FileUtil.getFileCachePath() +"/www/";
	}

	int defaultImg = R.drawable.comm_default_loading_image;
	String checkPath =FileUtil.getFileCachePath() +"/www/";
	protected void initDisplayOptions(Context context,
			int defaultImg, int emptyImg, int errorimg) {
		options = new DisplayImageOptions.Builder()
		.showStubImage(defaultImg)
		// 图片链接为空时展示的资源id
		.showImageForEmptyUri(emptyImg)
		// loader出错时展示的资源id
		.showImageOnFail(errorimg).cacheInMemory(true)
		// 内存缓存
		.cacheOnDisc(true)
		// 硬盘缓存
		.build();
		mImageLoader = ImageLoader.getInstance();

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
		// Every row reports id 0, so ids do not distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CubeModule bean = list.get(position);
		// A new row is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.view_allmoduleupdate_adapter, null);
		ImageView update_moduleicon = (ImageView) convertView.findViewById(R.id.update_moduleicon);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView musttips = (TextView) convertView.findViewById(R.id.musttips);

		
		String nametext = bean.getName();
		
		
		
		if(TextUtils.isEmpty(nametext)){
			// Concatenating with "" gives the text "null" when the identifier is null too.
			name.setText(bean.getIdentifier()+"");
		}else{
			name.setText(nametext);
		}

		HomeFuncEntity homebean = application.getHomeFuncEntity(bean.getIdentifier());
		
		// No icon is requested when the entity, its attributes or the icon URI is missing, so the
		// icon view stays as inflated.
		if(homebean !=null && homebean.attributes!=null && !TextUtils.isEmpty(homebean.attributes.iconUri)){

			mImageLoader.displayImage(AppConstants.URL_DOMAIN_CDN+homebean.attributes.iconUri, new ImageViewAware(update_moduleicon),options,animateFirstListener);
		}
		if (!bean.isHidden()) {
			musttips.setVisibility(View.VISIBLE);
		} else {
			musttips.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Records each URI that has already faded in; it grows by one per distinct URI, and
		 * nothing here removes entries.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * One listener per adapter, so first-display memory lasts only as long as this adapter.
	 */
	protected AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();


}
