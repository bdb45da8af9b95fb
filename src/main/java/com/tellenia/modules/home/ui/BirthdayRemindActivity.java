/*
 * Shows a one- or two-page popup of upcoming birthdays, built from JSON arrays passed in the
 * intent extras "next" and "month". Which pages appear depends on timestamps in the preference
 * manager. The tomorrow page is shown at most once per calendar day. The month list is shown at
 * most once per calendar month, and only from the 25th on. Each time a page is added, its
 * timestamp is saved. The dot indicators follow the selected page. The activity finishes at once
 * when no page qualifies. A session-timeout dialog clears login state and closes web pages via
 * goHome.
 */
package com.tellenia.modules.home.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BirthdayRemindActivity extends ISSBaseActivity{
	private ViewPager viewPager;
	/**
	 * Pages in display order; the tomorrow page, when present, is always added before the month
	 * page.
	 */
	private List<View> views = new ArrayList<>();
	List<BirthdayEntity> next = new ArrayList<>();
	List<BirthdayEntity> month = new ArrayList<>();
	private ImageView iv1,iv2,knowIv;
	private TextView names;
	/**
	 * True only when next is non-empty and the saved timestamp falls on today's date. A save at
	 * 09:00 today gives true; one from yesterday gives false. The stored value must be a
	 * millisecond number, as written by saveTomorrow.
	 */
	private boolean tomorrowShow(){
		if(!next.isEmpty()){
			String tomorrow  = TelleniaPreferenceManager.instance().getBirthdayTomorrow(this);
			if(!TextUtils.isEmpty(tomorrow)){
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(Long.parseLong(tomorrow));
				if(calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)==Calendar.getInstance().get(Calendar.MONTH)
						&& calendar.get(Calendar.DAY_OF_MONTH)== Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
					return true;
				}
			}
			
		}
		return false;
	}
	/**
	 * Like tomorrowShow, but compares only year and month, so any save earlier in the current
	 * month counts.
	 */
	private boolean monthShow(){
		if(!month.isEmpty()){
			String m  = TelleniaPreferenceManager.instance().getBirthdayMonth(this);
			if(!TextUtils.isEmpty(m)){
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(Long.parseLong(m));
				if(calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)==Calendar.getInstance().get(Calendar.MONTH)){
					return true;
				}
			}
			
		}
		return false;
	}
	private void saveTomorrow(){
		// Saves the current time in milliseconds as a string, which the check methods parse back.
		TelleniaPreferenceManager.instance().saveBirthdayTomorrow(this, Calendar.getInstance().getTimeInMillis()+"");
	}
	private void saveMonth(){
		TelleniaPreferenceManager.instance().saveBirthdayMonth(this, Calendar.getInstance().getTimeInMillis()+"");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birthday_remind);
		viewPager = (ViewPager)findViewById(R.id.vp);
		iv1 = (ImageView)findViewById(R.id.iv1);
		iv2 = (ImageView)findViewById(R.id.iv2);

		// Parsing failures are caught, leaving the list with whatever entries were added before
		// the error.
		try {
			JSONArray array = new JSONArray(getIntent().getStringExtra("next"));
			for (int i = 0; i < array.length(); i++) {
				// Gson maps each object onto BirthdayEntity, so the JSON keys must match that
				// class's fields.
				next.add(new Gson().fromJson(array.getJSONObject(i).toString(), BirthdayEntity.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONArray array = new JSONArray(getIntent().getStringExtra("month"));
			for (int i = 0; i < array.length(); i++) {
				month.add(new Gson().fromJson(array.getJSONObject(i).toString(), BirthdayEntity.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean toryShow = tomorrowShow();
		boolean montShow = monthShow();
		
		// If one page was already shown in its period, only the other can be added. For example,
		// on the 26th with the tomorrow page already shown today and the month page not yet shown
		// this month, only the month page is added.
		if(toryShow || montShow){
			if(!toryShow && !next.isEmpty()){
				views.add(buildSecondPage());
				saveTomorrow();
			}else{
				if(!montShow && !month.isEmpty() && Calendar.getInstance().get(Calendar.DAY_OF_MONTH)>=25 && !month.isEmpty()){
					views.add(buildFirstPage());
					saveMonth();
				}
			}
		}else{
			//展现明日 判断 月份信息
			if(!next.isEmpty()){
				views.add(buildSecondPage());
				saveTomorrow();
			}
			if(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)>=25 && !month.isEmpty()){
				views.add(buildFirstPage());
				saveMonth();
			}
		}
		// The page list is fixed before the adapter is set. instantiateItem returns the view
		// itself, so isViewFromObject compares by identity.
		viewPager.setAdapter(new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				return views.size();
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// At most two pages exist: page 0 lights iv1 and page 1 lights iv2.
				if(arg0 == 0){
					iv1.setImageResource(R.drawable.shape_birthday_white_circle);
					iv2.setImageResource(R.drawable.shape_birthday_gray_circle);
				}else if(arg0 == 1){
					iv2.setImageResource(R.drawable.shape_birthday_white_circle);
					iv1.setImageResource(R.drawable.shape_birthday_gray_circle);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// One page needs no indicator dots.
		if(views.size() == 1){
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
		}
		if(views.isEmpty()){
			finish();
		}
	}
	/**
	 * Builds the month list page. If the tomorrow page was built first, its button is hidden here,
	 * so with two pages only the last one shows a close button.
	 */
	private View buildFirstPage(){
		if(knowIv != null){
			knowIv.setVisibility(View.GONE);
		}
		View view = getLayoutInflater().inflate(R.layout.view_birthday_remind_first, null);
		view.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ListView lv = (ListView)view.findViewById(R.id.lv);
		lv.setAdapter(adapter);
		
		return view;
	}
	/**
	 * Builds the tomorrow page. Its button is kept in knowIv for buildFirstPage to hide. The date
	 * comes from the first entry only and needs at least three dash-separated parts; "1990-05-12"
	 * shows as "05月12号".
	 */
	private View buildSecondPage(){
		View view = getLayoutInflater().inflate(R.layout.view_birthday_remind_second, null);
		knowIv = (ImageView)view.findViewById(R.id.iv);
		view.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		names = (TextView)view.findViewById(R.id.tv);
		String mNames = " ";
		String mDay = null;
		if(!next.isEmpty()){
			StringBuffer buffer = new StringBuffer("");
			for (BirthdayEntity bi : next) {
				if( mDay == null){
					mDay = bi.getDay().split("-")[1]+"月"+bi.getDay().split("-")[2]+"号";
				}
				buffer.append(bi.getName()+"、");
				
			}
			// Drops the trailing separator, so A, B and C become "A、B、C".
			buffer.deleteCharAt(buffer.length()-1);
			mNames = buffer.toString();
		}
		if(mDay==null){
			mDay="";
		}
		updateNames(mDay, mNames);
		return view;
	}
	/**
	 * Puts the day and the bold, coloured names into HTML text, which Html.fromHtml renders into
	 * the TextView.
	 */
	private void updateNames(String day,String name){
		StringBuffer buffer = new StringBuffer();
		buffer.append(" 明天（");
		buffer.append(day);
		buffer.append("）是小伙伴");
		buffer.append("<b><font color='#FEE0A4'>"+name+"</font></b>");
		buffer.append("的生日，记得发个信息祝福TA哦！");
		names.setText(Html.fromHtml(buffer.toString()));
	}
	/**
	 * One row per month entry, with the date taken from the second and third dash-separated parts.
	 */
	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return month.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = getLayoutInflater().inflate(R.layout.item_birthday_remind, null);
			}
			TextView name = getViewHolder(arg1, R.id.name);
			TextView date = getViewHolder(arg1, R.id.date);
			BirthdayEntity entity = month.get(arg0);
			name.setText(entity.getName());
			String d = entity.getDay();
			date.setText(d.split("-")[1]+"月"+d.split("-")[2]+"日");
			return arg1;
		}
	};
	@SuppressWarnings("unchecked")
	private <T extends View> T getViewHolder(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
	
	CommonDialog mReloginDialog;
	/**
	 * 显示重新认证
	 */
	public void showAuthenticationDialog() {
		// Posted to the UI thread so it can be called from a background thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					IAlertDialogListener alertDialogListener = new IAlertDialogListener() {

						@Override
						public void okButtonClick(Dialog dialog) {
							// Clears login and password state on the application before leaving.
							if (application != null) {
								application.islogined = false;
								application.initMenu_Must = true;
								application.cookie = null;
								application.GBSSPwderrortimes = 0 ;
								application.hasPassGBSSpwd = false;
								application.paramList.clear();
							}
							goHome();
						}

						@Override
						public void cancelButtonClick(Dialog dialog) {
						}

					};
					mReloginDialog = new CommonDialog(BirthdayRemindActivity.this, R.style.dialog, alertDialogListener);
					mReloginDialog.setAlertMsg(R.string.session_timeout_tip);
					mReloginDialog.setAlertBtnCount(false);// 设置为单按钮
					// The dialog can't be dismissed by touch or back, so OK is the only way out.
					mReloginDialog.setCanceledOnTouchOutside(false);
					mReloginDialog.setCancelable(false);

					mReloginDialog.setSingleBtnText(getString(R.string.dialog_ok));

					mReloginDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Broadcasts a go-home action, returns result 88 and finishes. It then finishes every
	 * WebActivity recorded in the application's activitiesMap and removes its entry.
	 */
	public void goHome() {

		sendBroadcast(new Intent("com.tellenia.2.gohome"));
		setResult(88);
		finish();

		for (int i = 0; i < application.activitiesMap.size(); i++) {
			Map<String, Activity> map = application.activitiesMap.get(i);
			for (String baseUrl : map.keySet()) {
				Activity ac = map.get(baseUrl);
				if (ac instanceof WebActivity) {
					ac.finish();
					map.remove(baseUrl);
				}
			}
		}
	}
}
