/*
 * Builds the view for a specialty-store pickup from a DeliverBean. The constructor stores the bean
 * and then calls init, which inflates the layout once and hides the more-address button. init then
 * fills card number, name, mobile, phone, address and authorization code from the bean. The mobile
 * field also carries the phone number after a comma when one exists. The parent task adds the
 * returned containView to its frame.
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

public class OrderDetailAddressChooseZm implements AbsListView.OnScrollListener{
	/**
	 * Guard for init: while it is non-null, init returns it unchanged. clean resets it to null.
	 */
	public View containView;
	Context context;
	String searchText;
	//自取提货人姓名
	TextView deliver_Name_Textview;
	TextView deliver_Name_Select_Textview;
	//自取证件号码
	TextView deliver_CardNumber_Textview;
	TextView deliver_CardNumber_Select_Textview;
	//自取手机号
	TextView deliver_MobilePhone_Textview;
	TextView deliver_MobilePhone_Select_Textview;
	//自取电话号码
	TextView deliver_Phone_Textview;
	TextView deliver_Phone_Select_Textview;
	//自取取货地址
	TextView deliver_DeliverAddress_Textview;
	TextView deliver_DeliverAddress_Select_Textview;
	//自取授权码
	TextView deliver_AuthorCode_Textview;
	TextView deliver_AuthorCode_Select_Textview;
	Button order_More_Address_Jump_Textview;
	
	public OrderDetailAddressChooseZm(Context context,DeliverBean deliverBean) {
		this.context = context;
		// Must be set before init, because init reads every displayed value from this bean.
		this.deliverBean = deliverBean;
		init();
	}
	DeliverBean deliverBean;
	public void clean(){
		containView = null;
		order_More_Address_Jump_Textview = null;
		deliver_CardNumber_Textview = null;
		deliver_CardNumber_Select_Textview = null;
		deliver_Name_Textview = null;
		deliver_Name_Select_Textview = null;
		deliver_MobilePhone_Textview = null;
		deliver_MobilePhone_Select_Textview = null;
		deliver_Phone_Textview = null;
		deliver_Phone_Select_Textview = null;
		deliver_DeliverAddress_Textview = null;
		deliver_DeliverAddress_Select_Textview = null;
		deliver_AuthorCode_Textview = null;
		deliver_AuthorCode_Select_Textview = null;
	}
	public View init() {
		
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_address_choose_zm);
			order_More_Address_Jump_Textview = (Button)containView.findViewById(R.id.order_more_address_jump_textview);
			// Hidden, so the empty click handler below has no visible trigger.
			order_More_Address_Jump_Textview.setVisibility(View.GONE);
			order_More_Address_Jump_Textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转到更多地址选择页面
				}
			});
			
			deliver_CardNumber_Textview = (TextView)containView.findViewById(R.id.Deliver_CardNumber_textview);
			deliver_CardNumber_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_CardNumber_select_textview);
			deliver_CardNumber_Select_Textview.setText(deliverBean.getCardNumber());
			
			deliver_Name_Textview = (TextView)containView.findViewById(R.id.Deliver_Name_textview);
			deliver_Name_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_Name_select_textview);
			deliver_Name_Select_Textview.setText(deliverBean.getName());
			
			deliver_MobilePhone_Textview = (TextView)containView.findViewById(R.id.Deliver_MobilePhone_textview);
			deliver_MobilePhone_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_MobilePhone_select_textview);
			//有电话号码时以逗号接在手机号后面
			String mobilePhone = "";
			// The phone is appended only when it is non-null and non-empty. Mobile "111" with
			// phone "222" gives "111,222"; phone "" gives "111". The parts are joined by string
			// concatenation, so a null mobile shows as the text null.
			if(deliverBean.getPhone()==null || deliverBean.getPhone().equals("")){
			
			}else{
				mobilePhone = mobilePhone+","+deliverBean.getPhone();
			}
			deliver_MobilePhone_Select_Textview.setText(deliverBean.getMobilePhone()+mobilePhone);
			
			deliver_Phone_Textview = (TextView)containView.findViewById(R.id.Deliver_Phone_textview);
			deliver_Phone_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_Phone_select_textview);
			// The phone also keeps its own field, so when set it appears both here and after the
			// mobile number.
			deliver_Phone_Select_Textview.setText(deliverBean.getPhone());
			
			deliver_DeliverAddress_Textview = (TextView)containView.findViewById(R.id.Deliver_DeliverAddress_textview);
			deliver_DeliverAddress_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_DeliverAddress_select_textview);
			deliver_DeliverAddress_Select_Textview.setText(deliverBean.getDeliverAddress());
			
			deliver_AuthorCode_Textview = (TextView)containView.findViewById(R.id.Deliver_AuthorCode_textview);
			deliver_AuthorCode_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_AuthorCode_select_textview);
			// A null code reaches setText unchanged and shows as empty text.
			deliver_AuthorCode_Select_Textview.setText(deliverBean.getAuthorCode());
		}
		return containView;
	}

	
	/**
	 * Inflated without a parent; the caller attaches the returned view.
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
