/*
 * Same footer-paging base as BaseListActivity, but built on BaseActivityV2 and handed the ListView
 * itself rather than a layout id. initListView inflates the footer, wires the "more" button and
 * sets the adapter, optionally calling loadData at once. A click hides the button, shows the
 * loading view and calls loadData. The subclass reports the outcome to doCommonResponse, which
 * reads entity's paging state to decide which footer state to show.
 */
package com.tellenia.common.intf.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.tellenia.R;
import com.tellenia.common.entity.NetEntity;

public abstract class BaseListActivityV2<E extends NetEntity, Adapter extends BaseAdapter>
		extends BaseActivityV2<E> {
	/** 列表视图 */
	protected ListView listview;
	/** 列表视图适配器 **/
	protected Adapter adapter;

	protected View footerView;
	/** “正在载入”所在的布局 */
	protected View loadingView;
	/** 更多 */
	protected Button moreBtn;

	/**
	 * 更多按钮点击事件
	 */
	View.OnClickListener moreOnClickListener = new View.OnClickListener() {
		// Hiding the button before loadData keeps a second tap from starting an overlapping load
		// while this one runs.
		public void onClick(View v) {
			moreBtn.setVisibility(View.GONE);// 隐藏“更多”按钮
			loadingView.setVisibility(View.VISIBLE);// 显示“正在载入”
			// 执行更多操作
			loadData();
		}
	};


	/**
	 * 初始化 ListView 和 ListView 页脚的 “更多”按钮 <br>
	 * 应该在setContentView之后调用
	 * 
	 * @param listView 列表视图
	 * @param initData 是否立即加载数据
	 */
	public void initListView(ListView listView, Adapter _adapter,
			boolean initData) {
		this.adapter = _adapter;
		this.listview = listView;

		footerView = View.inflate(this, R.layout.def_list_footer, null);

		loadingView = footerView.findViewById(R.id.ll_list_footer_view_loading);
		moreBtn = (Button) footerView.findViewById(R.id.btn_list_footer_more);
		moreBtn.setOnClickListener(moreOnClickListener);

		// A cache color hint of 0 is fully transparent, so scrolling does not paint a solid color
		// over the list background.
		listview.setCacheColorHint(0);
		listview.addFooterView(footerView);
		listview.setAdapter(adapter);

		if (initData)
			loadData();
	}

	/**
	 * 加载数据，加载结束后调用doCommonResponse 比如:<br>
	 * 
	 * doCommonResponse(message.what);
	 * */
	protected abstract void loadData();

	/**
	 * 处理通用的加载更多按钮 <br>
	 * 1.加载完 有下一页，则显示 更多<br>
	 * 2.加载完 没有下一页，则隐藏按钮<br>
	 * 3..界面没数据，则显示 没有数据<br>
	 */
	protected void doCommonResponse(int rcode) {
		switch (rcode) {

		case 0:// 列表加载正常时
			if (entity.hasNextPage()) {
				moreBtn.setText(R.string.list_footer_more);
				moreBtn.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else {
				moreBtn.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			}

			adapter.notifyDataSetChanged();
			break;
		case 3:// 列表为空时的处理
			// The "no data" text sits on the same clickable button, so tapping it calls loadData
			// again.
			moreBtn.setText(R.string.list_footer_nodata);
			moreBtn.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);

			adapter.notifyDataSetChanged();
			break;
		case -9:
		case -1:// 加载失败，可重新加载
			// Reload appears if another page exists or the adapter already holds rows; otherwise
			// both footer views are hidden.
			if (entity.hasNextPage() || adapter.getCount() > 0) {
				moreBtn.setText(R.string.list_footer_reload);
				moreBtn.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else {
				moreBtn.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			}
			// Moves entity.curPage back by one after a failed load, e.g. from 2 to 1.
			entity.curPage--;
			break;

		default:
			break;
		}
	}


}
