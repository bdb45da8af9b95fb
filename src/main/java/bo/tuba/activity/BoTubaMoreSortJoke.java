/*
 * Shows a server-supplied list of jokes one page at a time, with previous, next and jump-to-page
 * buttons, and opens a detail screen when a row is tapped. onCreate reads the title, endpoint key
 * and search name from the Intent, builds the views and handler, then calls doRefresh. doRefresh
 * posts the page, page size, date, user name and search name to the endpoint. Its listener parses
 * the JSON into imgDataTmp and maxPage, then sends message 0 so the handler moves the rows into
 * imgData and updates the adapter and page buttons; a network failure sends message 1 instead.
 * page, imgData, handler and listView are fields of the parent activity that all these steps
 * share.
 */
package bo.tuba.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import bo.tuba.data.BoTubaJokeinfoData;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.adapter.BoTubaJokeinfoAdapter;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 同类笑话
 */
public class BoTubaMoreSortJoke extends BoTubaTabClientActivity {
	public static final String TYPE = "type";
	public static String TAG = BoTubaMoreSortJoke.class.getSimpleName();
	public static String URL = "url";// Intent参数键
	public static String TITLE = "title";// Intent参数键
	public static String SEARCHKEY = "searchkey";// 要进行搜索的名称

	BoAsyncImage asyncImageLoader;// 图片异步加载器

	private String url;
	private String title;
	private String searchkey;

	private Button btn_fastSkip;
	private Button btn_nextPage;
	private Button btn_backPage;

	private BoTubaJokeinfoAdapter adapter;

	/**
	 * Page count derived from the server's total in doRefresh; it stays 0 until a response has
	 * been parsed, so the page buttons and the jump list depend on a completed load.
	 */
	private int maxPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		BoPhoneTools.setNotitle(this);
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_moresort"));

		super.onCreate(savedInstanceState);

		// 加载上级页面传递过来的参数
		Bundle b = this.getIntent().getExtras();
		// Without extras, title, url and searchkey stay null and imgDataUrl is not set here.
		if (b != null) {
			title = b.getString(TITLE);
			url = b.getString(URL);
			// imgDataUrl is the endpoint every doRefresh posts to, and it is also handed to the
			// detail screen.
			imgDataUrl = BoTubaURL.getUrl(url);

			searchkey = b.getString(SEARCHKEY);
		}

