/*
 * Shows the hot image list as a pull-to-refresh list, reusing list, title, dialog and ordering
 * state from BoTubaTabClientActivity. doRefresh fetches the first page of the hottulist command
 * and parses rows into imgDataTmp. A Handler message then copies them into imgData, the list the
 * adapter reads, on the UI thread. The footer opens BoTubaMoreSort for the same command and
 * orderType. onCreate order matters: lists before the adapter, and the handler before the first
 * doRefresh.
 */
package bo.tuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.boframework.util.image.BoAsyncImage;
import bo.boframework.view.BoPullToRefreshListView;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.adapter.BoTubaImginfoAdapter;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BoTubaHotTu extends BoTubaTabClientActivity {
	public static final String TAG = BoTubaHotTu.class.getSimpleName();
	private BoTubaImginfoAdapter adapter;
	BoAsyncImage asyncImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the inherited tv_title is only touched
		// after it.
		BoPhoneTools.setFullSCreen(this);
		boskin = new BoSkin(BoTubaHotTu.this);
		setContentView(boskin.idLayout("botuba_imgtab"));
		super.onCreate(savedInstanceState);
		// The command sits in the query string; doRefresh adds paging and order values as
		// connection parameters.
		imgDataUrl = new StringBuilder(String.valueOf(BoTubaURL.getUrl("/model/botuba.php"))).append("?cmd=hottulist").toString();
		tv_title.setText(getResources().getString(
				R.dimen.standard_padding));
		tv_title.setGravity(Gravity.CENTER);
		initValue();
		initView();
		initHandler();
		initListViewOnItemChick();
		doRefresh();
	}

	/**
	 * Must run before initView, since initAdapter hands imgData to the adapter and the refresh
	 * handler copies rows between both lists.
	 */
	private void initValue() {
		imgData = new ArrayList<Map<String, Object>>();
		imgDataTmp = new ArrayList<Map<String, Object>>();

	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 0 publishes fetched rows, 1 reports a network failure, 2 re-runs doRefresh; 0
				// and 1 both end the pull-to-refresh state.
				switch (msg.what) {
				case 0:
					// The adapter's list changes only here, on the UI thread, and its contents are
					// replaced with the fresh page rather than appended to, then the view scrolls
					// to the top.
					imgData.clear();
					imgData.addAll(imgDataTmp);
					adapter.notifyDataSetChanged();
					listView.setSelection(0);
					stopPdialog();
					listView.onRefreshComplete();
					break;
				case 1:
					showNetErrorDlg();
					listView.onRefreshComplete();
					break;
				case 2:
					doRefresh();
					break;
				}
			}
		};

	}

	private void initView() {
		listView = (BoPullToRefreshListView) findViewById(boskin
				.id("boPullToRefreshListView_content"));
		// A cache colour hint of 0 turns off the solid scrolling-cache background, so the list
		// background stays visible while scrolling.
		listView.setCacheColorHint(0);
		listView.addFooterView(footView);
		initAdapter();
		// The footer's button opens BoTubaMoreSort from the parent tab activity, passing the
		// title, a relative hottulist URL carrying the current orderType, and type img.
		listView.findViewById(R.style.AnimationActivity)
				.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent in = new Intent(getParent(),
						BoTubaMoreSort.class);
				Bundle b = new Bundle();
				b.putString(BoTubaMoreSort.TITLE, getString(boskin.idString("botuba_hottutitle")));
				b.putString(
						BoTubaMoreSort.URL,
						"/model/botuba.php?cmd=hottulist&ordertype="
								+ orderType);
				b.putString("type", "img");
				in.putExtras(b);
				doStartActivity(getParent(), in, false, -11);
			}
		});
	}

	private void initAdapter() {
		asyncImageLoader = new BoAsyncImage(this);
		adapter = new BoTubaImginfoAdapter(this, asyncImageLoader);
		adapter.setData(imgData);
		listView.setAdapter(adapter);
	}

	/**
	 * Builds one row as a string-valued map, vote counts included, and adds it to imgDataTmp, not
	 * to the displayed list.
	 */
	private void addToList(String id, String name, String groud, String info,
			String iconurl, String date, String botuba_pollup, String botuba_polldown) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("botuba_img_id", id);
		map.put("tvname", name);
		map.put("tvground", groud);
		map.put("tvinfo", info);
		map.put("tvicon", iconurl);
		map.put("botuba_img_date", date);
		map.put("botuba_pollup", botuba_pollup);
		map.put("botuba_polldown", botuba_polldown);
		imgDataTmp.add(map);
	}

	@Override
	public void doRefresh() {
		startPdialog();

		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(imgDataUrl);
		// Always page 0 with the shared page size, so a refresh replaces the list with the first
		// page.
		httpcon.addParmas("page", "0");
		httpcon.addParmas("pageSize", String.valueOf(BoTubaPublicData.pageSize));
		httpcon.addParmas("date", BoPhoneTools.getDateNow());
		httpcon.addParmas("userName", "anan");
		httpcon.addParmas("ordertype", new StringBuilder(String.valueOf(orderType)).toString());
		httpcon.doConnent(this, 110, new BoHttpListener() {
			@Override
			public void complete(String result) {
				BoLog.e(TAG, result);
				try {
					// When no body arrives, no message is sent and the displayed rows stay as they
					// were.
					if (result != null && result != "") {
						// The response is an object whose array member is turned back into text
						// and parsed as a JSON array of image rows.
						JSONArray jsonarray = BoJsonTools
								.doJSONArray(BoJsonTools
										.doString(BoJsonTools.doJSONObject(result).get("array")));
						// imgDataTmp is emptied only once a body arrives, so a failed request
						// leaves the earlier rows in place.
						imgDataTmp.clear();
						for (int i = 0; i < jsonarray.size(); i++) {
							JSONObject jsontmp = BoJsonTools
									.doJSONObject(jsonarray.get(i).toString());
							BoLog.e(TAG, BoJsonTools.doString(jsontmp.get("botuba_img_name")));
							// The icon URL is the host joined to the relative botuba_img_url, e.g.
							// host H and path /a.jpg give H/a.jpg.
							addToList(BoJsonTools
									.doString(jsontmp.get("botuba_img_id")),
									BoJsonTools.doString(jsontmp
											.get("botuba_img_name")),

									BoJsonTools.doString(jsontmp
											.get("botuba_img_group")),
									BoJsonTools.doString(jsontmp
											.get("botuba_img_info")),
									new StringBuilder(String.valueOf(BoTubaURL.getHost()))
											.append(BoJsonTools
													.doString(jsontmp
															.get("botuba_img_url"))).toString(),
											BoJsonTools.doString(jsontmp
													.get("botuba_img_date")),
													BoJsonTools.doString(jsontmp
															.get("botuba_pollup")),
															BoJsonTools.doString(jsontmp
																	.get("botuba_polldown")));
						}
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// A parse error is printed and no message is sent, leaving imgData unchanged
					// while imgDataTmp may hold a partial page.
					e.printStackTrace();
				}

			}

			@Override
			public void abort(int arg0) {
				BoLog.e(TAG, "网络连接有问题");
				// Message 1 shows the error dialog and ends the refresh state.
				handler.sendEmptyMessage(1);
			}
		});
	}
}
