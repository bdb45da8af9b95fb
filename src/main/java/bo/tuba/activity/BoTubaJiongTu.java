/*
 * Shows a pull-to-refresh list of image records with a scrolling gallery of recommended images as
 * the list header, both loaded from the same server script. Loading is chained: onCreate requests
 * only the recommendations, and their reply (message 3) swaps them into the gallery and then calls
 * doRefresh for the list, whose reply (message 0) swaps in the list data. Network callbacks never
 * touch the bound lists directly. They fill the tjDataTmp and imgDataTmp buffers and post a
 * message, and the handler copies each buffer into the list its adapter holds. Message 2 restarts
 * the chain, and message 1 shows a network error.
 */
package bo.tuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.boframework.util.image.BoAsyncImage;
import bo.boframework.view.BoPageIndicatorView;
import bo.boframework.view.BoPullToRefreshListView;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.adapter.BoTubaImginfoAdapter;
import bo.tuba.data.adapter.BoTubaTjGalleryAdapter;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Builds on the tab client activity, filling and reading its imgData, imgDataTmp, listView,
 * handler, page, orderType, imgDataUrl and footView members.
 */
public class BoTubaJiongTu extends 
     BoTubaTabClientActivity {
	
	public static final String TAG = BoTubaJiongTu.class.getSimpleName();
    
	/**
	 * Created in initAdapter and shared by the list adapter and the gallery adapter.
	 */
	BoAsyncImage asyncImageLoader;// 网络图片类
	
	/**
	 * Header row inflated in onCreate that holds the gallery, its title and the page indicator;
	 * initView adds it to the list.
	 */
	private View tjHeadView;// 推荐头文件
	
	private BoTubaImginfoAdapter adapter;// 图片适配器
	
	private Gallery gyTj;// 滚动推荐图库Gallery
	
	private BoTubaTjGalleryAdapter tjAdapter;// 滚动推荐图库适配器
	
	private TextView tvTjTitle;// 滚动推荐标题TextView
	
	private BoPageIndicatorView pageIndicator;
	
    /**
     * Records the gallery adapter is given in handler case 3; the list is cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList<Map<String, Object>> tjData; // 滚动推荐数据
    
    /**
     * Buffer the recommendation reply is parsed into before the handler copies it into tjData.
     */
    private ArrayList<Map<String, Object>> tjDataTmp;// 临时滚动推荐数据
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	BoPhoneTools.setFullSCreen(this);
		boskin = new BoSkin(this);
		this.setContentView(this.boskin.idLayout("botuba_imgtab"));
		// The list URL already carries cmd=jiongtulist; doRefresh sends its paging and sort fields
		// as further parameters.
		imgDataUrl = BoTubaURL.getUrl("/model/botuba.php") + "?cmd=jiongtulist";
        super.onCreate(savedInstanceState);
        tv_title.setText(getResources().getString(
				R.dimen.half_padding));// 设置标题
		tv_title.setGravity(Gravity.CENTER);// 设置标题为居中显示
		// The header views are looked up before initValue, because updatePageIndicator, called
		// from there, uses gyTj and pageIndicator.
		tjHeadView = View.inflate(this,R.layout.botuba_imgtabtjhead,null);
		tvTjTitle = (TextView) tjHeadView.findViewById(R.id.tvTjTitle);
		gyTj = (Gallery) tjHeadView.findViewById(R.id.gyTj);
		pageIndicator = (BoPageIndicatorView)tjHeadView.findViewById(R.id.page_indicator);
		// initValue must follow the lookups above, and it creates tjData before
		// updatePageIndicator reads its size.
		initValue();// 初始化资源
		initView();// 初始化控件
        // The handler must exist before the first request starts, since both request callbacks
        // post to it.
        initHandler();// 初始化消息
        // Only the recommendations are requested here; the image list is loaded from handler case
        // 3 once they arrive.
        startGetTjData();// 调用线程获取服务器数据
        initListViewOnItemChick();// 初始化ListView点击时间
        initTjOnItemChick();// 初始化滚动点击事件
    }
    
    private void initTjOnItemChick() {
    	// Gallery item ids are used as indexes into tjData, so they must follow its order; the
    	// chosen record's tvground value is passed to BoTubaTjWeb as the group extra.
    	gyTj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(BoTubaJiongTu.this,BoTubaTjWeb.class);
         		intent.putExtra("group", tjData.get((int)id).get("tvground").toString());
         		doStartActivity(intent,-11);
			}
		});
	}

	private void initValue() {
		imgData = new ArrayList<Map<String, Object>>();
		imgDataTmp = new ArrayList<Map<String, Object>>();
		tjData = new ArrayList<Map<String, Object>>();
		tjDataTmp = new ArrayList<Map<String, Object>>();
		updatePageIndicator();
		gyTj.setAdapter(tjAdapter);// 设置滚动控件适配器
	}
    
    private void initHandler(){
    	// Because it is created in onCreate, the handler runs its messages on the UI thread, so
    	// every change to the adapter-bound lists happens there.
    	this.handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
	            // List reply: close the dialog and end the pull animation, then swap imgDataTmp
	            // into imgData in place so the adapter keeps the same list, and scroll back to the
	            // top.
	            case 0:
	            	BoTubaJiongTu.this.stopPdialog(); 
	                listView.onRefreshComplete();
	            	imgData.clear();
	                imgData.addAll(imgDataTmp);
	                adapter.notifyDataSetChanged();
	                listView.setSelection(0);//显示上滑时的数据
	                break;
	            // A failed request from either loader shows the error dialog and ends the pull
	            // animation.
	            case 1:
	            	BoTubaJiongTu.this.showNetErrorDlg();
	            	BoTubaJiongTu.this.listView.onRefreshComplete();
	                break;
	            // Reloads the recommendations first; the list follows through case 3.
	            case 2:
	            	startGetTjData();
	            	break;
	            // Recommendation reply: copy the buffer into tjData, hand it to the gallery
	            // adapter, reset the indicator and reattach the adapter, then start the list
	            // request.
	            case 3:
	            	tjData.clear();
	            	tjData.addAll(tjDataTmp);
	            	tjAdapter.setData(tjData);
	            	tjAdapter.notifyDataSetChanged();
	            	updatePageIndicator();
	            	gyTj.setAdapter(tjAdapter);
	            	doRefresh();
	            	break;
				}
			}
		};
    }
    
    private void updatePageIndicator(){
    	// Starts the gallery at twenty times the item count, so 5 items select position 100; with
    	// no items the position is 0.
    	gyTj.setSelection(tjData.size()*20);//设置默认位置
		pageIndicator.setTotalPage(tjData.size());
		pageIndicator.setCycle(true);
		// Each call sets a new listener, which replaces the previous one.
		gyTj.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {  
	            @Override  
	            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long id) {  
	            	// Only ids inside tjData update the indicator and title. With 5 items, ids 0
	            	// to 4 pass and larger ids are ignored. With an empty list, size()-1 is -1, so
	            	// no id passes.
	            	if(id <= tjData.size()-1){
	            		final Map<String, Object> map = (Map<String, Object>) tjData.get((int) id);
	            		if (map != null) {
	            			pageIndicator.setCurrentPage((int) id);
	            			// The title comes from the record's tvname, which addToTjList fills
	            			// from botuba_img_name.
	            			tvTjTitle.setText(tjData.get((int) id).get("tvname").toString());
	            		}
	            	}
	            }  
                @Override  
                public void onNothingSelected(AdapterView<?> arg0) {  
                }  
            });
    }
    
    private void initView(){
    	//初始化ListView
        listView = (BoPullToRefreshListView) this.findViewById(boskin
                .id("boPullToRefreshListView_content"));
        listView.setCacheColorHint(0);
        // Header and footer are added before initAdapter installs the adapter, the order a plain
        // ListView requires on older Android versions, where adding them later throws.
        listView.addHeaderView(tjHeadView);// 增加滚动头文件
        listView.addFooterView(footView);// 添加底部脚本
        initAdapter();// 开始初始化适配器
		// Opens the sort page through the parent activity; orderType is read at click time, so the
		// URL carries the current sort.
		listView.findViewById(R.style.AnimationActivity).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent in=new Intent(getParent(),BoTubaMoreSort.class);
		  	    Bundle b=new Bundle();
		  	    b.putString(BoTubaMoreSort.TITLE,getString(boskin.idString("botuba_jiongtutitle")));
		  	    b.putString(BoTubaMoreSort.URL, "/model/botuba.php?cmd=jiongtulist&ordertype="+orderType);
		  	    b.putString("type", "img");
		  	    in.putExtras(b);
				doStartActivity(getParent(),in,false,-11);
			}
		});
    }
    
    /**
     *<p>Function: initAdapter</p>
     *<p>Description: 初始化数据适配器</p>
     */
    private void initAdapter() {
		// 初始化listView适配器
		asyncImageLoader = new BoAsyncImage(this);
		adapter = new BoTubaImginfoAdapter(this, asyncImageLoader);
		// 初始化滚动适配器
		tjAdapter = new BoTubaTjGalleryAdapter(this, asyncImageLoader);
		listView.setAdapter(this.adapter);
		// The adapter holds imgData itself, so the handler's in-place clear and addAll are what it
		// shows after notifyDataSetChanged.
		adapter.setData(imgData);
	}
    
    /**
	 *<p>Function: addToList</p>
	 *<p>Description: 将读取的服务端数据写入本地数据进行缓存</p>
	 * @param id
	 * @param name
	 * @param groud
	 * @param info
	 * @param iconurl
	 * @param date
	 * @param botuba_pollup
	 * @param botuba_polldown
	 */
	private void addToList(String id, String name, String groud, String info, String iconurl, String date, String botuba_pollup, String botuba_polldown) {
		Map<String, Object> map = new HashMap();
		// Server fields are stored under the keys this activity and its adapters read; for
		// example, botuba_img_name becomes tvname and botuba_img_group becomes tvground.
		map.put("botuba_img_id", id);// 图片ID
		map.put("tvname", name);// 图片名字
		map.put("tvground", groud);//图片组图
		map.put("tvinfo", info);// 图片信息
		map.put("tvicon", iconurl);// 图片连接
		map.put("botuba_img_date", date);// 上传时间
		map.put("botuba_pollup", botuba_pollup);// 顶
		map.put("botuba_polldown", botuba_polldown);// 踩
		// Appends to the buffer, not to imgData; doRefresh clears the buffer before each parse.
		imgDataTmp.add(map);// 将数据写入数组
	}
	
	/**
	 *<p>Function: addToTjList</p>
	 *<p>Description:添加推荐数据</p>
	 * @param id
	 * @param name
	 * @param groud
	 * @param info
	 * @param iconurl
	 * @param date
	 * @param botuba_pollup
	 * @param botuba_polldown
	 */
	private void addToTjList(String id, String name, String groud, String info, String iconurl, String date, String botuba_pollup, String botuba_polldown) {
		Map<String, Object> map = new HashMap();
		map.put("botuba_img_id", id);// 图片ID
		map.put("tvname", name);// 图片名字
		map.put("tvground", groud);//图片组图
		map.put("tvinfo", info);// 图片信息
		map.put("tvicon", iconurl);// 图片连接
		map.put("botuba_img_date", date);// 上传时间
		map.put("botuba_pollup", botuba_pollup);// 顶
		map.put("botuba_polldown", botuba_polldown);// 踩
		// Feeds tjDataTmp, which startGetTjData clears before each parse; tjData changes only in
		// handler case 3.
		tjDataTmp.add(map);// 将数据写入数组
	}
    
	/**
	 *<p>Function: doRefresh</p>
	 *<p>Description: 下拉刷新的数据</p>
	 */
	@Override
	public void doRefresh() {
		//调起加载框
		startPdialog();
		//新建连接，跟服务器连接，获取服务器数据
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		//设置连接请求地址
		httpcon.setUrl(imgDataUrl);
		//开始组装请求参数
		httpcon.addParmas("page", "" + page);//设置请求页面
		// page and orderType come from the base activity and are sent with each request, so
		// changing either before calling doRefresh changes what is fetched.
		httpcon.addParmas("pageSize", "" + BoTubaPublicData.pageSize);//设置页面数量
		httpcon.addParmas("date", BoPhoneTools.getDateNow());//设置时间
		httpcon.addParmas("userName", "demo_user");// 设置请求用户
		httpcon.addParmas("ordertype", "" + orderType );// 设置排序类型
		// The reply is a JSON object whose array field is parsed again from its string form, and
		// each element is parsed once more into an object.
		httpcon.doConnent(this, 110, new BoHttpListener() {
					@Override
					public void complete(String result) {
						BoLog.e(TAG, result);
						JSONArray jsonarray = null;//新建json数组
						JSONObject jsontmp = null;//新建json临时存储变量
						JSONObject jsonobject = null;//新建json对象
						try {
							// With a null result nothing is parsed and no message is sent, so the
							// list keeps its current contents.
							if(result!=null && result!=""){
								jsonobject = BoJsonTools.doJSONObject(result);
								jsonarray = BoJsonTools.doJSONArray(
										BoJsonTools.doString(jsonobject
												.get("array")));
								// The buffer is cleared only after the outer object and its array
								// have parsed, so a reply that fails before this point leaves the
								// previous buffer intact.
								imgDataTmp.clear();
								for (int i = 0; i < jsonarray.size(); i++) {
									jsontmp = BoJsonTools.doJSONObject(jsonarray
											.get(i).toString());
									BoLog.e(TAG,BoJsonTools.doString(jsontmp.get("botuba_img_name")));
									// Image paths from the server are joined to
									// BoTubaURL.getHost() before being stored as tvicon.
									addToList(BoJsonTools.doString(jsontmp.get("botuba_img_id")),
											BoJsonTools.doString(jsontmp.get("botuba_img_name")),
											BoJsonTools.doString(jsontmp.get("botuba_img_group")),
											BoJsonTools.doString(jsontmp.get("botuba_img_info")),
											BoTubaURL.getHost()+ BoJsonTools.doString(jsontmp.get("botuba_img_url")),
											BoJsonTools.doString(jsontmp.get("botuba_img_date")),
											BoJsonTools.doString(jsontmp.get("botuba_pollup")),
											BoJsonTools.doString(jsontmp.get("botuba_polldown")));
								}
								// Sent only after every element is parsed; an exception inside the
								// loop skips this message and is only printed.
								handler.sendEmptyMessage(0);// 发送消息，内容为0，提示异步线程加载不报错，已完成
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void abort(int errorcode) {
						// An aborted request, whether for the list or the recommendations, ends in
						// handler case 1.
						BoLog.e(TAG, "网络连接有问题");
						//发送消息，内容为1，表示网络连接出问题，提示错误提示框
						handler.sendEmptyMessage(1);
					}
				});
	}
	
	/**
	 *<p>Function: startGetTjData</p>
	 *<p>Description: 开始获取推荐数据线程</p>
	 *<p>Others: 读取服务端的推荐数据</p>
	 */
	public void startGetTjData() {
		//调起加载框
		startPdialog();
		//新建连接，跟服务器连接，获取服务器数据
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		//设置连接请求地址
		httpcon.setUrl(BoTubaURL.getUrl("/model/botuba.php"));
		//开始组装请求参数
		httpcon.addParmas("cmd", "gettjlist");// 设置请求命令
		// Unlike doRefresh, this request sends no paging or sort fields, and it passes cmd as a
		// parameter rather than in the URL.
		httpcon.addParmas("date", BoPhoneTools.getDateNow());//设置时间
		httpcon.addParmas("userName", "demo_user");// 设置请求用户
		httpcon.doConnent(this, 110, new BoHttpListener() {
					@Override
					public void complete(String result) {
						BoLog.e(TAG, result);
						JSONArray jsonarray = null;//新建json数组
						JSONObject jsontmp = null;//新建json临时存储变量
						JSONObject jsonobject = null;//新建json对象
						try {
							if(result!=null && result!=""){
								jsonobject = BoJsonTools.doJSONObject(result);
								jsonarray = BoJsonTools.doJSONArray(
										BoJsonTools.doString(jsonobject
												.get("array")));
								tjDataTmp.clear();
								for (int i = 0; i < jsonarray.size(); i++) {
									jsontmp = BoJsonTools.doJSONObject(jsonarray.get(i).toString());
									BoLog.e(TAG,BoJsonTools.doString(jsontmp.get("botuba_img_name")));
									addToTjList(BoJsonTools.doString(jsontmp.get("botuba_img_id")),
											BoJsonTools.doString(jsontmp.get("botuba_img_name")),
											BoJsonTools.doString(jsontmp.get("botuba_img_group")),
											BoJsonTools.doString(jsontmp.get("botuba_img_info")),
											BoTubaURL.getHost()+ BoJsonTools.doString(jsontmp.get("botuba_img_url")),
											BoJsonTools.doString(jsontmp.get("botuba_img_date")),
											BoJsonTools.doString(jsontmp.get("botuba_pollup")),
											BoJsonTools.doString(jsontmp.get("botuba_polldown")));
								}
								// Case 3 goes on to call doRefresh, so the list request waits for
								// this reply.
								handler.sendEmptyMessage(3);// 更新推荐数据并刷新列表
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void abort(int errorcode) {
						BoLog.e(TAG, "网络连接有问题");
						//发送消息，内容为1，表示网络连接出问题，提示错误提示框
						handler.sendEmptyMessage(1);
					}
				});
	}
	
}
