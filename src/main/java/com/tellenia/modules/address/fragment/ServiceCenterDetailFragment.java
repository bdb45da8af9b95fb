/*
 * Shows one service center's name, address and phones, taken from the fragment arguments, and lets
 * the user add it as a service center address. The set button copies the "code" argument into a
 * field and starts a background task. That task calls ServiceCenterBiz with the field, parses the
 * JSON reply and, on success, pops back to the delivery address fragment with a flag that switches
 * it to the service center view. The back image pops this fragment. A theme other than "normal"
 * swaps the title drawables, which onCleanTheme later detaches.
 */
package com.tellenia.modules.address.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.address.biz.ServiceCenterBiz;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务中心详情fragment
 */
public class ServiceCenterDetailFragment extends ISSFragmentEx implements View.OnClickListener {
    private String TAG = ServiceCenterDetailFragment.class.getSimpleName();
    private TextView mAddressServiceCenterPhone,mServiceCenterAddress,mServiceCenterName;
    private Button serviceCenterSetBtn;
    private ServiceCenterBiz mServiceCenterBiz;
    private RelativeLayout bgTitle;
	private ImageView imgBar,service_center_info_img;
    /**
     * Set only when loadTheme applied skin drawables, so onCleanTheme knows whether there is
     * anything to release.
     */
    private boolean isLoadSkin = false;
    /**
     * Filled from the arguments when the set button is pressed; the add task reads this field, not
     * its execute params.
     */
    private String code;

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the activity's inflater service instead of the inflater passed in.
        View mView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.business_address_service_center_info, container, false);
        bgTitle = (RelativeLayout) mView.findViewById(R.id.rl_order_title);
        imgBar = (ImageView) mView.findViewById(R.id.img_bar);
        mServiceCenterName = (TextView) mView.findViewById(R.id.address_service_center_names);
        mServiceCenterAddress = (TextView) mView.findViewById(R.id.address_service_center_address);
        mAddressServiceCenterPhone = (TextView) mView.findViewById(R.id.address_service_center_phone);
        serviceCenterSetBtn = (Button) mView.findViewById(R.id.service_center_set_btn);
        service_center_info_img = (ImageView) mView.findViewById(R.id.service_center_info_img);
        serviceCenterSetBtn.setOnClickListener(this);
        service_center_info_img.setOnClickListener(this);
        mServiceCenterBiz = new ServiceCenterBiz(getActivity());
        // init writes into the TextViews, so it must run after every findViewById above.
        init();
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // The back image pops this fragment off the main tab stack; the null check covers a
            // fragment that is no longer attached to its activity.
            case R.id.service_center_info_img:
            	Log.e(TAG, "code 返回结果：" + code);
            	
            	MainTabActivity parent = (MainTabActivity) getActivity();
                if(parent != null){
                    parent.popFragment();
                }
                break;
            case R.id.service_center_set_btn:
            	// This needs the fragment to have been created with arguments. The code must be
            	// stored in the field before execute, because doInBackground reads the field.
            	Bundle bundle = getArguments();
        		code = bundle.getString("code");
         		addServiceCenterTask addServiceCenterTask = new addServiceCenterTask(getActivity());
        		Log.e(TAG, "code 返回结果：" + code);
        		addServiceCenterTask.execute(code);
                break;
        }
    }
    private void init() {

		// Expects arguments holding name, address, contactPhone and telephone. Each phone that is
		// not null is appended after a space, so contactPhone 123 and telephone 456 give " 123
		// 456", and two nulls give an empty string.
		Bundle bundle = getArguments();
		mServiceCenterName.setText(bundle.getString("name"));
		mServiceCenterAddress.setText(bundle.getString("address"));
		String contactPhone = bundle.getString("contactPhone");
		String telephone = bundle.getString("telephone");
		String phone = "";
		if(contactPhone != null){
			phone += " " + contactPhone;
		}
		if(telephone != null){
			phone += " " + telephone;
		}
			mAddressServiceCenterPhone.setText(phone);

	}
    
    /**
     * Runs the add call off the UI thread behind a progress dialog, then handles the reply on the
     * UI thread.
     */
    private class  addServiceCenterTask extends UIAsyncTask<String, Integer,InvokeResult> {
        InvokeResult result;
        public addServiceCenterTask(Context context) {
            super(context);
            this.setDialogInfo("","添加地址中...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected InvokeResult doInBackground(String... params) {
        	// Uses the outer code field; the value passed to execute arrives in params but is not
        	// read.
        	result = mServiceCenterBiz.addServiceCenter(code);
            Log.e(TAG, "removeServiceCenterTask 返回结果：" + result.returnObject);
            return  result;
        }
        @Override
        protected void updateProgress(Integer entity) {
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        @Override
        protected void onPostExecute(InvokeResult result) {
            // Status 0 means the call itself went through and returnObject holds the JSON reply.
            // Any other status treats returnObject as a String error message for the toast.
            if(result.status == 0){
                try {
                    // The reply must contain "result" and "msg" keys. Malformed JSON or a missing
                    // key throws JSONException, which is only printed, so the user sees no toast.
                    JSONObject jsonObj = new JSONObject(String.valueOf(result.returnObject));
                    int returnResult = jsonObj.getInt("result");
                    String returnMsg  = jsonObj.getString("msg");
                    // A result of 0 means success; any other value shows the server's msg.
                    if(returnResult == 0){
                    	MainTabActivity parent = (MainTabActivity) getActivity();
                    	
                        if(parent != null) {
                        	// Finds the delivery address fragment already held by the parent
                        	// activity; the success toast appears only while the parent is still
                        	// attached.
                        	Fragment addressFragment = parent.findFragment(DeliveryAddressFragment.class);
                            // 返回地址页时切换到服务中心
                        	Bundle localBundle = new Bundle();
                        	localBundle.putBoolean("goToServiceCenter", true);
                        	addressFragment.setArguments(localBundle);
                        	// setArguments runs before popToFragment, so the flag is already in
                        	// place when that fragment is shown again.
                        	parent.popToFragment(addressFragment);
                            ViewUtil.showShortToast(getActivity(), "添加成功");
                        }
                    }else{
                        ViewUtil.showShortToast(getActivity(), String.valueOf(returnMsg));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                if(getActivity() != null){
                    ViewUtil.showShortToast(getActivity(), (String)result.returnObject);
                }

            }
            super.onPostExecute(result);
        }
        @Override
        protected void onUserCancel() {
            LogUtil.d(TAG,"用户取消");
        }
    }

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Only a theme whose file name is not "normal" replaces the title background and bar
		// image, and it marks isLoadSkin so the change can be undone.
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
		// Clears each skinned background and its drawable callback, so the views stop referencing
		// the drawables. Nothing happens when no skin was loaded.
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