		// Order matters: the lists must exist before any load fills them, and initView creates
		// listView and the adapter, which the item-click setup and the handler both use; doRefresh
		// then loads the current page.
		initValue();
		initView();
		initHandler();
		initListViewOnItemChick();
		doRefresh();
	}

	private void initValue() {
		imgData = new ArrayList<Map<String, Object>>();
		imgDataTmp = new ArrayList<Map<String, Object>>();
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					// 适配器添加数据 & 通知刷新
					imgData.clear();
					imgData.addAll(imgDataTmp);
					adapter.setData(imgData);
					adapter.notifyDataSetChanged();

					stopPdialog();

					// 输出页码信息
					btn_fastSkip.setText(new StringBuilder(String
							.valueOf(page + 1)).append("/").append(maxPage)
							.toString());
					// Both buttons start disabled and are re-enabled only when a neighbouring page
					// exists: with maxPage 3, page 0 enables next only, page 1 enables both, and
					// page 2 enables back only, while the label shows page+1, e.g. "1/3".
					btn_nextPage.setEnabled(false);
					btn_backPage.setEnabled(false);
					if (maxPage - 1 > page) {
						btn_nextPage.setEnabled(true);
					}

					if (page > 0) {
						btn_backPage.setEnabled(true);
					}

					// Returns to the top so a newly loaded page starts at its first row.
					listView.setSelection(0);
					break;
				}
				case 1: {
					showNetErrorDlg();
					break;
				}
				}

			}
		};
	}

	private void initView() {
		// 初始化固定内容
		// 操作面板
		listView = (BoPullToRefreshListView) findViewById(boskin
				.id("boPullToRefreshListView_content"));
		listView.setCacheColorHint(Color.TRANSPARENT);

		// 适配器
		initAdapter();

		// 导航
		findViewById(R.style.order_form_detail_tv).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						doFinish(10);
					}
				});

		// 标题输出
		TextView tmp = (TextView) findViewById(R.style.order_form_detail_bottm);
		tmp.setText(title);

		// 页面跳转
		btn_fastSkip = (Button) findViewById(R.style.textStyle);
		btn_fastSkip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Builds the labels "1" to maxPage; choosing item which sets the zero-based page
				// to which, so picking "3" loads page 2.
				String[] tmp = new String[maxPage];
				for (int i = 0; i < tmp.length; i++) {
					tmp[i] = Integer.toString(i + 1);
				}

				new AlertDialog.Builder(BoTubaMoreSortJoke.this).setItems(tmp,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								page = which;
								doRefresh();
							}
						}).show();
			}
		});

		btn_nextPage = (Button) findViewById(R.style.home_text_style);
		btn_nextPage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The guard keeps page within 0 to maxPage-1, even though the handler also
				// disables this button on the last page.
				if (page < maxPage - 1) {
					page = page + 1;
					doRefresh();
				}
			}
		});

		btn_backPage = (Button) findViewById(R.style.product_nav_button);
		btn_backPage.setOnClickListener(new View.OnClickListener() {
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

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(BoTubaMoreSortJoke.this,
						BoTubaJokeinfo.class);

				// 显示传入参数
				indexItem = page * BoTubaPublicData.pageSize + arg2;

				Bundle b = new Bundle();
				b.putString("imgdataurl", imgDataUrl);
				b.putInt("indexitem", indexItem);

				BoTubaJokeinfoData info = new BoTubaJokeinfoData();
				// The row's fields are read with the same keys that addToList used when building
				// the map.
				Map<String, Object> maptmp = imgData.get((int) arg3);

				info.setName(maptmp.get("tvname").toString());
				info.setId(maptmp.get("botuba_jokeid").toString());
				info.setInfo(maptmp.get("tvinfo").toString());
				info.setDate(maptmp.get("botuba_jokedate").toString());
				info.setPollup(maptmp.get("botuba_pollup").toString());
				info.setPolldown(maptmp.get("botuba_polldown")
						.toString());
				// 获取条目在adapter中的位置
				info.setCount(arg2);

				b.putSerializable("imginfo", info);
				intent.putExtras(b);

				doStartActivity(BoTubaMoreSortJoke.this, intent, -11);
			}
		});
	}

	private void initAdapter() {
		asyncImageLoader = new BoAsyncImage(this);

		adapter = new BoTubaJokeinfoAdapter(this, asyncImageLoader);
		listView.setAdapter(adapter);
	}

	/**
	 * Appends one row to the staging list, keyed as the item click reads it; doRefresh's listener
	 * calls it only after clearing that list.
	 */
	private void addToList(String id, String name, String info, String date,
			String botuba_pollup, String botuba_polldown) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("botuba_jokeid", id);
		map.put("tvname", name);
		map.put("tvinfo", info);
		map.put("botuba_jokedate", date);
		map.put("botuba_pollup", botuba_pollup);
		map.put("botuba_polldown", botuba_polldown);
		imgDataTmp.add(map);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key goes through doFinish with -11 instead of the default handling, and the
		// event is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish(this, -11);
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);

		return flag;
	}

	@Override
	public void doRefresh() {
		// The progress dialog is closed by the handler when it receives message 0.
		startPdialog();

		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(imgDataUrl);
		// page is sent zero-based, the same value the page buttons and the jump dialog change.
		httpcon.addParmas("page", new StringBuilder(String.valueOf(page))
				.toString());
		httpcon.addParmas("pageSize",
				new StringBuilder(String.valueOf(BoTubaPublicData.pageSize))
						.toString());
		httpcon.addParmas("date", BoPhoneTools.getDateNow());
		httpcon.addParmas("userName", "sample_user");
		httpcon.addParmas("botuba_jokename", searchkey);
		httpcon.doConnent(BoTubaMoreSortJoke.this, 110, new BoHttpListener() {

			public void complete(String result) {
				BoLog.e(TAG, result);
				try {
					if (result != null && !result.isEmpty()) {
						// 主要解析对象
						JSONObject jsonobject;

						// 页码解析 / 最大页 MAXPAGE
						jsonobject = BoJsonTools.doJSONObject(result);

						// Rounds up so a partial last page counts: a total of 23 with pageSize 10
						// gives ceil(2.3) = 3. A total of 0 gives 0 pages, and the label then
						// reads "1/0".
						maxPage = (int) Math
								.ceil(BoJsonTools.doInt(jsonobject
										.get("total"))
										* 1.0
										/ BoTubaPublicData.pageSize);

						// 主要信息解析
						// SERVER端元数据解析
						JSONArray jsonarray = BoJsonTools.doJSONArray(BoJsonTools
								.doString(jsonobject.get("array")));
						JSONObject jsontmp;

						// 元数据辅助变量
						String jsokid, imgname;

						// Cleared before refilling so the staging list holds only this page's
						// rows.
						imgDataTmp.clear();

						// 元数据解析
						for (int i = 0; i < jsonarray.size(); i++) {
							jsontmp = BoJsonTools.doJSONObject(jsonarray.get(i)
									.toString());
							imgname = BoJsonTools.doString(jsontmp
									.get("botuba_img_name"));
							// imgname is only logged; the rows built below carry no image field.
							BoLog.e(TAG, imgname);

							jsokid = BoJsonTools.doString(jsontmp
									.get("botuba_jokeid"));

							addToList(
									jsokid,
									BoJsonTools.doString(jsontmp
											.get("botuba_joketitle")),
									BoJsonTools.doString(jsontmp
											.get("botuba_jokeinfo")),
									BoJsonTools.doString(jsontmp
											.get("botuba_jokedate")),
									BoJsonTools.doString(jsontmp
											.get("botuba_pollup")),
									BoJsonTools.doString(jsontmp
											.get("botuba_polldown")));
						}

						// 回调.
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// A parse exception is only printed and no message is sent, so the list and
					// the page buttons keep their previous state.
					e.printStackTrace();
				}
			}

			public void abort(int errorcode) {
				BoLog.e(TAG, "网络连接有问题");
				// On failure, message 1 makes the handler show the network error dialog instead of
				// updating the list.
				handler.sendEmptyMessage(1);
			}
		});
	}
}
