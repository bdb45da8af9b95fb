/*
 * Shows three delivery-address lists in a three-page ViewPager (page 0 specialty stores, page 1
 * service-center pickup, page 2 home delivery) and lets the user add, delete, edit or mark a
 * default entry on the visible page. Each page keeps its own entity list, which is shared with
 * that page's adapter and with the UIAsyncTask subclasses that load, remove or update it through
 * the matching biz object. Checkbox changes from the adapters feed per-page selection counts, and
 * the toolbar buttons read those counts together with mCurrentPage to decide which task to start.
 * The first visit to a page starts its load, and later loads happen only when onResume finds a
 * navigation flag in the arguments. An address code in the arguments also makes cancel and back
 * return to the order screen.
 */
package com.tellenia.modules.address.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.address.adapter.DeliveryAddressPagerAdapter;
import com.tellenia.modules.address.adapter.HomeDeliveryAdapter;
import com.tellenia.modules.address.adapter.ServiceCenterPickingAdapter;
import com.tellenia.modules.address.adapter.SpecialtyStoreAdapter;
import com.tellenia.modules.address.biz.HomeDeliveryBiz;
import com.tellenia.modules.address.biz.ServiceCenterBiz;
import com.tellenia.modules.address.biz.SpecialtyStoreBiz;
import com.tellenia.modules.address.entity.HomeDelivery;
import com.tellenia.modules.address.entity.ServiceCenterDelivery;
import com.tellenia.modules.address.entity.SpecialtyStore;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.ui.OrderDeliverway;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the three tab labels and the three toolbar buttons, and as the
 * checkbox listener handed to all three list adapters, so both callbacks branch on the view id.
 */
