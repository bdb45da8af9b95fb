/*
 * Shows the customer agreement screen that comes before the recommendation form. Agree pushes a
 * new RecommendFragment onto the host MainTabActivity, and disagree pops this screen. A single
 * onClick serves both buttons and tells them apart by view id. When the theme file is not
 * "normal", loadTheme skins the title image and both buttons, and onCleanTheme later detaches
 * those backgrounds, with isLoadSkin tracking whether that happened.
 */
package com.tellenia.modules.recommend.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;

public class RecommendCustomerProtocolFragment extends ISSFragmentEx implements View.OnClickListener {

    private Button mBtnCustomerProtocolAgree;
    private Button mBtnCustomerProtocolDisagree;
    private ImageView imgTitle;
    /**
     * True only after loadTheme set skin backgrounds; onCleanTheme removes backgrounds only in
     * that case.
     */
    private boolean isLoadSkin = false;
    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.business_recommend_customer_protocol, container, false);

        imgTitle=(ImageView) layout.findViewById(R.id.home_title_bg);
        
        mBtnCustomerProtocolAgree = (Button) layout.findViewById(R.id.customer_protocol_agree_btn);
        mBtnCustomerProtocolDisagree = (Button) layout.findViewById(R.id.customer_protocol_disagree_btn);
        // The fragment itself listens to both buttons, so onClick must branch on the clicked
        // view's id.
        mBtnCustomerProtocolAgree.setOnClickListener(this);
        mBtnCustomerProtocolDisagree.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainTabActivity activity = (MainTabActivity) getActivity();
        activity.hideNavigateBar();
    }

    @Override
    public void onClick(View v) {
        System.out.println("" + v.getId());
        // Any id other than the two button ids falls through with no action.
        switch (v.getId()) {
            case R.id.customer_protocol_agree_btn:
                MainTabActivity activity = (MainTabActivity) getActivity();
                Fragment fragment = new RecommendFragment();
                // A fresh RecommendFragment is created on every agree tap and pushed on top of
                // this screen.
                activity.pushFragment(fragment);
                break;
            case R.id.customer_protocol_disagree_btn:
            	MainTabActivity activitys = (MainTabActivity) getActivity();
            	activitys.popFragment();
                break;
        }
    }
	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them=ThemeInfoManger.getInstance(getActivity());
		// With the "normal" theme nothing is replaced and the layout's default backgrounds remain.
		if(!"normal".equals(them.getFileName())){
			imgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			// Both buttons take their state-dependent background from the same "bgDialog" key, so
			// they look alike in every skin.
			mBtnCustomerProtocolAgree.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
			mBtnCustomerProtocolDisagree.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
			isLoadSkin=true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Each background installed by loadTheme is taken off its view and has its callback
		// cleared, so the view no longer holds the skin drawable and the drawable no longer refers
		// back to the view.
		if(isLoadSkin){
			Drawable drawable = imgTitle.getBackground();
			if(drawable != null){
				imgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = mBtnCustomerProtocolAgree.getBackground();
			if(drawable != null){
				mBtnCustomerProtocolAgree.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = mBtnCustomerProtocolDisagree.getBackground();
			if(drawable != null){
				mBtnCustomerProtocolDisagree.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
		}
	}
	
}
