/*
 * Shows one joke entry at a time and lets the user page through entries, vote on them and read
 * their comments. A request built by doRefresh or doSwitch is sent by startGetImgInfo, which asks
 * imgDataUrl for a single entry and copies it into the shared info object. The handler then
 * redraws the header and calls startGetCommentData. That call fills the commentDataTmp staging
 * list, and the handler copies it into the displayed commentData. indexItem holds the page being
 * requested and shownItem the last page that loaded, so a failed request can roll back. onCreate
 * must build views, lists and the handler before its first doRefresh, because the callbacks post
 * to handler.
 */
package bo.tuba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bo.boframework.app.Activity.BoPageActivity;
import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.boframework.view.BoPullToRefreshListView;
import bo.tuba.data.BoTubaImginfoData;
import bo.tuba.data.BoTubaJokeinfoData;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.adapter.BoTubaCommentAdapter;

import com.tellenia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 糗图/糗趣
 * */
public class BoTubaJokeinfo extends BoPageActivity implements GestureDetector.OnGestureListener {
	/**
	 * Message codes for the handler; REFRESHGROUP is matched there by its literal value 0, so
	 * changing it desynchronises that case.
	 */
	public static final int NETERROR = 1;
	public static final int REFRESHGROUP = 0;
	public static final int REFRESHCOMMENT = 2;
	public static final int POLLRESULT = 3;
	public static final int COMMENT = 4;
	public static final int STARTGETNEXT = 5;
	public static final int HAVENOTNEXT = 7;
	public static final int HAVENOTLAST = 8;
	/**
	 * Bundle keys: IMGINFO, IMGDATAURL and INDEXITEM are read in onCreate, and IMGURL is written
	 * when opening the image viewer.
	 */
	public final static String IMGURL = "imgurl";
	public static final String IMGINFO = "imginfo";
	public static final String IMGDATAURL = "imgdataurl";
	public static final String INDEXITEM = "indexitem";
	/**
	 * Text returned by the poll request, shown as a toast when POLLRESULT is handled.
	 */
	private String pollresult = "";
	public String TAG = BoTubaJokeinfo.class.getSimpleName();

	/**
	 * commentData is the list handed to the adapter; commentDataTmp is filled by the HTTP callback
	 * and only copied into commentData inside the handler.
	 */
	private ArrayList<Map<String, Object>> imgData, commentData, commentDataTmp;
	private BoPullToRefreshListView listView;
	private Button btn_polldown, btn_comment, btn_pollup, btn_download, btn_next,
			btn_last, bt_foots;
	private View headerView;
	private TextView tvName, tvInfo, tvPollup, tvPolldown, tvCommentCount;
	private ProgressBar pbLoading;
	private Handler handler;
	private BoTubaCommentAdapter commentAdapter;
	private BoTubaJokeinfoData info;
	private SimpleDateFormat formatter;
	private Date curDate;
	private String strNow, date;

	private String imgDataUrl, commentDates;
	/**
	 * Blocks a second vote on the current entry; doSwitch clears it when another entry is
	 * requested.
	 */
	private boolean havepoll = false;
	public int pages;
	/**
	 * total holds the server's comment total while floor labels are numbered, and is reset to 0
	 * afterwards; indexItem is the page last requested.
	 */
	private int total, indexItem = 0;
	/**
	 * Last page whose data actually arrived; abort restores indexItem from it.
	 */
	private int shownItem = 0;
	/**
	 * Number of comments in the last response, i.e. the array size, not the server total.
	 */
	private int commentCount;
	private GestureDetector detector;
	/**
	 * Minimum horizontal travel, in pixels, for a fling to count as a page switch.
	 */
	public final static int THRESHOLD = 100;
	/**
	 * Order matters: initView needs info, initValue needs tvInfo, and doRefresh's callbacks post
	 * to the handler built by initHandler.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BoPhoneTools.setNotitle(this);
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_imginfo"));
		initButtonLisener();
		Bundle b = this.getIntent().getExtras();
		info = (BoTubaJokeinfoData) b.getSerializable(IMGINFO);
		imgDataUrl = b.getString(IMGDATAURL);
		indexItem = b.getInt(INDEXITEM);
		shownItem = indexItem;
		initView();
		initValue();
		initHandler();
		doRefresh();
		
	}

	/**
	 * Captures "now" as text in strNow; computeTime measures comment ages from this moment, so it
	 * must run before comments are parsed.
	 */
	public void initdate() {
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		curDate = new Date(System.currentTimeMillis());// 获取当前时间
		strNow = formatter.format(curDate);
	}