public class DeliveryAddressFragment extends ISSFragmentEx implements
		OnClickListener, OnCheckedChangeListener {
	private String TAG = DeliveryAddressFragment.class.getSimpleName();
	// 编辑删除设置按钮
	private ImageView mDeliveryAddImg, mDeliveryAddDelete, mDeliveryAddSet;
	// 编辑删除设置父Layout
	private LinearLayout mAddreaaDeliveryLly;
	// 取消按钮、标题
	private ImageView mCancleBtn;
	private TextView mTitileTv;
	// 特约药店、专业药房领药、宅配
	private TextView mTvSpecialtyStore, mTvServiceCenterPicking,
			mTvHomeDelivery;
	// 展示各View的Viewpager
	private ViewPager mAddressViewPager;
	// 显示三条View
	private View mSpecialtyStoreView, mServiceCenterPickingView,
			mHomeDeliveryView;
	// 标题下面的3个展示lineview
	private View mHomeDeliveryLineView, mSpecialtyStoreLineView,
			mServiceCenterPickingLineView;
	// 各view中的list
	private ListView mSpecialtyStoreLv, mServiceCenterPickingLv,
			mHomeDeliveryLv;
	// 得到布管理器
	private LayoutInflater mInflater;
	// 显示3个View的list
	private List<View> mDeliveryAddressList;
	// 特约药店
	private SpecialtyStoreBiz mSpecialtyStoreBiz;
	private SpecialtyStoreAdapter mSpecialtyStoreAdapter;
	/**
	 * Backing list for page 0; the adapter, the toolbar handlers and the remove and set-default
	 * tasks all read the checkStatus flags of these entries.
	 */
	private List<SpecialtyStore> mSpecialtyStoreList;
	// 专业药房领药
	private ServiceCenterBiz mServiceCenterBiz;
	private ServiceCenterPickingAdapter mServiceCenterAdapter;
	private List<ServiceCenterDelivery> mServiceCenterList;
	/**
	 * Set in onResume when the arguments carry an address code; while true, cancel and back pop to
	 * a fresh OrderDeliverway instead of popping one fragment, and both paths reset it afterwards.
	 */
	private boolean setFromShoppingFlag = false;
	// 宅配
	private HomeDeliveryBiz mHomeDeliveryBiz;
	private HomeDeliveryAdapter mHomeDeliveryAdapter;
	private List<HomeDelivery> mHomeDeliveryList;
	/**
	 * mCurrentPage is written only by setBackground and picks the toolbar action; each check count
	 * is recomputed in onCheckedChanged from the entity checkStatus flags, never incremented by
	 * hand.
	 */
	private int mCurrentPage, mHomeCheckNum, mStoreCheckNum, mServiceCheckNum;
	/**
	 * Each of these is set true when at least one checked entry of its list has isDefault equal to
	 * "1".
	 */
	private boolean mHomeFlagDefault, mStoreFlagDefault , mServiceFlagDefault;
	/**
	 * Each once-flag starts true and is cleared the first time setCurrentSelectPager shows that
	 * page, so a page loads from the network at most once that way; onResume flags can still force
	 * a reload.
	 */
	private boolean mHomeRequestNetOnce = true, mStoreRequestNetOnce = true,setServiceCenterFlag = false;
	private boolean mServiceRequestNetOnce = true;
	
	private RelativeLayout bgTitle;
	private ImageView imgBar;

	/**
	 * Builds the layout with an inflater taken from the activity's system service, binds every
	 * view and click listener, and only then calls init, because init installs the pager adapter
	 * on mAddressViewPager, which must already be found.
	 */
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View layout = inflater1.inflate(R.layout.business_delivery_address,
				container, false);
		bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) layout.findViewById(R.id.img_bar);
		mDeliveryAddImg = (ImageView) layout
				.findViewById(R.id.address_delivery_add);
		mDeliveryAddImg.setOnClickListener(this);
		mDeliveryAddDelete = (ImageView) layout
				.findViewById(R.id.address_delivery_delete);
		mDeliveryAddDelete.setOnClickListener(this);
		mDeliveryAddSet = (ImageView) layout
				.findViewById(R.id.address_delivery_edit);
		mDeliveryAddSet.setOnClickListener(this);
		mAddreaaDeliveryLly = (LinearLayout) layout
				.findViewById(R.id.address_delivery_lly);
		mCancleBtn = (ImageView) layout.findViewById(R.id.cancel);
		mCancleBtn.setOnClickListener(mCancleBtnClickListener);
		mTitileTv = (TextView) layout.findViewById(R.id.title);
		mTvHomeDelivery = (TextView) layout.findViewById(R.id.tv_home_delivery);
		mTvSpecialtyStore = (TextView) layout
				.findViewById(R.id.tv_specialty_store);
		mTvServiceCenterPicking = (TextView) layout
				.findViewById(R.id.tv_service_center_picking);

		mTvHomeDelivery.setOnClickListener(this);
		mTvSpecialtyStore.setOnClickListener(this);
		mTvServiceCenterPicking.setOnClickListener(this);
		mAddressViewPager = (ViewPager) layout
				.findViewById(R.id.address_viewpager);

		mHomeDeliveryLineView = (View) layout
				.findViewById(R.id.view_home_delivery);
		mSpecialtyStoreLineView = (View) layout
				.findViewById(R.id.view_specialty_store);
		mServiceCenterPickingLineView = (View) layout
				.findViewById(R.id.view_service_center_picking);
		// Must run after the tab labels and indicator lines are bound, since setBackground and
		// setCurrentSelectPager below change their colour, size and visibility.
		init();
		setTitle();
		// setBackground(0) already calls setCurrentSelectPager(0), which starts the first store
		// load and clears mStoreRequestNetOnce, so the second setCurrentSelectPager(0) only
		// repaints the tabs and starts no second load.
		mAddressViewPager.setCurrentItem(0);
		setBackground(0);
		setCurrentSelectPager(0);
		return layout;
	}

	/**
	 * Reads one-shot navigation flags left in the arguments by other screens, moves the pager to
	 * the page they name and reloads that page's list, so entries added or edited elsewhere show
	 * up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		MainTabActivity acitivity = (MainTabActivity) getActivity();
		if(acitivity!=null){
			acitivity.hideBackBackground();
		}
		
		// Several flags can be present together; each matching block runs in order, so the last
		// matching one decides the final page.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.getBoolean("FromSpecialtyStore", false)) {
				mAddressViewPager.setCurrentItem(0);
				getSpecialtyStoreTask storetask = new getSpecialtyStoreTask(
						getActivity());
				storetask.execute();
				setCurrentSelectPager(0);
			}
			if (bundle.getBoolean("goToServiceCenter", false)) {
				mAddressViewPager.setCurrentItem(1);
				getServiceCenterPickingInfoTask task = new getServiceCenterPickingInfoTask(
						getActivity());
				task.execute();
				setCurrentSelectPager(1);
			}
			if (bundle.getBoolean("FromAddHomeDelivery", false)) {
				mAddressViewPager.setCurrentItem(2);
				getHomeDeliveryTask homeDeliverytask = new getHomeDeliveryTask(
						getActivity());
				homeDeliverytask.execute();
				setCurrentSelectPager(2);
			}
			if (bundle.getBoolean("FromEditHomeDelivery", false)) {
				mAddressViewPager.setCurrentItem(2);
				getHomeDeliveryTask homeDeliverytask = new getHomeDeliveryTask(
						getActivity());
				homeDeliverytask.execute();
				setCurrentSelectPager(2);
			}
			// The address code maps to a page: J or G_J to home delivery (2), F or G_F to service
			// center (1), Z or G_Z to specialty store (0); any other non-null code changes no page
			// but still sets setFromShoppingFlag.
			if (null !=bundle.getString("address")) {
				if(bundle.getString("address").equals("J")||bundle.getString("address").equals("G_J")){
					mAddressViewPager.setCurrentItem(2);
					getHomeDeliveryTask homeDeliverytask = new getHomeDeliveryTask(
							getActivity());
					homeDeliverytask.execute();
					setCurrentSelectPager(2);
				}
				if(bundle.getString("address").equals("F")||bundle.getString("address").equals("G_F")){
					mAddressViewPager.setCurrentItem(1);
					getServiceCenterPickingInfoTask task = new getServiceCenterPickingInfoTask(
							getActivity());
					task.execute();
					setCurrentSelectPager(1);
				}
				if(bundle.getString("address").equals("Z")||bundle.getString("address").equals("G_Z")){
					mAddressViewPager.setCurrentItem(0);
					getSpecialtyStoreTask storetask = new getSpecialtyStoreTask(
							getActivity());
					storetask.execute();
					setCurrentSelectPager(0);
				}
				
				setFromShoppingFlag = true;
			}
			// Clearing the arguments keeps the same flags from forcing another reload and page
			// switch on the next resume.
			bundle.clear();
		}

	}

	/**
	 * Creates each page's biz object, an empty entity list and an adapter over that list, inflates
	 * the page view with no parent, and registers this fragment as every adapter's checkbox
	 * listener.
	 */
	public void init() {
		mInflater = LayoutInflater.from((MainTabActivity) getActivity());
		mHomeDeliveryBiz = new HomeDeliveryBiz(getActivity());
		mHomeDeliveryList = new ArrayList<HomeDelivery>();
		mHomeDeliveryView = mInflater.inflate(
				R.layout.business_address_home_delivery, null);
		mHomeDeliveryLv = (ListView) mHomeDeliveryView
				.findViewById(R.id.home_delivery_lv);
		mHomeDeliveryAdapter = new HomeDeliveryAdapter(getActivity(),
				mHomeDeliveryList);
		mHomeDeliveryAdapter.setOnCheckedChangeListener(this);
		mHomeDeliveryLv.setAdapter(mHomeDeliveryAdapter);

		mSpecialtyStoreBiz = new SpecialtyStoreBiz(getActivity());
		mSpecialtyStoreView = mInflater.inflate(
				R.layout.business_address_specialty_store_delivery, null);
		mSpecialtyStoreList = new ArrayList<SpecialtyStore>();
		mSpecialtyStoreLv = (ListView) mSpecialtyStoreView
				.findViewById(R.id.specialty_store_lv);
		mSpecialtyStoreAdapter = new SpecialtyStoreAdapter(getActivity(),
				mSpecialtyStoreList);
		mSpecialtyStoreAdapter.setOnCheckedChangeListener(this);
		mSpecialtyStoreLv.setAdapter(mSpecialtyStoreAdapter);

		mServiceCenterBiz = new ServiceCenterBiz(getActivity());
		mServiceCenterPickingView = mInflater.inflate(
				R.layout.business_address_service_center_picking, null);
		mServiceCenterList = new ArrayList<ServiceCenterDelivery>();
		mServiceCenterPickingLv = (ListView) mServiceCenterPickingView
				.findViewById(R.id.service_center_picking_lv);
		mServiceCenterAdapter = new ServiceCenterPickingAdapter(getActivity(),
				mServiceCenterList);
		mServiceCenterAdapter.setOnCheckedChangeListener(this);
		mServiceCenterPickingLv.setAdapter(mServiceCenterAdapter);

		// 将视图填充显示到列表中
		mDeliveryAddressList = new ArrayList<View>();
		// The order added here fixes the page indices used everywhere else: 0 specialty store, 1
		// service center, 2 home delivery.
		mDeliveryAddressList.add(mSpecialtyStoreView);
		mDeliveryAddressList.add(mServiceCenterPickingView);
		mDeliveryAddressList.add(mHomeDeliveryView);

		mAddressViewPager.setAdapter(new DeliveryAddressPagerAdapter(
				mDeliveryAddressList));

		// 为Viewpager，添加改变，点击事件的监听和处理
		mAddressViewPager.setOnPageChangeListener(new MyPageListener());
	}

	// viewPager事件Listener
	class MyPageListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * The only caller of setBackground after creation, so mCurrentPage and the toolbar change
		 * only when the pager reports a newly selected page, whether from a swipe or from a tab
		 * tap.
		 */
		@Override
		public void onPageSelected(int arg0) {
			Log.e(TAG, "onPageScrolled" + String.valueOf(arg0));
			if (arg0 == 0) {
				setBackground(0);
			}
			if (arg0 == 1) {
				setBackground(1);
			}
			if (arg0 == 2) {
				setBackground(2);
			}
		}

	}

	/**
	 * Tab taps move the pager; toolbar buttons act on the current page, and what each button does
	 * depends on mCurrentPage and on how many entries are checked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_specialty_store:
			// If the pager is already on this page, setCurrentItem reports no new selection, so
			// setCurrentSelectPager is also called directly to keep the tab styling and first load
			// in step.
			mAddressViewPager.setCurrentItem(0);
			setCurrentSelectPager(0);
			break;
		case R.id.tv_service_center_picking:
			mAddressViewPager.setCurrentItem(1);
			setCurrentSelectPager(1);
			break;
		case R.id.tv_home_delivery:
			mAddressViewPager.setCurrentItem(2);
			setCurrentSelectPager(2);
			break;
		// Each list is limited to three entries; for example, with three stores already listed the
		// add button only shows the address_not_more_three toast.
		case R.id.address_delivery_add:
			if (mCurrentPage == 0) {
				if (mSpecialtyStoreList.size() < 3) {
					Fragment specialtyStoreFragment = new SpecialtyStoreInfoFragment();
					((MainTabActivity) getActivity())
							.pushFragment(specialtyStoreFragment);
				} else {
					ViewUtil.showShortToast(getActivity(),
							R.string.address_not_more_three);
				}
			}
			if (mCurrentPage == 1) {
				if (mServiceCenterList.size() < 3) {
					Fragment serviceCenterFragment = new ServiceCenterFragment();
					((MainTabActivity) getActivity())
							.pushFragment(serviceCenterFragment);
				} else {
					ViewUtil.showShortToast(getActivity(),
							R.string.address_not_more_three);
				}
			}
			if (mCurrentPage == 2) {
				if (mHomeDeliveryList.size() < 3) {
					Fragment fragment = new HomeDeliveryAddressFragment();
					// The new fragment reads addHomeDeliveryFlag to open in add mode rather than
					// edit mode.
					Bundle bundle = new Bundle();
					bundle.putBoolean("addHomeDeliveryFlag", true);
					fragment.setArguments(bundle);
					((MainTabActivity) getActivity()).pushFragment(fragment);

					
				} else {
					if(getActivity()!=null){
						ViewUtil.showShortToast(getActivity(),
								R.string.address_not_more_three);
					}
				}
			}
			break;
		// On pages 0 and 1 this button removes every checked entry when at least one is checked;
		// on page 2 it instead opens the edit flow and requires exactly one checked entry.
		case R.id.address_delivery_delete:
			if (mCurrentPage == 0) {
				if (mStoreCheckNum > 0) {
					removeSpecialtyStoreTask removeStoreTask = new removeSpecialtyStoreTask(
							getActivity());
					removeStoreTask.execute();
				}
				if (mStoreCheckNum == 0) {
						if(getActivity()!=null){
							ViewUtil.showShortToast(getActivity(),
									R.string.invalid_delete_object);
						}
				}
			}
			if (mCurrentPage == 1) {
				if (mServiceCheckNum > 0) {
					removeServiceCenterTask ceneterTask = new removeServiceCenterTask(
							getActivity());
					ceneterTask.execute();
				}
				if (mServiceCheckNum == 0) {
					
					ViewUtil.showShortToast(getActivity(),
							R.string.invalid_delete_object);
				}
			}
			// With two entries checked the count is 2, so only the not_operate_more_address toast
			// is shown and no task starts.
			if (mCurrentPage == 2) {
				if (mHomeCheckNum == 1) {
					modifyHomeDeliveryTask modifyTask = new modifyHomeDeliveryTask(
							getActivity());
					modifyTask.execute();
				}
				if (mHomeCheckNum == 0) {
					ViewUtil.showShortToast(getActivity(),
							R.string.please_select_address_operate);
				}
				if (mHomeCheckNum > 1) {
					ViewUtil.showShortToast(getActivity(),
							R.string.not_operate_more_address);
				}
			}
			break;
		// On page 0 this button makes the single checked store the default; on page 2 it removes
		// all checked home addresses; page 1 has no action here.
		case R.id.address_delivery_edit:
			if (mCurrentPage == 0) {
				if (mStoreCheckNum == 1) {
					setDeliveryDefaultTask StoreDefaultTask = new setDeliveryDefaultTask(
							getActivity());
					StoreDefaultTask.execute();
				}
				if (mStoreCheckNum == 0) {
					ViewUtil.showShortToast(getActivity(),
							R.string.please_select_address_operate);
				}
				if (mStoreCheckNum > 1) {
					ViewUtil.showShortToast(getActivity(),
							R.string.not_operate_more_address);
				}
			}
			if (mCurrentPage == 2) {
				if (mHomeCheckNum > 0) {
					removeHomeDeliveryTask removeTask = new removeHomeDeliveryTask(
							getActivity());
					removeTask.execute();
				}
				if (mHomeCheckNum == 0) {
					ViewUtil.showShortToast(getActivity(),
							R.string.invalid_delete_object);
				}
			}
		default:
			break;
		}

	}

	/**
	 * Loads the home-delivery list and rebuilds mHomeDeliveryList while keeping the user's current
	 * checkbox selection.
	 */
	private class getHomeDeliveryTask extends
			UIAsyncTask<String, Integer, InvokeResult> {

		InvokeResult result;

		public getHomeDeliveryTask(Context context) {
			super(context);
			this.setDialogInfo("", "数据加载中...");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Only the biz call happens here; all list and adapter changes wait for onPostExecute.
		 */
		@Override
		protected InvokeResult doInBackground(String... params) {
			result = mHomeDeliveryBiz.getHomeDelivery();
			Log.e(TAG, "返回结果：" + result.returnObject);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Success needs two levels: InvokeResult.status 0 means the call returned a body, and the
		 * JSON field result 0 means the server accepted it; otherwise msg, or the raw returnObject
		 * text when status is non-zero, is shown as a toast.
		 */
		@Override
		protected void onPostExecute(InvokeResult result) {
			JSONObject jsonObj = null;
			int returnResult;
			String returnMsg;
			if (result.status.intValue() == 0) {
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					returnResult = jsonObj.getInt("result");
					returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						// Checked entries are copied aside before the list is cleared so their
						// selection can be restored on the new entries.
						List<HomeDelivery> tempList = new ArrayList<HomeDelivery>();
						for (int i = 0; i < mHomeDeliveryList.size(); i++) {
							if (mHomeDeliveryList.get(i).checkStatus) {
								tempList.add(mHomeDeliveryList.get(i));
							}
						}
						mHomeDeliveryList.clear();
						// The cleared list is passed to the biz call, and whatever list it returns
						// becomes mHomeDeliveryList; a null return skips the restore step.
						mHomeDeliveryList = mHomeDeliveryBiz
								.getHomeDeliveryList(result, mHomeDeliveryList);
						if (mHomeDeliveryList != null) {
							// Entries are matched by addrSendId; for example, if the entry with id
							// A was checked before the reload, the new entry whose addrSendId
							// equals A gets checkStatus true again.
							if (tempList.size() > 0) {
								for (int j = 0; j < tempList.size(); j++) {
									for (int i = 0; i < mHomeDeliveryList
											.size(); i++) {
										if (mHomeDeliveryList
												.get(i).addrSendId.equals(tempList.get(j).addrSendId)) {
											mHomeDeliveryList
													.get(i).checkStatus = true;
										}
									}

								}

							}
						}
						tempList.clear();
						mHomeDeliveryAdapter.notifyDataSetChanged();
					} else {
						if(getActivity()!=null){
							ViewUtil.showShortToast(getActivity(),
									String.valueOf(returnMsg));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if(getActivity()!=null){
					ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}

		@Override
		protected void updateProgress(Integer entity) {

		}

	}

	/**
	 * Loads the specialty-store list the same way as the home-delivery load, restoring the
	 * previous selection after the rebuild.
	 */
	private class getSpecialtyStoreTask extends
			UIAsyncTask<String, Integer, InvokeResult> {

		InvokeResult result;

		public getSpecialtyStoreTask(Context context) {
			super(context);
			this.setDialogInfo("", "数据加载中...");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			result = mSpecialtyStoreBiz.getSpecialtyStore();
			Log.e(TAG, "返回结果：" + result.returnObject);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			JSONObject jsonObj = null;
			int returnResult;
			String returnMsg;
			if (result.status.intValue() == 0) {
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					returnResult = jsonObj.getInt("result");
					returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						// Set when any entry was checked, so the nested restore loop is skipped
						// when nothing was selected.
						boolean setStoreFlagChecked = false;
						List<SpecialtyStore> tempList = new ArrayList<SpecialtyStore>();
						for (int i = 0; i < mSpecialtyStoreList.size(); i++) {
							if (mSpecialtyStoreList.get(i).checkStatus) {
								setStoreFlagChecked = true;
								tempList.add(mSpecialtyStoreList.get(i));
							}
						}
						mSpecialtyStoreList.clear();
						mSpecialtyStoreList = mSpecialtyStoreBiz
								.getSpecialtyStoreList(result,
										mSpecialtyStoreList);
						if (mSpecialtyStoreList != null) {
							if (setStoreFlagChecked) {
								for (int j = 0; j < tempList.size(); j++) {
									for (int i = 0; i < mSpecialtyStoreList
											.size(); i++) {
										// Stores are matched by code rather than by position, so a
										// selection survives a change in the server's ordering.
										if (mSpecialtyStoreList.get(i).code
												.equals(tempList.get(j).code)) {
											mSpecialtyStoreList.get(i).checkStatus = true;
										}
									}

								}

							}
						}
						tempList.clear();
						mSpecialtyStoreAdapter.notifyDataSetChanged();
					} else {
							if(getActivity()!=null){
								ViewUtil.showShortToast(getActivity(),
										returnMsg);
							}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if(getActivity()!=null){
					ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}

		@Override
		protected void updateProgress(Integer entity) {

		}

	}

	/**
	 * Removes every checked home-delivery address on the server, then drops the same entries from
	 * the local list.
	 */
	private class removeHomeDeliveryTask extends
			UIAsyncTask<String, Integer, InvokeResult> {

		InvokeResult result;

		public removeHomeDeliveryTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			Log.e(TAG, "removeHomeDeliveryTask begin ");
			int count = 0;
			List<String> list = new ArrayList<String>();
			// Collects the addrSendId of each checked entry; removeStringData joins them with
			// commas into the single string the biz call takes.
			for (int i = 0; i < mHomeDeliveryList.size(); i++) {
				HomeDelivery homeDelivery = mHomeDeliveryList.get(i);
				if (homeDelivery.checkStatus) {
					count++;

					list.add(homeDelivery.addrSendId);
				}

			}
			result = mHomeDeliveryBiz.removeHomeDelivery(removeStringData(
					count, list));
			Log.e(TAG, "返回结果：" + result.returnObject);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			JSONObject jsonObj = null;
			int returnResult;
			String returnMsg;
			if (result.status.intValue() == 0) {
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					returnResult = jsonObj.getInt("result");
					returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						// The iterator's remove is used because removing from the list inside a
						// for-each loop would throw ConcurrentModificationException.
						Iterator<HomeDelivery> myIterator = mHomeDeliveryList
								.iterator();
						while (myIterator.hasNext()) {
							if (myIterator.next().checkStatus) {
								myIterator.remove();
							}
						}
						mHomeDeliveryAdapter.notifyDataSetChanged();
						ViewUtil.showShortToast(getActivity(), "删除成功");
					} else {
						// Messages longer than 50 characters are cut to a width of 44 by
						// bSubstring; if it throws, the exception is printed and no toast appears.
						if(returnMsg.length()>50){
							try {
								ViewUtil.showShortToast(getActivity(),
										bSubstring(returnMsg, 44));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							ViewUtil.showShortToast(getActivity(),
									returnMsg);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if(getActivity()!=null){
					ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}

		@Override
		protected void updateProgress(Integer entity) {

		}

	}

	/**
	 * Removes every checked specialty store by joining their codes; when the status is non-zero,
	 * nothing is shown to the user.
	 */
	private class removeSpecialtyStoreTask extends
			UIAsyncTask<String, Integer, InvokeResult> {

		InvokeResult result;

		public removeSpecialtyStoreTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The selection is read from mSpecialtyStoreList at run time, so entries checked after the
		 * button tap can also be included.
		 */
		@Override
		protected InvokeResult doInBackground(String... params) {
			int count = 0;
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < mSpecialtyStoreList.size(); i++) {
				SpecialtyStore specialtyStore = mSpecialtyStoreList.get(i);
				if (specialtyStore.checkStatus) {
					count++;
					list.add(specialtyStore.code);
				}

			}
			result = mSpecialtyStoreBiz.removeSpecialtyStore(removeStringData(
					count, list));
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			JSONObject jsonObj = null;
			int returnResult;
			String returnMsg;
			if (result.status.intValue() == 0) {
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					returnResult = jsonObj.getInt("result");
					returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						Iterator<SpecialtyStore> myIterator = mSpecialtyStoreList
								.iterator();
						while (myIterator.hasNext()) {
							if (myIterator.next().checkStatus) {
								myIterator.remove();
							}
						}
						mSpecialtyStoreAdapter.notifyDataSetChanged();
						ViewUtil.showShortToast(getActivity(), "删除成功");
					} else {
						ViewUtil.showShortToast(getActivity(),
								String.valueOf(returnMsg));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}

		@Override
		protected void updateProgress(Integer entity) {

		}

	}

	/**
	 * Removes every checked service-center entry using their codes, then drops the same entries
	 * from the local list on success.
	 */
	private class removeServiceCenterTask extends
			UIAsyncTask<String, Integer, InvokeResult> {

		InvokeResult result;

		public removeServiceCenterTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {

			int count = 0;
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < mServiceCenterList.size(); i++) {
				ServiceCenterDelivery serviceCenter = mServiceCenterList.get(i);
				if (serviceCenter.checkStatus) {
					count++;
					list.add(serviceCenter.code);
				}

			}
			result = mServiceCenterBiz.removeServiceCenter(removeStringData(
					count, list));
			Log.e(TAG, "removeServiceCenterTask 返回结果：" + result.returnObject);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			if (result.status.intValue() == 0) {
				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					int returnResult = jsonObj.getInt("result");
					String returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						// Entries whose checkStatus is true are exactly the ones sent to the
						// server in doInBackground, as long as the selection did not change while
						// the task ran.
						Iterator<ServiceCenterDelivery> myIterator = mServiceCenterList
								.iterator();
						while (myIterator.hasNext()) {
							if (myIterator.next().checkStatus) {
								myIterator.remove();
							}
						}
						ViewUtil.showShortToast(getActivity(), "删除成功");
						mServiceCenterAdapter.notifyDataSetChanged();
					} else {
						ViewUtil.showShortToast(getActivity(),
								String.valueOf(returnMsg));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (getActivity() != null) {
				ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}

		@Override
		protected void updateProgress(Integer entity) {

		}

	}

	/**
	 * Loads the service-center list and restores the previous selection by code, in the same way
	 * as the store load.
	 */
	private class getServiceCenterPickingInfoTask extends
			UIAsyncTask<String, Integer, InvokeResult> {

		InvokeResult result;

		public getServiceCenterPickingInfoTask(Context context) {
			super(context);

			this.setDialogInfo("", "数据加载中...");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			Log.e(TAG, "doInBackground begin ");
			result = mServiceCenterBiz.getServiceCenterDelivery();
			Log.e(TAG, "返回结果：" + result.returnObject);
			Log.e(TAG, "doInBackground end ");
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			JSONObject jsonObj = null;
			int returnResult;
			String returnMsg;
			if (result.status.intValue() == 0) {
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					returnResult = jsonObj.getInt("result");
					returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						// Stays false when no entry was checked, so the restore loop below is
						// skipped.
						boolean setServiceCenterFlagCheck = false;
						List<ServiceCenterDelivery> tempList = new ArrayList<ServiceCenterDelivery>();
						for (int i = 0; i < mServiceCenterList.size(); i++) {
							if (mServiceCenterList.get(i).checkStatus) {
								setServiceCenterFlagCheck = true;
								tempList.add(mServiceCenterList.get(i));
							}
						}
						mServiceCenterList.clear();
						mServiceCenterList = mServiceCenterBiz
								.getServiceCenterDeliveryList(result,
										mServiceCenterList);
						if (mSpecialtyStoreList != null) {
							if (setServiceCenterFlagCheck) {
								for (int j = 0; j < tempList.size(); j++) {
									for (int i = 0; i < mServiceCenterList
											.size(); i++) {
										if (mServiceCenterList.get(i).code
												.equals(tempList.get(j).code)) {
											mServiceCenterList.get(i).checkStatus = true;
										}
									}

								}

							}
						}
						mServiceCenterAdapter.notifyDataSetChanged();
						tempList.clear();
					} else {
						ViewUtil.showShortToast(getActivity(),
								String.valueOf(returnMsg));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if(getActivity()!=null){
					ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}

		@Override
		protected void updateProgress(Integer entity) {

		}

	}

	/**
	 * Marks the single checked specialty store as the default on the server, then updates
	 * isDefault on every local store.
	 */
	private class setDeliveryDefaultTask extends
			UIAsyncTask<String, Integer, InvokeResult> {

		InvokeResult result;

		public setDeliveryDefaultTask(Context context) {
			super(context);

			this.setDialogInfo("", "设置默认地址中...");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			String txt = null;
			// The loop keeps the code of the last checked entry; the toolbar starts this task only
			// when exactly one store is checked.
			for (int i = 0; i < mSpecialtyStoreList.size(); i++) {
				if (mSpecialtyStoreList.get(i).checkStatus) {
					txt = mSpecialtyStoreList.get(i).code;
				}

			}
			// The second argument is a fixed code passed as-is to the biz call.
			result = mServiceCenterBiz.setDeliveryDefault(txt, "05");
			Log.e("code:", txt);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			JSONObject jsonObj = null;
			int returnResult;
			String returnMsg;
			if (result.status.intValue() == 0) {
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					returnResult = jsonObj.getInt("result");
					returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						// The checked store becomes "1" and is unchecked, and every other store
						// becomes "0", so the local list then shows a single default.
						for (int i = 0; i < mSpecialtyStoreList.size(); i++) {
							if (mSpecialtyStoreList.get(i).checkStatus) {
								mSpecialtyStoreList.get(i).isDefault = "1";
								mSpecialtyStoreList.get(i).checkStatus = false;
							} else {
								mSpecialtyStoreList.get(i).isDefault = "0";
							}
						}
						mSpecialtyStoreAdapter.notifyDataSetChanged();
						ViewUtil.showShortToast(getActivity(), "设置成功");
					} else {
						ViewUtil.showShortToast(getActivity(),
								String.valueOf(returnMsg));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				if(getActivity()!=null){
					ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}

		@Override
		protected void updateProgress(Integer entity) {

		}

	}

	/**
	 * Fetches the full record of the single checked home-delivery address and opens
	 * HomeDeliveryAddressFragment in edit mode, filled with that record.
	 */
	private class modifyHomeDeliveryTask extends
			UIAsyncTask<String, Integer, InvokeResult> {

		InvokeResult result;

		public modifyHomeDeliveryTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			Log.e(TAG, "modifyHomeDeliveryTask begin ");
			String addrSendId = null;
			// Keeps the addrSendId of the last checked entry; the toolbar starts this task only
			// when exactly one is checked.
			for (int i = 0; i < mHomeDeliveryList.size(); i++) {
				HomeDelivery homeDelivery = mHomeDeliveryList.get(i);
				if (homeDelivery.checkStatus) {
					addrSendId = homeDelivery.addrSendId;
				}
			}
			result = mHomeDeliveryBiz.modifyHomeDelivery(addrSendId);
			Log.e(TAG, "返回结果：" + result.returnObject);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			JSONObject jsonObj = null;
			int returnResult;
			String returnMsg;
			if (result.status.intValue() == 0) {
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					returnResult = jsonObj.getInt("result");
					returnMsg = jsonObj.getString("msg");
					// Each getString below throws JSONException when a key is missing; the catch
					// then only prints the stack trace, so no edit screen opens.
					if (returnResult == 0) {
						Fragment fragment = new HomeDeliveryAddressFragment();
						Bundle bundle = new Bundle();
						bundle.putBoolean("modifyHomeDeliveryFlag", true);
						// Every field of the server record is passed as a string argument, and
						// modifyHomeDeliveryFlag tells the target fragment to open in edit mode.
						bundle.putString("addrSendId",
								jsonObj.getString("addrSendId"));
						bundle.putString("name", jsonObj.getString("name"));
						bundle.putString("mobile", jsonObj.getString("mobile"));
						bundle.putString("identityCard",
								jsonObj.getString("identityCard"));
						bundle.putString("address",
								jsonObj.getString("address"));
						bundle.putString("effectiveDate",
								jsonObj.getString("effectiveDate"));
						bundle.putString("isMaxActive",
								jsonObj.getString("isMaxActive"));
						bundle.putString("provinceCode",
								jsonObj.getString("provinceCode"));
						bundle.putString("provinceName",
								jsonObj.getString("provinceName"));
						bundle.putString("cityCode",
								jsonObj.getString("cityCode"));
						bundle.putString("isDefault",
								jsonObj.getString("isDefault"));

						bundle.putString("cityName",
								jsonObj.getString("cityName"));
						bundle.putString("countyCode",
								jsonObj.getString("countyCode"));

						bundle.putString("countyName",
								jsonObj.getString("countyName"));

						bundle.putString("districtCode",
								jsonObj.getString("districtCode"));

						bundle.putString("districtName",
								jsonObj.getString("districtName"));
						fragment.setArguments(bundle);
						((MainTabActivity) getActivity())
								.pushFragment(fragment);
					} else {
						if(getActivity()!=null){
							ViewUtil.showShortToast(getActivity(),
									returnMsg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				if(getActivity()!=null){
					ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}

		@Override
		protected void updateProgress(Integer entity) {

		}

	}

	/**
	 * Joins the ids with commas in list order, with no separator before the first one; for example
	 * ["a1","b2","c3"] gives "a1,b2,c3", an empty list gives "", and a null list gives null.
	 */
	public String removeStringData(int size, List<String> addressList) {
		String adressStr = null;
		if (addressList == null) {

		} else {

			StringBuilder sb = new StringBuilder();
			boolean flag = false;
			// flag is false only for the first element, so a comma goes before every element after
			// the first.
			for (String address : addressList) {
				if (flag) {
					sb.append(",");
				} else {
					flag = true;
				}
				sb.append(address);
			}

			adressStr = sb.toString();
		}
		return adressStr;
	}

	/**
	 * Styles the chosen tab white at 15sp, the others at 13sp in the nav colour, shows only the
	 * chosen tab's indicator line, and starts that page's first load if its once-flag is still
	 * set.
	 */
	private void setCurrentSelectPager(int index) {
		// 宅配地址
		if (index == 2) {
			mTvHomeDelivery
					.setTextColor(getResources().getColor(R.color.color_white));
			mTvHomeDelivery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

			mTvSpecialtyStore.setTextColor(getResources().getColor(
					R.color.color_info_tv_nav));
			mTvSpecialtyStore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			mTvServiceCenterPicking.setTextColor(getResources().getColor(
					R.color.color_info_tv_nav));
			mTvServiceCenterPicking.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			mHomeDeliveryLineView.setVisibility(View.VISIBLE);
			mSpecialtyStoreLineView.setVisibility(View.INVISIBLE);
			mServiceCenterPickingLineView.setVisibility(View.INVISIBLE);
			// The flag is cleared right after the task starts, so later visits reuse the list
			// already shown.
			if (mHomeRequestNetOnce) {
				getHomeDeliveryTask task = new getHomeDeliveryTask(
						getActivity());
				task.execute();
				mHomeRequestNetOnce = false;
			}

		}

		// 特约药店领药
		if (index == 0) {
			mTvHomeDelivery.setTextColor(getResources().getColor(
					R.color.color_info_tv_nav));
			mTvHomeDelivery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			mTvSpecialtyStore.setTextColor(getResources().getColor(
					R.color.color_white));
			mTvSpecialtyStore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

			mTvServiceCenterPicking.setTextColor(getResources().getColor(
					R.color.color_info_tv_nav));
			mTvServiceCenterPicking.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			mHomeDeliveryLineView.setVisibility(View.INVISIBLE);
			mSpecialtyStoreLineView.setVisibility(View.VISIBLE);
			mServiceCenterPickingLineView.setVisibility(View.INVISIBLE);
			if (mStoreRequestNetOnce) {
				getSpecialtyStoreTask task = new getSpecialtyStoreTask(
						getActivity());
				task.execute();
				mStoreRequestNetOnce = false;
			}
		}
		// 专业药房领药
		if (index == 1) {
			mTvHomeDelivery.setTextColor(getResources().getColor(
					R.color.color_info_tv_nav));
			mTvHomeDelivery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			mTvSpecialtyStore.setTextColor(getResources().getColor(
					R.color.color_info_tv_nav));
			mTvSpecialtyStore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			mTvServiceCenterPicking.setTextColor(getResources().getColor(
					R.color.color_white));
			mTvServiceCenterPicking.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

			mHomeDeliveryLineView.setVisibility(View.INVISIBLE);
			mSpecialtyStoreLineView.setVisibility(View.INVISIBLE);
			mServiceCenterPickingLineView.setVisibility(View.VISIBLE);
			if (mServiceRequestNetOnce) {
				getServiceCenterPickingInfoTask task = new getServiceCenterPickingInfoTask(
						getActivity());
				task.execute();
				mServiceRequestNetOnce = false;
			}
		}
	}

	// 防止截取中文字符乱码的工具方法
	public static String bSubstring(String s, int length) throws Exception {
		// The code treats the result as a two-byte mark followed by two bytes per character, and
		// reads the first byte of each pair as zero for plain letters and digits.
		byte[] bytes = s.getBytes("Unicode");
		int n = 0; // 表示当前的字节数
		int i = 2; // 跳过前两个字节的字节序标记
		// Each pair adds 1 to n for its second byte and 1 more when its first byte is non-zero, so
		// letters count 1 and other characters 2; for "ab中" and length 3, n reaches 3 on the first
		// byte of 中 and the loop stops at index 7.
		for (; i < bytes.length && n < length; i++) {
			if (i % 2 == 1) {
				n++; // 在UCS2第二个字节时n加1
			} else {
				if (bytes[i] != 0) {
					n++;
				}
			}
		}
		// 如果i为奇数时，处理成偶数
		if (i % 2 == 1) {
			// 该UCS2字符是汉字时，去掉这个截一半的汉字
			if (bytes[i - 1] != 0)
				i = i - 1;
			else
				// 该UCS2字符是字母或数字，则保留该字符
				i = i + 1;
		}
		// For that example, index 7 is odd and byte 6 is non-zero, so i becomes 6 and the result
		// is "ab"; with length 4, i ends at 8 and the whole "ab中" is kept.
		return new String(bytes, 0, i, "Unicode");
	}

	/**
	 * Shares its exact logic with onBackKeyUp, so the cancel button and the hardware back key
	 * leave the screen the same way.
	 */
	private OnClickListener mCancleBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MainTabActivity activity = (MainTabActivity) getActivity();
			// A non-null address code in the arguments marks entry from the order flow, so leaving
			// returns to a fresh OrderDeliverway fragment instead of the previous fragment.
			if (setFromShoppingFlag) {
				Fragment fragment = new OrderDeliverway();
				activity.popToFragment(fragment);
			} else {
				activity.popFragment();
			}
			setFromShoppingFlag = false;
		}
	};

	/**
	 * Records the current page and switches the toolbar: on page 2 the first button shows the edit
	 * image and the second the delete image, matching the swapped actions in onClick.
	 */
	private void setBackground(int i) {
		if (i == 0) {
			setCurrentSelectPager(0);
			mCurrentPage = 0;
			mDeliveryAddDelete.setBackgroundResource(R.drawable.address_delete_btn_bg);
			mDeliveryAddSet.setBackgroundResource(R.drawable.address_set_btn_bg);
			mAddreaaDeliveryLly.setVisibility(View.VISIBLE);
		}
		if (i == 1) {
			setCurrentSelectPager(1);
			mCurrentPage = 1;
			mDeliveryAddDelete.setBackgroundResource(R.drawable.address_delete_btn_bg);
			mDeliveryAddSet.setBackgroundResource(R.drawable.address_set_btn_bg);
			// The toolbar layout is hidden on the service-center page.
			mAddreaaDeliveryLly.setVisibility(View.GONE);
		}
		if (i == 2) {
			setCurrentSelectPager(2);
			mCurrentPage = 2;
			mDeliveryAddDelete.setBackgroundResource(R.drawable.address_edit_btn_bg);
			mDeliveryAddSet.setBackgroundResource(R.drawable.address_delete_btn_bg);
			mAddreaaDeliveryLly.setVisibility(View.VISIBLE);
		}

	}

	private void setTitle() {
		mTitileTv.setText(getResources().getString(R.string.address_delivery));
	}
	
	/**
	 * Returns true so the back key is treated as handled after the same pop logic as the cancel
	 * button.
	 */
	@Override
	public boolean onBackKeyUp() {
		MainTabActivity activity = (MainTabActivity) getActivity();
		if (setFromShoppingFlag) {
			Fragment fragment = new OrderDeliverway();
			activity.popToFragment(fragment);
		} else {
			activity.popFragment();
		}
		setFromShoppingFlag = false;
		return true;
	}

	/**
	 * Recounts the checked entries of the list that owns the checkbox id; the counts come from
	 * entity checkStatus values, so they include only flags already set on the entities when this
	 * listener fires.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		case R.id.address_cbox:
			// Resetting before the loop makes the count exact after each change; for example,
			// checking a second home address gives mHomeCheckNum 2.
			mHomeCheckNum = 0;
			mHomeFlagDefault = false;
			for (int i = 0; i < mHomeDeliveryList.size(); i++) {
				if (mHomeDeliveryList.get(i).checkStatus) {
					if (mHomeDeliveryList.get(i).isDefault.equals("1")) {

						mHomeFlagDefault = true;
					}
					mHomeCheckNum++;
				}

			}

			break;
		case R.id.specialty_store_cbox:
			mStoreCheckNum = 0;
			mStoreFlagDefault = false;
			Log.e("onCheckedChanged:", "specialty_store_cbox:change");
			for (int i = 0; i < mSpecialtyStoreList.size(); i++) {
				if (mSpecialtyStoreList.get(i).checkStatus) {
					
					if (mSpecialtyStoreList.get(i).isDefault.equals("1")) {
						mStoreFlagDefault = true;
					}
					mStoreCheckNum++;
				}

			}

			break;

		case R.id.address_service_center_cbox:
			mServiceCheckNum = 0;
			mServiceFlagDefault = false;
			Log.e("onCheckedChanged:", "address_service_center_cbox:change");
			for (int i = 0; i < mServiceCenterList.size(); i++) {
				if (mServiceCenterList.get(i).checkStatus) {
					if (mServiceCenterList.get(i).isDefault.equals("1")) {
						mServiceFlagDefault = true;
					}
					mServiceCheckNum++;
				}

			}
			break;
		default:
			break;

		}

	}
	/**
	 * Records whether loadTheme set themed backgrounds, so onCleanTheme only clears backgrounds in
	 * that case.
	 */
	private boolean isLoadSkin = false;
	/**
	 * With any theme file other than "normal", the title bar, bar image and all three indicator
	 * lines get drawables from ThemeInfoManger.
	 */
	@Override
	public void loadTheme(){
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if(!"normal".equals(them.getFileName())){
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			mHomeDeliveryLineView.setBackgroundDrawable(them.getDrawable("bg_title"));
			mSpecialtyStoreLineView.setBackgroundDrawable(them.getDrawable("bg_title"));
			mServiceCenterPickingLineView.setBackgroundDrawable(them.getDrawable("bg_title"));
			isLoadSkin = true;
		}
	}
	
	/**
	 * Removes the themed drawables from the five views set in loadTheme.
	 */
	@Override
	public void onCleanTheme(){
		super.onCleanTheme();
		if(isLoadSkin){
			Drawable bg = bgTitle.getBackground();
			if(bg!=null){
				bgTitle.setBackgroundDrawable(null);
				// Clearing the drawable's callback after detaching it means the drawable no longer
				// refers back to the view it was drawn in.
				bg.setCallback(null);
			}
			bg = imgBar.getBackground();
			if(bg!=null){
				imgBar.setBackgroundDrawable(null);
				bg.setCallback(null);
			}
			bg = mServiceCenterPickingLineView.getBackground();
			if(bg!=null){
				mServiceCenterPickingLineView.setBackgroundDrawable(null);
				bg.setCallback(null);
			}
			bg = mHomeDeliveryLineView.getBackground();
			if(bg!=null){
				mHomeDeliveryLineView.setBackgroundDrawable(null);
				bg.setCallback(null);
			}
			bg = mSpecialtyStoreLineView.getBackground();
			if(bg!=null){
				mSpecialtyStoreLineView.setBackgroundDrawable(null);
				bg.setCallback(null);
			}
		}
	}
}
