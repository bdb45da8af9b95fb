/*
 * Base fragment that builds its view once and reuses it. On first use onCreateView inflates
 * through onISSCreateView and then calls loadTheme; on later calls it detaches the cached view
 * from its old parent and returns it again. A result stored with setFragmentResult is passed to
 * onResult on every onResume for as long as it stays set, replacing onActivityResult. clean calls
 * onCleanTheme and drops the cached view after a 100 ms delay, so the next onCreateView inflates
 * again.
 */
package com.tellenia.common.intf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iss.ua.common.utils.log.LogUtil;

public abstract class ISSFragment extends Fragment {

	private final String TAG = ISSFragment.class.getSimpleName();

	protected View fragmentView = null;
	//界面需要跳转时，不可再使用onActivityResult方法，应当使用此方法
	public static int REQUEST_CODE_INVALID = -9000;
	public static int RESULT_CODE_INVALID = -9000;
	public static class FragmentResult {
		public int requestCode = 0;
		public int resultCode = 0;
		public Intent data = null;
	}
	private FragmentResult fragmentResult = null;

	//通过此方法调转页面，可用于取代onActivityResult方法
	public void onResult(int requestCode, int resultCode, Intent data){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = null;
		// While the host activity is finishing, no view is built and null is returned.
		if(!getActivity().isFinishing()){
			LogUtil.d(TAG, "onCreateView");
			if(container == null) {
				// Currently in a layout without a container, so no reason to create our view.
				return null;
			}
			if(fragmentView == null) {
				fragmentView = onISSCreateView(inflater, container, savedInstanceState);
				//这里处理一些皮肤问题
				loadTheme();
			}else{
				// A view can have only one parent, so the cached view is taken out of its previous
				// container before the framework attaches it again.
				ViewGroup parentView = (ViewGroup) fragmentView.getParent();
				if(parentView != null){
					parentView.removeView(fragmentView);
				}
			}
			view = fragmentView;
		}
		return view;
	}

	public abstract View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	public void loadTheme() {
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
		if(fragmentResult != null){
			onResult(fragmentResult.requestCode,
					fragmentResult.resultCode, fragmentResult.data);
		}
	}

	public void clean() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onCleanTheme();
				fragmentView = null;
			}
		}, 100);
	}

	public void setFragmentResult(FragmentResult fragmentResult) {
		this.fragmentResult = fragmentResult;
	}

	public void onCleanTheme() {
	}

	public boolean onBackKeyUp(){
		return false;
	}
}
