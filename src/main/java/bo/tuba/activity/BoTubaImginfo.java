/*
 * Shows one image with its details, vote counts and newest comments, and lets the user move to
 * neighbouring images with buttons or horizontal swipes. Network requests report back through
 * listener callbacks that fill shared lists and the info object, then post message codes to a
 * Handler that updates the views. The shared info object is the current image: addToImgDataList
 * overwrites it and posts STARTGETNEXT, which redraws the header and fetches that image's
 * comments. indexItem is moved before a page request and moved back when the server returns
 * nothing or the request fails.
 */
package bo.tuba.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import bo.boframework.util.image.BoAsyncImage;
import bo.boframework.view.BoPullToRefreshListView;
import bo.tuba.data.BoTubaImginfoData;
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

public class BoTubaImginfo extends BoPageActivity
		implements GestureDetector.OnGestureListener {
	/**
	 * Keys for the extras bundle: IMGDATAURL, INDEXITEM and IMGINFO are read on creation, IMGINFO
	 * is also passed to the add-comment screen, and IMGURL carries the image URL to the full-image
	 * screen.
	 */
	public static final String IMGDATAURL = "imgdataurl";
	public static final String IMGURL = "imgurl";
	public static final String IMGINFO = "imginfo";
	public static final String INDEXITEM = "indexitem";

	/**
	 * Text of the server's reply to the last vote, written in the poll callback and shown by the
	 * POLLRESULT case.
	 */
	private String pollresult = "";
	public String TAG = BoTubaImginfo.class.getSimpleName();
	/**
	 * Message codes handled by the Handler built in initHandler; COMMENT is instead compared with
	 * the result code that onActivityResult receives.
	 */
	public static final int REFRESHGROUP = 0;
	public static final int NETERROR = 1;
	public static final int REFRESHCOMMENT = 2;
	public static final int POLLRESULT = 3;
	public static final int COMMENT = 4; // 评论成功
	public static final int STARTGETNEXT = 5; // 开始下一个查询

	/**
	 * Posted when a page request comes back empty; which one is sent depends on whether indexItem
	 * has dropped below 1.
	 */
	public static final int HAVENOTNEXT = 7;
	public static final int HAVENOTLAST =8;
	/**
	 * Minimum horizontal distance, in the motion events' x units, between a fling's start and end
	 * for onFling to switch images.
	 */
	public static final int THRESHOLD = 100;

	/**
	 * Set when a vote is sent and cleared only in doSwitch, so one vote is allowed per image
	 * shown.
	 */
	private boolean havepoll = false;
	/**
	 * Buffer filled by the comment callback; the Handler copies it into commentData, the list the
	 * adapter shows.
	 */
	private ArrayList<Map<String, Object>> commentDataTmp;
	/**
	 * Data of the current image; the "tvicon" URL of its first entry is what the full-image screen
	 * is opened with.
	 */
	private ArrayList<Map<String, Object>> imgData;
	public int pages;
	private ViewPager vfMain;

	private BoTubaCommentAdapter commentAdapter;
	private Handler handler;
	private BoPullToRefreshListView listView;
	private GestureDetector detector;
	private TextView tvInfo, tvPollup,
			tvPolldown, tvCommentCount, tvGroup;
	private ArrayList<Map<String, Object>> commentData;
	private ImageView ivImg;
	private Button btn_pollup, btn_polldown, btn_comment, btn_download,
			btn_next, btn_last,bt_foots;
	private BoTubaImginfoData info;
	private BoAsyncImage asyncImageLoader;
	/**
	 * Last text built by computeTime, kept between calls.
	 */
	private String commentDates;
	private View headerView;
	private String strNow, date;
	private SimpleDateFormat formatter;
	private Date curDate;
	private ProgressBar pbLoading;
	/**
	 * commentCount is the number of comments in the last reply, not the server total; total is the
	 * server's count, used to number floors and reset to 0 afterwards.
	 */
	private int commentCount, total;
	private String imgDataUrl;
	/**
	 * Position in the list served by imgDataUrl; startGetImgInfo sends page indexItem - 1, and a
	 * value below 1 counts as before the first image.
	 */
	private int indexItem = 0;
	/**
	 * Last position whose request returned an image; the abort callback rolls indexItem back to
	 * it.
	 */
	private int shownIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去掉标题栏
		BoPhoneTools.setNotitle(this);
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_imginfo"));//初始化主布局

		initButtonLisener();//按键监听初始化

		// Extras must carry IMGINFO; initView reads info for the title and header texts, so info
		// is taken from the bundle before initView runs.
		Bundle b = this.getIntent().getExtras();
		info = (BoTubaImginfoData) b.getSerializable(IMGINFO);
		imgDataUrl = b.getString(IMGDATAURL);
		indexItem = b.getInt(INDEXITEM);
		shownIndex = indexItem;
		initView();//初始化界面
		// initValue creates imgData and the comment lists, and initHandler creates handler; both
		// must exist before addToImgDataList, which appends to imgData and posts STARTGETNEXT.
		initValue();//初始化变量
		initHandler();//初始化回调句柄
		// Feeds the passed image through the same path as a server result, so STARTGETNEXT draws
		// the header and loads its comments.
		addToImgDataList(info.getId(), info.getName(), info.getGroup(),
				info.getInfo(), info.getUrl(), info.getDate(),
				info.getPollup(), info.getPolldown());
		// Then asks the server for this image by id; that reply replaces imgData and refreshes the
		// vote counts.
		this.doRefresh();
	}

	/**
	 * Stamps strNow in the same pattern computeTime parses, so comment ages are measured from the
	 * moment comments are fetched.
	 */
	public void initdate() {
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		curDate = new Date(System.currentTimeMillis());
		strNow = formatter.format(curDate);
	}

	/**
	 * Binds the header, list, footer and buttons; it reads info, so info must be set first, and it
	 * ends with initAdapter, which needs ivImg and listView to exist.
	 */
	private void initView() {
		/* 获取Date对象 */
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		curDate = new Date(System.currentTimeMillis());
		strNow = formatter.format(curDate);

		/* 获取标题栏显示对象 */
		tvTitle = (TextView) this.findViewById(boskin.id("tv_title"));//从主布局中获取标题栏标签
		listView = (BoPullToRefreshListView) this
				.findViewById(boskin.id("boPullToRefreshListView_content"));
		listView.setCacheColorHint(0);
		tvTitle.setText(info.getName());
		tvTitle.setFocusable(true);
		headerView = View.inflate(this, boskin.idLayout("botuba_imginfo_head"),
				null);
		// Header and footer are added before initAdapter sets the adapter, an order that older
		// ListView versions require.
		listView.addHeaderView(headerView);
		ivImg = (ImageView) headerView.findViewById(boskin.id("iv_imginfo_comment"));//获取图片的imageView
		tvGroup = (TextView) this.findViewById(boskin.id("tv_groupname"));
		tvGroup.setText(info.getGroup());
		tvInfo = (TextView) this.findViewById(boskin.id("tvinfocontent"));
		tvInfo.setText(info.getInfo());
		tvPollup = (TextView) this.findViewById(R.style.textLine3);
		tvPollup.setText("顶 ：" + info.getPollup());
		tvPolldown = (TextView) this.findViewById(R.style.textLine4);
		tvPolldown.setText("踩：" + info.getPolldown());
		tvCommentCount = (TextView) this.findViewById(R.style.lln);
		pbLoading = (ProgressBar) this.findViewById(R.style.prent_widget_ffv);
		btn_comment = (Button) this.findViewById(boskin.id("btn_comment"));
		footView = View.inflate(this, boskin.idLayout("botuba_listfoot"),
				null);
		listView.addFooterView(footView);
		bt_foots=(Button)listView.findViewById(R.style.AnimationActivity);
		// Footer button opens the full comment list for this image, passing its id and the type
		// IMG.
		listView.findViewById(R.style.AnimationActivity).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent in = new Intent(BoTubaImginfo.this,BoTubaMoreSortComment.class);
				Bundle b = new Bundle();
				b.putString(BoTubaMoreSort.TITLE,BoTubaImginfo.this.getString(
						boskin.idString("botuba_mmtutitle")));
				b.putString("type", "IMG");
				b.putString("id",info.getId());
				in.putExtras(b);
				BoTubaImginfo.this.doStartActivity(BoTubaImginfo.this, in, false, -11);

			}
		});
		//把播放图片区域截断
		findViewById(R.style.location_item_text_price).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
		//创建评论
		btn_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(BoTubaImginfo.this,
						BoTubaAddComment.class);
				Bundle b = new Bundle();
				b.putSerializable(IMGINFO, info);
				b.putString("commenttype", "IMG");
				in.putExtras(b);

                // Started with request code 1; when a result code equal to COMMENT comes back,
                // onActivityResult reloads the comments.
                BoTubaImginfo.this.doStartActivityForResult(in,
                        1, -11);
			}
		});
		btn_next = (Button) this
				.findViewById(R.style.location_room_infor_header);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is advanced before the request; startGetImgInfo moves it back when the
				// server has no image there, and the abort callback restores it on network
				// failure.
				doSwitch(++indexItem);
				// Blanks the image and texts to loading placeholders while the asynchronous
				// request is pending.
				cleanInfo();
			}
		});
		btn_last = (Button) this
				.findViewById(R.style.location_detail_text_phone);
		btn_last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as next but one position back; going before the first image is undone by
				// the empty-reply branch in startGetImgInfo.
				doSwitch(--indexItem);
				cleanInfo();
			}
		});
		btn_download = (Button) this.findViewById(R.style.location_spinner);
		btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the image URL with a generic VIEW intent, so whichever app handles that
				// URL shows or saves it.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(info.getUrl());
				intent.setData(content_url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				doStartActivity(intent, -11);
			}
		});
		btn_pollup = (Button) this
				.findViewById(R.style.location_detail_text_Line_1);
		btn_pollup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Vote type 1 is sent for up and 0 for down; startPoll refuses a second vote until
				// the image changes.
				startPoll(1, info.getId());
			}
		});

		btn_polldown = (Button) this
				.findViewById(R.style.location_detail_text_promote);
		btn_polldown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPoll(0, info.getId());
			}
		});
		initAdapter();
	}

	/**
	 * Creates the image loader and the comment adapter, then shows the image at info's URL.
	 */
	private void initAdapter() {
		asyncImageLoader = new BoAsyncImage(this);
		commentAdapter = new BoTubaCommentAdapter(this);
		listView.setAdapter(commentAdapter);
		ivImg.setOnClickListener(new View.OnClickListener()//点击显示图片大图的功能
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BoTubaImginfo.this,
						BoTubaSeeImageInfo.class);
				Bundle b = new Bundle();
				if (imgData != null && imgData.size() > 0) {
					b.putString(IMGURL, imgData.get(0).get("tvicon")
							.toString());
					intent.putExtras(b);
                    doStartActivityForResult(BoTubaImginfo.this,intent, 1, 10);

				}
			}

		});
		// A non-null return is set at once; the callback covers the case where the bitmap arrives
		// later.
		Bitmap bm = asyncImageLoader.loadImage(info.getUrl(), new BoAsyncImage.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap bitmap, String imageUrl) {
                if (bitmap != null) {
                    ivImg.setImageBitmap(bitmap);
                }
            }
        });
		if(bm != null) {
            ivImg.setImageBitmap(bm);
        }

	}

	private void initValue() {
		this.imgData = new ArrayList<Map<String, Object>>();
		commentData = new ArrayList<Map<String, Object>>();
		commentDataTmp = new ArrayList<Map<String, Object>>();
		detector = new GestureDetector(this);
		detector.setIsLongpressEnabled(true);

		// Every touch on the image is fed to the detector and consumed, so swipes there reach
		// onFling and taps reach onSingleTapUp.
		ivImg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				detector.onTouchEvent(event);
				return true;
			}
		});
	}

	/**
	 * Turns a comment's timestamp into a relative age against strNow, which startGetCommentData
	 * refreshes through initdate before any comment is parsed.
	 */
	public String computeTime(String last) {// 处理时间
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date begin = dfs.parse(strNow);
			Date end = dfs.parse(last);
			// Absolute difference in seconds, so a time after strNow counts the same as one before
			// it.
			long between = Math.abs((end.getTime() - begin.getTime()) / 1000);// 除以1000是为了转换成秒

			long day1 = Math.abs(between / (24 * 3600));
			long hour1 = Math.abs(between % (24 * 3600) / 3600);
			long minute1 = Math.abs(between % 3600 / 60);
			// sta is the whole difference in minutes, days*1440 + hours*60 + minutes. Example:
			// 5400 seconds gives day1 0, hour1 1 and minute1 30, so sta is 90 and the hours branch
			// shows 90 / 60 = 1 hour.
			long sta = 24 * day1 * 60 + hour1 * 60 + minute1;
			// Bands: up to 5 minutes gives the just-now text, 6 to 59 gives minutes, 60 to 1439
			// gives hours, 1440 to 43199 gives days, and anything longer gives the
			// at-least-a-month text.
			if (sta <= (long) 5) {
				commentDates = "刚刚";
			} else if (sta > (long) 5 && sta < (long) 60) {
				commentDates = sta + "分前";
			} else if (sta >= (long) 60 && sta < (long) 60 * 24) {
				commentDates = (sta / (long) 60) + "小时前";
			} else if (sta >= (long) 60 * 24 && sta < (long) 60 * 720) {
				commentDates = (sta / (long) 60 / (long) 24) + "天前";
			} else {
				commentDates = "至少一个月以前";
			}
		} catch (ParseException p) {
			p.printStackTrace();
		}
		return commentDates;
	}

	/**
	 * Redraws the header from info; it does nothing once onDestroy has cleared the loader or when
	 * info has no URL. Posting REFRESHGROUP at the end re-enables paging and scrolls to the top.
	 */
	private void refreshInfo() {
		if (info != null && info.getUrl() != null && asyncImageLoader != null) {
			Bitmap bm = asyncImageLoader.loadImage(info.getUrl(),
                    new BoAsyncImage.ImageCallback() {
                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageUrl) {
                            if (bitmap != null) {
                                ivImg.setImageBitmap(bitmap);
                            }
                        }
                    });
            if(bm != null){
                ivImg.setImageBitmap(bm);
            }
			tvTitle.setText(info.getName());
			tvGroup.setText(info.getGroup());
			tvInfo.setText(info.getInfo());
			tvPollup.setText("顶 ：" + info.getPollup());
			tvPolldown.setText("踩：" + info.getPolldown());
			handler.sendEmptyMessage(REFRESHGROUP);
		}
	}

	/**
	 * Clears only the shown list; commentDataTmp is left alone, so the HAVENOTNEXT and HAVENOTLAST
	 * cases can restore the previous comments from it.
	 */
	private void cleanInfo() {
		commentData.clear();
		commentAdapter.notifyDataSetChanged();
		ivImg.setImageResource(R.drawable.bg_title);
		tvTitle.setText("加载中...");
		tvGroup.setText("加载中...");
		tvInfo.setText("加载中...");
		tvPollup.setText("顶 ：加载中...");
		tvPolldown.setText("踩：加载中...");
	}

	private void initHandler() {
		// Created on the thread that runs onCreate, so every case below runs there, whatever
		// thread the network callbacks use.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Re-enables paging and redraws the vote counts from info, which server callbacks
				// may just have updated.
				case REFRESHGROUP:
					btn_last.setEnabled(true);
					btn_next.setEnabled(true);
					tvPollup.setText("顶 ：" + info.getPollup());
					tvPolldown.setText("踩：" + info.getPolldown());
                    listView.setSelection(0);//恢复到最上面
					break;
				case NETERROR:
					showNetErrorDlg();
					break;
				// Publishes the fetched comments by copying the buffer into the adapter's list
				// before the footer is set.
				case REFRESHCOMMENT:
                    commentData.clear();
                    commentData.addAll(commentDataTmp);
                    commentAdapter.setData(commentData);
                    commentAdapter.notifyDataSetChanged();
					// Fewer than 10 comments in this reply disables the footer with a prompt to
					// comment; 10 or more enables it to open the full list. Example: 3 comments
					// give the prompt, 12 give the more button.
					if (commentCount >= 0 && commentCount < 10) {
						bt_foots.setText("评论需要您的参与！");
						bt_foots.setEnabled(false);
						bt_foots.setBackgroundColor(Color.WHITE);
					}
					else
					{
						bt_foots.setText("更多");
						bt_foots.setEnabled(true);
					}
					if (commentCount == 0) {
						addToCommentDataList("", "暂无评论，等待沙发！", "", "");
					}
					//在这里实现scrollbar选择到顶
					listView.setSelection(0);
					tvCommentCount.setText("评论：" + commentCount);
					pbLoading.setVisibility(View.GONE);
					// Closes the progress dialog, ending the loading chains started by doRefresh,
					// doSwitch or a vote.
					stopPdialog();
					break;
				case POLLRESULT:
					// Duration 1 is the value of Toast.LENGTH_LONG. After the reply is shown,
					// doRefresh reloads the image so the new vote counts appear.
					Toast.makeText(BoTubaImginfo.this, pollresult, 1).show();
					BoTubaImginfo.this.doRefresh();
					break;
				// Posted by each addToImgDataList call: redraws from the just-updated info and
				// fetches that image's comments.
				case STARTGETNEXT:
                    listView.setSelection(0);//恢复到最上面
					refreshInfo();
					btn_last.setEnabled(true);
					btn_next.setEnabled(true);
					startGetCommentData();
					break;
				// No image at that position: startGetImgInfo has already moved indexItem back, and
				// the view is rebuilt from info and the comments still in commentDataTmp, undoing
				// cleanInfo.
				case HAVENOTNEXT:
					Toast.makeText(BoTubaImginfo.this, "这已经是最后一张了！",
							Toast.LENGTH_SHORT).show();
					tvCommentCount.setText("评论：" + commentCount);
					pbLoading.setVisibility(View.GONE);
					stopPdialog();
					refreshInfo();
					commentData.clear();
					commentData.addAll(commentDataTmp);
					commentAdapter.notifyDataSetChanged();
					break;
				case HAVENOTLAST:
					Toast.makeText(BoTubaImginfo.this, "这已经是第一张了！",
							Toast.LENGTH_SHORT).show();
					tvCommentCount.setText("评论：" + commentCount);
					pbLoading.setVisibility(View.GONE);
					stopPdialog();
					commentData.clear();
					commentData.addAll(commentDataTmp);
					commentAdapter.notifyDataSetChanged();
					refreshInfo();
					break;
				}
			}
		};
	}

	/**
	 * Makes the given values the current image: copies them into the shared info object, appends
	 * them to imgData under the keys used elsewhere (tvicon holds the image URL) and posts
	 * STARTGETNEXT, so each call starts one comment fetch.
	 */
	private void addToImgDataList(String id, String name, String groud,
			String info, String iconurl, String date, String botuba_pollup,
			String botuba_polldown) {
		this.info.setId(id);
		this.info.setUrl(iconurl);
		this.info.setName(name);
		this.info.setGroup(groud);
		this.info.setInfo(info);
		this.info.setDate(date);
		this.info.setPollup(botuba_pollup);
		this.info.setPolldown(botuba_polldown);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("botuba_img_id", id);
		map.put("tvname", name);
		map.put("tvground", groud);
		map.put("tvinfo", info);
		map.put("tvicon", iconurl);
		map.put("botuba_img_date", date);
		map.put("botuba_pollup", botuba_pollup);
		map.put("botuba_polldown", botuba_polldown);
		imgData.add(map);
        handler.sendEmptyMessage(STARTGETNEXT);
	}

	/**
	 * Builds one comment row and appends it to the buffer, not to the shown list.
	 */
	private void addToCommentDataList(String id, String info, String date,
			String botuba_username) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("botuba_user_id", id);
		map.put("botuba_user_name", botuba_username);
		map.put("botuba_comment_info", info);
		map.put("botuba_comment_date", date);
		commentDataTmp.add(map);
	}

	/**
	 * Asks imgDataUrl for a single image, one item per page at server page page - 1, so page 1 is
	 * the first image.
	 */
	private void startGetImgInfo(final int page) {
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(imgDataUrl);
		httpcon.addParmas("page", page - 1 + "");
		httpcon.addParmas("pageSize", "1");
		httpcon.addParmas("date", BoPhoneTools.getDateNow());
		httpcon.addParmas("userName", "demo_user");
		httpcon.addParmas("ordertype", orderType+"");
		httpcon.doConnent(BoTubaImginfo.this,
				110, new BoHttpListener() {
					@Override
					public void complete(String result) {
						BoLog.e(TAG, result);
						try {
							if (result == null || result == "") {
								return;
							}

							JSONObject jsonobject = BoJsonTools
									.doJSONObject(result);
							JSONArray jsonarray = BoJsonTools
									.doJSONArray(BoJsonTools
											.doString(jsonobject
													.get("array")));
							// An empty array means no image at this position: below 1 it counts as
							// before the first and indexItem goes up by one, otherwise as past the
							// last and it goes down by one. Example: with 5 images, next from 5
							// sends page 5, gets nothing, and indexItem returns to 5.
							if(jsonarray.size()<=0)
							{
								if(indexItem <1)
								{
									indexItem = indexItem +1;
									handler.sendEmptyMessage(HAVENOTLAST);
								}
								else
								{
									indexItem = indexItem -1;
									handler.sendEmptyMessage(HAVENOTNEXT);
								}
								return;
							}
							// imgData is cleared before adding, so it holds only the image from
							// this response.
							imgData.clear();
							// Set only after a non-empty reply, so abort rolls back to a position
							// that produced an image.
							shownIndex = page;
							for (int i = 0; i < jsonarray.size(); i++) {
								JSONObject jsontmp = BoJsonTools
										.doJSONObject(jsonarray.get(i)
												.toString());
								BoLog.e(TAG, BoJsonTools.doString(jsontmp
										.get("botuba_img_name")));
								addToImgDataList(
										BoJsonTools.doString(jsontmp
												.get("botuba_img_id")),
										BoJsonTools.doString(jsontmp
												.get("botuba_img_name")),
										BoJsonTools.doString(jsontmp
												.get("botuba_img_group")),
										BoJsonTools.doString(jsontmp
												.get("botuba_img_info")),
										BoTubaURL.getHost()
												+ BoJsonTools
														.doString(jsontmp
																.get("botuba_img_url")),
										BoJsonTools.doString(jsontmp
												.get("botuba_img_date")),
										BoJsonTools.doString(jsontmp
												.get("botuba_pollup")),
										BoJsonTools.doString(jsontmp
												.get("botuba_polldown")));
								BoTubaImginfo.this.info
										.setPolldown(BoJsonTools
												.doString(jsontmp
														.get("botuba_polldown")));
								BoTubaImginfo.this.info.setPollup(BoJsonTools
										.doString(jsontmp
												.get("botuba_pollup")));

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void abort(int errorcode) {
						// On a network failure the index is restored to the image still shown, so a
						// retry asks for the same image again.
						indexItem = shownIndex;
						BoLog.e(TAG, "网络连接有问题");
						handler.sendEmptyMessage(NETERROR);
					}
				});
	}

	// 根据图片id获取相关数据
	private void startGetGroupData() {
		// Fetches the current image by info's id; the reply replaces imgData and, through
		// addToImgDataList, info and the comments, then REFRESHGROUP redraws the vote counts.
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(BoTubaURL
				.getUrl("/model/botuba.php"));
		httpcon.addParmas("cmd", "imginfo");
		httpcon.addParmas("imgid", info.getId());
		httpcon.addParmas("date", BoPhoneTools.getDateNow());
		httpcon.addParmas("userName", "demo_user");
		httpcon.doConnent(BoTubaImginfo.this,
				110, new BoHttpListener() {
					@Override
					public void complete(String result) {
						BoLog.e(TAG, result);
						System.out.println(result);
						try {
							if (result == null || result == "") {
								return;
							}

							JSONObject jsonobject = BoJsonTools
									.doJSONObject(result);
							JSONArray jsonarray = BoJsonTools
									.doJSONArray(BoJsonTools
											.doString(jsonobject
													.get("array")));
							imgData.clear();
							for (int i = 0; i < jsonarray.size(); i++) {
								JSONObject jsontmp = BoJsonTools
										.doJSONObject(jsonarray.get(i)
												.toString());
								addToImgDataList(
										BoJsonTools.doString(jsontmp
												.get("botuba_img_id")),
										BoJsonTools.doString(jsontmp
												.get("botuba_img_name")),
										BoJsonTools.doString(jsontmp
												.get("botuba_img_group")),
										BoJsonTools.doString(jsontmp
												.get("botuba_img_info")),
										BoTubaURL.getHost()
												+ BoJsonTools
														.doString(jsontmp
																.get("botuba_img_url")),
										BoJsonTools.doString(jsontmp
												.get("botuba_img_date")),
										BoJsonTools.doString(jsontmp
												.get("botuba_pollup")),
										BoJsonTools.doString(jsontmp
												.get("botuba_polldown")));
								BoTubaImginfo.this.info
										.setPolldown(BoJsonTools
												.doString(jsontmp
														.get("botuba_polldown")));
								BoTubaImginfo.this.info.setPollup(BoJsonTools
										.doString(jsontmp
												.get("botuba_pollup")));

							}
							handler.sendEmptyMessage(REFRESHGROUP);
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

	private void startPoll(int polltype, String id) {
		if (havepoll)
		{
			Toast.makeText(this, "你已经投过票了！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The flag is set before the request, so a pending or failed vote also blocks another one
		// until doSwitch clears it.
		havepoll = true;
		this.startPdialog();
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(BoTubaURL.getUrl("/model/botuba.php"));
		httpcon.addParmas("cmd", "poll");
		httpcon.addParmas("id", id);
		httpcon.addParmas("poll", polltype + "");
		httpcon.doConnent(BoTubaImginfo.this,
				110, new BoHttpListener() {
					@Override
					public void complete(String result) {
						if (result == null || result == "") {
							return;
						}
						BoLog.e(TAG, result);
						JSONObject jsonobject = BoJsonTools
								.doJSONObject(result);
						// The reply's poll field is shown unchanged in the POLLRESULT toast.
						pollresult = BoJsonTools.doString(jsonobject
								.get("poll"));
						handler.sendEmptyMessage(POLLRESULT);
					}

					@Override
					public void abort(int errorcode) {
						BoLog.e(TAG, "网络连接有问题");
						handler.sendEmptyMessage(NETERROR);
					}
				});
	}

	/**
	 * Loads the first page of comments for info's id, sized by the shared comment page size.
	 */
	private void startGetCommentData() {
		// Refreshes strNow first so computeTime measures ages from now.
		initdate();
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(BoTubaURL.getUrl("/model/botuba.php"));
		httpcon.addParmas("cmd",
				"getcommentc");
		httpcon.addParmas("page","0");

		httpcon.addParmas("pageSize",
				BoTubaPublicData.commentpageSize + "");
		httpcon.addParmas("userName", "demo_user");
		httpcon.addParmas("id", info.getId());
		httpcon.addParmas("type",
				"IMG");

		httpcon.doConnent(BoTubaImginfo.this,
				110, new BoHttpListener() {
					@Override
					public void complete(String result) {
						BoLog.e(TAG, result);
						try {
							if (result == null || result == "") {
								return;
							}
							JSONObject jsonobject = BoJsonTools
									.doJSONObject(result);
							JSONArray jsonarray = BoJsonTools
									.doJSONArray(BoJsonTools
											.doString(jsonobject
													.get("array")));
							// The buffer is cleared only after the reply has parsed, so a reply
							// that fails earlier leaves the previous comments in it.
							commentDataTmp.clear();
							commentCount = jsonarray.size();
							total = BoJsonTools.doInt(jsonobject.get("total")); //返回的评论总数
							for (int i = 0; i < jsonarray.size(); i++) {
								JSONObject jsontmp = BoJsonTools
										.doJSONObject(jsonarray.get(i)
												.toString());
								date = BoJsonTools.doString(jsontmp
										.get("botuba_comment_date"));
								// Floors count down from the server total. Example: total 12 and
								// three comments give the labels 12, 11 and 10 in reply order.
								String temps = total + "楼:  ";
								total = total - 1;

								addToCommentDataList(
										BoJsonTools.doString(jsontmp
												.get("botuba_user_id")),
										BoJsonTools.doString(jsontmp
												.get("botuba_comment_info")),
										computeTime(date),
										temps
												+ BoJsonTools
														.doString(jsontmp
																.get("botuba_user_name")));
							}
							total = 0; //转换完后将它归零
							handler.sendEmptyMessage(REFRESHCOMMENT);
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
	 * Only a result code equal to COMMENT reloads comments; the request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == COMMENT){ //评论成功后重新获取评论
			this.startGetCommentData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// With the loader cleared, refreshInfo skips any later redraw, such as one from a reply
		// handled after destruction.
		asyncImageLoader=null;
		super.onDestroy();

	}
	@Override
	public void doRefresh() {
		this.startPdialog();
		startGetGroupData();
		tvCommentCount.setText("评论加载中...");
		pbLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads the image at position page, which callers have already written to indexItem, and
	 * clears the vote flag so the new image can be voted on.
	 */
	public void doSwitch(final int page) {
		this.startPdialog();
		startGetImgInfo(page);
		tvCommentCount.setText("评论加载中...");
		pbLoading.setVisibility(View.VISIBLE);
		havepoll = false;
	}
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
						   float arg3) {
		BoLog.e(TAG, "onFling-->" + arg0.getX() + "   " + arg1.getX());
		if ((arg0.getX() - arg1.getX()) > THRESHOLD) {
            doSwitch(++indexItem);
			cleanInfo();
		} else if ((arg0.getX() - arg1.getX()) < (-THRESHOLD)) {
            doSwitch(--indexItem);
			cleanInfo();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
							float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		BoLog.e(TAG, "onShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		BoLog.e(TAG, "onSingleTapUp");
		Intent intent = new Intent(BoTubaImginfo.this,
				BoTubaSeeImageInfo.class);
		Bundle b = new Bundle();
		if (imgData != null && imgData.size() > 0) {
			b.putString(IMGURL, imgData.get(0).get("tvicon").toString());
			intent.putExtras(b);
            doStartActivityForResult(BoTubaImginfo.this,intent, 1, 10);
		}
		return false;
	}

}
