/*
 * Shows stores two per page in a ViewPager, reading them from the "StoreJson" argument, and lets
 * the user add one through a background task that returns to the delivery address screen on
 * success. initData parses the stores and works out the page count. initListViews fills the item
 * view whose fields were bound most recently, then appends a fresh view for the next page. The
 * page listener fills one more page each time the last exposed page is selected. The adapter's
 * count only grows through setListViews, so a prepared spare view stays hidden, and
 * mCurrentPagerPosition, set by the adapter, tells the buttons which pair of stores is showing.
 */
package com.tellenia.modules.address.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.address.biz.SpecialtyStoreBiz;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.stores.entity.StoreDetail;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects to be hosted by MainTabActivity: the inflater, the back button and the add task all cast
 * getActivity() to it.
 */
public class SpecialtyStoreDetailFragment extends ISSFragmentEx {
	String title;
	private Context context;
	private ViewPager pager;
	private MyPageAdapter adapter;
	private List<View> listViews = null;
	private LayoutInflater mInflater;
	private RelativeLayout bgTitle;
	private ImageView imgBar;
	private TextView titletext;
	private TextView mStoreIsValidTv;
	private TextView mStoreCardTv;
	private TextView mStoreNameTv;
	private TextView mStoreEncodeTv;
	private TextView mStoreAddressTv;
	private TextView mStoreContactPhoneTv;
	// 右边的数据
	private TextView mStoreIsValidRightTv;
	private TextView mStoreCardRightTv;
	private TextView mStoreNameRightTv;
	private TextView mStoreEncodeRightTv;
	private TextView mStoreAddressRightTv;
	private TextView mStoreContactPhoneRightTv;
	private String stCardCode;
	private String stAuthorizationCode;
	private LinearLayout llat;
	private TextView mStoreTelePhoneTv;
	private TextView mStoreTelePhoneRightTv;
	private String area;
	private String provinces;
	private String city;
	private TextView tvPagerLeft;
	private TextView tvPagerRight;
	private Button mDefaultBtn;
	private Button mDefaultRightBtn;
	/**
	 * Stores in argument order; page p, counted from 0, shows entries 2p and 2p+1.
	 */
	private List<StoreDetail> mStoreList = null;
	/**
	 * Number of pages already filled with data; onPageSelected stops adding pages once it reaches
	 * mPagerTotalNum.
	 */
	private int count = 1;
	/**
	 * Page count is the number of stores divided by two, rounded up: 5 stores give 3 pages and 4
	 * stores give 2.
	 */
	private int mPagerTotalNum = 0;
	/**
	 * Index of the page the adapter last made primary; both buttons read their store from it.
	 */
	private int mCurrentPagerPosition = 0;
	/**
	 * Set after a failed add; from then on onPageScrolled leaves the page number labels unchanged.
	 */
	private boolean setNotData = false;

