/*
 * Shows two image lists in a ViewPager, with page 0 for the AV list backed by imgDataAvMm and page
 * 1 for the clean list backed by imgData, plus tab labels and a moving slide bar above them.
 * listType records which list is active. A page scroll or a tab tap switches it, resets imgDataUrl
 * to the matching command and fetches only when that list is still empty. doRefresh sends the
 * request, parses the JSON array into the shared imgDataTmp and posts the result to the handler,
 * which copies it into the list named in the message. onCreate runs initValue before initView
 * because the adapters are bound to the lists initValue creates, and initHandler before doRefresh
 * because the request callback posts to handler.
 */
package bo.tuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class BoTubaMMTu extends BoTubaTabClientActivity {
	public final static String TAG = BoTubaMMTu.class.getSimpleName();
	private int listType;
	/**
	 * These two values are only tags that are compared against listType and sent as msg.arg1; the
	 * handler treats every arg1 other than LIST_AVMM as the clean list.
	 */
	public int LIST_CLEANMM = 0x110;
	public int LIST_AVMM = 0x111;
	
	// -------- main ui --------
	private ViewPager vfMain;	
	
	// -------- imgTab ui --------
	public BoPullToRefreshListView avListView;
	/**
	 * Backs page 0, while the inherited imgData backs page 1; in this class both are cleared and
	 * refilled in place, so the adapters bound to them keep seeing the updates.
	 */
	protected List<Map<String, Object>> imgDataAvMm;
	
	private BoTubaImginfoAdapter avAdapter;

	// -------- tab --------
	private TextView slidebar;
	private TextView cleanMM;
	private TextView avMM;
		
	// -------- common --------	
	BoAsyncImage	 asyncImageLoader;
	/**
	 * Serves the clean list on page 1, while avAdapter serves the AV list on page 0; both use the
	 * same image loader.
	 */
	private BoTubaImginfoAdapter adapter;
	private BoTubaPagerAdapter pagerAdapter;
	
	private List<View> mListViews;
	
	/**
	 * The slide bar's current offset: 0 under the AV tab and avgWidth under the clean tab. Each
	 * move starts from it and then updates it.
	 */
	private int startX ;
	private int avgWidth;
	private int avgHeight;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Starts on the AV list, which matches page 0, so the first doRefresh fetches the
		// avmmtulist command.
		listType = LIST_AVMM;
		BoPhoneTools.setFullSCreen(this);
		
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_imgtab_mm"));
	
		super.onCreate(savedInstanceState);
		
		tv_title.setText(getResources().getString(R.dimen.LargeTextSize));
		tv_title.setGravity(Gravity.CENTER);

		initValue();
		initView();
		initHandler();
		
		doRefresh();
		initListViewOnItemChick();
		initListViewOnItemChick(avListView, imgDataAvMm);
		
		avListView.setRefreshable(false);
		listView.setRefreshable(false);

	}		
	/**
	 * The slide bar gets the size of one tab cell, so moving it by avgWidth places it over the
	 * other tab. Each tap listener acts only when its list is not already active.
	 */
	private void initSlidebarView() {
		avgWidth = this.findViewById(R.style.ChattingUIText).getWidth();
		avgHeight = this.findViewById(R.style.ChattingUIText).getHeight();
		
		cleanMM = (TextView)this.findViewById(R.style.dialog_top_in_out);
		cleanMM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				if(listType != LIST_CLEANMM){
					vfMain.setCurrentItem(1);
					listType = LIST_CLEANMM;	
					
					// Fetches only when this list has never loaded; otherwise the rows it already
					// holds are rebound and shown at once.
					if(imgData.size()<=0){
						doRefresh();
					}				
					adapter.setData(imgData);
					adapter.notifyDataSetChanged();
					imgDataUrl = BoTubaURL.getUrl("/model/botuba.php") + "?cmd=mmtulist";
				}
			}
		});
		
		avMM = (TextView)this.findViewById(R.style.dialog_right_in_out);
		avMM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listType != LIST_AVMM){
					vfMain.setCurrentItem(0);
					listType = LIST_AVMM;

					if(imgDataAvMm.size()<=0){
						doRefresh();
					}
					avAdapter.setData(imgDataAvMm);
					avAdapter.notifyDataSetChanged();
					imgDataUrl = BoTubaURL.getUrl("/model/botuba.php") + "?cmd=avmmtulist";
				}
			}
		});
		
		slidebar = new TextView(this);
		slidebar.setLayoutParams(new ViewGroup.LayoutParams(avgWidth, avgHeight));
		slidebar.setBackgroundResource(R.drawable.bg_search_title);
		slidebar.setTextColor(0xffffffff);
		slidebar.setText(R.dimen.textSize_14);
		slidebar.setGravity(Gravity.CENTER);
		
		rlTitleSelect.addView(slidebar);	
		
	}
	
	/**
	 * Creates the pager adapter and the row lists that initView later hands to the adapters.
	 */
	private void initValue(){
		pagerAdapter = new BoTubaPagerAdapter();
		
		imgData = new ArrayList<Map<String, Object>>();
		imgDataTmp = new ArrayList<Map<String, Object>>();
		imgDataAvMm = new ArrayList<Map<String, Object>>();
		mListViews = new ArrayList<View>();
	}
	private void initHandler(){
		// Message codes: 0 copies imgDataTmp into the list of the listType given in arg1, 1 shows the
		// network error dialog, 2 reloads. The tab that made the request gets the data, even if
		// the user switched tabs while it was pending.
		handler = new Handler(){
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg){
				switch(msg.what){
				case 0:
					if(msg.arg1 == LIST_AVMM){
						imgDataAvMm.clear();
						imgDataAvMm.addAll(imgDataTmp);
						avAdapter.notifyDataSetChanged();
						avListView.setSelection(0);
					}else{
						imgData.clear();
						imgData.addAll(imgDataTmp);
						adapter.notifyDataSetChanged();
						listView.setSelection(0);
					}
					stopPdialog();
					listView.onRefreshComplete();
					avListView.onRefreshComplete();
					// Builds the slide bar only on the first successful load, because the layout
					// has been measured by then and the width and height read from it are nonzero;
					// slidebar stays null until then, and paging before the first data arrives
					// leaves it alone.
					if(slidebar == null){initSlidebarView();}//因此只执行一次				
					break;
				case 1:
					showNetErrorDlg();		
					listView.onRefreshComplete();
					break;
				case 2:
					doRefresh();
					break;
				default:break;
				}
			}

		};
	}

	/**
	 * Builds one page: a list with a footer whose more view opens BoTubaMoreSort for whichever
	 * list is active at tap time, using the current orderType. For example, with LIST_AVMM and
	 * orderType 2 the URL is "/model/botuba.php?cmd=avmmtulist&ordertype=2".
	 */
	private BoPullToRefreshListView initListView(BoTubaImginfoAdapter madapter, List<Map<String, Object>> lmapdata){
		BoPullToRefreshListView mlistview = new BoPullToRefreshListView(this);
		mlistview.setCacheColorHint(0);
		mlistview.setSelector(R.drawable.bg_list_img);
		mlistview.setDividerHeight(0);
		View footer = View.inflate(this, 2130903053, null);
		mlistview.addFooterView(footer);
		initAdapter(mlistview, madapter, lmapdata);
		View more = mlistview.findViewById(R.style.AnimationActivity);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(BoTubaMMTu.this.getParent(), BoTubaMoreSort.class);
				Bundle b = new Bundle();
				b.putString(BoTubaMoreSort.TITLE, BoTubaMMTu.this.getString(boskin.idString("botuba_mmtutitle")));
				if(listType == LIST_CLEANMM){
					b.putString(BoTubaMoreSort.URL, "/model/botuba.php?cmd=mmtulist&ordertype=" + orderType);
				}else if(listType == LIST_AVMM){
					b.putString(BoTubaMoreSort.URL, "/model/botuba.php?cmd=avmmtulist&ordertype=" + orderType);
				}				
				b.putString("type", "img");
				in.putExtras(b);
				BoTubaMMTu.this.doStartActivity(BoTubaMMTu.this.getParent(), in, false, -11);
			}
		});
		return mlistview;
	}
	
	private void initView() {
		// -------- main setting --------
		vfMain = (ViewPager) findViewById(R.style.AppManagerAnim);
		
		// -------- mm setting --------
		asyncImageLoader = new BoAsyncImage(this);
		
		avAdapter = new BoTubaImginfoAdapter(this, asyncImageLoader);
		avListView = initListView(avAdapter, imgDataAvMm);
		// The order of insertion sets the page indices: avListView is page 0 and listView is page
		// 1, which the tab handlers and onPageScrolled rely on.
		mListViews.add(avListView);
		
		adapter = new BoTubaImginfoAdapter(this, asyncImageLoader);
		listView = initListView(adapter, imgData);
		mListViews.add(listView);
		
		// -------- main setting --------
		vfMain.setAdapter(pagerAdapter);
		
		pagerAdapter.setData(mListViews);
		vfMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
			// record starts at -1, so the first scroll callback always switches lists. After that,
			// only a change of position acts, because onPageScrolled fires many times during a
			// single drag.
			private int record = -1;
			@Override
			public void onPageSelected(int position) {				
			}			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if(record != position){
					record = position;									
					if(position ==1){
						settCleanMMTuList();						
					}else if(position ==0){
						setAvMMTuList();						
					}					
				}
			}			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
	}		

	/**
	 * Switches to the clean list. If the slide bar exists yet, it is moved from startX toward
	 * avgWidth; then avgWidth becomes startX so the next move starts there.
	 */
	private void settCleanMMTuList(){		
		if(slidebar != null){
			BoMoveBgTools.moveFrontBg(slidebar, startX, avgWidth, 0, 0);
			slidebar.setText(R.dimen.textSize_16);
		}
		startX = avgWidth;
		listType = LIST_CLEANMM;			
		imgDataUrl = BoTubaURL.getUrl("/model/botuba.php") + "?cmd=mmtulist";
		
		if(imgData.size()<=0){
			doRefresh();
		}
	}
	
	/**
	 * Mirror of settCleanMMTuList for page 0: it moves the bar back toward offset 0 and selects
	 * the avmmtulist command.
	 */
	private void setAvMMTuList(){
		if(slidebar != null){
			BoMoveBgTools.moveFrontBg(slidebar, startX, 0, 0, 0);
			slidebar.setText(R.dimen.textSize_14);
		}
		startX = 0;
		listType = LIST_AVMM;
		imgDataUrl = BoTubaURL.getUrl("/model/botuba.php") + "?cmd=avmmtulist";
		
		if(imgDataAvMm.size()<=0){
			doRefresh();
		}		
	}	
	
	/**
	 * Gives the list view its adapter and the adapter its row list, which it keeps showing as the
	 * handler refills it.
	 */
	private void initAdapter(BoPullToRefreshListView listView, BoTubaImginfoAdapter madapter, List<Map<String, Object>> mlist){
		listView.setAdapter(madapter);
		madapter.setData(mlist);
	}

	/**
	 * Appends one row to imgDataTmp rather than to a visible list; rows reach the screen only
	 * after the handler copies imgDataTmp.
	 */
	private void addToList(String id, String name, String groud, String info, String iconurl, String date, String botuba_pollup, String botuba_polldown){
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
		if(listType == LIST_CLEANMM){
			imgDataUrl = BoTubaURL.getUrl("/model/botuba.php") + "?cmd=mmtulist";
		}else if(listType == LIST_AVMM){
			imgDataUrl = BoTubaURL.getUrl("/model/botuba.php") + "?cmd=avmmtulist";
		}
		// Copied into a final local so the callback reports the list that was active when the
		// request was sent, not the one active when the response arrives.
		final int reqType = listType;
		httpcon.setUrl(imgDataUrl);
		// The query carries page, the shared page size, today's date, a user name and orderType
		// alongside the command in the URL.
		httpcon.addParmas("page",page+"");
		httpcon.addParmas("pageSize",BoTubaPublicData.pageSize+"");
		httpcon.addParmas("date",BoPhoneTools.getDateNow());
		httpcon.addParmas("userName", "sample_user");
		httpcon.addParmas("ordertype", orderType+"");
		httpcon.doConnent(this, 110, new BoHttpListener(){
			@Override
			public void complete(String result) {
				BoLog.e(TAG, result);
				try {					
					// A null or empty body ends the callback without posting any message, so the
					// handler never runs for that request.
					if(result==null || result.isEmpty()) return;
					JSONObject allArrayJsonObject = BoJsonTools.doJSONObject(result);					
					// The rows come from the "array" member of the response object, which is
					// turned into a string and parsed again as an array.
					JSONArray jsonarray = BoJsonTools.doJSONArray(BoJsonTools.doString(allArrayJsonObject.get("array")));	
					
					// Cleared before filling, so imgDataTmp holds only this response's rows. For
					// example, a reply with 10 rows replaces the previous contents instead of
					// adding to them.
					imgDataTmp.clear();
					for (int i = 0; i < jsonarray.size(); i++) {
						JSONObject jsontmp = BoJsonTools.doJSONObject(jsonarray.get(i).toString());
						BoLog.e(TAG, BoJsonTools.doString(jsontmp.get("botuba_img_name")));
						// The icon URL is built by putting BoTubaURL.getHost() in front of the
						// botuba_img_url value; the other fields are passed through as strings.
						addToList(BoJsonTools.doString(jsontmp.get("botuba_img_id")), BoJsonTools.doString(jsontmp.get("botuba_img_name")), BoJsonTools.doString(jsontmp.get("botuba_img_group")), BoJsonTools.doString(jsontmp.get("botuba_img_info")), BoTubaURL.getHost() + BoJsonTools.doString(jsontmp.get("botuba_img_url")), BoJsonTools.doString(jsontmp.get("botuba_img_date")),BoJsonTools.doString(jsontmp.get("botuba_pollup")), BoJsonTools.doString(jsontmp.get("botuba_polldown")));											
					}
					handler.sendMessage(handler.obtainMessage(0, reqType, 0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void abort(int errorcode) {		
				BoLog.e(TAG, "网络连接有问题");
				// A network failure posts message 1, which shows the error dialog and leaves both
				// row lists unchanged.
				handler.sendEmptyMessage(1);
			}
			
		});
	}
}
