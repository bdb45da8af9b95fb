/*
 * Fills comment rows from maps of server fields: the user name, the comment text and the date.
 */
package bo.tuba.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Rows of comments: who (with floor number), what, when. */
public class BoTubaCommentAdapter extends BaseAdapter {
	private final Context context;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	public BoTubaCommentAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Map<String, Object>> data) {
		// Keeps the given list itself and does not notify; the caller calls notifyDataSetChanged.
		mData = data;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// The id is the row position, so ids change whenever the data changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is offered. A recycled row keeps its views, which
			// are refilled below.
			convertView = View.inflate(context, R.layout.bo_lay_commentlist, null);
		}
		// A missing key shows as the text null, through String.valueOf.
		Map<String, Object> m = mData.get(position);
		((TextView) convertView.findViewById(R.id.bo_comment_name)).setText(String.valueOf(m.get("botuba_user_name")));
		((TextView) convertView.findViewById(R.id.bo_comment_info)).setText(String.valueOf(m.get("botuba_comment_info")));
		((TextView) convertView.findViewById(R.id.bo_comment_date)).setText(String.valueOf(m.get("botuba_comment_date")));
		return convertView;
	}
}
