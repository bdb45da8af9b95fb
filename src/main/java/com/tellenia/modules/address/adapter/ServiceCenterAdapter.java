/*
 * Lists service centers by name; tapping a row fetches that center's details in the background and
 * opens a detail fragment with them. The tapped center's code is stored in the shared field code
 * before the task starts, and doInBackground reads it from there, so the task depends on that
 * write coming first. The result's status, then the JSON result field, decide between pushing the
 * fragment onto the hosting MainTabActivity and showing a toast.
 */
package com.tellenia.modules.address.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.address.biz.ServiceCenterBiz;
import com.tellenia.modules.address.entity.ServiceCenter;
import com.tellenia.modules.address.fragment.ServiceCenterDetailFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务中心列表
 *
 */
public class ServiceCenterAdapter extends BaseAdapter{
	private String TAG = ServiceCenterAdapter.class.getSimpleName();
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ServiceCenterBiz mServiceCenterBiz;
	
	private List<ServiceCenter> mServiceCenterList = null;
	
	public ServiceCenterAdapter(Context context, List<ServiceCenter> mList) {
		this.mContext = context;
		this.mServiceCenterList = mList;
		this.mInflater = LayoutInflater.from(mContext);
		// One biz instance per adapter serves every detail lookup that the rows start.
		this.mServiceCenterBiz = new ServiceCenterBiz(mContext);
	}
	@Override
	public int getCount() {
		return mServiceCenterList.size();
	}

	@Override
	public Object getItem(int position) {
		return mServiceCenterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.business_address_service_center_item, null);
			holder.serviceCenterTv = (TextView)convertView.findViewById(R.id.service_center_address_tv);
			holder.serviceCenterLlayout = (RelativeLayout)convertView.findViewById(R.id.service_center_llayout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.serviceCenterTv.setText(mServiceCenterList.get(position).name);
		
		// A new click listener is set on each bind, so a recycled row opens the center at its
		// current position rather than the one it was first inflated for.
		holder.serviceCenterLlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//服务中心详情
				code = mServiceCenterList.get(position).code;
				getServiceCenterInfoFromCodeTask query = new getServiceCenterInfoFromCodeTask(mContext);
				query.execute(new Integer[0]);
				Log.e("code", "First: "+ code);
			}
		});
		return convertView;
	}

	/**
	 * Holds the code of the most recently tapped row; the click handler writes it and
	 * doInBackground reads it.
	 */
	private String code;
	private class getServiceCenterInfoFromCodeTask extends UIAsyncTask<Integer, Integer, InvokeResult>{

		InvokeResult result;
		public getServiceCenterInfoFromCodeTask(Context context) {
			super(context);
			setDialogInfo("", "数据加载中...");
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InvokeResult doInBackground(Integer... params) {
			result = mServiceCenterBiz.getServiceCenterForCode(code);
			Log.e(TAG, "返回结果："+result.returnObject);
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {}

		@Override
		protected void updateProgress(Integer entity) {}

		/**
		 * On a non-zero status, returnObject is cast to String and shown as the toast text. On
		 * zero, returnObject is parsed as JSON: result 0 means success, and any other value shows
		 * msg. A JSONException, such as a missing code, name or address key, is printed and
		 * nothing is shown.
		 */
		@Override
		protected void onPostExecute(InvokeResult result) {

			if (result.status.intValue() == 0) {
				try {
					JSONObject jsonObj = new JSONObject(String.valueOf(result.returnObject));
						int returnResult = jsonObj.getInt("result");
						String returnMsg = jsonObj.getString("msg");
						if(returnResult == 0){
							Fragment serviceCenterDetailFragment = new ServiceCenterDetailFragment();
							Bundle bundle = new Bundle();
							bundle.putString("code", jsonObj.getString("code"));
							bundle.putString("name", jsonObj.getString("name"));
							bundle.putString("address", jsonObj.getString("address"));
							try {
								bundle.putString("telephone", jsonObj.getString("telephone"));
							} catch (Exception e) {
								//字段缺失时不设置，详情页便不展示该项
							}try {
								bundle.putString("contactPhone", jsonObj.getString("contactPhone"));
							} catch (Exception e) {
							}

							// The arguments are set before the push, and the push casts the
							// adapter's Context to MainTabActivity, so the adapter must be built
							// with that activity.
							serviceCenterDetailFragment.setArguments(bundle);
							((MainTabActivity) mContext).pushFragment(serviceCenterDetailFragment);
						}else {
							ViewUtil.showShortToast(mContext, returnMsg);
						}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				ViewUtil.showShortToast(mContext, (String)result.returnObject);
			}
			// Runs after the result is handled on every path, including when the JSON cannot be
			// parsed.
			super.onPostExecute(result);
		}

		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}
		
	}
	

	public final class ViewHolder{
		public TextView serviceCenterTv;
		public RelativeLayout serviceCenterLlayout;
	}
}
