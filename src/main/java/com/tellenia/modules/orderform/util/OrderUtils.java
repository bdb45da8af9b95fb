/*
 * Formats year-month labels relative to the current month, and sizes a ListView to its full
 * content so it can sit inside a scrolling parent.
 */
package com.tellenia.modules.orderform.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 订单查询用的月份文字与列表高度工具。
 */
public class OrderUtils {

	/** 本月，形如 "2024-05" */
	public static String getCurrenttMonthDate() {
		return month(0);
	}

	/** 上月 */
	public static String getLastMonthDate() {
		return month(-1);
	}

	/** 上上月 */
	public static String getLastLastMonthDate() {
		return month(-2);
	}

	private static String month(int offset) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries into the year, so offset -1 in January gives December of the
		// previous year.
		calendar.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(calendar.getTime());
	}

	/** 让嵌在滚动视图中的 ListView 按全部行的高度显示 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no recycled view and measured unbounded to get its
			// natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three rows of 50 px with 2 px dividers give 154, and an
		// empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
