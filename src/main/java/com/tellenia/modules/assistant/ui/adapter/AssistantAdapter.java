/*
 * Binds assistant categories into grid cells, each with a background icon, a label and a badge.
 * Only the cell at position LATEST_INFORMATION counts unread messages, querying MyNewsDao on each
 * getView. Calling notifyDataSetChanged is therefore how the badge is refreshed.
 */
package com.tellenia.modules.assistant.ui.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.assistant.dao.MyNewsDao;
import com.tellenia.modules.assistant.entity.AssistantCategory;
import com.tellenia.modules.assistant.utils.AssistantContants;

import java.util.List;

/**
 * 生活小助手功能格子；"最新资讯"一格显示未读消息数。
 */
public class AssistantAdapter extends BaseAdapter {

    private Context mContext;
    private List<AssistantCategory> mCategoryList;
    /**
     * May be null; then no unread count is queried and the badge stays hidden.
     */
    private SQLiteDatabase mDb;

    public AssistantAdapter(Context context, List<AssistantCategory> categoryList, SQLiteDatabase db) {
        mContext = context;
        mCategoryList = categoryList;
        mDb = db;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so the badge text and visibility are set on every call, not only for
        // the news cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.assistant_main_item, parent, false);
        }
        AssistantCategory category = mCategoryList.get(position);
        LinearLayout container = (LinearLayout) convertView.findViewById(R.id.home_item_image_container);
        container.setBackgroundResource(category.getAssistantItemIconRecource());
        ((TextView) convertView.findViewById(R.id.tv_assistant_item)).setText(category.getAssistantItemText());
        TextView badge = (TextView) convertView.findViewById(R.id.tv_assistant_badge);
        int unread = 0;
        // Matched by grid position, so the category list must place the news entry at that index.
        if (position == AssistantContants.LATEST_INFORMATION && mDb != null) {
            unread = new MyNewsDao(mDb, mContext).queryUnReadNews();
        }
        badge.setText(String.valueOf(unread));
        // A zero count hides the badge; e.g. 3 unread shows "3".
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
