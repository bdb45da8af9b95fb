/*
 * Turns each NavigateBarItem into a tab view with an icon, a label, a background and a corner
 * badge, styled by the item's isSelected flag and cornerMessageCount. It keeps a reference to the
 * list it is given, so changes to the items show after notifyDataSetChanged.
 */
package com.tellenia.modules.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.main.ui.entity.NavigateBarItem;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

public class NavigateBarAdapter extends BaseAdapter {

    private List<NavigateBarItem> mItemList = null;
    private Context mContext = null;
    private final String TAG = NavigateBarItem.class.getSimpleName();

    public void setItemList(List<NavigateBarItem> list) {
        this.mItemList = list;
    }

    public NavigateBarAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no tabs until setItemList is called.
        if (null != mItemList) {
            return mItemList.size();
        }
        return 0;
    }

    @Override
    public NavigateBarItem getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh view and fills every part of it from the item.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.main_bottom_bar_item, null);
        ImageView imgBg = (ImageView) convertView
                .findViewById(R.id.img_item_bg);

        ImageView imgItem = (ImageView) convertView.findViewById(R.id.img_item);

        TextView itemText = (TextView) convertView
                .findViewById(R.id.tv_module_name);

        BadgeView badgeView = (BadgeView) convertView
                .findViewById(R.id.badgeView);

        NavigateBarItem item = mItemList.get(position);

        imgItem.setImageResource(item.imageResourceId);

        itemText.setText(item.text);
        // Selected tabs get black text and the highlighted background; all others get the normal
        // text colour and background.
        if (item.isSelected) {
            itemText.setTextColor(mContext.getResources().getColor(
                    R.color.black));

            imgBg.setImageResource(R.drawable.main_navi_bar_button_bg_highlight);
        } else {
            itemText.setTextColor(mContext.getResources().getColor(
                    R.color.navigate_bar_normal_text_color));
            imgBg.setImageResource(R.drawable.main_navi_bar_button_bg_normal);
        }

        // The badge shows only for a positive count, and zero or a negative count hides it;
        // INVISIBLE keeps its space in the layout.
        if (item.cornerMessageCount > 0) {
            badgeView.setText(String.valueOf(item.cornerMessageCount));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
