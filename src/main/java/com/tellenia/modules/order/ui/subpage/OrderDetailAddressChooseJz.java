/*
 * Builds the view for home delivery from a DeliverBean. The constructor stores the bean and calls
 * init, which inflates the layout once and hides the more-address button. init then copies six
 * bean values into their value text views: name, ID card number, mobile, phone, delivery address
 * and effect time. The caller reads containView and adds it to its own container. clean drops
 * every view reference, so a later init inflates afresh.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.dao.bean.DeliverBean;

public class OrderDetailAddressChooseJz implements AbsListView.OnScrollListener{
	/**
	 * Non-null after the first init. Because init checks it, repeated init calls return the same
	 * view without re-reading the bean.
	 */
	public View containView;
	Context context;
	String searchText;
	//自取提货人姓名
	TextView deliver_Name_Textview;
	TextView deliver_Name_Select_Textview;
	//身份证号
	TextView deliver_IDCardNumber_Textview;
	TextView deliver_IDCardNumber_Select_Textview;
	//手机
	TextView deliver_MobilePhone_Textview;
	TextView deliver_MobilePhone_Select_Textview;
	//电话
	TextView deliver_Phone_Textview;
	TextView deliver_Phone_Select_Textview;
	
	//送货地址
	TextView deliver_DeliverAddress_Textview;
	TextView deliver_DeliverAddress_Select_Textview;
	//取货给时间
	TextView deliver_EffectTime_Textview;
	TextView deliver_EffectTime_Select_Textview;
	Button order_More_Address_Jump_Textview;
	
	public OrderDetailAddressChooseJz(Context context,DeliverBean deliverBean) {
		this.context = context;
		// Stored before init, which reads it to fill every value view.
		this.deliverBean = deliverBean;
		init();
	}
	DeliverBean deliverBean;
	/**
	 * Drops references only; it does not detach containView from any parent it was added to.
	 */
	public void clean(){
		containView = null;
		order_More_Address_Jump_Textview = null;
		deliver_Name_Textview = null;
		deliver_Name_Select_Textview = null;
		deliver_IDCardNumber_Textview = null;
		deliver_IDCardNumber_Select_Textview = null;
		deliver_MobilePhone_Textview = null;
		deliver_MobilePhone_Select_Textview = null;
		deliver_Phone_Textview = null;
		deliver_Phone_Select_Textview = null;
		deliver_DeliverAddress_Textview = null;
		deliver_DeliverAddress_Select_Textview = null;
		deliver_EffectTime_Textview = null;
		deliver_EffectTime_Select_Textview = null;
	}
	public View init() {
		
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_address_choose_jz);
			order_More_Address_Jump_Textview = (Button)containView.findViewById(R.id.order_more_address_jump_textview);
			// Hidden so the empty handler below has no visible trigger, though the button is still
			// inflated and looked up.
			order_More_Address_Jump_Textview.setVisibility(View.GONE);
			order_More_Address_Jump_Textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转到更多地址选择页面
				}
			});
			
			// Each field follows one pattern: find the label and the value view, then set only the
			// value view from the bean. The labels keep their layout text.
			deliver_Name_Textview = (TextView)containView.findViewById(R.id.Deliver_Name_textview);
			deliver_Name_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_Name_select_textview);
			deliver_Name_Select_Textview.setText(deliverBean.getName());
			
			deliver_IDCardNumber_Textview = (TextView)containView.findViewById(R.id.Deliver_IDCardNumber_textview);
			deliver_IDCardNumber_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_IDCardNumber_select_textview);
			// Bean values go to setText as they are; a null value shows as an empty TextView.
			deliver_IDCardNumber_Select_Textview.setText(deliverBean.getIDCardNumber());
			
			deliver_MobilePhone_Textview = (TextView)containView.findViewById(R.id.Deliver_MobilePhone_textview);
			deliver_MobilePhone_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_MobilePhone_select_textview);
			deliver_MobilePhone_Select_Textview.setText(deliverBean.getMobilePhone());
			
			deliver_Phone_Textview = (TextView)containView.findViewById(R.id.Deliver_Phone_textview);
			deliver_Phone_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_Phone_select_textview);
			deliver_Phone_Select_Textview.setText(deliverBean.getPhone());
			
			deliver_DeliverAddress_Textview = (TextView)containView.findViewById(R.id.Deliver_DeliverAddress_textview);
			deliver_DeliverAddress_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_DeliverAddress_select_textview);
			deliver_DeliverAddress_Select_Textview.setText(deliverBean.getDeliverAddress());
			
			deliver_EffectTime_Textview = (TextView)containView.findViewById(R.id.Deliver_EffectTime_textview);
			deliver_EffectTime_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_EffectTime_select_textview);
			deliver_EffectTime_Select_Textview.setText(deliverBean.getEffectTime());
		}
		return containView;
	}

	
	/**
	 * Inflated without a parent; the view gets its layout parent only when the caller adds it.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	/**
	 * Empty: scroll events are accepted and ignored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	public void tread(){
		Runnable r = new Runnable() {
			public void run() {

			}
		};
		Thread t = new Thread(r);
		t.start();
	}
	
}
