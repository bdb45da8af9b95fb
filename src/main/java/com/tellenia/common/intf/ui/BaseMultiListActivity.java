/*
 * Footer paging for screens with several ListViews, each described by its own MoreListEntity
 * holding its list, adapter, footer, button and loading view. initListView fills one
 * MoreListEntity and stores it in its button's tag. A tap reads that tag to make the tapped list
 * current before calling loadData. Results come back through doCommonResponse with the list to
 * update. All lists share the single entity for hasNextPage and curPage.
 */
package com.tellenia.common.intf.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.tellenia.R;
import com.tellenia.common.entity.MoreListEntity;
import com.tellenia.common.entity.NetEntity;

public abstract class BaseMultiListActivity<E extends NetEntity, Adapter extends BaseAdapter>
		extends BaseActivityV2<E> {

	/**
	 * The entity most recently passed to initListView or setMoreListEntity, or whose "more"
	 * button was last tapped.
	 */
	private MoreListEntity<Adapter> moreListEntity;

	/**
	 * 更多按钮点击事件
	 */
	View.OnClickListener moreOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tapped button carries its own list, which becomes the current moreListEntity.
			@SuppressWarnings("unchecked")
			MoreListEntity<Adapter> tapped = (MoreListEntity<Adapter>) v.getTag();
			// A button without a tag falls back to the current moreListEntity; before any
			// initListView or setMoreListEntity call that field is null and the next line would
			// throw.
			if (tapped != null)
				moreListEntity = tapped;
			moreListEntity.moreBtn.setVisibility(View.GONE);// 隐藏“更多”按钮
			moreListEntity.loadingView.setVisibility(View.VISIBLE);// 显示“正在载入”
			// 执行更多操作
			loadData();
		}
	};

	/**
	 * 初始化 ListView 和 ListView 页脚的 “更多”按钮 <br>
	 * 应该在setContentView之后调用
	 * 
	 * @param listView
	 *            列表视图
	 * @param initData
	 *            是否立即加载数据
	 */
	public void initListView(ListView listView, Adapter _adapter,
			boolean initData, MoreListEntity<Adapter> _moreEntity) {
		moreListEntity = _moreEntity;
		// The passed entity is filled in place, so the caller's object and the button tag share
		// the same views.
		moreListEntity.adapter = _adapter;
		moreListEntity.listview = listView;

		moreListEntity.footerView = View
				.inflate(this, R.layout.def_list_footer, null);

		moreListEntity.loadingView = moreListEntity.footerView
				.findViewById(R.id.ll_list_footer_view_loading);
		moreListEntity.moreBtn = (Button) moreListEntity.footerView
				.findViewById(R.id.btn_list_footer_more);
		// The tag lets one shared listener tell which list's button was tapped.
		moreListEntity.moreBtn.setTag(moreListEntity);
		moreListEntity.moreBtn.setOnClickListener(moreOnClickListener);

		moreListEntity.listview.setCacheColorHint(0);
		moreListEntity.listview.addFooterView(moreListEntity.footerView);
		moreListEntity.listview.setAdapter(_adapter);

		if (initData)
			loadData();
	}

	/**
	 * 加载数据，加载结束后调用doCommonResponse 比如:<br>
	 * 
	 * doCommonResponse(message.what, moreListEntity);
	 * */
	protected abstract void loadData();

	/**
	 * Lets the subclass pick which list a following loadData call treats as current.
	 */
	public void setMoreListEntity(MoreListEntity<Adapter> moreListEntity) {
		this.moreListEntity = moreListEntity;
	}

	/**
	 * 处理通用的加载更多按钮 <br>
	 * 1.加载完 有下一页，则显示 更多<br>
	 * 2.加载完 没有下一页，则隐藏按钮<br>
	 * 3..界面没数据，则显示 没有数据<br>
	 */
	protected void doCommonResponse(int rcode, MoreListEntity<Adapter> list) {
		switch (rcode) {

		case 0:// 列表加载正常时
			// The next-page check comes from the shared entity, not from the list passed in, so
			// every list follows the same paging state.
			if (entity.hasNextPage()) {
				list.moreBtn.setText(R.string.list_footer_more);
				list.moreBtn.setVisibility(View.VISIBLE);
				list.loadingView.setVisibility(View.GONE);
			} else {
				list.moreBtn.setVisibility(View.GONE);
				list.loadingView.setVisibility(View.GONE);
			}

			list.adapter.notifyDataSetChanged();
			break;
		case 3:// 列表为空时的处理
			list.moreBtn.setText(R.string.list_footer_nodata);
			list.moreBtn.setVisibility(View.VISIBLE);
			list.loadingView.setVisibility(View.GONE);

			list.adapter.notifyDataSetChanged();
			break;
		case -9:
		case -1:// 加载失败，可重新加载
			// The item count, in contrast, comes from the passed list's own adapter.
			if (entity.hasNextPage() || list.adapter.getCount() > 0) {
				list.moreBtn.setText(R.string.list_footer_reload);
				list.moreBtn.setVisibility(View.VISIBLE);
				list.loadingView.setVisibility(View.GONE);
			} else {
				list.moreBtn.setVisibility(View.GONE);
				list.loadingView.setVisibility(View.GONE);
			}
			// The shared page counter drops by one whichever list failed.
			entity.curPage--;
			break;

		default:
			break;
		}
	}

}
