/*
 * Adapts a list of string-keyed maps to text-only list rows showing a name, body text and two poll
 * counts. Items arrive through addItem or setData and are removed with clearItem. getView reuses
 * inflated rows through a ViewHolder stored as the view tag.
 */
package bo.tuba.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bo.boframework.util.image.BoAsyncImage;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoTubaJokeinfoAdapter extends BaseAdapter {
	public final static String TAG = BoTubaJokeinfoAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;

	private Context context;
	private BoAsyncImage asyncImageLoader;

	public BoTubaJokeinfoAdapter(Context context, BoAsyncImage asyncImageLoader) {
		this.context = context;
		this.asyncImageLoader = asyncImageLoader;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = new ArrayList<Map<String, Object>>();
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
			convertView = mInflater.inflate(R.layout.bo_lay_jokelist, null);
			holder = new ViewHolder();

			holder.tvname = (TextView) convertView.findViewById(R.style.activity_title_right_textView);
			holder.tvinfo = (TextView) convertView.findViewById(R.style.textLine12_black);
			holder.tvpollup = (TextView) convertView.findViewById(R.style.textLine3);
			holder.tvpolldown = (TextView) convertView.findViewById(R.style.textLine4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are filled only when the list is non-empty, otherwise the row is returned as is.
		// The keys tvname, tvinfo, botuba_pollup and botuba_polldown must hold non-null values, or
		// toString throws.
		if (mData != null && mData.size() != 0)
		{

			holder.tvname.setText(mData.get(position).get("tvname").toString());
			holder.tvinfo.setText(mData.get(position).get("tvinfo").toString());
			holder.tvpollup.setText(mData.get(position).get("botuba_pollup").toString());
			holder.tvpolldown.setText(mData.get(position).get("botuba_polldown").toString());
		}

		return convertView;
	}

	/**
	 * Stores the caller's list by reference and sends no change notification.
	 */
	public void setData(List<Map<String, Object>> imgData) {
		mData = imgData;
	}

	class ViewHolder {
		public TextView tvname;
		public TextView tvinfo;
		public TextView tvpollup;
		public TextView tvpolldown;
	}
}
