/*
 * Builds the view for a service-centre pickup from a DeliverBean. The constructor stores the bean
 * and calls init, which inflates the layout once and hides the more-address button. init then
 * fills the name, address and phone values from the bean. The caller adds containView to its own
 * parent.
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

public class OrderDetailAddressChooseFw implements AbsListView.OnScrollListener{
	/**
	 * Set on the first init and returned by every later call. clean sets it to null along with the
	 * looked-up views.
	 */
	public View containView;
	Context context;
	String searchText;
	//自取提货人姓名
	TextView deliver_Name_Textview;
	TextView deliver_Name_Select_Textview;
	//自取取货地址
	TextView deliver_DeliverAddress_Textview;
	TextView deliver_DeliverAddress_Select_Textview;
	//自取联系电话
	TextView deliver_Phone_Textview;
	TextView deliver_Phone_Select_Textview;
	//自取授权码
	TextView deliver_AuthorCode_Textview;
	Button order_More_Address_Jump_Textview;
	
	public OrderDetailAddressChooseFw(Context context,DeliverBean deliverBean) {
		this.context = context;
		// The bean must be stored before init runs, because init reads it to fill the text views.
		this.deliverBean = deliverBean;
		init();
	}
	DeliverBean deliverBean;
	
	public void clean(){
		containView = null;
		order_More_Address_Jump_Textview = null;
		deliver_Name_Textview = null;
		deliver_Name_Select_Textview = null;
		deliver_DeliverAddress_Textview = null;
		deliver_DeliverAddress_Select_Textview = null;
		deliver_Phone_Textview = null;
		deliver_Phone_Select_Textview = null;
		deliver_AuthorCode_Textview = null;
	}
	public View init() {
		
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_address_choose_fw);
			order_More_Address_Jump_Textview = (Button)containView.findViewById(R.id.order_more_address_jump_textview);
			// Hidden with GONE, so the button takes no space and its empty click handler has no
			// visible trigger.
			order_More_Address_Jump_Textview.setVisibility(View.GONE);
			order_More_Address_Jump_Textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//TODO：跳转到更多地址选择页面（未实现功能，隐藏按钮）
				}
			});
			
			deliver_Name_Textview = (TextView)containView.findViewById(R.id.Deliver_Name_textview);
			deliver_Name_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_Name_select_textview);
			deliver_Name_Select_Textview.setText(deliverBean.getName());

			
			deliver_DeliverAddress_Textview = (TextView)containView.findViewById(R.id.Deliver_DeliverAddress_textview);
			deliver_DeliverAddress_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_DeliverAddress_select_textview);
			deliver_DeliverAddress_Select_Textview.setText(deliverBean.getDeliverAddress());
			
			deliver_Phone_Textview = (TextView)containView.findViewById(R.id.Deliver_Phone_textview);
			deliver_Phone_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_Phone_select_textview);
			deliver_Phone_Select_Textview.setText(deliverBean.getPhone());

			
			// The authorization code label is looked up but, unlike the fields above, gets no
			// value from the bean.
			deliver_AuthorCode_Textview = (TextView)containView.findViewById(R.id.Deliver_AuthorCode_textview);

		}
		return containView;
	}

	
	/**
	 * Inflated without a parent, so the returned view has no layout parent until the caller adds
	 * it.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	/**
	 * Empty: the class implements the scroll listener but takes no action on scroll.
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