	public SpecialtyStoreDetailFragment() {

	}

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = (View) ((LayoutInflater) this.getActivity().getSystemService(
				(Context.LAYOUT_INFLATER_SERVICE))).inflate(
				R.layout.business_address_query_store, container, false);
		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);
		titletext = (TextView) v.findViewById(R.id.titletext);
		// The title only shows if setTitle ran before the view was created.
		if (title != null) {
			titletext.setText(title);
		}
		mStoreList = new ArrayList<StoreDetail>();
		mInflater = LayoutInflater.from((MainTabActivity) getActivity());
		pager = (ViewPager) v.findViewById(R.id.viewpager);
		tvPagerLeft = (TextView) v.findViewById(R.id.tv_business_pager_left);
		tvPagerRight = (TextView) v.findViewById(R.id.tv_business_pager_right);
		context = this.getActivity();
		// Binds the item fields to a view that is never added to the pager; initData binds them
		// again before anything is filled.
		init();
		initData();
		ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				if (activity != null) {
					activity.popFragment();
				}
			}
		});
		return v;
	}

	private void initData() {
		listViews = new ArrayList<View>();
		pager.setOnPageChangeListener(pageChangeListener);
		// mStoreList is still empty here, so this call fills nothing and only appends the first
		// item view, which the later initListViews(1) fills.
		initListViews(1);
		// The adapter caches the list size now (1), so views appended later stay hidden until
		// setListViews is called.
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		Bundle bundle = getArguments();
		if (bundle != null) {
			String content = bundle.getString("StoreJson");
			Type type = new TypeToken<CommonResponseEntity<StoreDetail>>() {
			}.getType();
			CommonResponseEntity<StoreDetail> response = (CommonResponseEntity<StoreDetail>) JsonParser
					.json2Object(content, type);
			if (response.data != null && response.data.length > 0) {
				List<StoreDetail> tempList = Arrays.asList(response.data);
				for (int i = 0; i < tempList.size(); i++) {
					mStoreList.add(tempList.get(i));
				}
				// Two stores per page, rounded up: 3 stores give 3/2 + 1 = 2 pages; the
				// single-store branch gives the same result as rounding.
				if (mStoreList != null && mStoreList.size() > 0) {
					if (mStoreList.size() == 1) {
						mPagerTotalNum = 1;
					} else {
						if (mStoreList.size() % 2 == 0) {
							mPagerTotalNum = mStoreList.size() / 2;
						} else {
							mPagerTotalNum = (mStoreList.size() / 2) + 1;
						}
					}
				}
				// Fills the first item view with stores 0 and 1, then appends a spare view for
				// page 2.
				initListViews(1);
				// With more than two stores the spare view becomes page 2 so the user can swipe to
				// it; with one or two stores the adapter count stays 1.
				if (mStoreList.size() > 2) {
					adapter.setListViews(listViews);
				}
				adapter.notifyDataSetChanged();
			}
			// The arguments are kept so the same JSON is parsed again if the view is rebuilt.
		}

	}

	/**
	 * Inflates one item view with a left and a right store column, points every store field at it
	 * and wires its buttons; each call rebinds the fields, so later setText calls reach the newest
	 * view.
	 */
	private View init() {
		View mView = mInflater.inflate(
				R.layout.business_address_query_store_item, null);
		llat = (LinearLayout) mView.findViewById(R.id.address_query_store_llat);
		mDefaultBtn = (Button) mView.findViewById(R.id.store_default_btn);
		mDefaultRightBtn = (Button) mView.findViewById(R.id.store_default_right_btn);
		mStoreIsValidTv = (TextView) mView
				.findViewById(R.id.store_isValid_tv);
		mStoreCardTv = (TextView) mView.findViewById(R.id.store_card_tv);
		mStoreNameTv = (TextView) mView.findViewById(R.id.store_name_tv);
		mStoreEncodeTv = (TextView) mView.findViewById(R.id.store_encode_tv);
		mStoreAddressTv = (TextView) mView.findViewById(R.id.store_address_tv);
		mStoreContactPhoneTv = (TextView) mView
				.findViewById(R.id.store_phone_tv);

		mStoreIsValidRightTv = (TextView) mView
				.findViewById(R.id.store_isValid_right_tv);
		mStoreTelePhoneTv = (TextView) mView.findViewById(R.id.store_mobile_tv);
		mStoreCardRightTv = (TextView) mView
				.findViewById(R.id.store_card_right_tv);
		mStoreNameRightTv = (TextView) mView
				.findViewById(R.id.store_name_right_tv);
		mStoreEncodeRightTv = (TextView) mView
				.findViewById(R.id.store_encode_right_tv);
		mStoreAddressRightTv = (TextView) mView
				.findViewById(R.id.store_address_right_tv);
		mStoreContactPhoneRightTv = (TextView) mView
				.findViewById(R.id.store_phone_right_tv);
		mStoreTelePhoneRightTv = (TextView) mView
				.findViewById(R.id.store_mobile_right_tv);
		mDefaultBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addSpecialtStoreTask addTask = new addSpecialtStoreTask(
						getActivity());
				// The left column of page p holds store index 2p, so page 1 gives index 2.
				addTask.execute(mStoreList.get(mCurrentPagerPosition*2+1-1).code);
				
			}
		});
		mDefaultRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addSpecialtStoreTask addTask = new addSpecialtStoreTask(
						getActivity());
				// The right column of page p holds index 2p+1, so page 1 gives index 3.
				addTask.execute(mStoreList.get(mCurrentPagerPosition*2+2-1).code);
				
			}
		});
		return mView;

	}

	/**
	 * Fills page i, counted from 1, into the view bound by the last init call, then appends a new
	 * view for the next page; the left column takes index 2i-2 and the right column 2i-1.
	 */
	private void initListViews(int i) {
		if (mStoreList != null && mStoreList.size() > 0) {
			Log.e("initListViews", mStoreList.toString());
			mStoreCardTv.setText(mStoreList.get(i * 2 - 2).dealerNo);
			mStoreNameTv.setText(mStoreList.get(i * 2 - 2).name);
			mStoreEncodeTv.setText(mStoreList.get(i * 2 - 2).accreditNo);
			mStoreAddressTv.setText(mStoreList.get(i * 2 - 2).address);
			mStoreContactPhoneTv.setText(mStoreList.get(i * 2 - 2).contactPhone);
			mStoreTelePhoneTv.setText(mStoreList.get(i * 2 - 2).telephone);
			// Only an isValid of "1" gets the valid label; any other value gets the invalid label.
			mStoreIsValidTv.setText(mStoreList.get(i * 2 - 2).isValid
					.equals("1") ? "有效" : "无效");
			// Every page except the last has two stores.
			if (i != mPagerTotalNum) {
				llat.setVisibility(View.VISIBLE);
				tvPagerRight.setVisibility(View.VISIBLE);
				mStoreCardRightTv.setText(mStoreList.get(i * 2 - 1).dealerNo);
				mStoreNameRightTv.setText(mStoreList.get(i * 2 - 1).name);
				mStoreEncodeRightTv
						.setText(mStoreList.get(i * 2 - 1).accreditNo);
				mStoreAddressRightTv
						.setText(mStoreList.get(i * 2 - 1).address);
				mStoreContactPhoneRightTv.setText(mStoreList.get(i * 2 - 1).contactPhone);
				mStoreTelePhoneRightTv.setText(mStoreList.get(i * 2 - 1).telephone);
				mStoreIsValidRightTv.setText(mStoreList.get(i * 2 - 1).isValid
						.equals("1") ? "有效" : "无效");
			} else {
				// On the last page the right column exists only when the store count is even: with
				// 4 stores page 2 shows indexes 2 and 3, with 3 stores page 2 shows only index 2
				// and the right side is hidden.
				if (mStoreList.size() % 2 == 0) {
					llat.setVisibility(View.VISIBLE);
					mStoreCardRightTv
							.setText(mStoreList.get(i * 2 - 1).dealerNo);
					mStoreNameRightTv.setText(mStoreList.get(i * 2 - 1).name);
					mStoreEncodeRightTv.setText(mStoreList.get(i * 2 - 1).accreditNo);
					mStoreAddressRightTv.setText(mStoreList.get(i * 2 - 1).address);
					mStoreContactPhoneRightTv.setText(mStoreList.get(i * 2 - 1).contactPhone);
					mStoreTelePhoneRightTv.setText(mStoreList.get(i * 2 - 1).telephone);
					mStoreIsValidRightTv.setText(mStoreList.get(i * 2 - 1).isValid
							.equals("1") ? "有效" : "无效");
				} else {
					tvPagerRight.setVisibility(View.INVISIBLE);
					llat.setVisibility(View.INVISIBLE);
				}
			}
		}
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		// The new view stays empty until the next call fills it.
		listViews.add(init());
	}

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Skin drawables are applied only for a theme other than "normal", and isLoadSkin records
		// this so onCleanTheme knows to remove them.
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	private boolean isLoadSkin = false;

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if (isLoadSkin) {
			// Backgrounds are detached and their callbacks cleared so the drawables stop referring
			// to these views.
			Drawable drawable = bgTitle.getBackground();
			if (drawable != null) {
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = imgBar.getBackground();
			if (drawable != null) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}

	public void setTitle(String txt) {
		this.title = txt;
	}

	/**
	 * Serves the prepared item views as pages; the object for each page is the view itself, which
	 * isViewFromObject compares by identity.
	 */
	class MyPageAdapter extends PagerAdapter {
		/**
		 * Count reported to the pager; it is fixed at construction or in setListViews and is not
		 * read from the list.
		 */
		private int size;
		private List<View> listViews;

		public MyPageAdapter(List<View> listViews) {
			this.listViews = listViews;

			size = listViews == null ? 0 : listViews.size();
		}

		/**
		 * Called after views are appended, to expose them; the list may hold one more view than
		 * the pager should show.
		 */
		public void setListViews(List<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
			Log.e("size:", "" + size);
		}

		@Override
		public void setPrimaryItem(View container, int position, Object object)	{
			Log.e("setPrimaryItem", ""+position);
			// Keeps the visible page index so the store buttons act on that page's pair.
			mCurrentPagerPosition = position;
		  }
		
		@Override
		public int getCount() {
			return size;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position % size));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// An addView failure, such as a view that already has a parent, is only logged, and
			// the view is still returned.
			try {
				((ViewPager) container).addView(listViews.get(position % size), 0);
			} catch (Exception e) {
				Log.e("pager", "exception：" + e.getMessage());
			}

			return listViews.get(position % size);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {

		}

		// Labels show the 1-based store numbers of the page: position 1 gives 3 and 4. On the last
		// page with an odd count, such as 5 stores at position 2, only 5 shows and the right label
		// is hidden.
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (setNotData) {
				return;
			}

			if ((position + 1) < mPagerTotalNum) {
				tvPagerLeft.setText(String.valueOf((position + 1) * 2 - 1));
				tvPagerRight.setText(String.valueOf((position + 1) * 2));
				tvPagerRight.setVisibility(View.VISIBLE);
			} else {
				if (mStoreList.size() % 2 == 0) {
					tvPagerLeft.setText(String.valueOf((position + 1) * 2 - 1));
					tvPagerRight.setText(String.valueOf((position + 1) * 2));
					tvPagerRight.setVisibility(View.VISIBLE);
				} else {
					tvPagerLeft.setText(String.valueOf((position + 1) * 2 - 1));
					tvPagerRight.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Reaching the last exposed page fills the next one ahead. With 5 stores, selecting
		// position 1 fills page 2 and exposes the spare view for page 3, and selecting position 2
		// fills page 3.
		public void onPageSelected(int position) {

			if (position == (pager.getAdapter().getCount() - 1)
					&& count < mPagerTotalNum) {

				initListViews(position + 1);
				// After the last page is filled, the list holds one spare view beyond
				// mPagerTotalNum, so the adapter count is not raised past the real pages.
				if (listViews.size() <= mPagerTotalNum) {
					adapter.setListViews(listViews);
				}
				adapter.notifyDataSetChanged();
				// Once count equals mPagerTotalNum, no more views are added.
				count++;
			}

		}
	};

	/**
	 * Sends the chosen store's code to SpecialtyStoreBiz in the background behind a progress
	 * dialog, then handles the reply on the UI thread.
	 */
	private class addSpecialtStoreTask extends
			UIAsyncTask<String, Integer, InvokeResult> {

		InvokeResult result;
		SpecialtyStoreBiz biz = new SpecialtyStoreBiz(getActivity());

		public addSpecialtStoreTask(Context context) {
			super(context);
			this.setDialogInfo("", "添加地址中...");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			result = biz.addSpecialtyStore(params[0]);
			return result;
		}

		@Override
		protected void updateProgress(Integer entity) {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onUserCancel() {
		}

		@Override
		protected void onPostExecute(final InvokeResult result) {

			// A non-zero status means the call itself failed; returnObject then holds the message
			// text to show.
			if (result.status.intValue() != 0) {
				setNotData = true;
				if (getActivity() != null) {
					ViewUtil.showShortToast(getActivity(),
							(String) result.returnObject).show();
				}
			} else {
				try {
					// With status 0, returnObject holds JSON text with a result code and a msg.
					JSONObject jsonObj = new JSONObject(
							String.valueOf(result.returnObject));
					int returnResult = jsonObj.getInt("result");
					String returnMsg = jsonObj.getString("msg");
					// A result of 0 means the store was added: DeliveryAddressFragment gets a
					// FromSpecialtyStore flag and the back stack pops back to it.
					if (returnResult == 0) {
						MainTabActivity activity = (MainTabActivity) getActivity();
						if (activity != null) {
							Fragment fragment = (Fragment) activity
									.findFragment(DeliveryAddressFragment.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("FromSpecialtyStore", true);
							fragment.setArguments(bundle);
							activity.popToFragment(fragment);
							ViewUtil.showShortToast(getActivity(), "添加成功");
						}
					} else {
						// Any other result shows the returned msg and freezes the page labels.
						setNotData = true;
						if (getActivity() != null) {
							ViewUtil.showShortToast(getActivity(), returnMsg);
						}
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; no toast is shown and the screen stays as
					// it is.
					e.printStackTrace();
				}

			}
			super.onPostExecute(result);
		}
	}
}
