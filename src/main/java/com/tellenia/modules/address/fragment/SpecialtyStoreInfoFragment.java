/*
 * Lets the user look up a specialty store by card number, authorization code or a province, city
 * and area picked from cascading spinners, then opens the result in SpecialtyStoreDetailFragment.
 * RegionTask first brings the local t_region table up to date through LocalDataManager and then
 * fills the province spinner from RegionDao. Each spinner's selection listener reloads the list
 * below it from the same table. The query button gathers the inputs, and StoreDetailTask posts
 * them to the store-detail URL, passing the raw JSON reply on to the detail fragment.
 */
package com.tellenia.modules.address.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ISSDataTableUpdate;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.utils.UECCommonUtil;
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
import com.tellenia.modules.stores.entity.StoreDetail;
import com.tellenia.modules.stores.entity.StoreDetailParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查询专卖店信息
 *
 */
public class SpecialtyStoreInfoFragment extends ISSFragmentEx {
    private EditText mStoreCardCodeEt;
    private EditText mStoreAuthorizationCodeEt;
    private Spinner spProvince;
    private Spinner spCity;
    private Spinner spArea;
    private Button btnQuery;
    /**
     * Each adapter is bound to the list below it, so the lists are changed in place and then
     * notifyDataSetChanged is called; replacing a list object would break the link.
     */
    private ArrayAdapter<Province> provinceAdapter;
    private ArrayAdapter<City> cityAdapter;
    private ArrayAdapter<Area> areaAdapter;
    /**
     * initData puts a placeholder entry at index 0 of each list, and the listeners and query code
     * treat position 0 as "nothing chosen".
     */
    private List<Province> provinceList = new ArrayList<Province>();
    private List<City> cityList = new ArrayList<City>();
    private List<Area> areaList = new ArrayList<Area>();
    /**
     * Set through setTitle, and read only when the view is created.
     */
    String title;
    private RelativeLayout bgTitle;
    private TextView titletext;
    private ImageView imgBar;
    /**更换皮肤标志*/
    private boolean isLoadSkin = false;
    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	LayoutInflater ltf = (LayoutInflater) getActivity().getSystemService(
		Context.LAYOUT_INFLATER_SERVICE);
	View v = ltf.inflate(R.layout.business_address_specialty_store_info,
		container, false);
	 bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
	 imgBar = (ImageView) v.findViewById(R.id.img_bar);
	 titletext = (TextView) v.findViewById(R.id.textView10);
	// A title set after the view exists is not shown, so setTitle has to run before this.
	if(title!=null){
	    titletext.setText(title);
	}
	// initView must run first because initData attaches the adapters to the spinners it finds.
	// RegionTask's onPostExecute then uses provinceAdapter, which initData creates.
	initView(v);
	initData();
	new RegionTask().execute();
	btnQuery.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		/* 隐藏键盘 */
		View view = getActivity().getWindow().peekDecorView();
		// peekDecorView returns null if the window has no decor yet, and then there is no keyboard
		// to hide.
		if (view != null) {
		    InputMethodManager inputmanger = (InputMethodManager) getActivity()
			    .getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
			    0);
		}
		// The query is refused only when both text fields are empty and no province is chosen. One
		// filled field, or a province alone, is enough.
		String provinces = "";
		String city = "";
		String area = "";

		/* 判断输入条件是否为空 */
		if (mStoreCardCodeEt.getText().toString().equals("")
			&& mStoreAuthorizationCodeEt.getText().toString()
				.equals("")
			&& spProvince.getSelectedItemPosition() == 0) {
		    ViewUtil.showShortToast(getActivity(), "查询条件不能为空！");
		} else {

		    // Either branch of each ternary yields the field's text, so an empty field is sent as
		    // "".
		    String stCardCode = mStoreCardCodeEt.getText().toString()
			    .equals("") ? "" : mStoreCardCodeEt.getText()
			    .toString();

		    String stAuthorizationCode = mStoreAuthorizationCodeEt
			    .getText().toString().equals("") ? ""
			    : mStoreAuthorizationCodeEt.getText().toString();

		    /* 已选择省份 */
		    if (spProvince.getSelectedItemPosition() > 0) {
			// Codes are read from the lists at the spinner positions, so each list must still line
			// up with its adapter. Example: province at position 3 and city at position 0 sends
			// that province's code with city and area as "".
			provinces = provinceList.get(
				spProvince.getSelectedItemPosition()).code; // 省份编号
			/* 未选择城市 */
			if (spCity.getSelectedItemPosition() == 0) {
			    city = "";
			} else {
			    city = cityList
				    .get(spCity.getSelectedItemPosition()).code; // 城市编号
			    /* 省-市-区 均不为空 */
			    if (spArea.getSelectedItemPosition() > 0) {
				area = areaList
					.get(spArea.getSelectedItemPosition()).code; // 所选区域的编号

			    } else {
				/* 只有省-市 */
				area = "";
			    }
			}

		    }

		    // The execute arguments must stay in this order, because doInBackground maps
		    // params[0..4] to dealerNo, accreditNo, provinces, city and area.
		    new StoreDetailTask(SpecialtyStoreInfoFragment.this
			    .getActivity()).execute(stCardCode,
			    stAuthorizationCode, provinces, city, area);

		}

	    }
	});

	/*
	 * 省份选择监听事件
	 */
	spProvince
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> arg0, View arg1,
			    int position, long arg3) {
			// Picking a real province reloads its cities from the local table and resets the city
			// spinner to index 0, which in turn fires the city listener.
			if (position != 0) {
			    cityList.clear();
			    List<City> tempList = new RegionDao(db,
				    getActivity()).getCityList(provinceList
				    .get(position).code);
			    for (int i = 0; i < tempList.size(); i++) {
				cityList.add(tempList.get(i));
			    }
			    cityAdapter.notifyDataSetChanged();
			    spCity.setSelection(0);
			} else {
			    // Going back to position 0 cuts the city and area lists down to their first entry,
			    // so only the placeholder is left. areaList.get(position) here is index 0.
			    City city = cityList.get(0);
			    cityList.clear();
			    cityList.add(city);
			    cityAdapter.notifyDataSetChanged();
			    Area area = areaList.get(position);
			    areaList.clear();
			    areaList.add(area);
			    areaAdapter.notifyDataSetChanged();
			}
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {

		    }
		});

	/*
	 * 城市选择监听事件
	 */
	spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    @Override
	    public void onItemSelected(AdapterView<?> arg0, View arg1,
		    int position, long arg3) {

		// Same cascade one level down: a real city loads its areas, and position 0 leaves only the
		// first area.
		if (position != 0) {
		    areaList.clear();
		    List<Area> tempList = new RegionDao(db, getActivity())
			    .getAreaList(cityList.get(position).code);
		    for (int i = 0; i < tempList.size(); i++) {
			areaList.add(tempList.get(i));
		    }
		    areaAdapter.notifyDataSetChanged();
		    spArea.setSelection(0);
		} else {
		    Area area = areaList.get(position);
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
		/* 隐藏键盘 */
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
		    InputMethodManager inputmanger = (InputMethodManager) getActivity()
			    .getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
			    0);
		}
		// The cast assumes the fragment is hosted by MainTabActivity. The null check covers a
		// fragment that has already been detached.
		MainTabActivity activity = (MainTabActivity) getActivity();
		if (activity != null) {
		    activity.popFragment();
		}

	    }
	});
	return v;
    }

    /**
     * 加载省份城市数据
     */
    private void initData() {
	// Each placeholder has only a name and no code, so it must never reach the query. The checks
	// on position 0 are what keep it out.
	Province p = new Province();
	p.name = getResources().getString(R.string.business_common_province);
	provinceList.add(p);
	City c = new City();
	c.name = getResources().getString(R.string.business_common_city);
	cityList.add(c);
	Area a = new Area();
	a.name = getString(R.string.business_common_area);
	areaList.add(a);
	// Each adapter wraps its list object directly, so later clear/add calls on provinceList,
	// cityList and areaList show up after notifyDataSetChanged.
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
    }

    /**
     * 初始化控件
     * @param v
     */
    private void initView(View v) {
	/* 卡号编号/商户授权编号编辑框 */
	mStoreCardCodeEt = (EditText) v.findViewById(R.id.store_card_num_et);
	mStoreAuthorizationCodeEt = (EditText) v
		.findViewById(R.id.store_authorization_code_et);

	/* 区域Spinner */
	spProvince = (Spinner) v.findViewById(R.id.store_province_spinner);
	spCity = (Spinner) v.findViewById(R.id.store_city_spinner);
	spArea = (Spinner) v.findViewById(R.id.store_area_spinner);

	/* 查询专卖店详情 */
	btnQuery = (Button) v.findViewById(R.id.store_query_btn);

    }

    @Override
    public void loadTheme() {
	super.loadTheme();
	ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
	// The "normal" theme keeps the layout's own backgrounds. Any other theme swaps in its
	// drawables and sets isLoadSkin so that onCleanTheme knows there is something to undo.
	if(!"normal".equals(them.getFileName())){
	    
	    bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
	    imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
	    isLoadSkin = true;
	}
    }
    @Override
    public void onCleanTheme() {
	super.onCleanTheme();
	// Only backgrounds set by loadTheme are removed. Clearing the callback detaches each drawable
	// from its view so the drawable holds no reference to it.
	if(isLoadSkin){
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
    /**
     * 查询专卖店详情
     * 
     */
    private class StoreDetailTask extends
	    AsyncTask<String, Object, InvokeResult> {
	private ProgressDialog pd;
	Context context;

	private StoreDetailTask(Context context) {
	    this.context = context;
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();

	    pd = new ProgressDialog(getActivity());
	    pd.setMessage("数据加载中...");
	    pd.setCanceledOnTouchOutside(false);
	    pd.show();
	}

	@Override
	protected InvokeResult doInBackground(String... params) {
	    // Waits one second on the background thread before sending the request, while the progress
	    // dialog is showing.
	    SystemClock.sleep(1000);
	    new StoreBiz(getActivity());
	    StoreDetailParam param = new StoreDetailParam();
	    // The request body is StoreDetailParam serialized to JSON with Gson-style field names. It
	    // holds the common parameters built from the context plus the five query values.
	    param.commonParam = UECCommonUtil.buildCommonParam(context);
	    param.dealerNo = params[0];
	    param.accreditNo = params[1];
	    param.provinces = params[2];
	    param.city = params[3];
	    param.area = params[4];
	    String strParam = JsonParser.object2Json(param);
	    HttpClientComponent.getInstance(context);
	    HttpClientComponent httpClient = HttpClientComponent
		    .getInstance(context);
	    InvokeResult result = httpClient.invokeNetMethod(
		    AppConstants.URL_ADDRESS_STORE_DETAIL, strParam, "shopping");
	    return result;
	}

	@Override
	protected void onPostExecute(InvokeResult result) {
	    super.onPostExecute(result);
	    // status 0 means the call went through and returnObject holds the JSON text. Any other
	    // status puts a message string in returnObject, and that string is shown as a toast.
	    if (result.status == 0) {
		String content = (String) result.returnObject;
		Type type = new TypeToken<CommonResponseEntity<StoreDetail>>() {
		}.getType();
		CommonResponseEntity<StoreDetail> response = (CommonResponseEntity<StoreDetail>) JsonParser
			.json2Object(content, type);
		// result 0 in the parsed body means a store was found. Only then is the detail page
		// opened.
		if (response.result == 0) {
		    Bundle bundle = new Bundle();
		    // The unparsed reply is passed under "StoreJson", so the detail fragment parses it
		    // again itself.
		    bundle.putString("StoreJson", content);
		    Fragment fragment = new SpecialtyStoreDetailFragment();
		    fragment.setArguments(bundle);
		    MainTabActivity activity = (MainTabActivity) getActivity();
		    if (activity != null) {
			activity.pushFragment(fragment);
		    }
		} else {

		    if (getActivity() != null) {
			ViewUtil.showShortToast(getActivity(), "未查到相关数据！");
		    }
		}

	    } else {
		if (getActivity() != null) {
		    ViewUtil.showShortToast(getActivity(),
			    (String) result.returnObject);
		}
	    }
	    // Every branch in this method reaches this dismiss.
	    pd.dismiss();
	}

    }

    private class RegionTask extends AsyncTask<Object, Object, InvokeResult> {
	private ProgressDialog pb;

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    // The dialog cannot be dismissed by the user, so input stays blocked until the region data
	    // has been loaded into the province list.
	    pb = new ProgressDialog(getActivity());
	    pb.setMessage("数据加载中...");
	    pb.setCancelable(false);
	    pb.setCanceledOnTouchOutside(false);
	    pb.show();
	}

	@Override
	protected InvokeResult doInBackground(Object... params) {
	    // The table name, the remote timestamp and the sync step all come from the anonymous
	    // callback. How they are used is up to LocalDataManager.
	    LocalDataManager manager = new LocalDataManager(db);
	    InvokeResult result = manager.execute(new ISSDataTableUpdate() {
		// Filled in during synchronize and reported back by getTableUpdateTimeFromRemoteServer. It
		// stays null if the call fails.
		String updateDate = null;

		@Override
		public InvokeResult synchronize(String lastUpdateDate) {
		    RecommendBiz biz = new RecommendBiz(getActivity());
		    InvokeResult invokeResult = biz
			    .getRegionList(lastUpdateDate);
		    if (invokeResult.status == 0) {
			String content = (String) invokeResult.returnObject;
			Type type = new TypeToken<CommonResponseEntity<RegionEntity>>() {
			}.getType();
			CommonResponseEntity<RegionEntity> response = (CommonResponseEntity<RegionEntity>) JsonParser
				.json2Object(content, type);
			// The server's timestamp is kept before result is checked, so it is recorded even when
			// result is not 0.
			updateDate = response.lastUpdateTime;
			if (response.result == 0) {
			    // Each returned region is inserted row by row. An empty or missing data array
			    // leaves the table unchanged.
			    if (response.data != null
				    && response.data.length > 0) {
				List<RegionEntity> tempList = Arrays
					.asList((RegionEntity[]) response.data);
				RegionDao dao = new RegionDao(db, getActivity());
				for (int i = 0; i < tempList.size(); i++) {
				    RegionEntity region = tempList.get(i);
				    dao.insert(region.id, region.code,
					    region.name, region.level,
					    region.parentCode, region.status,
					    region.saleBranchNo);
				}
			    }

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
	    return result;
	}

	@Override
	protected void onPostExecute(InvokeResult result) {
	    super.onPostExecute(result);
	    // The list is rebuilt from the local table whatever the sync result was, so data stored on
	    // an earlier run is still shown. Its contents become exactly what getProvinceList returns.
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
     * Has no effect on a view that is already built, because the text is only applied in
     * onISSCreateView.
     */
    public void setTitle(String txt) {
	title = txt;
    }

}
