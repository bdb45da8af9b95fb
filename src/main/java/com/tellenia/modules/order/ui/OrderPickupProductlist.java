/*
 * Shows the user's stored-up products in a list and lets them remove checked ones from that list.
 * init builds and wires the views once, and each call to runAsyncTask starts a fresh
 * GetNetInfoTask. That task shows a loading dialog, calls the favorite request, queries rows whose
 * isStoreUp is "true", converts them to adapter beans, and binds them with a count in the title.
 * The remove button collects the ids of checked items and cancels them in the database on a worker
 * thread, then reloads through runAsyncTask. onAttach must run before view creation, because the
 * attached activity becomes the context that inflation, toasts and database calls use.
 */
package com.tellenia.modules.order.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.dao.touibean.DbBeanToUiBean;
import com.tellenia.modules.order.net.OrderPickupNet;
import com.tellenia.modules.order.ui.adapter.OrderPickupProductlistAdapter;
import com.tellenia.modules.order.ui.adapter.OrderPickupProductlistAdapter.OrderPickupProductlistAdapterBean;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.ArrayList;
import java.util.List;

public class OrderPickupProductlist extends ISSFragment implements
		OnScrollListener {
	/**
	 * Also marks whether the views exist: init inflates only while this is null, and clean sets it
	 * back to null, so the next init rebuilds everything.
	 */
	public View containView;
	Button buyPickupProductlistPickupBtn;
	Button buyPickupProductlistBackBtn;
	TextView buyPickupProductlistTitleTxtview;
	ListView buyPickupProductlistGridview;
	OrderPickupProductlistAdapter adapter;
	Button ProductShoppingcarStoreUp_ProductId_isStoreUp_update_btn;
	TextView buy_pickup_productlist_title_num_txtview;
	public CheckBox buy_Shoppingcar_Productlist_Totaloperate_Checkbox;
	Context context;
	MainTabActivity activity;
	private RelativeLayout bgTitle;
	private ImageView imgBar;

	/**
	 * Created on the first load and reused by every later GetNetInfoTask.
	 */
	LoadingProgressDialog loading;

	/**
	 * Empties the adapter's list before dropping the reference, so anything still holding that
	 * list sees it empty; a GetNetInfoTask that finishes afterwards returns early because
	 * containView and adapter are null.
	 */
	@Override
	public void clean() {
		super.clean();
		if (adapter != null && adapter.list != null) {
			adapter.list.clear();
		}
		containView = null;
		buyPickupProductlistPickupBtn = null;
		buyPickupProductlistBackBtn = null;
		buyPickupProductlistTitleTxtview = null;
		buyPickupProductlistGridview = null;
		adapter = null;
	}

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity field is set in onAttach, so the hosting MainTabActivity is the context
		// used throughout.
		return OrderPickupProductlist(activity);
	}

	public View OrderPickupProductlist(Context context) {
		this.context = context;
		return init();
	}

	/**
	 * Views are wired only on the first call, but runAsyncTask runs on every call, so each view
	 * creation reloads the list.
	 */
	public View init() {
		if (containView == null) {
			containView = inflateView(R.layout.order_pickup_productlist);
			bgTitle = (RelativeLayout) containView
					.findViewById(R.id.buy_pickup_productlist_title_layout);
			imgBar = (ImageView) containView.findViewById(R.id.b_linearLayout);
			buyPickupProductlistPickupBtn = (Button) containView
					.findViewById(R.id.buy_pickup_productlist_pickup_btn);
			buyPickupProductlistPickupBtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							return;
						}
					});
			buyPickupProductlistBackBtn = (Button) containView
					.findViewById(R.id.buy_pickup_productlist_back_btn);
			buyPickupProductlistBackBtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Sets the shared OrderInstance refresh flag before this fragment is
							// popped from MainTabActivity.
							OrderInstance.getInstance(context).isShoppingCarRefresh = true;

							MainTabActivity activity = (MainTabActivity) getActivity();
							activity.popFragment();
						}
					});
			buyPickupProductlistTitleTxtview = (TextView) containView
					.findViewById(R.id.buy_pickup_productlist_title_txtview);
			buyPickupProductlistGridview = (ListView) containView
					.findViewById(R.id.buy_pickup_productlist_gridview);
			buy_pickup_productlist_title_num_txtview = (TextView) containView
					.findViewById(R.id.buy_pickup_productlist_title_num_txtview);
			ProductShoppingcarStoreUp_ProductId_isStoreUp_update_btn = (Button) containView
					.findViewById(R.id.ProductShoppingcarStoreUp_ProductId_isStoreUp_update_btn);
			ProductShoppingcarStoreUp_ProductId_isStoreUp_update_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The select-all checkbox works as a gate: while it is unchecked, the
							// removal stops here with a prompt toast, whatever the per-item boxes
							// show.
							if (buy_Shoppingcar_Productlist_Totaloperate_Checkbox
									.isChecked() == false) {
								Toast.makeText(context, "请选择产品!",
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (adapter == null || adapter.list == null) {
								return;
							}
							// Holds each item's id whose own checkbox state is true; for example,
							// with four items and two checked, it holds two ids. It is final so
							// the task below can read it.
							final List<String> temp = new ArrayList<String>();
							for (OrderPickupProductlistAdapterBean adapterbean : adapter.list) {
								if (adapterbean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState == true) {
									temp.add(adapterbean.id);
								}
							}

							if (temp == null
									|| (temp != null && temp.size() < 1)) {
								Toast.makeText(context, "请选择产品!",
										Toast.LENGTH_SHORT).show();
								return;
							}

							// The database update runs off the UI thread. On success, runAsyncTask
							// reloads the list (showing the loading dialog again) before the
							// success toast; on failure, the list is left as it is.
							new AsyncTask<String, Integer, Boolean>() {

								@Override
								protected void onPreExecute() {
								}

								@Override
								protected Boolean doInBackground(
										String... params) {
									boolean pickupok = OrderDbService
											.cancelPickUpProductByProductIds(
													context, temp);
									return pickupok;
								}

								@Override
								protected void onPostExecute(Boolean pickupok) {
									if (pickupok) {
										runAsyncTask();
										Toast.makeText(context, "取消收藏成功",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "取消收藏失败",
												Toast.LENGTH_SHORT).show();
									}
								}

							}.execute("");

						}
					});
			buy_Shoppingcar_Productlist_Totaloperate_Checkbox = (CheckBox) containView
					.findViewById(R.id.buy_shoppingcar_productlist_totaloperate_checkbox);
			buy_Shoppingcar_Productlist_Totaloperate_Checkbox
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// isChecked already reflects the new state when onClick runs; the
							// adapter exists because it is created in this same init block.
							if (buy_Shoppingcar_Productlist_Totaloperate_Checkbox
									.isChecked() == true) {
								adapter.selectAllCheckBox();
							} else {
								adapter.disSelectAllCheckBox();
							}

						}
					});
			// Receives this fragment as well as the context.
			adapter = new OrderPickupProductlistAdapter(context, this);
		}
		runAsyncTask();

		return containView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainTabActivity, or this cast throws a ClassCastException.
		this.activity = (MainTabActivity) activity;
	}

	public void runAsyncTask() {
		GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
		getNetInfoTask.execute("");
	}

	/**
	 * A new instance is made for each load, because an AsyncTask can execute only once.
	 */
	public class GetNetInfoTask
			extends
			AsyncTask<String, Integer, List<OrderPickupProductlistAdapterBean>> {
		/**
		 * Filled on the worker thread and handed to onPostExecute as the result.
		 */
		List<OrderPickupProductlistAdapterBean> list;

		public GetNetInfoTask() {
			super();
			list = new ArrayList<OrderPickupProductlistAdapter.OrderPickupProductlistAdapterBean>();
		}

		@Override
		protected void onPreExecute() {
			if (loading == null) {
				loading = new LoadingProgressDialog();
			}
			// Requires context to be set; it is shown on every load, including the reload after a
			// removal.
			loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), context);
		}

		@Override
		protected List<OrderPickupProductlistAdapterBean> doInBackground(
				String... params) {
			// GetFavoriteRequest is called before the database is queried, and both run on the
			// worker thread.
			OrderPickupNet orderPickupNet = new OrderPickupNet(context);

			orderPickupNet.GetFavoriteRequest();

			List<ProductShoppingcarStoreUpBean> dbBeans = OrderDbService
					.queryProductListByIsStoreUp(context, "true");

			// Converts the database beans into adapter beans, appending them to list in place.
			DbBeanToUiBean
					.ProductShoppingcarStoreUpBean2OrderPickupProductlistAdapterBean(
							list, dbBeans, context);
			return list;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(List<OrderPickupProductlistAdapterBean> list) {
			// Dismissed first, so the dialog closes even when the method returns early below.
			loading.cancelProgressDialog();
			// Select-all starts checked whenever at least one product loaded, and unchecked for an
			// empty or null result.
			if (list != null && list.size() > 0) {
				buy_Shoppingcar_Productlist_Totaloperate_Checkbox
						.setChecked(true);
			} else {
				buy_Shoppingcar_Productlist_Totaloperate_Checkbox
						.setChecked(false);
			}
			// The fragment may have been cleaned while the task ran; without this guard, the lines
			// below would hit null views.
			if (containView == null || list == null || adapter == null) {
				return;
			}
			// For example, five loaded products show "(5)".
			buy_pickup_productlist_title_num_txtview.setText("(" + list.size()
					+ ")");
			// The adapter is bound to the ListView again on each load, so the list shows the new
			// data.
			adapter.setList(list);
			buyPickupProductlistGridview.setAdapter(adapter);
			buyPickupProductlistGridview
					.setOnScrollListener(OrderPickupProductlist.this);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			return;
		}

	}

	/**
	 * Uses the context field, so OrderPickupProductlist must set it before init calls this.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void tread() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

			}
		});
		thread.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Recorded by loadTheme so that onCleanTheme strips only backgrounds a non-normal theme
	 * applied.
	 */
	private boolean isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();

		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// With the "normal" theme, the layout's own backgrounds stay.
		if(!"normal".equals(them.getFileName())){
			
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	/**
	 * 清理皮肤
	 */
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if (isLoadSkin) {
			Drawable drawable = bgTitle.getBackground();
			if (drawable != null) {
				bgTitle.setBackgroundDrawable(null);
				// Clearing the callback means the removed drawable no longer points back at the
				// view.
				drawable.setCallback(null);
			}

			drawable = imgBar.getBackground();
			if (drawable != null) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
}
