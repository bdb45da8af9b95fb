/*
 * Shows uploaded images on two pager pages, people and things, each a pull-to-refresh list with
 * its own adapter and data list. listType decides which server command doRefresh requests. The
 * JSON reply is parsed into imgDataTmp, and a message whose arg1 carries the requesting type lets
 * the handler copy it into the matching list on the UI thread. Swiping the pager or tapping a tab
 * label runs the same switching logic, which moves the sliding highlight and fetches a page only
 * while its list is empty. initValue must run before initView, because the lists it creates are
 * handed to the adapters there.
 */
package bo.tuba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoMoveBgTools;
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
import bo.tuba.data.adapter.BoTubaPagerAdapter;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 本地原创图片显示Activity
 */
public class BoTubaOriginalTu extends BoTubaTabClientActivity {

	public static final String TAG = BoTubaOriginalTu.class.getSimpleName();
	/**
	 * 事物的列表ID
	 */
	public int LIST_THING = 0x110;
	/**
	 * 人物的列表ID
	 */
	public int LIST_PEOPLE = 0x111;
	/**
	 * LIST_PEOPLE is declared above, so its value is already set when this initializer runs; the
	 * first doRefresh from onCreate therefore requests the people list.
	 */
	private int listType = LIST_PEOPLE;
	/**
	 * 人名选项卡内容
	 */
	public BoPullToRefreshListView avListView;

	/**
	 * Size of the sliding highlight, read from one tab label; avgWidth is also the highlight's x
	 * offset while the thing page is shown.
	 */
	private int avgWidth;
	private int avgHeight;
	private BoTubaPagerAdapter pagerAdapter;

	private BoTubaImginfoAdapter avAdapter;
	private BoTubaImginfoAdapter adapter;

	protected List<Map<String, Object>> imgDataAvMm;
	private List<View> mListViews;
	/**
	 * Current x offset of the highlight, 0 for people or avgWidth for things, used as the start
	 * point of the next move animation.
	 */
	private int startX;
	private ViewPager vfMain;
	BoAsyncImage asyncImageLoader;
	private TextView slidebar;
	@SuppressWarnings("unused")
	private TextView tvPeople;

	@SuppressWarnings("unused")
	private TextView tvThing;

	private Button btnUpload;

