/*
 * Builds a store-search screen where the user picks a province, city, area and store type from
 * spinners, then opens StoreDetailFragment with the chosen codes. On creation two background tasks
 * start: one asks StoreBiz for the remaining query count and shows it in the tip text, the other
 * synchronizes the t_region table through LocalDataManager and then fills the province list from
 * RegionDao. Choosing a province loads its cities and choosing a city loads its areas, both from
 * the local database. Each launched query uses up one counted query; when none remain, a dialog
 * offers to call a service line.
 */
package com.tellenia.modules.stores.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ISSDataTableUpdate;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.LocalDataManager;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.recommend.biz.RecommendBiz;
import com.tellenia.modules.recommend.dao.RegionDao;
import com.tellenia.modules.recommend.entity.RegionEntity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.stores.biz.StoreBiz;
import com.tellenia.modules.stores.entity.Area;
import com.tellenia.modules.stores.entity.City;
import com.tellenia.modules.stores.entity.Province;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class QueryStoreFragment extends ISSFragmentEx {

	private Spinner spProvince;

	private Spinner spCity;

	private Spinner spArea;

	private Spinner spType;

	private Button btnQuery;

	/**
	 * Remaining queries as the server last reported them, lowered by one for each query launched
	 * here; stays 0 until the count task succeeds.
	 */
	private int queryCountAvaiable = 0;

	private TextView tvTip;

	private ArrayAdapter<Province> provinceAdapter;
	private ArrayAdapter<City> cityAdapter;
	private ArrayAdapter<Area> areaAdapter;

	/**
	 * The adapters wrap these lists directly, so they are edited in place and followed by
	 * notifyDataSetChanged; initData puts a prompt entry with a null code at index 0 of each.
	 */
	private List<Province> provinceList = new ArrayList<Province>();
	private List<City> cityList = new ArrayList<City>();
	private List<Area> areaList = new ArrayList<Area>();

	/**
	 * Becomes true only when the count reply has result 0; while it is false the query button does
	 * nothing.
	 */
	private boolean getCountIsCuccess = false;

	private RelativeLayout bgTitle;
	private ImageView imgBar;

	/**
	 * Used by showTipDialog: the positive button closes the dialog and starts a call to the fixed
	 * service number, the negative button only closes it.
	 */
	private IAlertDialogListener listener = new IAlertDialogListener() {

		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.cancel();

			String uri = "4001234567";
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ uri));
			startActivity(intent);
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.cancel();

		}
	};

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.business_query_store, null);

		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);

		// initView must run first, because initData binds the adapters to the spinners that
		// initView looks up.
		initView(v);
		initData();
		// 获取查询次数
		new getStoreCountTask().execute();

		// Both tasks run in parallel; the province spinner shows only its prompt entry until the
		// region task finishes.
		new RegionTask().execute("");

		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCountIsCuccess) {
					if (queryCountAvaiable == 0) {
						showTipDialog();
					} else {
						// Position 0 is the prompt entry, so a real province and city are
						// required; the area may stay at its prompt, which passes a null area
						// code.
						if (spProvince.getSelectedItemPosition() == 0) {
							ViewUtil.showShortToast(getActivity(),
									R.string.business_common_select_province);
							return;
						}
						if (spCity.getSelectedItemPosition() == 0) {
							ViewUtil.showShortToast(getActivity(),
									R.string.business_common_select_city);
							return;
						}
						if (queryCountAvaiable > 0) {
							// The count drops locally and the tip updates at once; the new value
							// also goes to the detail screen in the bundle.
							queryCountAvaiable--;
							tvTip.setText(String.format(
									getString(R.string.business_store_tip),
									queryCountAvaiable));
							Bundle bundle = new Bundle();
							bundle.putInt("queryCountAvaiable",
									queryCountAvaiable);
							bundle.putString("storePickupNo", "");
							bundle.putString("accreditNo", "");
							bundle.putString("provinces",
									provinceList.get(spProvince
											.getSelectedItemPosition()).code);
							bundle.putString("city", cityList.get(spCity
									.getSelectedItemPosition()).code);
							bundle.putString("area", areaList.get(spArea
									.getSelectedItemPosition()).code);
							// Spinner positions map in reverse order: position 0 sends type 2, 1
							// sends 1, 2 sends 0; any other position puts no "type" key.
							int type = spType.getSelectedItemPosition();
							switch (type) {
							case 0:
								bundle.putInt("type", 2);
								break;
							case 1:
								bundle.putInt("type", type);
								break;
							case 2:
								bundle.putInt("type", 0);
								break;
							}

							Fragment fragment = new StoreDetailFragment();
							fragment.setArguments(bundle);
							MainTabActivity activity = (MainTabActivity) getActivity();
							// Assumes the host activity is a MainTabActivity, which keeps the
							// fragment stack.
							activity.pushFragment(fragment);
						} else {
							showTipDialog();
						}

					}
				}
			}

		});

		spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// For a real province, the city list is replaced by that province's cities from
				// RegionDao and the city spinner goes back to its first entry.
				if (arg2 != 0) {// 选择了省
					cityList.clear();
					List<City> tempList = new RegionDao(db, getActivity())
							.getCityList(provinceList.get(arg2).code);

					for (int i = 0; i < tempList.size(); i++) {
						cityList.add(tempList.get(i));
					}

					cityAdapter.notifyDataSetChanged();

					spCity.setSelection(0);
				} else {// 没有选择省
					// On the prompt entry, only the first city and first area are kept, so the
					// lower spinners shrink back to one entry each; at that point arg2 is 0, so
					// areaList.get(arg2) is the first area.
					City city = cityList.get(0);
					cityList.clear();
					cityList.add(city);
					cityAdapter.notifyDataSetChanged();

					Area area = areaList.get(arg2);
					areaList.clear();
					areaList.add(area);
					areaAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// For a real city, the area list is replaced by that city's areas and the area
				// spinner goes back to its first entry.
				if (arg2 != 0) {// 选择了市
					areaList.clear();
					List<Area> areaList2 = new RegionDao(db, getActivity())
							.getAreaList(cityList.get(arg2).code);
					for (int i = 0; i < areaList2.size(); i++) {
						areaList.add(areaList2.get(i));
					}
					areaAdapter.notifyDataSetChanged();

					spArea.setSelection(0);
				} else {// 没有选择市
					// On the prompt entry, only the first area is kept and selected.
					Area area = areaList.get(arg2);
					areaList.clear();
					areaList.add(area);
					areaAdapter.notifyDataSetChanged();
					spArea.setSelection(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}

		});

		return v;
	}

	/**
	 * Seeds each list with a localized prompt entry, then attaches the adapters, so every spinner
	 * starts with one item at position 0.
	 */
	private void initData() {
		Province province = new Province();
		// 省
		province.name = getResources().getString(
				R.string.business_common_province);
		provinceList.add(province);

		City city = new City();
		// 市
		city.name = getResources().getString(R.string.business_common_city);
		cityList.add(city);

		Area area = new Area();
		// 地区
		area.name = getString(R.string.business_common_area);
		areaList.add(area);

		provinceAdapter = new ArrayAdapter<Province>(getActivity(),
				android.R.layout.simple_spinner_item, provinceList);

		cityAdapter = new ArrayAdapter<City>(getActivity(),
				android.R.layout.simple_spinner_item, cityList);

		areaAdapter = new ArrayAdapter<Area>(getActivity(),
				android.R.layout.simple_spinner_item, areaList);

		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		areaAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spProvince.setAdapter(provinceAdapter);

		spCity.setAdapter(cityAdapter);

		spArea.setAdapter(areaAdapter);

		// The type spinner uses a fixed resource array, and its position is turned into a type
		// code when the query button is clicked.
		String[] starNames = getResources().getStringArray(R.array.store_star);

		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, starNames);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(mAdapter);

	}

	private void initView(View v) {
		tvTip = (TextView) v.findViewById(R.id.tv_business_store_tip);
		spProvince = (Spinner) v.findViewById(R.id.sp_province);
		spCity = (Spinner) v.findViewById(R.id.sp_city);
		spArea = (Spinner) v.findViewById(R.id.sp_area);
		spType = (Spinner) v.findViewById(R.id.sp_type);
		btnQuery = (Button) v.findViewById(R.id.btn_query);
	}

	/**
	 * Builds a two-button dialog whose message embeds the service number as an HTML font fragment;
	 * the cancel button is labelled as the OK text and the OK button as the call text.
	 */
	private void showTipDialog() {
		CommonDialog tip = new CommonDialog(getActivity(), R.style.dialog,
				listener);
		String html = "<font color=\"#797979\"> 400-123-4567 </font>";

		String msg = String.format(
				getString(R.string.business_store_tip_dialog), html);
		tip.setAlertMsg(msg);
		tip.setCancelable(true);
		tip.setAlertBtnCount(true);
		tip.setHaveCheckBox(false);
		tip.setCancelBtnText(getString(R.string.business_store_ok));
		tip.setOkBtnText(getString(R.string.business_store_call));
		tip.show();
	}

	/**
	 * Fetches the remaining query count; only onPostExecute touches views, since it runs on the UI
	 * thread.
	 */
	private class getStoreCountTask extends
			AsyncTask<Object, Object, InvokeResult> {

		@Override
		protected InvokeResult doInBackground(Object... params) {
			getCountIsCuccess = false;
			StoreBiz biz = new StoreBiz(getActivity());
			InvokeResult invokeResult = biz.getStoreCount();
			return invokeResult;
		}

		@Override
		protected void onPostExecute(InvokeResult invokeResult) {
			super.onPostExecute(invokeResult);
			// Success needs a zero status, a JSON body whose "result" is 0, and an integer
			// "queryNum"; every other outcome, parse errors included, shows the same failure text
			// and leaves the flag false.
			if (invokeResult.status == 0) {
				JSONObject object;
				try {
					object = new JSONObject((String) invokeResult.returnObject);
					if (object.getInt("result") == 0) {
						getCountIsCuccess = true;
						queryCountAvaiable = object.getInt("queryNum");
						tvTip.setText(String
								.format(getString(R.string.business_store_tip),
										queryCountAvaiable));
					} else {
						tvTip.setText("无法获取查询次数");
					}
				} catch (Exception e) {
					e.printStackTrace();
					tvTip.setText("无法获取查询次数");
				}
			} else {
				tvTip.setText("无法获取查询次数");
			}

		}
	}

	/**
	 * Shows a progress dialog, syncs the region table in the background, then reloads provinces
	 * from the local database.
	 */
	private class RegionTask extends
			AsyncTask<Object, Object, InvokeResult> {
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
			// LocalDataManager drives the sync with these callbacks: synchronize downloads regions
			// changed since lastUpdateDate and writes them through RegionDao, and
			// getTableUpdateTimeFromRemoteServer gives back the server time recorded during that
			// call.
			final LocalDataManager localDataManager = new LocalDataManager(db);
			InvokeResult result2 = localDataManager
					.execute(new ISSDataTableUpdate() {
						// Filled from lastUpdateTime only when the reply has result 0; otherwise
						// it stays empty.
						String updateDate = "";

						@Override
						public InvokeResult synchronize(String lastUpdateDate) {
							RecommendBiz recommendBiz = new RecommendBiz(
									getActivity());
							InvokeResult invokeResult = recommendBiz
									.getRegionList(lastUpdateDate);

							if (invokeResult.status == 0) {

								String content = (String) invokeResult.returnObject;
								Type listType = new TypeToken<CommonResponseEntity<RegionEntity>>() {
								}.getType();
								CommonResponseEntity<RegionEntity> entity = null;

								try {
									entity = (CommonResponseEntity<RegionEntity>) JsonParser.json2Object(content,
											listType);
								} catch (Exception e) {
									e.printStackTrace();
									if (getActivity() != null) {
										ViewUtil.showShortToast(getActivity(),
												e.getMessage());
									}
									// On a parse failure the original result is returned with its
									// status unchanged and no rows are inserted.
									return invokeResult;
								}

								// Each region entry is passed to RegionDao.insert with its id,
								// code, name, level, parent code, status and sale branch.
								if (entity.result == 0) {

									updateDate = entity.lastUpdateTime;

									if (entity.data != null
											&& entity.data.length > 0) {
										List<RegionEntity> tempList = Arrays
												.asList(entity.data);
										RegionDao regionDao = new RegionDao(db,
												getActivity());
										for (int i = 0; i < tempList.size(); i++) {
											RegionEntity regionEntity = tempList
													.get(i);
											regionDao.insert(regionEntity.id,
													regionEntity.code,
													regionEntity.name,
													regionEntity.level,
													regionEntity.parentCode,
													regionEntity.status,
													regionEntity.saleBranchNo);
										}

									}
								} else {
									// A nonzero result in the reply is reported to the caller as
									// status -1 with an empty body.
									invokeResult.status = -1;
									invokeResult.returnObject = "";
								}

							}
							return invokeResult;
						}

						@Override
						public String getTableUpdateTimeFromRemoteServer() {
							return updateDate;
						}

						@Override
						public String getTableName() {
							return "t_region";
						}
					});

			return result2;
		}

		/**
		 * Runs whatever the sync outcome, so rows already stored are still shown. Clearing the
		 * list also removes the prompt entry that initData added, leaving only what
		 * getProvinceList returns.
		 */
		@Override
		protected void onPostExecute(InvokeResult invokeResult) {
			super.onPostExecute(invokeResult);

			// 加载 数据 显示
			provinceList.clear();
			List<Province> tempList = new RegionDao(db, getActivity())
					.getProvinceList();
			for (int i = 0; i < tempList.size(); i++) {
				provinceList.add(tempList.get(i));
			}

			provinceAdapter.notifyDataSetChanged();

			pb.dismiss();
		}
	}

	/**
	 * True only after loadTheme applied skin drawables, so onCleanTheme leaves the default
	 * backgrounds alone.
	 */
	private boolean isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The "normal" theme keeps the layout's own backgrounds; any other theme swaps in its
		// title and bar drawables.
		if (!"normal".equals(them.getFileName())) {

			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Each background is detached and its callback cleared, so the drawable no longer holds a
		// reference to the view.
		if (isLoadSkin) {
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

}