	/**
	 * Builds the list with a header (joke text, votes) and a footer (more-comments button), wires
	 * every button, then attaches the adapter.
	 */
	private void initView() {
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		curDate = new Date(System.currentTimeMillis());// 获取当前时间
		strNow = formatter.format(curDate);
		tvTitle = (TextView) findViewById(boskin.id("tv_title"));
		listView = (BoPullToRefreshListView) findViewById(boskin.id("boPullToRefreshListView_content"));
		listView.setCacheColorHint(0);
		tvTitle.setText(info.getName());
		tvTitle.setFocusable(true);

		headerView = View
				.inflate(this, boskin.idLayout("botuba_jokeinfo_head"), null);
		listView.addHeaderView(headerView);

		tvName = (TextView) findViewById(R.style.textLine14_black);
		tvName.setText(info.getName());
		tvInfo = (TextView) findViewById(boskin.id("tvinfocontent"));
		tvInfo.setText(info.getInfo());

		tvPollup = (TextView) findViewById(R.style.textLine3);
		tvPollup.setText("顶 ：" + info.getPollup());
		tvPolldown = (TextView) findViewById(R.style.textLine4);
		tvPolldown.setText("踩：" + info.getPolldown());
		tvCommentCount = (TextView) findViewById(R.style.lln);

		pbLoading = (ProgressBar) findViewById(R.style.prent_widget_ffv);
		btn_comment = (Button) findViewById(boskin.id("btn_comment"));
		
		footView = View.inflate(this, boskin.idLayout("botuba_listfoot"), null);
		listView.addFooterView(footView);

		// The footer button opens the full comment list for this joke id; it is disabled when
		// fewer than 10 comments came back.
		bt_foots = (Button) listView
				.findViewById(R.style.AnimationActivity);
		listView.findViewById(R.style.AnimationActivity).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(BoTubaJokeinfo.this,
								BoTubaMoreSortComment.class);
						Bundle b = new Bundle();
						b.putString(BoTubaMoreSort.TITLE, BoTubaJokeinfo.this.getString(BoTubaJokeinfo.this.boskin.idString("botuba_mmtutitle")));
						b.putString("type", "JOKE");
						b.putString("id", info.getId());
						in.putExtras(b);
						BoTubaJokeinfo.this.doStartActivity(BoTubaJokeinfo.this, in, false, -11);
					}
				});
		
		btn_download = (Button) findViewById(R.style.location_spinner);
		btn_download.setVisibility(View.GONE);
		btn_comment = (Button) findViewById(boskin.id("btn_comment"));
		// Posting a comment reuses the image data type, carrying the joke name as the group; a
		// result code of COMMENT on return reloads comments.
		btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(BoTubaJokeinfo.this,
						BoTubaAddComment.class);
				Bundle b = new Bundle();
				BoTubaImginfoData imginfo = new BoTubaImginfoData();
				imginfo.setGroup(info.getName());
				imginfo.setId(info.getId());
				b.putSerializable("imginfo", imginfo);
				b.putString("commenttype", "JOKE");
				in.putExtras(b);
				BoTubaJokeinfo.this.doStartActivityForResult(in, 1,
						-11);
			}
		});

		btn_next = (Button) findViewById(R.style.location_room_infor_header);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pre-increment: indexItem already names the requested page before the reply, and
				// startGetImgInfo or abort corrects it if the page is empty or the request fails.
				doSwitch(++indexItem);
				cleanInfo();
			}
		});

		btn_last = (Button) findViewById(R.style.location_detail_text_phone);
		btn_last.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSwitch(--indexItem);
				cleanInfo();
			}
		});

		btn_pollup = (Button) findViewById(R.style.location_detail_text_Line_1);
		btn_pollup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Poll type 1 is sent for an up vote; the down button sends 0.
				startPoll(1, info.getId());
			}
		});

		btn_polldown = (Button) findViewById(R.style.location_detail_text_promote);
		btn_polldown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPoll(0, info.getId());
			}
		});

		initAdapter();
	}

	private void initAdapter() {
		commentAdapter = new BoTubaCommentAdapter(BoTubaJokeinfo.this);
		listView.setAdapter(commentAdapter);
		// Opens the image viewer only when imgData has an entry; otherwise the click does nothing.
		tvInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BoTubaJokeinfo.this,
						BoTubaSeeImageInfo.class);
				Bundle b = new Bundle();
				if (imgData != null && imgData.size() > 0) {
					b.putString(BoTubaJokeinfo.IMGURL, imgData.get(0)
							.get("tvicon").toString());
				} else {
					return;
				}
				intent.putExtras(b);
				doStartActivityForResult(BoTubaJokeinfo.this, intent, 1,
						10);
			}
		});
	}

	/**
	 * 初始化值
	 * */
	private void initValue() {
		// The three lists are created here, after initView, and refreshInfo and cleanInfo assume
		// they exist.
		imgData = new ArrayList<Map<String, Object>>();
		commentData = new ArrayList<Map<String, Object>>();
		commentDataTmp = new ArrayList<Map<String, Object>>();

		detector = new GestureDetector(this);
		detector.setIsLongpressEnabled(true);
		// Every touch on the text is fed to the gesture detector and consumed, so swipes on it
		// page through entries and a single tap reaches onSingleTapUp.
		tvInfo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return true;
			}
		});
	}

	/**
	 * 计算评论时间距当前时间的描述
	 * */
	public String computeTime(final String last) {
		// Example: a comment 2 h 30 min away from strNow gives between = 9000 s, day1 = 0, hour1 =
		// 2, minute1 = 30, sta = 150, so the result is "2小时前".
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date begin = dfs.parse(strNow);
			Date end = dfs.parse(last);

			// The absolute value lets a comment date later than strNow still get a label.
			long between = Math.abs((end.getTime() - begin.getTime()) / 1000);
			long day1 = Math.abs(between / (24 * 3600));
			long hour1 = Math.abs(between % (24 * 3600) / 3600);
			long minute1 = Math.abs(between % 3600 / 60);
			long sta = day1 * 24 * 60 + hour1 * 60 + minute1;
			// Bands in minutes: up to 5 is "just now", under 60 gives minutes, under 1440 (one
			// day) gives hours, under 43200 (30 days) gives days.
			if (sta <= 5) {
				commentDates = "刚刚";
			} else if (sta > 5 && sta < 60) {
				commentDates = sta + "分前";
			} else if (sta >= 60 && sta < 1440) {
				commentDates = (sta / 60) + "小时前";
			} else if (sta >= 1440 && sta < 43200) {
				commentDates = (sta / 1440) + "天前";
			} else {
				commentDates = "至少一个月以前";
			}
		} catch (ParseException e) {
			// On a parse failure the value from the previous call is returned unchanged, or null
			// if none succeeded yet.
			e.printStackTrace();
		}
		return commentDates;
	}

	/**
	 * Copies the fields of info into the views, then posts REFRESHGROUP to re-enable paging and
	 * scroll to the top.
	 */
	private void refreshInfo() {
		tvName.setText(info.getName());
		tvTitle.setText(info.getName());
		tvInfo.setText(info.getInfo());
		tvPollup.setText("顶 ：" + info.getPollup());
		tvPolldown.setText("踩：" + info.getPolldown());
		handler.sendEmptyMessage(REFRESHGROUP);
	}

	/**
	 * Shows placeholders and empties the displayed comments while the next entry loads.
	 */
	private void cleanInfo() {
		tvName.setText("加载中...");
		tvTitle.setText("加载中...");
		tvInfo.setText("加载中...");
		tvPollup.setText("顶 ：加载中...");
		tvPolldown.setText("踩：加载中...");
		commentData.clear();
		commentAdapter.notifyDataSetChanged();
	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Runs on the thread that built the handler, which is where every view and
				// commentData is touched.
				switch (msg.what) {
				// REFRESHGROUP: re-enables both paging buttons and redraws the vote counts.
				case 0:
					btn_last.setEnabled(true);
					btn_next.setEnabled(true);
					tvPollup.setText("顶 ：" + info.getPollup());
					tvPolldown.setText("踩：" + info.getPolldown());
					listView.setSelection(0);
					break;
				// Publishes the staged comments to the adapter.
				case REFRESHCOMMENT:
					commentData.clear();
					commentData.addAll(commentDataTmp);
					commentAdapter.setData(commentData);
					commentAdapter.notifyDataSetChanged();
					// With 0 to 9 comments the footer becomes a disabled prompt; with 10 or more
					// it reads "更多" and is enabled.
					if (commentCount >= 0 && commentCount < 10) {
						bt_foots.setText("评论需要您的参与！");
						bt_foots.setEnabled(false);
						bt_foots.setBackgroundColor(Color.WHITE);
					} else {
						bt_foots.setText("更多");
						bt_foots.setEnabled(true);
					}
					// The "no comments" placeholder goes into the staging list, after it was
					// copied into commentData.
					if (commentCount == 0) {
						addToCommentDataList("", "暂无评论，等待沙发！", "", "");
					}
					listView.setSelection(0);
					tvCommentCount.setText("评论：" + commentCount);
					pbLoading.setVisibility(View.GONE);
					stopPdialog();
					break;
				case NETERROR:
					showNetErrorDlg();
					break;
				// A new entry arrived: redraw it, then load its comments.
				case STARTGETNEXT:
					listView.setSelection(0);
					refreshInfo();
					btn_last.setEnabled(true);
					btn_next.setEnabled(true);
					startGetCommentData();
					break;
				// Past the last entry: indexItem was already stepped back, so this only restores
				// the views and re-shows the staged comments.
				case HAVENOTNEXT:
					Toast.makeText(BoTubaJokeinfo.this, "这已经是最后一张了！", 0).show();
					tvCommentCount.setText("评论：" + commentCount);
					pbLoading.setVisibility(View.GONE);
					stopPdialog();
					refreshInfo();
					commentData.clear();
					commentData.addAll(commentDataTmp);
					commentAdapter.notifyDataSetChanged();
					break;
				case HAVENOTLAST:
					Toast.makeText(BoTubaJokeinfo.this, "这已经是第一张了！", 0).show();
					tvCommentCount.setText("评论：" + commentCount);
					pbLoading.setVisibility(View.GONE);
					stopPdialog();
					commentData.clear();
					commentData.addAll(commentDataTmp);
					commentAdapter.notifyDataSetChanged();
					refreshInfo();
					break;
				// After a vote the current page is reloaded so the counts reflect it.
				case POLLRESULT:
					Toast.makeText(BoTubaJokeinfo.this, pollresult, 1).show();
					doRefresh();
					break;
				}

			}
		};
	}

	/**
	 * 添加到评论列表
	 * */
	private void addToCommentDataList(String id, String info, String date,
			String botuba_username) {
		// Builds one comment row; here the name argument already carries the floor prefix.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("botuba_user_id", id);
		map.put("botuba_user_name", botuba_username);
		map.put("botuba_comment_info", info);
		map.put("botuba_comment_date", date);
		commentDataTmp.add(map);
	}

	/**
	 * 开始加载情图内容
	 * */
	private void startGetImgInfo(final int page) {
		// Requests a single entry: pageSize is 1 and the server page is zero-based, so indexItem 3
		// sends page "2".
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(imgDataUrl);

		httpcon.addParmas("page", page - 1 + "");
		httpcon.addParmas("pageSize", 1 + "");
		httpcon.addParmas("date", BoPhoneTools.getDateNow());
		httpcon.addParmas("userName", "sample_user");
		httpcon.addParmas("ordertype", orderType + "");
		httpcon.doConnent(this, 110, new BoHttpListener() {

			@Override
			public void complete(String result) {
				BoLog.e(TAG, result);
				try {
					// An empty body changes nothing and posts no message.
					if (result != null && !result.equals("")) {
						imgData.clear();
						JSONObject jsonobject = BoJsonTools
								.doJSONObject(result);
						JSONArray jsonarray = BoJsonTools
								.doJSONArray(BoJsonTools
										.doString(jsonobject.get("array")));
						// Each element overwrites info, so with pageSize 1 the single entry wins.
						if (jsonarray.size() > 0) {
							for (int i = 0; i < jsonarray.size(); i++) {
								JSONObject jsontmp = BoJsonTools
										.doJSONObject(jsonarray.get(i)
												.toString());
								info.setId(BoJsonTools.doString(jsontmp
										.get("botuba_jokeid")));
								info.setName(BoJsonTools.doString(jsontmp
										.get("botuba_joketitle")));
								info.setInfo(BoJsonTools.doString(jsontmp
										.get("botuba_jokeinfo")));
								info.setDate(BoJsonTools.doString(jsontmp
										.get("botuba_jokedate")));
								info.setPollup(BoJsonTools.doString(jsontmp
										.get("botuba_pollup")));
								info.setPolldown(BoJsonTools.doString(jsontmp
										.get("botuba_polldown")));
							}
							// Records the page as shown only after data arrived.
							shownItem = page;
							handler.sendEmptyMessage(STARTGETNEXT);
						} else {
							// No data: an index below 1 means the user stepped before the first
							// entry, so move forward one; otherwise move back one from past the
							// end.
							if (indexItem < 1) {
								indexItem += 1;
								handler.sendEmptyMessage(HAVENOTLAST);
							} else {
								indexItem -= 1;
								handler.sendEmptyMessage(HAVENOTNEXT);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void abort(int errorcode) {
				// Network failure rolls the requested index back to the last page that loaded.
				indexItem = shownItem;
				BoLog.e(TAG, "网络连接有问题");
				handler.sendEmptyMessage(NETERROR);
			}
		});
	}

	private void startPoll(int polltype, String id) {
		// The flag is set before the request, so a failed vote still counts as cast until the
		// entry changes.
		if (havepoll) {
			Toast.makeText(this, "你已经投过票了！", 0).show();
		} else {
			havepoll = true;
			startPdialog();
			BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
			httpcon.setUrl(BoTubaURL.getUrl("/model/botuba.php"));

			httpcon.addParmas("cmd", "poll");
			httpcon.addParmas("id", id);
			httpcon.addParmas("poll", polltype + "");
			httpcon.addParmas("type", "joke");
			httpcon.doConnent(this, 110, new BoHttpListener() {

				@Override
				public void complete(String result) {
					// The server's "poll" field is shown verbatim in the toast.
					if (result != null && !result.equals("")) {
						BoLog.e(TAG, result);
						JSONObject jsonobject = BoJsonTools
								.doJSONObject(result);
						pollresult = BoJsonTools.doString(jsonobject
								.get("poll"));
						handler.sendEmptyMessage(POLLRESULT);
					}
				}

				@Override
				public void abort(int errorcode) {
					BoLog.e(TAG, "网络连接有问题");
					handler.sendEmptyMessage(NETERROR);
				}
			});
		}
	}

	/**
	 * 获取评论数据
	 * */
	private void startGetCommentData() {
		// Refreshes strNow so relative times are measured from this request.
		initdate();
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(BoTubaURL.getUrl("/model/botuba.php"));
		httpcon.addParmas("cmd", "getcommentc");
		// Always asks for the first page of commentpageSize comments for the current info id.
		httpcon.addParmas("page", "0");
		httpcon.addParmas("pageSize",
				BoTubaPublicData.commentpageSize + "");
		httpcon.addParmas("userName", "sample_user");
		httpcon.addParmas("id", info.getId());
		httpcon.addParmas("type", "JOKE");
		httpcon.doConnent(this, 110, new BoHttpListener() {

			@Override
			public void complete(String result) {
				BoLog.e(TAG, result);
				try {
					if (result != null && !result.equals("")) {
						JSONObject jsonobject = BoJsonTools
								.doJSONObject(result);
						JSONArray jsonarray = BoJsonTools
								.doJSONArray(BoJsonTools.doString(jsonobject
										.get("array")));
						// Staging is cleared only after a non-empty body parsed.
						commentDataTmp.clear();
						commentCount = jsonarray.size();
						total = BoJsonTools.doInt(jsonobject.get("total"));
						for (int i = 0; i < jsonarray.size(); i++) {
							JSONObject jsontmp = BoJsonTools
									.doJSONObject(jsonarray.get(i).toString());
							date = BoJsonTools
									.doString(jsontmp
											.get("botuba_comment_date"));
							// Floors count down from the total: total 25 with 3 comments labels
							// them "25楼", "24楼" and "23楼".
							String temps = total + "楼:  ";
							total--;

							addToCommentDataList(
									BoJsonTools
											.doString(jsontmp
													.get("botuba_user_id")),
									BoJsonTools
											.doString(jsontmp
													.get("botuba_comment_info")),
									computeTime(date),
									temps
											+ BoJsonTools
													.doString(jsontmp
															.get("botuba_user_name")));
						}
						// Reset so a later response starts counting from its own total.
						total = 0;
						handler.sendEmptyMessage(REFRESHCOMMENT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void abort(int errorcode) {
				BoLog.e(TAG, "网络连接有问题");
				handler.sendEmptyMessage(NETERROR);
			}
		});
	}

	/**
	 * ActivityForResult 后调用
	 * 
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code equal to COMMENT reloads comments; other results are passed on
		// unchanged.
		if (resultCode == COMMENT) {
			startGetCommentData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doRefresh() {
		// Reloads the current indexItem without touching havepoll, so a vote stays blocked after
		// the reload it triggers.
		startPdialog();
		startGetImgInfo(indexItem);
		tvCommentCount.setText("评论加载中...");
		pbLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Switching entries clears havepoll, allowing one vote per entry shown.
	 */
	public void doSwitch(int page) {
		startPdialog();
		startGetImgInfo(page);
		tvCommentCount.setText("评论加载中...");
		pbLoading.setVisibility(View.VISIBLE);
		havepoll = false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		BoLog.e(TAG, "onFling-->" + e1.getX() + "   " + e2.getX());
		// Example: a start x of 400 and an end x of 250 give 150 > 100, a leftward swipe, so the
		// next entry loads; a rightward swipe of more than 100 loads the previous one.
		if (e1.getX() - e2.getX() > THRESHOLD) {
			doSwitch(++indexItem);
			cleanInfo();
		} else if (e1.getX() - e2.getX() < -THRESHOLD) {
			doSwitch(--indexItem);
			cleanInfo();
		}
		// Returns false in every case, including when a switch was started.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		BoLog.e(TAG, "onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		BoLog.e(TAG, "onSingleTapUp");
		// Same behaviour as the tvInfo click listener: it opens the image viewer only when imgData
		// has an entry.
		Intent intent = new Intent(BoTubaJokeinfo.this,
				BoTubaSeeImageInfo.class);
		Bundle b = new Bundle();
		if (imgData != null && imgData.size() > 0) {
			b.putString(BoTubaJokeinfo.IMGURL, imgData.get(0)
					.get("tvicon").toString());
		} else {
			return false;
		}
		intent.putExtras(b);
		doStartActivityForResult(BoTubaJokeinfo.this, intent, 1,
				10);
		return false;
	}
}
