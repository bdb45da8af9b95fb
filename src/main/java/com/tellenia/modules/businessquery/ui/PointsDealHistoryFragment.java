/*
 * Shows the user's points transaction history in a pull-to-refresh list with a load-more footer,
 * above a header giving available points and points about to expire. Creating the view binds the
 * adapter to the shared list, fills the header with placeholder text and starts a refresh task.
 * Pulling down starts that task again, and reaching the end starts a load-more task. Both tasks
 * fetch through BusinessQueryBiz in the background and parse the JSON into
 * CommonResponseEntity<PointsDeal> on the UI thread; refresh replaces the shared list and
 * load-more appends to it. Each task then decides from the row count whether the list view shows
 * its footer.
 */
package com.tellenia.modules.businessquery.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.component.refreshlistview.RefreshListView;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.businessquery.adapter.PointsDealHistoryAdapter;
import com.tellenia.modules.businessquery.biz.BusinessQueryBiz;
import com.tellenia.modules.businessquery.entity.PointsDeal;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PointsDealHistoryFragment extends ISSFragmentEx{
	private RelativeLayout bgTitle;
	private ImageView imgBar;
	private RefreshListView lvPointDeal;
	private TextView tvPoints;
	private TextView tvOutofDate;
	private List<PointsDeal> list = new ArrayList<PointsDeal>();
	private PointsDealHistoryAdapter adapter;
	/**
	 * Page number sent by the load-more fetch. Refresh always fetches page 0, so after a refresh
	 * the first load-more asks for page 1.
	 */
	private int pageIndex = 1;
	/**
	 * Set to true when a pull-down refresh starts, and no shown code sets it back. After the first
	 * pull, the refresh task shows no progress dialog.
	 */
	private boolean isRefresh = false;
	/**
	 * Footer flag shared by both tasks and passed to the list view when each task completes.
	 */
	private boolean isShowFootView = false;
	private LoadMorePointsDealTask task = new LoadMorePointsDealTask();
	/**
	 * Lock around the load-more fetch, so that two load-more tasks never query at the same time.
	 */
	private Object locker = new Object();
	/**
	 * Records whether loadTheme set skin drawables, so onCleanTheme only clears what was set.
	 */
	private boolean isLoadSkin = false;
	@Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(
                    R.layout.business_points_deal_history, null);
        bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
        imgBar = (ImageView) v.findViewById(R.id.img_bar);
		initView(v);
		initData();
		// The first load runs with isRefresh still false, so it shows the progress dialog.
		new RefreshPointsDealTask().execute("");
        lvPointDeal.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				isRefresh = true;
				// Resets paging because the refresh reloads from page 0 and replaces the list.
				pageIndex = 1;
				new RefreshPointsDealTask().execute("");
			}
		});
        lvPointDeal.setLoadMoreListener(new RefreshListView.LoadMoreListener() {
			
			@Override
			public void loadMoreData() {
				new LoadMorePointsDealTask().execute("");
			}
		});
        ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The cast assumes the host activity is a MainTabActivity.
            	MainTabActivity activity= (MainTabActivity) getActivity();
            	activity.popFragment();
            }
        });

        return v;
	}
	private void initData() {
		adapter = new PointsDealHistoryAdapter(getActivity(), list);
		lvPointDeal.setAdapter(adapter);
		// The points value is empty until the refresh result arrives and onPostExecute overwrites
		// both header lines.
		String points = "";
    	String pointsHtml = "<font color=\"#cacaca\">可用积分:</font><font color=\"#00a5d4\"> "+points+"</font>";
    	String dateHtml = "其中<font color=\"#00a5d4\">  </font>分将在 <font color=\"#cacaca\">  </font>过期";
		tvPoints.setText(Html.fromHtml(pointsHtml));
		tvOutofDate.setText(Html.fromHtml(dateHtml));
	}
	private void initView(View v) {
		lvPointDeal = (RefreshListView) v.findViewById(R.id.lv_point_deal);
		tvPoints = (TextView) v.findViewById(R.id.tv_business_account_points_available);
		tvOutofDate = (TextView) v.findViewById(R.id.tv_business_account_out_of_date);
	}
	public void loadTheme(){
        super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Any theme other than "normal" takes its title and bar backgrounds from the skin package.
		if(!"normal".equals(them.getFileName())){
		    bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
	        imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        if(isLoadSkin){
            Drawable drawable = bgTitle.getBackground();
            if(drawable != null){
                bgTitle.setBackgroundDrawable(null);
                // Clearing the callback detaches the removed drawable from the view.
                drawable.setCallback(null);
            }

            drawable = imgBar.getBackground();
            if(drawable != null){
                imgBar.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
        }
    }

	private class RefreshPointsDealTask extends AsyncTask<Object, Object, InvokeResult>{
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!isRefresh){
				pd = new ProgressDialog(getActivity());
				pd.setMessage("数据加载中...");
				pd.show();
			}
		}
		@Override
		protected InvokeResult doInBackground(Object... params) {
			BusinessQueryBiz biz = new BusinessQueryBiz(getActivity());
			// Always asks for page 0, whatever the current pageIndex.
			InvokeResult result = biz.getPointsDealList(0);
			return result;
		}
		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if(!isRefresh){
				pd.dismiss();
			}
			// Status 0 means returnObject holds the JSON text. Any other status means returnObject
			// is a message, which is shown as a toast.
			if(result.status==0){
				String content = (String)result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<PointsDeal>>(){}.getType();
				CommonResponseEntity<PointsDeal> response;
				try {
					response = (CommonResponseEntity<PointsDeal>) JsonParser.json2Object(content, type);
				} catch (Exception e) {
					e.printStackTrace();
					ViewUtil.showShortToast(getActivity(), e.getMessage());
					// Returns here on a parse failure, so nothing below runs for this result.
					return ;
				}
				if(response.result==0){
					if(response.data!=null && response.data.length>0){
						List<PointsDeal> tempList = Arrays.asList(response.data);
						// Clears and refills in place instead of assigning a new list, because the
						// adapter holds this same list instance.
						list.clear();
						for (int i = 0; i < tempList.size(); i++) {
							list.add(tempList.get(i));
						}
						
						String tempTotalPoint = response.totalPoint;
						if(tempTotalPoint!=null && !"".equals(tempTotalPoint)){
							// Drops any fraction from the total. For example "1234.9" parses to
							// 1234.9, floors to 1234.0 and is shown as "1234".
							tempTotalPoint = ""+((int)Math.floor(Double.parseDouble(tempTotalPoint)));
						}else
						{
							tempTotalPoint = "0";
						}
						String pointsHtml = "<font color=\"#cacaca\">可用积分:</font><font color=\"#00a5d4\"> "+tempTotalPoint+"</font>";
				    	String dateHtml = "其中<font color=\"#00a5d4\">"+response.passPoint+"</font>分将在 <font color=\"#cacaca\">"+response.pointOffDate+"</font>过期";
				    	// A null, empty or "0" passPoint replaces the expiry sentence with the
				    	// fixed no-expiring-points text.
				    	if(response.passPoint==null || "0".equals(response.passPoint) || "".equals(response.passPoint)){
				    		dateHtml = "无将过期积分";
				    	}
						tvPoints.setText(Html.fromHtml(pointsHtml));
						tvOutofDate.setText(Html.fromHtml(dateHtml));
					}else 
					{
						if(getActivity()!=null)
							ViewUtil.showShortToast(getActivity(), "暂无相关记录");
					}
				}else
				{
					// A non-zero server result shows zero points and no expiring points.
					String pointsHtml = "<font color=\"#cacaca\">可用积分:</font><font color=\"#00a5d4\"> "+0+"</font>";
					tvPoints.setText(Html.fromHtml(pointsHtml));
					tvOutofDate.setText("无将过期积分");
					if(getActivity()!=null)
						ViewUtil.showShortToast(getActivity(), "暂无相关记录");
				}
			}else
			{
				if(getActivity()!=null)
					ViewUtil.showShortToast(getActivity(), (String)result.returnObject);	
			}
			// With 20 or more rows, the footer is shown so that more can be loaded.
			if(list.size()>=20){
				isShowFootView = true;
			}else
			{
				isShowFootView = false;
			}
			lvPointDeal.onRefreshComplete(isShowFootView);
		}
	}
	/**
	 * 加载更多的task
	 *
	 */
	private class LoadMorePointsDealTask extends AsyncTask<Object, Object, InvokeResult>{
		@Override
		protected InvokeResult doInBackground(Object... params) {
			BusinessQueryBiz biz = new BusinessQueryBiz(getActivity());
			synchronized (locker) {
                // Uses the current pageIndex, which changes only in onPostExecute after a
                // non-empty page.
                InvokeResult result = biz.getPointsDealList(pageIndex);
                return result;
            }
		}
		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if(result.status==0){
				String content = (String)result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<PointsDeal>>(){}.getType();
				CommonResponseEntity<PointsDeal> response = (CommonResponseEntity<PointsDeal>) JsonParser.json2Object(content, type);
				if(response.result==0){
					if(response.data!=null && response.data.length>0){
						// The page advances only when rows arrive. An empty or failed page leaves
						// the index unchanged, so the next load-more asks for the same page again.
						pageIndex++;
						List<PointsDeal> tempList = Arrays.asList(response.data);
						// A page with fewer than 20 rows is treated as the last one and hides the
						// footer. For example, 7 rows sets the flag to false.
						if(tempList.size()<20){
							isShowFootView = false;
						}else
						{
							isShowFootView = true;
						}
						for (int i = 0; i < tempList.size(); i++) {
							list.add(tempList.get(i));
						}
					}else 
					{
						isShowFootView = false;
						if(getActivity()!=null)
							ViewUtil.showShortToast(getActivity(), "无数据");
					}
				}else
				{
					// When the server result is not 0, its msg is shown as a toast.
					if(getActivity()!=null)
						ViewUtil.showShortToast(getActivity(), response.msg);
				}
			}else
			{
				if(getActivity()!=null)
					ViewUtil.showShortToast(getActivity(), (String)result.returnObject);	
			}
			// Runs on every path. After a failure it passes on the footer flag as it was before.
			lvPointDeal.onLoadMoreDataComplete(isShowFootView);
		}
	}
}
