/*
 * Shows a read-only summary of the recommendation details held in the shared OrderInstance and
 * lets the user go on to order type selection or back out. onISSCreateView inflates the layout,
 * binds the widgets, fills them from OrderInstance.submitRecommendParam and then wires the two
 * buttons, so that parameter must be set before this fragment's view is created. Submit sets the
 * order type on OrderInstance and pushes OrderTypelist onto the host MainTabActivity, while back
 * clears the parameter and pops this screen. loadTheme applies skin backgrounds and onCleanTheme
 * removes them, with isLoadSkin recording whether anything was applied.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.ui.OrderTypelist;
import com.tellenia.modules.recommend.entity.SubmitRecommendParam;
import com.tellenia.modules.skin.ThemeInfoManger;

public class RecommendConfirm extends ISSFragment {

    private Button btnSubmit;

    private TextView tvName;

    private TextView tvSex;

    private TextView tvRecName;

    private TextView tvMobile;

    private TextView tvCountry;

    private TextView tvType;

    private TextView tvId;

    private TextView tvAdress;

    private TextView tvCompany;

    private ImageView ivBack;

    private RelativeLayout bgTitle;

    private ImageView imgBar;

    /**
     * Set only when loadTheme installed skin drawables; onCleanTheme reads it to decide whether
     * there are backgrounds to detach.
     */
    private boolean isLoadSkin = false;

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.business_recommend_confirm, container, false);
        bgTitle=(RelativeLayout) v.findViewById(R.id.rl_order_title);
        imgBar=(ImageView) v.findViewById(R.id.img_bar);
        // initView must run before initData and the listener setup, because both use the fields it
        // assigns and would otherwise call methods on null.
        initView(v);
        initData();
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The order type is stored on the shared OrderInstance before OrderTypelist is
                // pushed, so the next screen finds it already set.
                OrderInstance.getInstance(getActivity()).orderType = 1;
                // The cast requires the host to be MainTabActivity; any other activity would throw
                // ClassCastException here and in the other handlers.
                MainTabActivity activity = (MainTabActivity) getActivity();
                Fragment fragment = new OrderTypelist();
                activity.pushFragment(fragment);

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clearing the shared parameter discards the form data; initData reads it without
                // a null check, so it must be set again before this screen is next built.
                OrderInstance.getInstance(RecommendConfirm.this.getActivity()).submitRecommendParam = null;
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.popFragment();
            }
        });

        return v;
    }

    private void initData() {
        SubmitRecommendParam param = OrderInstance.getInstance(getActivity()).submitRecommendParam;
        // First and last name are joined with no separator; for example, "A" and "B" show as "AB".
        tvName.setText(param.firstName + param.lastName);
        tvSex.setText(param.sexString);
        tvRecName.setText(param.name);
        tvMobile.setText(param.phone);
        tvCountry.setText(param.regionName);
        tvType.setText(param.certificateName);
        tvId.setText(param.certificateNo);
        tvAdress.setText(param.tempAddress);
        tvCompany.setText(param.branchName);
    }

    private void initView(View v) {
        tvName = (TextView) v.findViewById(R.id.tv_name);
        tvSex = (TextView) v.findViewById(R.id.tv_sex);
        tvRecName = (TextView) v.findViewById(R.id.tv_rec_name);
        tvMobile = (TextView) v.findViewById(R.id.tv_mobile);
        tvCountry = (TextView) v.findViewById(R.id.tv_country);
        tvType = (TextView) v.findViewById(R.id.tv_type);
        tvId = (TextView) v.findViewById(R.id.tv_card_id);
        tvAdress = (TextView) v.findViewById(R.id.tv_address);
        tvCompany = (TextView) v.findViewById(R.id.tv_company);
        ivBack = (ImageView) v.findViewById(R.id.iv_back);
        btnSubmit = (Button) v.findViewById(R.id.btn_next);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so the bar is hidden again whenever
        // this fragment comes back to the front.
        MainTabActivity activity = (MainTabActivity) getActivity();
        activity.hideNavigateBar();
    }
    public void loadTheme(){
		super.loadTheme();
		ThemeInfoManger them=ThemeInfoManger.getInstance(getActivity());
		// Only a theme file other than "normal" supplies skin drawables; with "normal" the
		// layout's own backgrounds stay and isLoadSkin stays false.
		if(!"normal".equals(them.getFileName())){
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			 isLoadSkin = true;
	}
  }
    public void onCleanTheme(){
		super.onCleanTheme();
		// Guarded by isLoadSkin so that backgrounds from the layout itself are left in place when
		// no skin was loaded.
		if(isLoadSkin){
			Drawable drawable = bgTitle.getBackground();
			if(drawable != null){
				bgTitle.setBackgroundDrawable(null);
				// Clearing the callback after removing the background drops the drawable's
				// reference back to the view it was drawn on.
				drawable.setCallback(null);
			}
		drawable = imgBar.getBackground();
			if(drawable != null){
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
		}
	}

}