	/**
	 * 加载Layout文件和初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 自动判断是否满屏
		BoPhoneTools.setFullSCreen(this);
		// 更换皮肤
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_imgtab_original"));
		super.onCreate(savedInstanceState);
		// 设置标题
		tv_title.setText(getResources().getString(R.dimen.LargeTextSize));
		tv_title.setGravity(Gravity.CENTER);
		// initValue creates the data lists before initView passes them to the adapters, and the
		// handler exists before doRefresh so the reply has somewhere to post.
		initValue();
		initView();
		initHandler();
		doRefresh();
		// 设置listview添加点击事件
		initListViewOnItemChick();
		initListViewOnItemChick(avListView, imgDataAvMm);
		// Pull-to-refresh is off on both lists, so new data arrives only through doRefresh calls
		// from onCreate, page switches and handler message 2.
		avListView.setRefreshable(false);
		listView.setRefreshable(false);

	}

	/**
	 * 初始化滑动条
	 */
	private void initSlidebarView() {
		// Runs from the handler after the first successful load; getWidth and getHeight return 0
		// before a view is laid out, so reading them this late gives real sizes.
		avgWidth = ((View) findViewById(R.style.ChattingUIText)).getWidth();
		avgHeight = ((View) findViewById(R.style.ChattingUIText)).getHeight();

		tvThing = (TextView) findViewById(R.style.main_tab_bottom);
		tvThing.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// 只有在listType不等于ThingLiST时才执行
				if (listType != LIST_THING) {
					// 切换到事物页
					vfMain.setCurrentItem(1);
					// listType is changed before doRefresh because doRefresh builds its URL and
					// request type from listType, not from imgDataUrl.
					listType = LIST_THING;
					// Fetches only when the thing list is still empty; an already loaded list is
					// just shown again.
					if (imgData.size() <= 0) {
						doRefresh();
					}
					adapter.setData(imgData);
					adapter.notifyDataSetChanged();
					imgDataUrl = BoTubaURL.getUrl("/model/botuba.php")
							+ "?cmd=thingtulist";
				}
			}

		});

		tvPeople = (TextView) findViewById(R.style.Theme1);
		tvPeople.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (listType != LIST_PEOPLE) {
					// 切换到人物页
					vfMain.setCurrentItem(0);
					listType = LIST_PEOPLE;
					if (imgDataAvMm.size() <= 0) {
						doRefresh();
					}
					avAdapter.setData(imgDataAvMm);
					avAdapter.notifyDataSetChanged();
					imgDataUrl = BoTubaURL.getUrl("/model/botuba.php")
							+ "?cmd=peopletulist";
				}
			}
		});

		slidebar = new TextView(this);
		slidebar.setLayoutParams(new ViewGroup.LayoutParams(avgWidth, avgHeight));
		slidebar.setBackgroundResource(R.drawable.bg_search_title);
		slidebar.setTextColor(Color.WHITE);
		// Same caption that setPeopleTuList uses, matching the default people page.
		slidebar.setText(R.dimen.screen_margin);
		slidebar.setGravity(Gravity.CENTER);
		rlTitleSelect.addView(slidebar);
	}

	// 初始化数据
	private void initValue() {
		pagerAdapter = new BoTubaPagerAdapter();
		// 存放服务器的数据
		imgData = new ArrayList<Map<String, Object>>();
		// 存放临时数据
		imgDataTmp = new ArrayList<Map<String, Object>>();
		// 存放不同人名图片数据
		imgDataAvMm = new ArrayList<Map<String, Object>>();

		mListViews = new ArrayList<View>();
	}

	/**
	 * 初始化消息队列
	 */
	private void initHandler() {
		handler = new Handler() {

			public void handleMessage(Message msg) {
				// 此处可以更新UI
				switch (msg.what) {
				case 0:
					// Only the list of the tab that made the request (arg1) is replaced; the other
					// tab's data stays as it was until its own refresh.
					if (msg.arg1 == LIST_PEOPLE) {
						// Cleared and refilled in place with clear and addAll rather than
						// reassigned, so the list object handed to avAdapter in initView stays the
						// same one.
						imgDataAvMm.clear();
						imgDataAvMm.addAll(imgDataTmp);
						// 刷新适配器
						avAdapter.notifyDataSetChanged();
						avListView.setSelection(0);
					} else {
						imgData.clear();
						imgData.addAll(imgDataTmp);
						// 刷新适配器
						adapter.notifyDataSetChanged();
						// 显示到头顶，默认显示为0
						listView.setSelection(0);
					}
					// Both lists leave their refresh state, whichever one was updated.
					stopPdialog();
					listView.onRefreshComplete();
					avListView.onRefreshComplete();

					// The slidebar is created once, on the first successful load; later replies
					// skip this.
					if (slidebar == null) {
						initSlidebarView();
					}
					break;
				case 1:
					showNetErrorDlg();
					listView.onRefreshComplete();
					break;
				case 2:
					// Reruns doRefresh for whatever listType is current when the message arrives.
					doRefresh();
					break;
				}
				return;
			}
		};

	}

	/**
	 * 初始化List
	 */
	private BoPullToRefreshListView initListView(
			BoTubaImginfoAdapter adapter,
			List<Map<String, Object>> imgData) {
		BoPullToRefreshListView listView = new BoPullToRefreshListView(this);
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.bg_list_img);
		listView.setDividerHeight(0);
		listView.addFooterView(View
				.inflate(this, 2130903053, null));
		initAdapter(listView, adapter, imgData);

		// 更多事件处理
		listView.findViewById(R.style.AnimationActivity).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses listType at the moment of the click, not the list that owns this
						// footer. For example, with LIST_THING and orderType 2 the URL extra is
						// "/model/botuba.php?cmd=thingtulist&ordertype=2", a relative path without
						// the getUrl prefix.
						Intent in = new Intent(getParent(), BoTubaMoreSort.class);
						Bundle b = new Bundle();
						b.putString(BoTubaMoreSort.TITLE, getString(boskin.idString("botuba_mmtutitle")));
						if (listType == LIST_THING) {
							b.putString(BoTubaMoreSort.URL,
									"/model/botuba.php?cmd=thingtulist"
											+ "&ordertype=" + orderType);
						} else if (listType == LIST_PEOPLE) {
							b.putString(BoTubaMoreSort.URL,
									"/model/botuba.php?cmd=peopletulist"
											+ "&ordertype=" + orderType);
						}
						b.putString("type", "img");
						in.putExtras(b);
						doStartActivity(getParent(), in, false, -11);
					}
				});
		// 返回listview对象
		return listView;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// View管理
		vfMain = (ViewPager) findViewById(R.style.AppManagerAnim);

		// 预览图片的异步加载类
		asyncImageLoader = new BoAsyncImage(this);

		// 初始化LIst
		avAdapter = new BoTubaImginfoAdapter(this, asyncImageLoader);
		// The people list is added first, so it is pager page 0 and the thing list page 1, the
		// positions that setCurrentItem and the page listener rely on.
		avListView = initListView(avAdapter, imgDataAvMm);
		mListViews.add(avListView);

		// Both adapters share one asyncImageLoader.
		adapter = new BoTubaImginfoAdapter(this, asyncImageLoader);
		listView = initListView(adapter, imgData);
		mListViews.add(listView);

		// 设置适配器
		vfMain.setAdapter(pagerAdapter);
		// 传递VList
		pagerAdapter.setData(mListViews);

		vfMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Last position handled; starting at -1 makes the first scroll callback run the switch
			// even for page 0.
			private int record = -1;

			// onPageScrolled fires many times during one swipe, and comparing with record runs the
			// switch only once per position change. Swiping from page 0 to 1 keeps reporting 0
			// until page 1 settles, so the thing list is set only then.
			public void onPageScrolled(int position, float arg1, int arg2) {
				// 页面变化时才切换列表
				if (record != position) {
					record = position;
					if (position == 1) {
						setThingTuList();
					} else if (position == 0) {
						setPeopleTuList();
					}
				}
			}

			public void onPageScrollStateChanged(int position) {

			}

			public void onPageSelected(int position) {

			}
		});
		// 设置上传按钮的点击事件
		btnUpload = (Button) findViewById(R.style.CropButton);
		btnUpload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getParent(),
						BoTubaUploadManger.class);
				doStartActivity(intent, -11);
			}
		});

		// Replaces the title set in onCreate, since initView runs after that line.
		tv_title.setText("原创图片");
	}

	/**
	 * 设置事物列表的信息
	 */
	private void setThingTuList() {
		if (slidebar != null) {
			// Animates the highlight from its current x (startX) to avgWidth. Before the first
			// load the slidebar is null and this is skipped, but startX and listType are still
			// updated.
			BoMoveBgTools.moveFrontBg(slidebar, startX, avgWidth, 0, 0);
			slidebar.setText(R.dimen.line_spacing);
		}
		startX = avgWidth;
		listType = LIST_THING;
		imgDataUrl = BoTubaURL.getUrl("/model/botuba.php")
				+ "?cmd=thingtulist";
		if (imgData.size() <= 0) {
			doRefresh();
		}

	}

	/**
	 * 设置人物列表信息
	 */
	private void setPeopleTuList() {
		if (slidebar != null) {
			// Moves the highlight from its current x back to 0, the people slot.
			BoMoveBgTools.moveFrontBg(slidebar, startX, 0, 0, 0);
			slidebar.setText(R.dimen.screen_margin);
		}
		startX = 0;
		listType = LIST_PEOPLE;
		imgDataUrl = BoTubaURL.getUrl("/model/botuba.php")
				+ "?cmd=peopletulist";
		if (imgDataAvMm.size() <= 0) {
			doRefresh();
		}

	}

	/**
	 * 初始化适配器
	 * 
	 * @param listView
	 * @param adapter
	 * @param map
	 */
	private void initAdapter(BoPullToRefreshListView listView,
			BoTubaImginfoAdapter adapter, List<Map<String, Object>> map) {
		// 设置适配器
		listView.setAdapter(adapter);
		// 初始化适配器的数据
		adapter.setData(map);
	}

	/**
	 * 图片信息缓存至list
	 */
	private void addToList(String id, String name, String groud, String info,
			String iconurl, String date,String botuba_pollup,String botuba_polldown) {
		// Builds one row map per image and appends it to imgDataTmp, never to a shown list; the
		// handler copies it over on the UI thread.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("botuba_img_id", id);
		map.put("tvname", name);
		map.put("tvground", groud);
		map.put("tvinfo", info);
		map.put("tvicon", iconurl);
		map.put("botuba_img_date", date);
		map.put("botuba_pollup", botuba_pollup);
		map.put("botuba_polldown",botuba_polldown);
		imgDataTmp.add(map);
	}

	@Override
	public void doRefresh() {
		// The progress dialog started here is closed by stopPdialog in handler message 0.
		startPdialog();
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		if (listType == LIST_THING) {
			imgDataUrl = BoTubaURL.getUrl("/model/botuba.php")
					+ "?cmd=thingtulist";
		} else if (listType == LIST_PEOPLE) {
			imgDataUrl = BoTubaURL.getUrl("/model/botuba.php")
					+ "?cmd=peopletulist";
		}
		// Sent to the handler as arg1 of message 0.
		final int reqType = listType;

		httpcon.setUrl(imgDataUrl);
		httpcon.addParmas("page", page + "");
		httpcon.addParmas("pageSize", BoTubaPublicData.pageSize + "");
		httpcon.addParmas("date", BoPhoneTools.getDateNow());
		httpcon.addParmas("userName", "sample_user");
		httpcon.addParmas("ordertype", orderType + "");
		httpcon.doConnent(this, 110,
				new BoHttpListener() {
					@Override
					public void complete(String result) {
						BoLog.e(TAG,result);
						try {
							// A null or empty reply returns without posting any message, so both
							// lists keep their previous contents.
							if (result == null || result.isEmpty()) {
								return;
							}
							// Expects an object whose "array" member holds the image entries; each
							// entry's fields are read through BoJsonTools.doString.
							JSONObject json = BoJsonTools.doJSONObject(result);
							JSONArray jsonarray = BoJsonTools.doJSONArray(BoJsonTools
									.doString(json.get("array")));
							// imgDataTmp is rebuilt from scratch on each response; the handler
							// then copies it into the list of the listType the request was made
							// for, even if the user switched tabs before the response arrived.
							imgDataTmp.clear();
							for (int i = 0; i < jsonarray.size(); i++) {
								JSONObject jsontmp = BoJsonTools
										.doJSONObject(jsonarray.get(i)
												.toString());
								BoLog.e(
										TAG,
										BoJsonTools
												.doString(jsontmp
														.get("botuba_img_name")));
								// The icon URL is BoTubaURL.getHost() joined with the entry's
								// relative botuba_img_url; every other field passes through as
								// read.
								addToList(
										BoJsonTools
												.doString(jsontmp
														.get("botuba_img_id")),
										BoJsonTools
												.doString(jsontmp
														.get("botuba_img_name")),
										BoJsonTools
												.doString(jsontmp
														.get("botuba_img_group")),
										BoJsonTools
												.doString(jsontmp
														.get("botuba_img_info")),
										BoTubaURL.getHost()
												+ BoJsonTools
														.doString(jsontmp
																.get("botuba_img_url")),
										BoJsonTools
												.doString(jsontmp
														.get("botuba_img_date")),
										BoJsonTools
										.doString(jsontmp
												.get("botuba_pollup")),
										BoJsonTools
										.doString(jsontmp
												.get("botuba_polldown")));
							}
							// Posting message 0 moves the list swap and adapter notification onto
							// the UI thread that owns the handler.
							handler.sendMessage(handler.obtainMessage(0, reqType, 0));
						} catch (Exception e) {
							// A parse failure is only printed; no message is posted, so the lists
							// stay unchanged.
							e.printStackTrace();
							
						}

					}

					@Override
					public void abort(int errorcode) {
						BoLog.e(TAG, "网络连接有问题");
						// Message 1 makes the handler show the network error dialog.
						handler.sendEmptyMessage(1);
					}

				});
	}
}
