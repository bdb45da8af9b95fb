/*
 * Base list screen that hangs a footer with a "more" button and a loading indicator under a
 * ListView and drives paging through it. initListView, called after setContentView, looks up the
 * list, inflates the footer, wires the button and can call the subclass's loadData at once.
 * Tapping the button swaps it for the loading view and calls loadData. The subclass then passes
 * its result code to doCommonResponse, which sets the footer from entity.hasNextPage() and the
 * adapter's item count. The listener and doCommonResponse use fields that only initListView fills.
 */
package com.tellenia.common.intf.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.tellenia.R;
import com.tellenia.common.entity.NetEntity;

public abstract class BaseListActivity<E extends NetEntity, Adapter extends BaseAdapter> extends BaseActivity<E> {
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
	 * @param resID
	 *            listview ID
	 * @param initData
	 *            是否立即加载数据
	 */
	public void initListView(int resID, Adapter _adapter, boolean initData) {
		this.adapter = _adapter;
		listview = (ListView) findViewById(resID);

		footerView = View.inflate(this, R.layout.def_list_footer, null);

		loadingView = footerView.findViewById(R.id.ll_list_footer_view_loading);
		moreBtn = (Button) footerView.findViewById(R.id.btn_list_footer_more);
		moreBtn.setOnClickListener(moreOnClickListener);

		listview.setCacheColorHint(0);
		// The footer is added before setAdapter, since older ListView versions only accept footers
		// added before an adapter is set.
		listview.addFooterView(footerView);
		listview.setAdapter(_adapter);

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
			moreBtn.setText(R.string.list_footer_nodata);
			moreBtn.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);

			adapter.notifyDataSetChanged();
			break;
		case -9:
		case -1:// 加载失败，可重新加载
			// On failure the footer offers "reload" when more pages exist or rows are already
			// shown; a failed first page with 0 rows and no next page leaves the footer empty.
			if (entity.hasNextPage() || adapter.getCount() > 0) {
				moreBtn.setText(R.string.list_footer_reload);
				moreBtn.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else {
				moreBtn.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			}
			// Steps the page counter back by one after a failed load, e.g. from 3 to 2.
			entity.curPage--;
			break;

		// Any other code leaves the footer as it was, so a loading view shown by the click stays
		// visible.
		default:
			break;
		}
	}

}
