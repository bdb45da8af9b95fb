/*
 * Base for tab-hosted picture list screens. onCreate inflates a footer view, fills an optional
 * sort spinner whose position goes into orderType and triggers doRefresh, and fills an optional
 * notice line. The notice line first shows the saved "botubaNotic" value or a resource default,
 * then requests the "sysnotice" command and, when the reply holds "msg", shows the user's name
 * with it. Subclasses set listView, imgData, page, imgDataUrl and handler before calling either
 * initListViewOnItemChick overload. A tapped row is copied into BoTubaImginfoData and opened in
 * BoTubaImginfo through the parent activity, and pull-to-refresh posts message 2 to the subclass
 * handler.
 */
package bo.tuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import bo.boframework.app.Activity.BoTabClientActivity;
import bo.boframework.util.RecordTools.BoSPHelper;
import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.boframework.view.BoPullToRefreshListView;
import bo.tuba.data.BoTubaImginfoData;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.user.BoTubaUserManager;

import com.tellenia.R;

import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public abstract class BoTubaTabClientActivity extends BoTabClientActivity {
	private String TAG = BoTubaTabClientActivity.class.getSimpleName();
	protected View footView;
	/**
	 * Index of the selected spinner entry, 0 to 2, matching the order of the three labels.
	 */
	protected int orderType = 0;
	public Spinner spOrderby;

	protected List<Map<String, Object>> imgData;
	protected List<Map<String, Object>> imgDataTmp;
	public BoPullToRefreshListView listView;
	public int page;
	public String imgDataUrl = null;
	/**
	 * Position of the last tapped picture, sent to BoTubaImginfo as "indexitem".
	 */
	public int indexItem = 0;
	public Handler handler;
	public TextView tvNotice;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only inflated here and not attached to anything; subclasses decide where it goes.
		footView = View.inflate(this, 2130903053, null);
		initOrderby();
		initNotic();
	}

	private void initOrderby() {
		// Layouts without this spinner skip the sort setup entirely.
		spOrderby = (Spinner) this.findViewById(R.style.MMToolbarButton);
		if (spOrderby != null) {
			String[] order = { "\u6700\u65b0", "\u6700\u70ed",
					"\u8bc4\u8bba" };

			ArrayAdapter<String> arr = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, order);
			arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spOrderby.setAdapter(arr);
			spOrderby
					.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

						// the initial selection on setup must not trigger a refresh
						private boolean firsttime = true;

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							BoLog.e(TAG, "ordertype-->" + position);

							// orderType is recorded even on the first callback, so the initial
							// selection 0 is stored without a reload.
							orderType = position;
							if (firsttime) {
								firsttime = false;
							} else {
								doRefresh();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}
	}

	/**
	 * Written by the reply callback and read by the Handler that updates tvNotice.
	 */
	private String notice;

	private void initNotic() {
		tvNotice = (TextView) findViewById(R.style.ChattingUIWordCount);
		if (tvNotice != null) {
			tvNotice.setText(BoSPHelper
					.getMark(this,
							"botubaNotic",
							this.getResources().getString(
									R.dimen.line_spacing_big)));
			// Created in onCreate, so it is bound to the main looper and the text view is only
			// touched on the UI thread, whatever thread complete() runs on.
			final Handler thandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// Shown as name, " : ", message; name X and message Y give "X : Y", and a null
					// name prints as "null".
					tvNotice.setText(new StringBuilder(String.valueOf(BoTubaUserManager
							.getInstance(BoTubaTabClientActivity.this)
							.getName())).append(" : ").append(notice).toString());
				}

			};

			final BoHttpAsynchronismConnection thttpcon = new BoHttpAsynchronismConnection();
			thttpcon.setUrl(BoTubaURL.getUrl("/model/botuba.php"));
			thttpcon.addParmas("cmd", "sysnotice");
			// Today's date travels with the command as the "date" parameter.
			thttpcon.addParmas("date", BoPhoneTools.getDateNow());
			thttpcon.doConnent(this, 110, new BoHttpListener() {
				@Override
				public void complete(String result) {
					// An empty reply, or one without "msg", leaves the saved notice on screen.
					if (result != null && !"".equals(result) && tvNotice != null) {
						BoLog.e(TAG, result);
						JSONObject jsonobj = BoJsonTools.doJSONObject(result);
						Object msgobj = jsonobj == null ? null : jsonobj.get("msg");
						if (msgobj != null) {
							notice = msgobj.toString();
							thandler.sendEmptyMessage(0);
						}
					}
				}

				@Override
				public void abort(int errorcode) {
				}
			});
		}
	}

	/**
	 * Relies on listView, imgData and page already being set; handler must be set before the first
	 * pull-to-refresh, or the refresh call throws.
	 */
	protected void initListViewOnItemChick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BoLog.e(TAG, "select : " + id);

				if (id >= 0) {
					// Absolute position of the tapped item across pages, counted from 1 as the
					// picture page counts; with pageSize 20, page 2 and id 5 give 46.
					indexItem = (int) (page * BoTubaPublicData.pageSize + id + 1);
					Intent intent = new Intent(getParent(),
							BoTubaImginfo.class);
					Bundle bundle = new Bundle();

					bundle.putString("imgdataurl", imgDataUrl);
					bundle.putInt("indexitem", indexItem);

					BoTubaImginfoData info = new BoTubaImginfoData();
					// The row id indexes imgData directly, and each map needs all eight keys,
					// since a missing one throws on toString().
					Map<String, Object> maptmp = imgData.get((int) id);
					info.setName(maptmp.get("tvname").toString());
					info.setId(maptmp.get("botuba_img_id").toString());
					info.setGroup(maptmp.get("tvground").toString());
					info.setInfo(maptmp.get("tvinfo").toString());
					info.setUrl(maptmp.get("tvicon").toString());
					info.setDate(maptmp.get("botuba_img_date").toString());
					info.setPollup(maptmp.get("botuba_pollup").toString());
					info.setPolldown(maptmp.get("botuba_polldown").toString());
					info.setTemp((int) id);
					bundle.putSerializable("imginfo", info);

					intent.putExtras(bundle);
					// The activity is started through the tab parent rather than this child
					// activity.
					doStartActivity(getParent(), intent, -11);
				}
			}
		});

		listView.setonRefreshListener(new BoPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				BoLog.e(TAG, "PULLTOREFRSH-->");
				// Message 2 is left to the subclass handler to interpret as a reload.
				handler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * Works on the list and data passed in rather than the fields, and takes the index from
	 * position without adding 1: with pageSize 20, page 2 and position 5 give 45.
	 */
	protected void initListViewOnItemChick(BoPullToRefreshListView listView,
			final List<Map<String, Object>> imgData) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows with no adapter id, such as headers and footers, report a negative id and
				// are ignored.
				if (id < 0) {
					return;
				}
				Intent intent = new Intent(getParent(),
						BoTubaImginfo.class);
				indexItem = page * BoTubaPublicData.pageSize + position;
				Bundle bundle = new Bundle();

				bundle.putString("imgdataurl", imgDataUrl);
				bundle.putInt("indexitem", indexItem);

				BoTubaImginfoData info = new BoTubaImginfoData();
				Map<String, Object> maptmp = imgData.get((int) id);
				info.setName(maptmp.get("tvname").toString());
				info.setId(maptmp.get("botuba_img_id").toString());
				info.setGroup(maptmp.get("tvground").toString());
				info.setInfo(maptmp.get("tvinfo").toString());
				info.setUrl(maptmp.get("tvicon").toString());
				info.setDate(maptmp.get("botuba_img_date").toString());
				info.setPollup(maptmp.get("botuba_pollup").toString());
				info.setPolldown(maptmp.get("botuba_polldown").toString());
				info.setTemp((int) position);
				bundle.putSerializable("imginfo", info);

				intent.putExtras(bundle);
				doStartActivity(getParent(), intent, -11);
			}
		});

		listView.setonRefreshListener(new BoPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				BoLog.e(TAG, "PULLTOREFRSH-->");
				handler.sendEmptyMessage(2);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the parent's pop menu only when hosted in BoTubaTabManger, and the
		// event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && getParent() != null
				&& getParent() instanceof BoTubaTabManger) {
			((BoTubaTabManger) getParent()).showPopMenu();
		}
		return super.onKeyDown(keyCode, event);
	}
}
