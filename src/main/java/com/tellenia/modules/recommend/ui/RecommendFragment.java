/*
 * Collects the details of a person being recommended (name, sex, phone, nationality, ID, region
 * and branch office) and sends them to the server, then hands the collected data to a confirmation
 * screen. On view creation it binds the widgets, fills the spinners from local tables, and starts
 * background tasks that fetch the user's own name and sync the country, region and company tables
 * before reloading the spinners. The province, city and area spinners cascade through their
 * listeners, and choosing an area can select the matching branch office. Listeners and tasks write
 * into the shared submitParam, which submitRecommendInfo completes and checks before the submit
 * task runs. Back navigation and the back icon both ask for confirmation before returning to the
 * business screen.
 */
package com.tellenia.modules.recommend.ui;

import android.app.Dialog;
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
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.tellenia.modules.business.BusinessFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.recommend.biz.RecommendBiz;
import com.tellenia.modules.recommend.dao.CompanyDao;
import com.tellenia.modules.recommend.dao.CountryDao;
import com.tellenia.modules.recommend.dao.RegionDao;
import com.tellenia.modules.recommend.entity.CompanyEntity;
import com.tellenia.modules.recommend.entity.CountryEntity;
import com.tellenia.modules.recommend.entity.MyInfoEntity;
import com.tellenia.modules.recommend.entity.RegionEntity;
import com.tellenia.modules.recommend.entity.SubmitRecommendParam;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.stores.entity.Area;
import com.tellenia.modules.stores.entity.City;
import com.tellenia.modules.stores.entity.Province;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends ISSFragmentEx {

	/**
	 * Request code passed with the contact-picker intent; onActivityResult acts only on results
	 * that carry this code.
	 */
	private final int PICK_CONTACT = 100;

	private EditText etFamilyName, etName, etCardId, etMobile, etAddress;
	private TextView tvTagFamilyName, tvTagName, tvTagMobile, tvRecommendName, tvTagCardType;
	private TextView tvTagSex, tvTagCountry, tvTagAddress, tvTagCardId, tvTagCompany;
	private RadioGroup rgSex;
	private RadioButton rbtnMan, rbtnWoman;
	private Button btnContacts, btnNext;
	private Spinner spCountry, spCardType;
	private Spinner spProvince, spCity, spArea, spCompany;
	private ArrayAdapter<CountryEntity> countryAdapter;
	private ArrayAdapter<Province> provinceAdapter;
	private ArrayAdapter<City> cityAdapter;
	private ArrayAdapter<Area> areaAdapter;
	private ArrayAdapter<CompanyEntity> companyAdapter;
	/**
	 * These lists back the spinner adapters directly, so the tasks and listeners change them in
	 * place and then call notifyDataSetChanged rather than making new adapters.
	 */
	private List<CountryEntity> countryList = new ArrayList<CountryEntity>();
	private List<Province> provinceList = new ArrayList<Province>();
	private List<City> cityList = new ArrayList<City>();
	private List<Area> areaList = new ArrayList<Area>();
	private List<CompanyEntity> companyList = new ArrayList<CompanyEntity>();

	/**
	 * Shared form result. The sex radio group, MyAccountInfoTask and submitRecommendInfo each fill
	 * part of it, and the submit task sends it.
	 */
	private SubmitRecommendParam submitParam = new SubmitRecommendParam();

	private RelativeLayout bgTitle;
	private ImageView imgBar;

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = LayoutInflater.from(getActivity()).inflate(R.layout.business_recommend, container, false);

		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);

		init(v);
		// init must run before initData, since initData writes to the label views and spinners
		// that init looks up.
		initData();

		//获取我的信息
		new MyAccountInfoTask().execute("");

		//获取国家信息
		new CountryTask().execute("");

		//获取省市县信息
		new RegionTask().execute("");

		//获取归属分公司信息
		new CompanyTask().execute("");

		// Opens the system contact picker; the chosen contact comes back in onActivityResult with
		// PICK_CONTACT as the request code.
		btnContacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				getActivity().startActivityForResult(intent, PICK_CONTACT);
			}
		});

		//证件类型与证件照码联动
		spCardType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Any new card type wipes the number typed so far, so a number never stays under a
				// type it was not checked against.
				etCardId.setText("");

				// Card type index 5 maps to code "00" in submitRecommendInfo. For this type the
				// field is locked to "-" and the keyboard is hidden. Because "-" trims to one
				// character, the not-empty check in submitRecommendInfo passes without input.
				if (position == 5) {
					etCardId.setText("-");

					etCardId.setEnabled(false);
					etCardId.setHint("-");

					View view = getActivity().getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				} else {
					etCardId.setEnabled(true);
					etCardId.setHint("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_man:
					submitParam.sex = "M";
					submitParam.sexString = "男";
					break;

				case R.id.rbtn_woman:
					submitParam.sex = "F";
					submitParam.sexString = "女";
					break;

				default:
					break;
				}
			}
		});

		//省市县三级联动
		spProvince.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position 0 is treated as no province chosen. Any other position reloads the city
				// list from the region table using the chosen province's code and resets the city
				// spinner to its first entry.
				if (position != 0) {
					cityList.clear();

					RegionDao regionDao = new RegionDao(db, getActivity());
					List<City> tempList = regionDao.getCityList(provinceList.get(position).code);
					for (int i = 0; i < tempList.size(); i++) {
						cityList.add(tempList.get(i));
					}

					cityAdapter.notifyDataSetChanged();
					spCity.setSelection(0);
				} else {
					// With no province chosen, the city and area lists are cut back to their first
					// entry, which is the placeholder added in initSpinnerData. Since position is
					// 0 here, areaList.get(position) is also the first area entry.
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

		// Works like the province listener one level down: a real city reloads the areas for its
		// code, and position 0 shrinks the area list to its first entry.
		spCity.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position != 0) {
					areaList.clear();

					RegionDao regionDao = new RegionDao(db, getActivity());
					List<Area> tempList = regionDao.getAreaList(cityList.get(position).code);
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

		// Selecting a real area looks for the company whose code equals the area's saleBranchNo.
		// The search starts at index 1 so it never lands on index 0, which submit treats as no
		// branch chosen. A null or unmatched saleBranchNo leaves the company spinner as it is.
		spArea.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position != 0) {

					final String saleBranchNo = areaList.get(position).saleBranchNo;
					for (int i = 1; i < companyList.size(); i++) {
						if (saleBranchNo != null && saleBranchNo.equals(companyList.get(i).code)) {
							spCompany.setSelection(i);
							return;
						}
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		//身份证校验
		etCardId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The checks apply only to card type position 0, the type that submit validates
				// against the 15-digit and 18-character patterns.
				if (spCardType.getSelectedItemPosition() == 0) {

					// Up to 17 characters, only digits are allowed, so "12a" loses its "a" and a
					// toast is shown. Each delete on the Editable runs this watcher again with the
					// shorter text.
					if (s.length() <= 17 && !s.toString().matches("[\\d]*")) {
						s.delete(s.toString().length() - 1, s.toString().length());
						ViewUtil.showShortToast(getActivity(), "请输入正确的证件号码");
					}
					// At 18 characters the last one may also be X: "12345678901234567X" is kept,
					// while a 19th character is removed. Other characters, such as a lowercase x,
					// are dropped without a toast.
					if (s.length() > 18) {
						s.delete(s.toString().length() - 1, s.toString().length());
						ViewUtil.showShortToast(getActivity(), "身份证长度不能大于18位");
					} else if (s.length() > 0 && !s.toString().matches("[\\dX]+")) {
						s.delete(s.toString().length() - 1, s.toString().length());
					}
				}
			}
		});

		// Limits the phone field to 11 characters by removing the last character typed after that
		// limit.
		etMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 11) {
					ViewUtil.showShortToast(getActivity(), "手机号长度不能大于11位");
					s.delete(s.toString().length() - 1, s.toString().length());
				}
			}
		});

		// Validation and the network submit both happen in submitRecommendInfo.
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitRecommendInfo();
			}
		});

		final ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the soft keyboard first so it does not stay over the confirmation dialog.
				View view = getActivity().getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				showTipDialog();
			}
		});

		return v;
	}

	@Override
	public void clean() {
		// Leaving this screen resets the shared order type to 0.
		MainTabActivity context = (MainTabActivity) getActivity();
		OrderInstance.getInstance(context).orderType = 0;

	}

	private void submitRecommendInfo() {

		// All fields are copied into submitParam before any check, so a submit that fails
		// validation still leaves submitParam holding the current input.
		submitParam.firstName = etFamilyName.getText().toString();
		submitParam.lastName = etName.getText().toString();
		submitParam.phone = etMobile.getText().toString();

		//国籍
		submitParam.regionCode = countryList.get(spCountry.getSelectedItemPosition()).code;
		// Country code and name are read by spinner position, so countryList must stay in the same
		// order as the country adapter.
		submitParam.regionName = countryList.get(spCountry.getSelectedItemPosition()).name;
		//证件类型编码，按证件类型下拉框的顺序排列
		final String[] tempStrings = new String[]{"01", "52", "53", "51", "02", "00", "99"};
		// Indexed by the card-type spinner position, so this array must keep the same order and
		// length as the sp_card_type resource array. For example, position 3 sends "51".
		submitParam.certificateType = tempStrings[spCardType.getSelectedItemPosition()];
		submitParam.certificateName = spCardType.getSelectedItem().toString();
		submitParam.certificateTypeString = spCardType.getSelectedItem().toString();
		// The number is trimmed here, so submit checks and sends the text without surrounding
		// spaces.
		submitParam.certificateNo = etCardId.getText().toString().trim();

		// Area, province and city values come from the current spinner selections. Their labels
		// are also used to build the readable address.
		submitParam.areaCode = areaList.get(spArea.getSelectedItemPosition()).code;
		// When the province and city labels are the same, the city label is left out. Province
		// "A", city "A", area "B" and detail "C" give "ABC", not "AABC".
		if (spProvince.getSelectedItem().toString().equals(spCity.getSelectedItem().toString())) {
			submitParam.tempAddress = spProvince.getSelectedItem().toString() + spArea.getSelectedItem().toString() + etAddress.getText().toString().trim();
		} else {
			submitParam.tempAddress = spProvince.getSelectedItem().toString() + spCity.getSelectedItem().toString() + spArea.getSelectedItem().toString() + etAddress.getText().toString().trim();
		}

		// address holds only the typed detail, while tempAddress holds the full joined text.
		submitParam.address = etAddress.getText().toString().trim();
		// Read by the company spinner position; position 0 is rejected further down, so it is
		// never submitted.
		submitParam.branchCode = companyList.get(spCompany.getSelectedItemPosition()).code;
		submitParam.branchName = companyList.get(spCompany.getSelectedItemPosition()).name;

		// Checks run in a fixed order and only the first failure is shown: surname, given name,
		// phone, ID number, full address, then branch.
		if ("".equals(submitParam.firstName)) {
			ViewUtil.showShortToast(getActivity(), "姓不能为空");
		} else {
			//检验输入姓是否是中文
			for (int i = 0; i < submitParam.firstName.length(); i++) {
				if (submitParam.firstName.substring(i, i + 1).matches("[\u4e00-\u9fa5]")) {
					break;
				} else {
					break;

				}
			}

			if ("".equals(submitParam.lastName)) {
				ViewUtil.showShortToast(getActivity(), "名不能为空");
			} else {
				//检验输入名是否是中文
				for (int i = 0; i < submitParam.lastName.length(); i++) {
					if (submitParam.lastName.substring(i, i + 1).matches("[\u4e00-\u9fa5]")) {
						break;
					} else {
						break;
					}
				}

				// The phone must be non-empty and exactly 11 characters; the text watcher already
				// blocks anything longer.
				if ("".equals(submitParam.phone)) {
					ViewUtil.showShortToast(getActivity(), "手机号不能为空");
				} else if (submitParam.phone.length() != 11) {
					ViewUtil.showShortToast(getActivity(), "手机号码长度不足11位");
				} else if (spCardType.getSelectedItemPosition() == 0 && submitParam.certificateNo.length() == 0) {
					// For type 0 the number must be 15 digits, or 17 digits followed by a digit or
					// X. Any other type only needs to be non-empty.
					ViewUtil.showShortToast(getActivity(), "身份证号码不能为空");
				} else if (spCardType.getSelectedItemPosition() == 0 && !(submitParam.certificateNo.matches("[\\d]{15}") || submitParam.certificateNo.matches("[\\d]{17}[\\dX]"))) {
					ViewUtil.showShortToast(getActivity(), "身份证格式不正确");
				} else if (spCardType.getSelectedItemPosition() != 0 && submitParam.certificateNo.length() == 0) {
					ViewUtil.showShortToast(getActivity(), "证件号码不能为空");
				} else if (spProvince.getSelectedItemPosition() != 0 && spCity.getSelectedItemPosition() != 0 && spArea.getSelectedItemPosition() != 0 && !"".equals(etAddress.getText().toString().trim())) {
					// Reached only when province, city and area are all past their first entry and
					// a detail address is typed. The branch is checked last.
					if (spCompany.getSelectedItemPosition() == 0) {
						ViewUtil.showShortToast(getActivity(), "请选择归属分公司");
					} else {
						//提交推荐信息
						new SubmitRecommendInfoTask().execute("");
					}
				} else {
					ViewUtil.showShortToast(getActivity(), "详细地址不完整");
				}
			}
		}
	}

	private void initData() {
		// Sets the default sex to match the radio group before the user changes anything.
		submitParam.sex = "M";
		submitParam.sexString = "男";

		// Inserted into each required-field label through its format string to show a red
		// asterisk.
		final String html = "<font color=\"#FF0000\">*</font>";

		tvTagFamilyName.setText(Html.fromHtml(String.format(getString(R.string.recommend_family_name), html)));
		tvTagName.setText(Html.fromHtml(String.format(getString(R.string.recommend_name), html)));
		tvTagMobile.setText(Html.fromHtml(String.format(getString(R.string.recommend_phone_number), html)));
		tvTagCountry.setText(Html.fromHtml(String.format(getString(R.string.recommend_country), html)));
		tvTagAddress.setText(Html.fromHtml(String.format(getString(R.string.recommend_detail_address), html)));
		tvTagCardId.setText(Html.fromHtml(String.format(getString(R.string.recommend_id_number), html)));
		tvTagCompany.setText(Html.fromHtml(String.format(getString(R.string.recommend_own_branch_office), html)));
		tvTagCardType.setText(Html.fromHtml(String.format(getString(R.string.recommend_id_type), html)));
		tvTagSex.setText(Html.fromHtml(String.format(getString(R.string.recommend_sex), html)));

		// Loads the spinners from whatever is stored locally now; the sync tasks started in
		// onISSCreateView refresh them later.
		initSpinnerData();
	}

	private void initSpinnerData() {
		// Country and company lists start with the rows already cached in the local tables.
		final CountryDao countryDao = new CountryDao(db, getActivity());
		final List<CountryEntity> tempCountry = countryDao.getCountryList();
		for (int i = 0; i < tempCountry.size(); i++) {
			countryList.add(tempCountry.get(i));
		}

		// Each of the province, city and area lists starts with one placeholder entry whose name
		// comes from resources. The cascade listeners use position 0 to mean that nothing has been
		// chosen.
		final Province province = new Province();
		province.name = getResources().getString(R.string.business_common_province);
		provinceList.add(province);

		final City city = new City();
		city.name = getResources().getString(R.string.business_common_city);
		cityList.add(city);

		final Area area = new Area();
		area.name = getString(R.string.business_common_area);
		areaList.add(area);

		final CompanyDao companyDao = new CompanyDao(db, getActivity());
		final List<CompanyEntity> tempCompany = companyDao.getCompanyList();
		for (int i = 0; i < tempCompany.size(); i++) {
			companyList.add(tempCompany.get(i));
		}

		// Each adapter wraps the list object itself, so later changes to these lists show up after
		// notifyDataSetChanged.
		countryAdapter = new ArrayAdapter<CountryEntity>(getActivity(), android.R.layout.simple_spinner_item, countryList);
		provinceAdapter = new ArrayAdapter<Province>(getActivity(), android.R.layout.simple_spinner_item, provinceList);
		cityAdapter = new ArrayAdapter<City>(getActivity(), android.R.layout.simple_spinner_item, cityList);
		areaAdapter = new ArrayAdapter<Area>(getActivity(), android.R.layout.simple_spinner_item, areaList);
		companyAdapter = new ArrayAdapter<CompanyEntity>(getActivity(), android.R.layout.simple_spinner_item, companyList);

		countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spCountry.setAdapter(countryAdapter);
		spProvince.setAdapter(provinceAdapter);
		spCity.setAdapter(cityAdapter);
		spArea.setAdapter(areaAdapter);
		spCompany.setAdapter(companyAdapter);

		// 证件选择
		ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.sp_card_type, android.R.layout.simple_spinner_item);
		// The card types come from the sp_card_type resource array, which the code table in
		// submitRecommendInfo is indexed against.
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCardType.setAdapter(mAdapter);
	}

	private void init(View v) {
		etFamilyName = (EditText) v.findViewById(R.id.et_family_name);
		etName = (EditText) v.findViewById(R.id.et_name);
		etCardId = (EditText) v.findViewById(R.id.et_id);
		etMobile = (EditText) v.findViewById(R.id.et_mobile);
		etAddress = (EditText) v.findViewById(R.id.et_address);

		tvTagFamilyName = (TextView) v.findViewById(R.id.tv_tag_family_name);
		tvTagName = (TextView) v.findViewById(R.id.tv_tag_name);
		tvTagMobile = (TextView) v.findViewById(R.id.tv_tag_mobile);
		tvTagCountry = (TextView) v.findViewById(R.id.tv_tag_country);
		tvTagAddress = (TextView) v.findViewById(R.id.tv_tag_address);
		tvRecommendName = (TextView) v.findViewById(R.id.tv_recommend_name);
		tvTagCardId = (TextView) v.findViewById(R.id.tvTagid);
		tvTagCompany = (TextView) v.findViewById(R.id.tvTagCompany);
		tvTagCardType = (TextView) v.findViewById(R.id.tv_card_type);
		tvTagSex = (TextView) v.findViewById(R.id.tv_tag_sex);

		rgSex = (RadioGroup) v.findViewById(R.id.rg_sex);
		rbtnMan = (RadioButton) v.findViewById(R.id.rbtn_man);
		rbtnWoman = (RadioButton) v.findViewById(R.id.rbtn_woman);

		btnContacts = (Button) v.findViewById(R.id.btn_cantact_mobile);
		btnNext = (Button) v.findViewById(R.id.btn_next);

		spCountry = (Spinner) v.findViewById(R.id.sp_country);
		spCardType = (Spinner) v.findViewById(R.id.sp_card_type);
		spProvince = (Spinner) v.findViewById(R.id.sp_province);
		spCity = (Spinner) v.findViewById(R.id.sp_city);
		spArea = (Spinner) v.findViewById(R.id.sp_area);
		spCompany = (Spinner) v.findViewById(R.id.sp_company);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for the contact-picker request and only when the result carries data.
		if (requestCode == PICK_CONTACT && data != null) {
			Uri contactData = data.getData();
			String contactId = "";
			ContentResolver cr = getActivity().getContentResolver();
			// Reads the _ID of the picked contact; the phone query below is limited to that
			// contact.
			Cursor cursor = cr.query(contactData, null, null, null, null);

			if (cursor.moveToFirst()) {
				contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			}

			//从联系人表中获得到{联系人共有信息}
			Cursor phone = cr
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
			// Every phone number of the contact is tried, so when several numbers are valid, the
			// last one checked ends up in the phone field.
			while (phone.moveToNext()) {
				String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (number != null) {
					// Dashes and spaces are removed first. A 14-character result then keeps only
					// its last 11 characters, so "+XX13812345678" becomes "13812345678".
					number = number.replace("-", "");
					number = number.replace(" ", "");

					if (number.length() == 14) {
						number = number.substring(3, 14);
					}

					// A number is accepted only with 11 digits, a leading 1 and a second digit of
					// 3, 4, 5 or 8. Each number that fails shows its own toast.
					if (number.matches("[1][3458][\\d]{9}")) {
						etMobile.setText(number);
					} else {
						ViewUtil.showShortToast(getActivity(), "请检查通讯录中保存的号码是否正确");
					}
				}
			}
		}
	}

	@Override
	public boolean onBackKeyUp() {
		// Returns true, which takes over the back key, only while attached to an activity. In that
		// case the keyboard is closed and the confirmation dialog is shown.
		boolean ret = false;

		MainTabActivity context = (MainTabActivity) getActivity();
		if (context != null) {
			View view = getActivity().getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			ret = true;
			showTipDialog();
		}

		return ret;
	}

	private void showTipDialog() {
		// Two-button cancelable dialog. The field listener below handles the answer.
		CommonDialog tip = new CommonDialog(getActivity(), R.style.dialog, listener);
		tip.setAlertMsg("您是否要放弃本次推荐？");
		tip.setCancelable(true);
		tip.setAlertBtnCount(true);
		tip.setHaveCheckBox(false);
		tip.setCancelBtnText("取消");
		tip.setOkBtnText("确定");
		tip.show();
	}

	/**
	 * OK returns to the business screen; Cancel only closes the dialog.
	 */
	private IAlertDialogListener listener = new IAlertDialogListener() {

		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.cancel();
			MainTabActivity context = (MainTabActivity) getActivity();

			// Reuses a BusinessFragment already known to the activity and creates a new one only
			// when none is found.
			Fragment fragment = context.findFragment(BusinessFragment.class);
			if (fragment == null) {
				fragment = new BusinessFragment();
			}
			context.popToFragment(fragment);
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.cancel();
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Hides the tab bar each time this screen comes back to the front.
		MainTabActivity context = (MainTabActivity) getActivity();
		context.hideNavigateBar();
	}

	/**
	 * Fetches the logged-in user's own name for display and for submitParam.name.
	 */
	private class MyAccountInfoTask extends AsyncTask<Object, Object, InvokeResult> {

		@Override
		protected InvokeResult doInBackground(Object... params) {
			final RecommendBiz biz = new RecommendBiz(getActivity());
			InvokeResult result = biz.getMyInfoList();
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			// Both the call status and the result code in the parsed response must be 0. Any other
			// outcome shows the fallback text.
			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<MyInfoEntity>>() {
				}.getType();
				CommonResponseEntity<MyInfoEntity> response = JsonParser.json2Object(content, type);

				if (response.result == 0) {
					tvRecommendName.setText(response.firstName + response.lastName);
					submitParam.name = response.firstName + response.lastName;

					return;
				}
			}

			tvRecommendName.setText("无法获取");
		}
	}

	/**
	 * Syncs the country table through LocalDataManager, then reloads the country spinner from the
	 * local table.
	 */
	private class CountryTask extends AsyncTask<Object, Object, InvokeResult> {

		@Override
		protected InvokeResult doInBackground(Object... params) {
			LocalDataManager manager = new LocalDataManager(db);

			InvokeResult result = manager.execute(new ISSDataTableUpdate() {
				// Holds the lastUpdateTime from a successful response.
				// getTableUpdateTimeFromRemoteServer returns it, and it stays empty until a sync
				// succeeds.
				String updateDate = "";

				@Override
				public InvokeResult synchronize(String lastUpdateDate) {
					final RecommendBiz biz = new RecommendBiz(getActivity());
					InvokeResult invokeResult = biz.getCountryList(lastUpdateDate);
					// Only the call status is checked for failure here. A parsed response with a
					// non-zero result leaves the status unchanged and writes nothing.
					if (invokeResult.status == 0) {
						String content = (String) invokeResult.returnObject;
						Type type = new TypeToken<CommonResponseEntity<CountryEntity>>() {
						}.getType();
						CommonResponseEntity<CountryEntity> response = JsonParser.json2Object(content, type);

						if (response.result == 0) {
							updateDate = response.lastUpdateTime;
							if (response.data != null && response.data.length > 0) {
								final List<CountryEntity> tempList = Arrays.asList(response.data);
								CountryDao dao = new CountryDao(db, getActivity());

								// All country rows are inserted in one transaction, so they are
								// committed together.
								db.beginTransaction();
								for (int i = 0; i < tempList.size(); i++) {
									final CountryEntity company = tempList.get(i);
									dao.insert(company.code, company.name);
								}
								db.setTransactionSuccessful();
								db.endTransaction();
							}
						}
					} else {
						invokeResult.status = -1;
						invokeResult.returnObject = "";
					}

					return invokeResult;
				}

				@Override
				public String getTableUpdateTimeFromRemoteServer() {
					return updateDate;
				}

				@Override
				public String getTableName() {
					return "t_country";
				}
			});

			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			// The list is rebuilt from the local table whatever the sync result was, so rows
			// cached earlier still appear when the sync fails.
			countryList.clear();
			final CountryDao companyDao = new CountryDao(db, getActivity());
			final List<CountryEntity> tempList = companyDao.getCountryList();
			for (int i = 0; i < tempList.size(); i++) {
				countryList.add(tempList.get(i));
			}
			countryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Syncs the region table behind a progress dialog, then reloads the province list. City and
	 * area lists are loaded later by the cascade listeners.
	 */
	private class RegionTask extends AsyncTask<Object, Object, InvokeResult> {
		private ProgressDialog pb;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Touching outside the progress dialog does not close it; onPostExecute dismisses it.
			pb = new ProgressDialog(getActivity());
			pb.setMessage("数据加载中...");
			pb.setCanceledOnTouchOutside(false);
			pb.show();
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			LocalDataManager manager = new LocalDataManager(db);

			InvokeResult result = manager.execute(new ISSDataTableUpdate() {
				String updateDate = "";

				@Override
				public InvokeResult synchronize(String lastUpdateDate) {
					final RecommendBiz biz = new RecommendBiz(getActivity());
					InvokeResult invokeResult = biz.getRegionList(lastUpdateDate);
					// A failed call is returned as it is. A parsed response with a non-zero result
					// is turned into status -1 with an empty returnObject.
					if (invokeResult.status == 0) {
						String content = (String) invokeResult.returnObject;
						Type type = new TypeToken<CommonResponseEntity<RegionEntity>>() {
						}.getType();
						CommonResponseEntity<RegionEntity> response = JsonParser.json2Object(content, type);

						if (response.result == 0) {
							updateDate = response.lastUpdateTime;
							if (response.data != null && response.data.length > 0) {
								final List<RegionEntity> tempList = Arrays.asList(response.data);
								RegionDao dao = new RegionDao(db, getActivity());
								// Region rows are inserted one at a time without a transaction.
								// Each row stores its parent code and saleBranchNo, which the
								// city, area and branch lookups read.
								for (int i = 0; i < tempList.size(); i++) {
									final RegionEntity region = tempList.get(i);
									dao.insert(region.id, region.code, region.name, region.level, region.parentCode, region.status, region.saleBranchNo);
								}
							}
						} else {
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

			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			// Replaces the province list, placeholder included, with the provinces from the local
			// table.
			provinceList.clear();
			final RegionDao companyDao = new RegionDao(db, getActivity());
			final List<Province> tempList = companyDao.getProvinceList();
			for (int i = 0; i < tempList.size(); i++) {
				provinceList.add(tempList.get(i));
			}
			provinceAdapter.notifyDataSetChanged();

			// The progress dialog is dismissed only after the province list has been refreshed.
			pb.dismiss();
		}
	}

	/**
	 * Syncs the company table and reloads the branch spinner. The area listener matches against
	 * this list by code.
	 */
	private class CompanyTask extends AsyncTask<Object, Object, InvokeResult> {

		@Override
		protected InvokeResult doInBackground(Object... params) {
			LocalDataManager manager = new LocalDataManager(db);

			InvokeResult result = manager.execute(new ISSDataTableUpdate() {
				String updateDate = "";

				@Override
				public InvokeResult synchronize(String lastUpdateDate) {
					final RecommendBiz biz = new RecommendBiz(getActivity());
					InvokeResult invokeResult = biz.getCompanyList(lastUpdateDate);
					if (invokeResult.status == 0) {
						String content = (String) invokeResult.returnObject;
						Type type = new TypeToken<CommonResponseEntity<CompanyEntity>>() {
						}.getType();
						CommonResponseEntity<CompanyEntity> response = JsonParser.json2Object(content, type);

						if (response.result == 0) {
							// Same update-time handling as the country and region syncs. Company
							// rows are committed in one transaction.
							updateDate = response.lastUpdateTime;
							if (response.data != null && response.data.length > 0) {
								final List<CompanyEntity> tempList = Arrays.asList(response.data);
								CompanyDao dao = new CompanyDao(db, getActivity());

								db.beginTransaction();
								for (int i = 0; i < tempList.size(); i++) {
									final CompanyEntity company = tempList.get(i);
									dao.insert(company.code, company.name, company.status);
								}
								db.setTransactionSuccessful();
								db.endTransaction();
							}
						} else {
							// As in the region sync, only a non-zero result in the parsed response
							// is turned into status -1.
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
					return "t_company";
				}
			});

			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			// Reloaded from the local table after the sync, whether or not the sync succeeded.
			companyList.clear();
			final CompanyDao companyDao = new CompanyDao(db, getActivity());
			final List<CompanyEntity> tempList = companyDao.getCompanyList();
			for (int i = 0; i < tempList.size(); i++) {
				companyList.add(tempList.get(i));
			}
			companyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends submitParam to the server and, on success, moves on to the confirmation fragment.
	 */
	private class SubmitRecommendInfoTask extends AsyncTask<Object, Object, InvokeResult> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up while the request runs and is dismissed first in onPostExecute.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("数据加载中...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			final RecommendBiz biz = new RecommendBiz(getActivity());
			// Sends the fields that submitRecommendInfo and the listeners stored in submitParam.
			InvokeResult result = biz.submitRecommendInfos(submitParam);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			pd.dismiss();

			// A successful call can still be refused by the server: the JSON result must be 0, and
			// otherwise the server's msg is shown. A JSON parse failure is only printed, so no
			// message appears.
			if (result.status == 0) {
				String content = (String) result.returnObject;
				try {
					JSONObject json = new JSONObject(content);
					Integer subResult = json.getInt("result");
					String subMsg = json.getString("msg");
					if (subResult == 0) {
						MainTabActivity context = (MainTabActivity) getActivity();
						Fragment fragment = new RecommendConfirm();
						// Stores the submitted data in the shared OrderInstance before pushing the
						// confirmation fragment, so that screen can read it.
						OrderInstance.getInstance(getActivity()).submitRecommendParam = submitParam;
						context.pushFragment(fragment);
					} else {
						ViewUtil.showShortToast(getActivity(), subMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// On a failed call, returnObject is shown as the error message.
				ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
			}
		}
	}

	/**
	 * Set only after theme drawables have been applied, so onCleanTheme clears backgrounds only
	 * when this screen replaced them.
	 */
	private boolean isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();

		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The "normal" theme keeps the layout's own backgrounds; any other theme file supplies the
		// title and bar drawables.
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();

		// Clearing each background and its callback ends the link between the drawable and its
		// view, so the view can be released.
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
