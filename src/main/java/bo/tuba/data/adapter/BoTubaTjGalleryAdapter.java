/*
 * Feeds a looping picture gallery from a list of maps. Whenever there is data the count is
 * Integer.MAX_VALUE, and every position is reduced modulo the data size, so scrolling never
 * reaches an end. Each item's "tvicon" value is loaded as a picture through BoAsyncImage: a bitmap
 * returned at once is shown directly, otherwise a placeholder shows until the callback delivers
 * the image.
 */
package bo.tuba.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import bo.boframework.util.image.BoAsyncImage;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pictures of the recommendation gallery. It loops: positions run far past the data and wrap
 * round it, and an item's id is its index in the data.
 */
public class BoTubaTjGalleryAdapter extends BaseAdapter {
	private final Context context;
	private final BoAsyncImage asyncImage;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	public BoTubaTjGalleryAdapter(Context context, BoAsyncImage asyncImage) {
		this.context = context;
		this.asyncImage = asyncImage;
	}

	/**
	 * Unlike the pager adapter, this sends no change notification.
	 */
	public void setData(List<Map<String, Object>> data) {
		mData = data;
	}

	public int getCount() {
		// With an empty list the count is 0, so the gallery asks for no item and the modulo below
		// is not reached with a zero size.
		return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// Example: with 3 entries, position 7 gives entry 7 % 3 = 1.
		return mData.get(position % mData.size());
	}

	public long getItemId(int position) {
		return position % mData.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A missing "tvicon" becomes the text "null", which is then passed on as the URL.
		String url = String.valueOf(((Map<?, ?>) getItem(position)).get("tvicon"));
		// A recycled view may be reused for another position before an earlier load finishes. The
		// callback therefore sets the bitmap only while its URL still matches this tag.
		iv.setTag(url);
		Bitmap bm = asyncImage.loadImage(url, new BoAsyncImage.ImageCallback() {
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap != null && imageUrl.equals(iv.getTag())) {
					iv.setImageBitmap(bitmap);
				}
			}
		});
		if (bm != null) {
			iv.setImageBitmap(bm);
		} else {
			iv.setImageResource(R.drawable.bg_title);
		}
		return iv;
	}
}
