/*
 * Form screen for adding or editing a home-delivery address, built on four cascading region
 * spinners (province, city, area, town). onResume reads the fragment arguments to pick a mode: add
 * mode loads provinces from StoreBiz, and each selection then clears the lower lists and fetches
 * their children in a background task, while edit mode fills each list with the one saved entry
 * and locks the spinners. All four lists keep a placeholder at index 0, created in initData, and
 * the confirm check treats position 0 as "nothing chosen". Confirm runs the add or update task,
 * which on success pops back to DeliveryAddressFragment with a flag in its arguments; a contact
 * picker can fill the mobile field.
 */
package com.tellenia.modules.address.fragment;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.address.biz.HomeDeliveryBiz;
import com.tellenia.modules.address.entity.AddHomeDeliveryRequestParam;
import com.tellenia.modules.address.entity.updateHomeDeliveryRequestParam;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.recommend.entity.SubmitRecommendParam;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.stores.biz.StoreBiz;
import com.tellenia.modules.stores.entity.Area;
import com.tellenia.modules.stores.entity.City;
import com.tellenia.modules.stores.entity.Province;
import com.tellenia.modules.stores.entity.Town;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家居配送地址
 * 
 */
public class HomeDeliveryAddressFragment extends ISSFragmentEx implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Backing lists for the four spinner adapters; index 0 of each is always the placeholder from
	 * initData, and fetched or saved entries are appended after it.
	 */
	private List<Province>		provinceList	= new ArrayList<Province>();		// 省级
	private List<City>			cityList		= new ArrayList<City>();			// 市级
	private List<Area>			areaList		= new ArrayList<Area>();			// 区级
	private List<Town>			townList		= new ArrayList<Town>();			// 街道级
	private ArrayAdapter<Province>	provinceAdapter;													// 省Adaper
	private ArrayAdapter<City>		cityAdapter;														// 市Adaper
	private ArrayAdapter<Area>		areaAdapter;														// 区Adaper
	private ArrayAdapter<Town>		townAdapter;														// 街道Adaper
	private Spinner				mHomeDeliveryProvinceSpi;												// 省
	private Spinner				mHomeDeliveryCitySpi;												// 市
	private Spinner				mHomeDeliveryAreaSpi;												// 区
	private Spinner				mHomeDeliveryTownSpi;												// 街道
	private Button				mConfirmBtn;
	private EditText				mHomeDeliveryNameEdt;
	private EditText				mHomeDeliveryAddressEt;
	private EditText				mHomeDeliveryIdentityEt;
	private EditText				tvmHomeDeliveryMobileEt;
	private CheckBox				mHomeDeliveryCBox;
	private TextView				mAddressTitle;
	private TextView				mHomeDeliveryNametv;												// 姓名
	private TextView				mHomeDeliveryMobiletv;												// 手机
	private TextView				mHomeDeliveryIdentitytv;											// 身份证
	private TextView				mHomeDeliveryAddresstv;												// 地址
	/**
	 * Set to true by onResume when the arguments ask for add mode; onClick then runs
	 * addHomeDeliveryTask.
	 */
	private boolean				addHomeDeliveryFlag;
	/**
	 * Set to true by onResume in edit mode; onItemSelected then ignores selections, because the
	 * lists hold only the saved entries and nothing is fetched.
	 */
	private boolean				editHomeDeliveryFlag	= false;
	private Button				btnContacts;
	/**
	 * Request code for the contact picker, matched again in onActivityResult.
	 */
	private final int				PICK_CONTACT	= 100;
	/**
	 * Id of the address being edited, taken from the arguments and sent by updateHomeDeliveryTask.
	 */
	private String					addrSendId		= "";
	/**
	 * Only receives the trimmed phone and certificate number so onClick can check the ID format;
	 * the request tasks read the EditTexts directly.
	 */
	private SubmitRecommendParam	submitParam		= new SubmitRecommendParam();
	private RelativeLayout		bgTitle;
	private ImageView				imgBar;
	/**
	 * Records that loadTheme applied skin drawables, so onCleanTheme only detaches backgrounds it
	 * set.
	 */
	private boolean 				isLoadSkin=false;


	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater inflater1 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater1.inflate(
				R.layout.business_address_edit_home_delivery, container, false);
        bgTitle=(RelativeLayout)layout.findViewById(R.id.rl_order_title);
        imgBar=(ImageView)layout.findViewById(R.id.img_bar);
		// initView must run before initData, because initData attaches the adapters to the
		// spinners that initView looks up.
		initView(layout);
		initData();
		mConfirmBtn.setOnClickListener(this);
		// The town spinner gets no listener, since no list sits below it.
		mHomeDeliveryProvinceSpi.setOnItemSelectedListener(this);
		mHomeDeliveryCitySpi.setOnItemSelectedListener(this);
		mHomeDeliveryAreaSpi.setOnItemSelectedListener(this);
		ImageView ivBack = (ImageView) layout.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard using the decor view's window token before popping, so
				// it does not stay open over the previous screen.
				View view = getActivity().getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});

		btnContacts = (Button) layout
				.findViewById(R.id.home_delivery_mobile_btn);

		btnContacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// Started from the host activity with PICK_CONTACT; the chosen contact is handled
				// in onActivityResult.
				getActivity().startActivityForResult(intent,
						PICK_CONTACT);
			}
		});
		return layout;
	}


	/**
	 * 校验输入并提交地址
	 */
	@Override
	public void onClick(View v) {
		// Checks run in screen order and stop at the first failure, so only one toast is shown per
		// tap.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// 姓名
		if (mHomeDeliveryNameEdt.getText().toString().equals("")) {
			ViewUtil.showShortToast(getActivity(), "姓名不能为空！");
			return;
		}

		if (tvmHomeDeliveryMobileEt.getText().toString().equals("")) {
			ViewUtil.showShortToast(getActivity(), "手机号不能为空！");
			return;
		}
		submitParam.phone = tvmHomeDeliveryMobileEt.getText().toString()
				.trim();
		
		// 身份证
		if (mHomeDeliveryIdentityEt.getText().toString().equals("")) {
			ViewUtil.showShortToast(getActivity(), "身份证不能为空！");
			return;
		}
		submitParam.certificateNo = mHomeDeliveryIdentityEt.getText().toString()
				.trim();
		
		// Accepts either exactly 15 digits or 17 digits followed by a digit or an uppercase X; for
		// example, 18 characters ending in lowercase x, or 16 digits, show the format toast.
		if (!"".equals(submitParam.certificateNo)
				&& !submitParam.certificateNo.matches("[\\d]{15}")
				&& !submitParam.certificateNo.matches("[\\d]{17}[\\dX]")) {
			ViewUtil.showShortToast(getActivity(), "身份证格式不正确");
			return;
		}
		
		// 省
		if (mHomeDeliveryProvinceSpi.getSelectedItemPosition() == 0) {
			ViewUtil.showShortToast(getActivity(),
					R.string.business_common_select_province);
			return;
		}

		// 市
		if (mHomeDeliveryCitySpi.getSelectedItemPosition() == 0) {
			ViewUtil.showShortToast(getActivity(),
					R.string.business_common_select_city);
			return;
		}

		// 区
		if (mHomeDeliveryAreaSpi.getSelectedItemPosition() == 0) {
			ViewUtil.showShortToast(getActivity(),
					R.string.business_common_select_city);
			return;
		}

		// 街道
		if (mHomeDeliveryTownSpi.getSelectedItemPosition() == 0) {
			ViewUtil.showShortToast(getActivity(),
					"请选择城区");
			return;
		}
		// 详细地址
		if (mHomeDeliveryAddressEt.getText().toString().equals("")) {
			ViewUtil.showShortToast(getActivity(), "地址不能为空！");
			return;
		}
		
		// The two flags are set apart by onResume, so normally only one task starts; if neither is
		// set, the tap does nothing after validation.
		if (addHomeDeliveryFlag) {
			addHomeDeliveryTask task = new addHomeDeliveryTask(getActivity());
			task.execute();
		}

		if (editHomeDeliveryFlag) {
			updateHomeDeliveryTask u = new updateHomeDeliveryTask(getActivity());
			u.execute();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {
		// Each case trims the lists below the changed spinner back to their placeholder, so no
		// stale child entries from an earlier parent remain.
		switch (arg0.getId()) {
		case R.id.home_delivery_province_spi:// 省
			Log.e("onItemSelected:", "onItemSelected");
			if (!editHomeDeliveryFlag) {
				if (position != 0) {
					// Keeps only the placeholder, then fetches the cities for the chosen province;
					// the code is read from provinceList at the same index the spinner reports.
					City city = cityList.get(0);
					cityList.clear();
					cityList.add(city);
					Log.e("onItemSelected:", "onItemSelected");
					new CityTask().execute(provinceList.get(position).code);
				} else {
					if (cityList.size() != 0) {
						City city = cityList.get(0);
						cityList.clear();
						cityList.add(city);
						cityAdapter.notifyDataSetChanged();
					}
					if (areaList.size() != 0) {
						// position is 0 in this branch, so get(position) returns the area
						// placeholder that is kept.
						Area area = areaList.get(position);
						areaList.clear();
						areaList.add(area);
						areaAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case R.id.home_delivery_city_spi:// 市
			if (!editHomeDeliveryFlag) {
				if (position != 0) {
					// Only the area list is trimmed here; CityTask resets the city spinner to
					// position 0 after loading, and any resulting selection change comes through
					// the city case, where areas and towns are trimmed.
					Area area = areaList.get(0);
					areaList.clear();
					areaList.add(area);
					new AreaTask().execute(cityList.get(position).code);
				} else {
					if (areaList.size() != 0) {
						Area area = areaList.get(position);
						areaList.clear();
						areaList.add(area);
						areaAdapter.notifyDataSetChanged();
					}

					if (townList.size() != 0) {
						// position is 0 here, so the town placeholder is kept and the rest are
						// dropped.
						Town town = townList.get(position);
						townList.clear();
						townList.add(town);
						townAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case R.id.home_delivery_area_spi:// 区
			if (!editHomeDeliveryFlag) {
				if (position != 0) {
					Town town = townList.get(0);
					townList.clear();
					townList.add(town);
					// Repeats the outer edit-mode check; in this branch it is always true.
					if (!editHomeDeliveryFlag) {
						new TownTask().execute(areaList.get(position).code);
					}
				} else {
					if (townList.size() != 0) {
						Town town = townList.get(position);
						townList.clear();
						townList.add(town);
						townAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * 获取省级
	 * 
	 */
	private class ProvinceTask extends AsyncTask<Object, Object, InvokeResult> {
		/**
		 * Modal progress dialog shown while the province list loads; touching outside does not
		 * dismiss it.
		 */
		private ProgressDialog pb;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb = new ProgressDialog(getActivity());
			pb.setMessage("数据加载中...");
			pb.setCanceledOnTouchOutside(false);
			pb.show();
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			StoreBiz biz = new StoreBiz(getActivity());
			InvokeResult result = biz.getProvinceList();
			// Only status 0 with a response result of 0 and non-empty data adds provinces; in any
			// other case the list keeps just its placeholder and the dialog is still dismissed.
			if (result.status.intValue() == 0) {
				String content = (String) result.returnObject;
				@SuppressWarnings("serial")
				Type type = new TypeToken<CommonResponseEntity<Province>>() {
				}.getType();
				CommonResponseEntity<Province> response = (CommonResponseEntity<Province>) JsonParser
						.json2Object(content, type);
				if (response.result.intValue() == 0
						&& response.data != null && response.data.length > 0) {
					List<Province> tempList = Arrays.asList(response.data);
					for (int i = 0; i < tempList.size(); i++) {
						// Appends straight into provinceList, the list behind provinceAdapter; the
						// adapter is notified in onPostExecute.
						provinceList.add(tempList.get(i));
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			provinceAdapter.notifyDataSetChanged();
			pb.dismiss();
		}

	}

	/**
	 * 获取市级
	 * 
	 */
	private class CityTask extends AsyncTask<String, Object, InvokeResult> {
		private ProgressDialog pb;
		/**
		 * Task-local buffer filled off the UI thread, so cityList, which backs the adapter,
		 * changes only in onPostExecute on the main thread.
		 */
		private List<City> fetchedCities = new ArrayList<City>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb = new ProgressDialog(getActivity());
			pb.setCanceledOnTouchOutside(false);
			pb.show();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			StoreBiz biz = new StoreBiz(getActivity());
			InvokeResult result = biz.getCityList(params[0]);
			// A failed call or empty data leaves the buffer empty, and the city spinner then shows
			// only the placeholder.
			if (result.status.intValue() == 0) {
				String content = (String) result.returnObject;

				@SuppressWarnings("serial")
				Type type = new TypeToken<CommonResponseEntity<City>>() {
				}.getType();
				CommonResponseEntity<City> response = (CommonResponseEntity<City>) JsonParser
						.json2Object(content, type);
				if (response.result.intValue() == 0
						&& response.data != null && response.data.length > 0) {
					List<City> tempList = Arrays.asList(response.data);
					for (int i = 0; i < tempList.size(); i++) {
						fetchedCities.add(tempList.get(i));
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// cityList was trimmed to its placeholder before the task started, so the fetched
			// cities land at index 1 and onward, matching spinner positions.
			cityList.addAll(fetchedCities);
			cityAdapter.notifyDataSetChanged();
			mHomeDeliveryCitySpi.setSelection(0);
			pb.dismiss();
		}
	}

	/**
	 * 获取区级
	 * 
	 */
	private class AreaTask extends AsyncTask<String, Object, InvokeResult> {
		private ProgressDialog pb;
		/**
		 * Same buffering as CityTask: areas are gathered off the UI thread and added to areaList
		 * only in onPostExecute.
		 */
		private List<Area> fetchedAreas = new ArrayList<Area>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb = new ProgressDialog(getActivity());
			pb.setCanceledOnTouchOutside(false);
			pb.show();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			StoreBiz biz = new StoreBiz(getActivity());
			InvokeResult result = biz.getAreaList(params[0]);
			if (result.status.intValue() == 0) {
				String content = (String) result.returnObject;

				@SuppressWarnings("serial")
				Type type = new TypeToken<CommonResponseEntity<Area>>() {
				}.getType();
				CommonResponseEntity<Area> response = (CommonResponseEntity<Area>) JsonParser
						.json2Object(content, type);
				if (response.result.intValue() == 0
						&& response.data != null && response.data.length > 0) {
					List<Area> tempList = Arrays.asList(response.data);
					for (int i = 0; i < tempList.size(); i++) {
						fetchedAreas.add(tempList.get(i));
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			pb.dismiss();
			// Appends after the placeholder that onItemSelected kept, then resets the spinner to
			// the placeholder so the user must pick an area.
			areaList.addAll(fetchedAreas);
			areaAdapter.notifyDataSetChanged();
			mHomeDeliveryAreaSpi.setSelection(0);
		}
	}

	/**
	 * 获取道街级
	 * 
	 */
	private class TownTask extends AsyncTask<String, Object, InvokeResult> {
		private ProgressDialog pb;
		/**
		 * Town results are buffered here and added to townList on the main thread.
		 */
		private List<Town> fetchedTowns = new ArrayList<Town>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb = new ProgressDialog(getActivity());
			pb.setCanceledOnTouchOutside(false);
			pb.show();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			StoreBiz biz = new StoreBiz(getActivity());
			Log.e("params[0]:", params[0]);
			InvokeResult result = biz.getTownList(params[0]);
			if (result.status.intValue() == 0) {
				String content = (String) result.returnObject;

				@SuppressWarnings("serial")
				Type type = new TypeToken<CommonResponseEntity<Town>>() {
				}.getType();
				CommonResponseEntity<Town> response = (CommonResponseEntity<Town>) JsonParser
						.json2Object(content, type);
				if (response.result.intValue() == 0
						&& response.data != null && response.data.length > 0) {
					List<Town> tempList = Arrays.asList(response.data);
					for (int i = 0; i < tempList.size(); i++) {
						fetchedTowns.add(tempList.get(i));
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			pb.dismiss();
			// Each town carries the code, effectiveDate and isMaxActive that addHomeDeliveryTask
			// later reads for the selected position.
			townList.addAll(fetchedTowns);
			townAdapter.notifyDataSetChanged();
			mHomeDeliveryTownSpi.setSelection(0);
		}
	}

	/**
	 * Sends a new address built from the form; UIAsyncTask shows the dialog text set in the
	 * constructor.
	 */
	private class addHomeDeliveryTask extends UIAsyncTask<String, Integer, InvokeResult> {
		InvokeResult result;
		HomeDeliveryBiz biz = new HomeDeliveryBiz(HomeDeliveryAddressFragment.this.getActivity());

		public addHomeDeliveryTask(Context context) {
			super(context);
			setDialogInfo("", "添加地址中...");
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			AddHomeDeliveryRequestParam requestParam = new AddHomeDeliveryRequestParam();
			requestParam.commonParam = UECCommonUtil
					.buildCommonParam(HomeDeliveryAddressFragment.this.getActivity());
			// Form values are read as typed; only the phone and ID copies in submitParam are
			// trimmed.
			requestParam.name = mHomeDeliveryNameEdt.getText().toString();
			requestParam.mobile = tvmHomeDeliveryMobileEt.getText().toString();
			requestParam.identityCard = mHomeDeliveryIdentityEt.getText().toString();
			requestParam.address = mHomeDeliveryAddressEt.getText().toString();
			// The server takes the default-address choice as the string "1" or "0".
			if (mHomeDeliveryCBox.isChecked()) {
				requestParam.isDefault = "1";
			} else {
				requestParam.isDefault = "0";
			}
			// onClick has already made sure the town position is above 0, so this reads a fetched
			// town and not the placeholder.
			requestParam.AddrAreaCode = townList.get(mHomeDeliveryTownSpi.getSelectedItemPosition()).code;
			requestParam.effectiveDate = townList.get(mHomeDeliveryTownSpi.getSelectedItemPosition()).effectiveDate;
			Log.e("effectiveDate:", townList.get(mHomeDeliveryTownSpi.getSelectedItemPosition()).effectiveDate);
			requestParam.isMaxActive = townList.get(mHomeDeliveryTownSpi.getSelectedItemPosition()).isMaxActive;
			result = biz.addHomeDelivery(requestParam);
			return result;
		};

		@Override
		protected void onProgressUpdate(Integer... values) {
		}


		protected void onPostExecute(InvokeResult result) {
			// Status 0 means returnObject holds the server JSON, whose result and msg fields
			// decide success; a non-zero status means returnObject is the error text and is shown
			// as is.
			if (result.status.intValue() == 0) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					int returnResult = jsonObj.getInt("result");
					String returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						MainTabActivity activity = (MainTabActivity) HomeDeliveryAddressFragment.this.getActivity();
						// Sets the FromAddHomeDelivery flag in the address list fragment's
						// arguments before popping back to it, so it can tell it is returning from
						// an add.
						Fragment fragment = activity.findFragment(DeliveryAddressFragment.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("FromAddHomeDelivery", true);
						fragment.setArguments(bundle);
						activity.popToFragment(fragment);
						ViewUtil.showShortToast(HomeDeliveryAddressFragment.this.getActivity(), "添加成功");
					} else {
						ViewUtil.showShortToast(HomeDeliveryAddressFragment.this.getActivity(), returnMsg);
					}
				} catch (JSONException e) {
					// A body without a result or msg field lands here, and then no toast is shown.
					e.printStackTrace();
				}
			} else {
				ViewUtil.showShortToast(HomeDeliveryAddressFragment.this.getActivity(),(String) result.returnObject).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
		}

		@Override
		protected void updateProgress(Integer entity) {
		}
	}

	/**
	 * Saves the edited address by addrSendId; only name, mobile, ID card and the default flag are
	 * sent, since region and street address are locked in edit mode.
	 */
	private class updateHomeDeliveryTask extends UIAsyncTask<String, Integer, InvokeResult> {
		InvokeResult result;
		HomeDeliveryBiz biz = new HomeDeliveryBiz(HomeDeliveryAddressFragment.this.getActivity());

		public updateHomeDeliveryTask(Context context) {
			super(context);
			setDialogInfo("", "数据更新中...");
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			updateHomeDeliveryRequestParam requestParam = new updateHomeDeliveryRequestParam();
			requestParam.commonParam = UECCommonUtil.buildCommonParam(HomeDeliveryAddressFragment.this.getActivity());
			requestParam.name = mHomeDeliveryNameEdt.getText().toString();
			requestParam.mobile = tvmHomeDeliveryMobileEt.getText().toString();
			requestParam.identityCard = mHomeDeliveryIdentityEt.getText().toString();
			requestParam.addrSendId = addrSendId;
			// Same "1"/"0" encoding of the default choice as the add request.
			if (mHomeDeliveryCBox.isChecked()) {
				requestParam.isDefault = "1";
			} else {
				requestParam.isDefault = "0";
			}

			result = biz.updateHomeDelivery(requestParam);
			return result;
		};

		@Override
		protected void onProgressUpdate(Integer... values) {
		}


		protected void onPostExecute(InvokeResult result) {
			// Same response handling as the add task, except that the FromEditHomeDelivery flag is
			// set in the list fragment's arguments.
			if (result.status.intValue() == 0) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					int returnResult = jsonObj.getInt("result");
					String returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						ViewUtil.showShortToast(HomeDeliveryAddressFragment.this.getActivity(), "修改成功");
						MainTabActivity activity = (MainTabActivity) HomeDeliveryAddressFragment.this.getActivity();
						Fragment fragment = activity.findFragment(DeliveryAddressFragment.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("FromEditHomeDelivery", true);
						fragment.setArguments(bundle);
						if (fragment != null && activity != null) {
							activity.popToFragment(fragment);
						}
					} else {
						ViewUtil.showShortToast(HomeDeliveryAddressFragment.this.getActivity(), returnMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ViewUtil.showShortToast(HomeDeliveryAddressFragment.this.getActivity(),(String) result.returnObject).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
		}

		@Override
		protected void updateProgress(Integer entity) {
		}
	}

	@Override
	public void onResume() {// fragment可见时加载
		super.onResume();
		// Arguments choose the mode and are cleared at the end, so a later onResume with the same
		// bundle neither re-adds the saved entries nor reloads provinces.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.getBoolean("modifyHomeDeliveryFlag", false)) {// 从编辑页面进来
				mAddressTitle.setText("编辑家居配送地址");
				addHomeDeliveryFlag = false;
				editHomeDeliveryFlag = true;
				addrSendId = bundle.getString("addrSendId");
				mHomeDeliveryNameEdt.setText(bundle.getString("name"));
				tvmHomeDeliveryMobileEt.setText(bundle.getString("mobile"));
				mHomeDeliveryIdentityEt.setText(bundle.getString("identityCard"));
				mHomeDeliveryAddressEt.setText(bundle.getString("address"));

				Province province = new Province();
				province.name = bundle.getString("provinceName");
				province.code = bundle.getString("provinceCode");
				// Each list then holds the placeholder and one saved entry, so setSelection(1)
				// below shows the stored region without any network call.
				provinceList.add(province);

				City city = new City();
				city.name = bundle.getString("cityName");
				city.code = bundle.getString("cityCode");
				cityList.add(city);

				Area area = new Area();
				area.name = bundle.getString("countyName");
				area.code = bundle.getString("countyCode");
				areaList.add(area);

				Town town = new Town();
				town.name = bundle.getString("districtName");
				town.code = bundle.getString("districtCode");
				town.effectiveDate = bundle.getString("effectiveDate");
				town.isMaxActive = bundle.getString("isMaxActive");
				townList.add(town);

				provinceAdapter.notifyDataSetChanged();
				cityAdapter.notifyDataSetChanged();
				areaAdapter.notifyDataSetChanged();
				townAdapter.notifyDataSetChanged();

				// Selecting position 1 also satisfies the position-0 checks in onClick, so an edit
				// can be submitted without touching the spinners.
				mHomeDeliveryProvinceSpi.setSelection(1);
				mHomeDeliveryCitySpi.setSelection(1);
				mHomeDeliveryAreaSpi.setSelection(1);
				mHomeDeliveryTownSpi.setSelection(1);

				// Spinners and the street field are locked and restyled, because the update
				// request does not send the region or address.
				mHomeDeliveryProvinceSpi.setClickable(false);
				mHomeDeliveryProvinceSpi.setBackgroundResource(R.drawable.address_delivery_edit_spi_bg);
				mHomeDeliveryCitySpi.setClickable(false);
				mHomeDeliveryCitySpi.setBackgroundResource(R.drawable.address_delivery_edit_spi_bg);
				mHomeDeliveryAreaSpi.setClickable(false);
				mHomeDeliveryAreaSpi.setBackgroundResource(R.drawable.address_delivery_edit_spi_bg);
				mHomeDeliveryTownSpi.setClickable(false);
				mHomeDeliveryTownSpi.setBackgroundResource(R.drawable.address_delivery_edit_spi_bg);
				mHomeDeliveryAddressEt.setFocusable(false);
				mHomeDeliveryAddressEt.setBackgroundResource(R.drawable.address_delivery_edit_et_bg);
				
				// The saved default flag uses the same "1"/"0" strings as the requests.
				if(bundle.getString("isDefault").equals("1")){
					mHomeDeliveryCBox.setChecked(true);
				}else{
					mHomeDeliveryCBox.setChecked(false);
				}
			}

			// Checked apart from the edit flag; provinces are only fetched in add mode, filling
			// the list after its placeholder.
			if (bundle.getBoolean("addHomeDeliveryFlag", false)) {// 从添加页面进来
				mAddressTitle.setText("添加家居配送地址");
				addHomeDeliveryFlag = true;

				// 加载省
				new ProvinceTask().execute();
			}
			bundle.clear();
		}
	}

	private void initView(View layout) {
		mAddressTitle = (TextView) layout.findViewById(R.id.address_title);
		mConfirmBtn = (Button) layout.findViewById(R.id.home_delivery_btn);

		mHomeDeliveryNametv = (TextView) layout.findViewById(R.id.home_delivery_name_tv);
		mHomeDeliveryMobiletv = (TextView) layout.findViewById(R.id.home_delivery_mobile_tv);
		mHomeDeliveryIdentitytv = (TextView) layout.findViewById(R.id.home_delivery_identity_tv);
		mHomeDeliveryAddresstv = (TextView) layout.findViewById(R.id.home_delivery_address_tv);
		
		mHomeDeliveryNameEdt = (EditText) layout.findViewById(R.id.home_delivery_name_et);
		tvmHomeDeliveryMobileEt = (EditText) layout.findViewById(R.id.home_delivery_mobile_et);
		mHomeDeliveryIdentityEt = (EditText) layout.findViewById(R.id.home_delivery_identity_et);
		mHomeDeliveryAddressEt = (EditText) layout.findViewById(R.id.home_delivery_address_et);

		mHomeDeliveryProvinceSpi = (Spinner) layout.findViewById(R.id.home_delivery_province_spi);
		mHomeDeliveryCitySpi = (Spinner) layout.findViewById(R.id.home_delivery_city_spi);
		mHomeDeliveryAreaSpi = (Spinner) layout.findViewById(R.id.home_delivery_area_spi);
		mHomeDeliveryTownSpi = (Spinner) layout.findViewById(R.id.home_delivery_address_spi);

		mHomeDeliveryCBox = (CheckBox) layout.findViewById(R.id.home_delivery_cbox);
		
		// Red asterisk markup passed into each label's format string, so Html.fromHtml marks the
		// four fields as required.
		String asterisk="<font color=\"#FF0000\">*</font>";
		mHomeDeliveryNametv.setText(Html.fromHtml(String.format(getString(R.string.address_names),asterisk)));
		mHomeDeliveryMobiletv.setText(Html.fromHtml(String.format(getString(R.string.recommend_phone_number),asterisk)));
		mHomeDeliveryIdentitytv.setText(Html.fromHtml(String.format(getString(R.string.address_ids),asterisk)));
		mHomeDeliveryAddresstv.setText(Html.fromHtml(String.format(getString(R.string.address_addresss),asterisk)));
	}

	private void initData() {
		// 初始化省级
		Province p = new Province();
		p.name = getResources().getString(R.string.business_common_province);
		provinceList.add(p);

		// 初始化市级
		City c = new City();
		c.name = getResources().getString(R.string.business_common_city);
		cityList.add(c);

		// 初始化区级
		Area a = new Area();
		a.name = getString(R.string.business_common_area);
		areaList.add(a);

		Town t = new Town();
		t.name = getString(R.string.business_common_twon);
		townList.add(t);

		// The adapters wrap the field lists themselves, so changing a list and calling
		// notifyDataSetChanged is how the spinners are refreshed.
		provinceAdapter = new ArrayAdapter<Province>(getActivity(),
				android.R.layout.simple_spinner_item, provinceList);
		cityAdapter = new ArrayAdapter<City>(getActivity(),
				android.R.layout.simple_spinner_item, cityList);
		areaAdapter = new ArrayAdapter<Area>(getActivity(),
				android.R.layout.simple_spinner_item, areaList);
		townAdapter = new ArrayAdapter<Town>(getActivity(),
				android.R.layout.simple_spinner_item, townList);

		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		townAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// From here on a spinner may report its selection, and onItemSelected relies on position 0
		// being the placeholder.
		mHomeDeliveryTownSpi.setAdapter(townAdapter);
		mHomeDeliveryProvinceSpi.setAdapter(provinceAdapter);
		mHomeDeliveryCitySpi.setAdapter(cityAdapter);
		mHomeDeliveryAreaSpi.setAdapter(areaAdapter);

		String[] str = getResources().getStringArray(R.array.store_star);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, str);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	/**
	 * 读取所选联系人的手机号码
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs only for the contact-picker code with returned data; resultCode is not checked.
		if (requestCode == PICK_CONTACT && data != null) {
			String id = "";
			Uri uri = data.getData();
			
			ContentResolver contentResolver = getActivity().getContentResolver(); 

			// The picked contact URI gives the contact's _ID, which is then used to look up its
			// phone rows.
			Cursor cursor = contentResolver.query(uri, null, null, null, null);
			if (cursor.moveToFirst()) {   
				id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			} 

			Cursor phones = contentResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null); 
			// Each non-null number overwrites the field, so a contact with two numbers leaves the
			// field holding the second one the cursor returns.
			while (phones.moveToNext()) {   
				String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));   
				// 取出号码
				if (phoneNumber!=null) {
					tvmHomeDeliveryMobileEt.setText(phoneNumber);
				}  
			} 
		}
	}
	
	
	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Skin drawables are applied only when the active theme file is not "normal", and
		// isLoadSkin records that this happened.
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			mConfirmBtn.setBackgroundDrawable(them.getDrawable("bg_btn"));
			isLoadSkin=true;
		}
	}
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Backgrounds are cleared only when a skin was applied; each drawable's callback is set to
		// null after removal so it no longer refers to its view.
		if(isLoadSkin){
			Drawable drawable=bgTitle.getBackground();
			if(drawable!=null){
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable=imgBar.getBackground();
			if(drawable!=null){
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable=mConfirmBtn.getBackground();
			if(drawable!=null){
				mConfirmBtn.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
}
