/*
 * Adapts a list of string-keyed maps to list rows showing an image, name, group, info text and two
 * poll counts. Callers fill it with addItem or setData and empty it with clearItem. getView reuses
 * rows through a ViewHolder kept in the view tag. Each image comes from the shared BoAsyncImage
 * loader and is scaled down relative to the screen width. It is set either at once or from the
 * loader's callback, which finds its row by the image URL stored as the ImageView tag.
 */
package bo.tuba.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.image.BoAsyncImage;
import bo.boframework.util.image.BoImageTools;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoTubaImginfoAdapter extends BaseAdapter {
	public final static String TAG = BoTubaImginfoAdapter.class.getSimpleName();

	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;

	private Context context;
	private BoAsyncImage asyncImageLoader;
	/**
	 * Read once at construction; it is the divisor used to choose zoomImg.
	 */
	private int scWidth;
	/** 默认缩放比例 */
	private int zoomImg = 2;

	public BoTubaImginfoAdapter(Context context, BoAsyncImage asyncImageLoader) {
		this.context = context;
		this.asyncImageLoader = asyncImageLoader;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = new ArrayList<Map<String, Object>>();
		scWidth = BoPhoneTools.getSCWidth(context);
	}

	public void clearItem() {
		mData.clear();
		this.notifyDataSetInvalidated();
	}

	/**
	 * Sends no change notification; callers must call notifyDataSetChanged after adding.
	 */
	public void addItem(Map<String, Object> item) {
		mData.add(item);

	}

	public int getCount() {

		return mData.size();
	}

	public Map<String, Object> getItem(int position) {

		return mData.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bo_lay_imglist, null);
			holder = new ViewHolder();

			holder.tvname = (TextView) convertView.findViewById(R.style.activity_title_right_textView);
			holder.tvground = (TextView) convertView.findViewById(R.style.version_dialog);
			holder.tvinfo = (TextView) convertView.findViewById(R.style.textLine12_black);
			holder.icon = (ImageView) convertView.findViewById(R.style.textHeader);
			holder.tvpollup = (TextView) convertView.findViewById(R.style.textLine3);
			holder.tvpolldown = (TextView) convertView.findViewById(R.style.textLine4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When position is past the end of the list, the row is returned unfilled.
		if (mData != null && mData.size() > position) {
			// Each map must hold every key read here. A missing key makes get return null, and
			// toString then throws NullPointerException.
			holder.icon.setTag(mData.get(position).get("tvicon").toString());
			Bitmap bitmap = asyncImageLoader.loadImage(mData.get(position).get("tvicon").toString(),
					new BoAsyncImage.ImageCallback() {

						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							// If the row was recycled and re-tagged with another URL, this lookup
							// finds nothing and the late image is dropped.
							ImageView imageViewByTag = (ImageView) parent.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								if (bitmap != null) {
									// Example: width 1600 with scWidth 720 gives 1600/720 + 3 = 5,
									// so a 1600x1200 bitmap shows at 320x240. A bitmap no wider
									// than the screen is halved.
									if (bitmap.getWidth() > scWidth) {
										zoomImg = bitmap.getWidth() / scWidth + 3;
									} else {
										zoomImg = 2;

									}
									imageViewByTag.setImageBitmap(BoImageTools.resizeImage(bitmap, bitmap.getWidth() / zoomImg,
											bitmap.getHeight() / zoomImg).getBitmap());
								} else {
									imageViewByTag.setImageResource(R.drawable.bg_title);// 更改为默认的ICON
								}
							}
						}

					});

			// A bitmap returned directly gets the same scaling. A null return shows bg_title until
			// the callback replaces it.
			if (bitmap != null) {
				if (bitmap.getWidth() > scWidth) {
					zoomImg = bitmap.getWidth() / scWidth + 3;
				} else {
					zoomImg = 2;

				}
				holder.icon.setImageBitmap(BoImageTools.resizeImage(bitmap, bitmap.getWidth()
						/ zoomImg, bitmap.getHeight() / zoomImg).getBitmap());
			} else {

				holder.icon.setImageResource(R.drawable.bg_title);// 更改为默认的ICON
			}
			holder.tvname.setText(mData.get(position).get("tvname").toString());
			holder.tvground.setText(mData.get(position).get("tvground").toString());
			holder.tvinfo.setText(mData.get(position).get("tvinfo").toString());
			holder.tvpollup.setText(mData.get(position).get("botuba_pollup").toString());
			holder.tvpolldown.setText(mData.get(position).get("botuba_polldown").toString());
		}

		return convertView;
	}

	/**
	 * Keeps the caller's list by reference with no notification, so later changes to that list
	 * show through.
	 */
	public void setData(List<Map<String, Object>> imgData) {
		mData = imgData;
	}

	class ViewHolder {
		public TextView tvname;
		public TextView tvground;
		public TextView tvinfo;
		public ImageView icon;
		public TextView tvpollup;
		public TextView tvpolldown;
	}
}
