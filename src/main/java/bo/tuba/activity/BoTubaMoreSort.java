/*
 * Shows a paged list of image entries fetched from a server address given in the launching intent,
 * optionally filtered by a search key. doRefresh posts the page, pageSize, date, userName and
 * search key, and its callback parses the JSON reply into imgDataTmp and sets maxPage. It then
 * signals the handler, which copies imgDataTmp into imgData, refreshes the adapter and enables the
 * back and next buttons. The page buttons and a jump dialog change the inherited zero-based page
 * field and call doRefresh again. Tapping a row copies that row's fields into a BoTubaImginfoData
 * and opens BoTubaImginfo with the row's index across all pages.
 */
package bo.tuba.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.boframework.util.image.BoAsyncImage;
import bo.boframework.view.BoPullToRefreshListView;
import bo.tuba.data.BoTubaImginfoData;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.adapter.BoTubaImginfoAdapter;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BoTubaMoreSort extends BoTubaTabClientActivity {
	
	public static final String TYPE = "type";
	
    private int maxPage;
	private BoTubaImginfoAdapter adapter;
	private Button btn_backPage;
	private Button btn_nextPage;
	private Button btn_fastSkip;
	private String title;
	private String url;
	private String searchkey;

	public static String TAG = BoTubaMoreSort.class.getSimpleName();
	public static String URL = "url";
	public static String TITLE = "title";
	public static String SEARCHKEY = "searchkey";
	BoAsyncImage asyncImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// boskin must be created before setContentView, because the layout id is resolved through
		// it.
		BoPhoneTools.setNotitle(this);
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_moresort"));
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			title = b.getString(TITLE);
			url = b.getString(URL);
			// imgDataUrl is an inherited field that both doRefresh and the item click read;
			// without extras it keeps whatever value the superclass gives it.
			imgDataUrl = BoTubaURL.getUrl(url);
			searchkey = b.getString(SEARCHKEY);
			b.getString(TYPE);
		}
		// The order matters: the lists must exist before the callback fills them, and initView
		// creates listView and the adapter before the click listener is attached. The handler must
		// exist before doRefresh's callback sends it messages.
		initValue();
		initView();
		initHandler();
		initListViewOnItemChick();
		page = 0;
		doRefresh();
	}

	private void initValue() {
		// imgData is the list the adapter shows, while imgDataTmp is filled by the network
		// callback, so the visible rows change only when the handler swaps them in.
		imgData = new ArrayList<Map<String, Object>>();
		imgDataTmp = new ArrayList<Map<String, Object>>();
	}

	 @SuppressWarnings("unchecked")
	private void initHandler() {
		// Message 0 means a page was parsed and is ready to show; message 1 means the connection
		// failed.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					imgData.clear();
					imgData.addAll(imgDataTmp);
					adapter.setData(imgData);
					adapter.notifyDataSetChanged();
					stopPdialog();
					// Pages are zero-based internally, shown one-based
					btn_fastSkip.setText(new StringBuilder().append(page + 1)
							.append("/").append(maxPage).toString());
					// Both buttons are disabled first and then enabled by bounds. With maxPage 3,
					// page 0 enables only next and page 2 enables only back; with maxPage 0 both
					// stay disabled and the label reads 1/0.
					btn_nextPage.setEnabled(false);
					btn_backPage.setEnabled(false);
					if ((maxPage - 1) > page) {
						btn_nextPage.setEnabled(true);
					}
					if (page > 0) {
						btn_backPage.setEnabled(true);
					}
					// Scrolls back to the top so a new page starts at its first row.
					listView.setSelection(0);
					break;
				 case 1:
					 showNetErrorDlg();
				 	break;
				default:
					break;
				}
			};
		};
	}

	private void initView() {
		listView = (BoPullToRefreshListView) findViewById(boskin.id("boPullToRefreshListView_content"));
		listView.setCacheColorHint(0);
		initAdapter();

		findViewById(R.style.order_form_detail_tv)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This header view closes the screen with code 10, while the hardware back
						// key uses -11.
						doFinish(10);
					}
				});

		((TextView) findViewById(R.style.order_form_detail_bottm))
				.setText(title);

		btn_fastSkip = (Button) findViewById(R.style.textStyle);
		btn_fastSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog lists the one-based numbers 1 to maxPage, and the tapped index is
				// already the zero-based page. With maxPage 0 the list is empty.
				String[] tmp = new String[maxPage];
				for (int i = 0; i < tmp.length; i++) {
					tmp[i] = Integer.toString(i + 1);
				}
				new AlertDialog.Builder(BoTubaMoreSort.this).setItems(tmp,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								page = which;
								System.out.println(page);
								doRefresh();
							}
						}).show();
			}
		});

		btn_nextPage = (Button) findViewById(R.style.home_text_style);
		btn_nextPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard keeps page within 0 to maxPage - 1.
				if (page < (maxPage - 1)) {
					page = page + 1;
					doRefresh();
				}
			}
		});

		btn_backPage = (Button) findViewById(R.style.product_nav_button);
		btn_backPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (page > 0) {
					page = page - 1;
					doRefresh();
				}
			}
		});
	}

	@Override
	public void initListViewOnItemChick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// indexItem is the row's position across all pages; with a pageSize of 10, page 2
				// and position 3 give 23.
				indexItem = page * BoTubaPublicData.pageSize + position;
				Intent intent = new Intent(BoTubaMoreSort.this,
						BoTubaImginfo.class);
				Bundle b = new Bundle();
				b.putString("imgdataurl", imgDataUrl);
				b.putInt("indexitem", indexItem);
				BoTubaImginfoData info = new BoTubaImginfoData();
				// These keys are the ones addToList stores for every row.
				Map<String, Object> maptmp = imgData.get((int) id);
				info.setName(maptmp.get("tvname").toString());
				info.setId(maptmp.get("botuba_img_id").toString());
				info.setGroup(maptmp.get("tvground").toString());
				info.setInfo(maptmp.get("tvinfo").toString());
				info.setUrl((maptmp.get("tvicon").toString()));
				info.setDate(maptmp.get("botuba_img_date").toString());
				info.setPollup(maptmp.get("botuba_pollup").toString());
				info.setPolldown(maptmp.get("botuba_polldown").toString());
				// Temp holds the position within the current page, while indexItem holds the
				// position across all pages.
				info.setTemp(position);
				b.putSerializable("imginfo", info);
				intent.putExtras(b);
				doStartActivity(BoTubaMoreSort.this, intent, -11);
			}
		});
	}

	private void initAdapter() {
		asyncImageLoader = new BoAsyncImage(this);
		adapter = new BoTubaImginfoAdapter(this, asyncImageLoader);
		listView.setAdapter(adapter);
	}

	/**
	 * Builds one row map under the keys read by the adapter and the click handler. It appends the
	 * map to imgDataTmp only, so nothing shows until the handler copies the list.
	 */
	private void addToList(String id, String name, String groud, String info,
			String iconurl, String date, String botuba_pollup,
			String botuba_polldown) {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Resets the shared page before closing, so the next list opened does not start from a
    		// leftover page.
    		page = 0;
    		doFinish(BoTubaMoreSort.this, -11);
    		return true;
    	}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doRefresh() {
		// The progress dialog started here is stopped in the handler's data-ready branch.
		startPdialog();
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(imgDataUrl);
		// The zero-based page is sent as is.
		httpcon.addParmas("page", new StringBuilder().append(page).toString());
		httpcon.addParmas("pageSize",
				new StringBuilder().append(BoTubaPublicData.pageSize)
						.toString());
		httpcon.addParmas("date", BoPhoneTools.getDateNow());
		httpcon.addParmas("userName", "sampleuser");
		httpcon.addParmas("botuba_img_name", searchkey);
		httpcon.doConnent(this, 110, new BoHttpListener() {
			@Override
			public void complete(String result) {
				BoLog.e(TAG, result);
				try {
					// On a null or empty reply no message is sent, so the previous page stays on
					// screen.
					if (result != null && result != "") {
						JSONObject jsonobject = BoJsonTools.doJSONObject(result);
						// The page count is rounded up, with the pageSize the request uses. With
						// total 25 and a size of 10, this gives 3 pages; with total 0, it gives 0.
						maxPage = (int) Math.ceil(BoJsonTools.doInt(jsonobject
								.get("total")) * 1.0
								/ BoTubaPublicData.pageSize);
						JSONArray jsonarray = BoJsonTools
								.doJSONArray(BoJsonTools.doString(jsonobject
										.get("array")));
						JSONObject jsontmp;
						// The list is cleared before it is refilled, so it holds only the rows of
						// this reply.
						imgDataTmp.clear();
						for (int i = 0; i < jsonarray.size(); i++) {
							jsontmp = BoJsonTools.doJSONObject(jsonarray.get(i)
									.toString());
							BoLog.e(TAG, BoJsonTools.doString(jsontmp
									.get("botuba_img_name")));
							addToList(
									BoJsonTools.doString(jsontmp
											.get("botuba_img_id")),
									BoJsonTools.doString(jsontmp
											.get("botuba_img_name")),
									BoJsonTools.doString(jsontmp
											.get("botuba_img_group")),
									BoJsonTools.doString(jsontmp
											.get("botuba_img_info")),
									BoTubaURL.getHost()
											+ BoJsonTools.doString(jsontmp
													.get("botuba_img_url")),
									BoJsonTools.doString(jsontmp
											.get("botuba_img_date")),
									BoJsonTools.doString(jsontmp
											.get("botuba_pollup")),
									BoJsonTools.doString(jsontmp
											.get("botuba_polldown")));
						}
						// The UI update is left to the handler rather than done inside the
						// callback.
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// A parse error only prints a stack trace; no message is sent, so the list,
					// label and buttons keep their earlier state.
					e.printStackTrace();
				}
			}

			@Override
			public void abort(int errorcode) {
				BoLog.e(TAG, "\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898");
				handler.sendEmptyMessage(1);
			}
		});
	}
}
