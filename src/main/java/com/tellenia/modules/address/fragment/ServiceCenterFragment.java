/*
 * Lists service centers fetched from the server. On view creation it builds an empty list bound to
 * an adapter, then starts a background task that calls ServiceCenterBiz. When the JSON reply
 * reports success, the list is filled through getServiceCenterList and the adapter is told to
 * refresh. An error code or a failed call shows a toast instead. The back image pops the fragment,
 * and a theme other than "normal" swaps the title drawables, which onCleanTheme later releases.
 */
package com.tellenia.modules.address.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.address.adapter.ServiceCenterAdapter;
import com.tellenia.modules.address.biz.ServiceCenterBiz;
import com.tellenia.modules.address.entity.ServiceCenter;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务中心列表
 */
public class ServiceCenterFragment extends ISSFragmentEx {
    private String TAG = ServiceCenterFragment.class.getSimpleName();
    private ListView mServiceCenterLv;
    /**
     * Starts empty and is handed to the adapter; it is reassigned to whatever getServiceCenterList
     * returns.
     */
    private List<ServiceCenter> mServiceCenterList;
    private ServiceCenterBiz mServiceCenterBiz;
    private RelativeLayout bgTitle;
	private ImageView imgBar,service_center_img;
    /**
     * Set only when loadTheme applied skin drawables, so onCleanTheme releases them only in that
     * case.
     */
    private boolean isLoadSkin = false;
    private ServiceCenterAdapter adapter;

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.business_address_service_center_list, container, false);
        bgTitle = (RelativeLayout) mView.findViewById(R.id.rl_order_title);
        imgBar = (ImageView) mView.findViewById(R.id.img_bar);
        mServiceCenterLv = (ListView) mView.findViewById(R.id.business_address_service_center_lv);
        mServiceCenterBiz = new ServiceCenterBiz(getActivity());
        // The list and adapter exist before the load task starts, so the task's reply always has
        // an adapter to notify.
        mServiceCenterList = new ArrayList<ServiceCenter>();
        adapter = new ServiceCenterAdapter(getActivity(),mServiceCenterList);
        mServiceCenterLv.setAdapter(adapter);
        service_center_img = (ImageView) mView.findViewById(R.id.service_center_img);
        service_center_img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Pops this fragment when the back image is tapped; it is skipped if the fragment
				// is no longer attached to an activity.
				MainTabActivity parent = (MainTabActivity) getActivity();
                if(parent != null){
                    parent.popFragment();
                }
			}
		});
        // Loading starts from onISSCreateView, so each time the view is recreated, a new empty
        // list is built and fetched again.
        getServiceCenterInfoTask getServiceCenterInfoTask = new getServiceCenterInfoTask(getActivity());
        getServiceCenterInfoTask.execute();
        return mView;
    }

    /**
     * Fetches the service center data off the UI thread behind a loading dialog, then updates the
     * list on the UI thread.
     */
    private class  getServiceCenterInfoTask extends UIAsyncTask<String, Integer,InvokeResult> {
        InvokeResult result;
        public getServiceCenterInfoTask(Context context) {
            super(context);
            this.setDialogInfo("","数据加载中...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected InvokeResult doInBackground(String... params) {

            //请求服务中心数据
            Log.e(TAG,"doInBackground begin ");
            // Takes no input; execute is called with no params.
            result = mServiceCenterBiz.getServiceCenterInfo();
            Log.e(TAG, "返回结果：" + result.returnObject);
            Log.e(TAG,"doInBackground end ");
            return  result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            // Status 0 means returnObject holds the JSON reply; any other status means
            // returnObject is a String error message.
            if(result.status == 0){
                try {
                    // The reply must contain "result" and "msg". A missing key or malformed JSON
                    // throws JSONException, which is only printed, so the list stays as it was and
                    // no toast appears.
                    JSONObject jsonObj = new JSONObject(String.valueOf(result.returnObject));
                    int returnResult = jsonObj.getInt("result");
                    String returnMsg  = jsonObj.getString("msg");
                    if(returnResult == 0){
                        // The biz derives the entries from the raw result and the current list;
                        // the adapter refresh must follow so the ListView redraws.
                        mServiceCenterList = mServiceCenterBiz.getServiceCenterList(result,mServiceCenterList);
                        adapter.notifyDataSetChanged();
                    }else{
                        // A non-zero result shows the server's msg, but only while an activity is
                        // still attached.
                        if(getActivity() != null){
                            ViewUtil.showShortToast(getActivity(), returnMsg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                if(getActivity() != null){
                    ViewUtil.showShortToast(getActivity(), (String)result.returnObject).show();
                }

            }
            super.onPostExecute(result);
        }
        @Override
        protected void onUserCancel() {
            LogUtil.d(TAG,"用户取消");
        }
        @Override
        protected void updateProgress(Integer entity) {
        }
    }
    
	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Only a theme whose file name is not "normal" replaces the title background and bar
		// image, and it marks isLoadSkin.
		if(!"normal".equals(them.getFileName())){
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Detaches each skinned background and clears its drawable callback, so the views no
		// longer hold the drawables; nothing happens when no skin was loaded.
		if(isLoadSkin){
			Drawable drawable = bgTitle.getBackground();
			if(drawable!=null){
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = imgBar.getBackground();
			if(drawable!=null){
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
				}
			}
		
	}
    

}
