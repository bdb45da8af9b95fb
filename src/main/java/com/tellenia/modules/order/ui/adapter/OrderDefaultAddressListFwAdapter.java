/*
 * Shows delivery-address rows with name, address, phone and an authorization code, plus a check
 * icon marking the default address. Callers turn DeliverBean records into
 * OrderDefaultAddressListFwAdapterBean rows with beanChange and pass a list to setList. The
 * framework then reads that list through getCount, getItem and getView. getView inflates a row
 * once, caches its child views in a ViewHolder kept as the row's tag, and rebinds them each time
 * the row is recycled. The list field is the state every callback shares, so setList must run
 * before the adapter is attached.
 */
package com.tellenia.modules.order.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.order.dao.bean.DeliverBean;
import com.tellenia.modules.order.ui.OrderInstance;

import java.util.List;

public class OrderDefaultAddressListFwAdapter extends BaseAdapter{
//	=========================常量==============================
	private static final String TAG = "OrderDefaultAddressListFwAdapter";

//	==========================标签===============================
	private boolean isScrolling = false;
//	==========================引用===============================
	int defaultImg = R.drawable.comm_default_loading_image; 
	private Context mContext;
	public ImageLoader mImageLoader;
	/**
	 * Stays null until setList is called; getCount calls size() on it, so an adapter attached
	 * earlier throws NullPointerException.
	 */
	public List<OrderDefaultAddressListFwAdapterBean> list;
	public OrderDefaultAddressListFwAdapter(Context context){
		mContext=context;
		 mImageLoader = OrderInstance.getInstance(context).mImageLoader;
	}
//	==========================get set===========================
	public void setFlagIsScrolling(boolean flagIsScrolling){
		this.isScrolling=flagIsScrolling;
	}
	
	public ImageLoader getImageLoader(){
		return mImageLoader;
	}

	public void setList(List<OrderDefaultAddressListFwAdapterBean> list){
		// Keeps the caller's list by reference, so rows that beanChange later appends to it appear
		// once the view refreshes.
		this.list=list;
	}
//	============================数据设置类===========================
	//接口实现
	@Override
	public int getCount() {
		return list.size();
	}
	//接口实现
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	//接口实现
	@Override
	public long getItemId(int position){
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}
	//接口实现
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder;
		// No recycled row is available, so inflate a new one and resolve each child view once into
		// the holder; recycled rows then skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.order_default_address_list_item_fw, null);
			viewHolder = new ViewHolder();
//			添加控件
			//更多地址跳转
			viewHolder.order_More_Address_Jump_Textview = (Button)convertView.findViewById(R.id.order_more_address_jump_textview);
			viewHolder.order_More_Address_Jump_Textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
//			收货人信息
			viewHolder.deliver_Name_Textview = (TextView)convertView.findViewById(R.id.Deliver_Name_textview);
			viewHolder.deliver_Name_Select_Textview = (TextView)convertView.findViewById(R.id.Deliver_Name_select_textview);
//			收货人地址
			viewHolder.deliver_DeliverAddress_Textview = (TextView)convertView.findViewById(R.id.Deliver_DeliverAddress_textview);
			viewHolder.deliver_DeliverAddress_Select_Textview = (TextView)convertView.findViewById(R.id.Deliver_DeliverAddress_select_textview);
//			收货人手机
			viewHolder.deliver_Phone_Textview = (TextView)convertView.findViewById(R.id.Deliver_Phone_textview);
			viewHolder.deliver_Phone_Select_Textview = (TextView)convertView.findViewById(R.id.Deliver_Phone_select_textview);
//			收货人授权码
			viewHolder.deliver_AuthorCode_Textview = (TextView)convertView.findViewById(R.id.Deliver_AuthorCode_textview);
			// 4 is View.INVISIBLE, so the author-code view keeps its space in the row but is not
			// shown, even though binding below still writes the code into it.
			viewHolder.deliver_AuthorCode_Textview.setVisibility(4);
			viewHolder.check = (ImageView)convertView.findViewById(R.id.check);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		OrderDefaultAddressListFwAdapterBean adapterbean = list.get(position);
		// Binding runs for new and recycled rows alike. The button tag is reset to the current
		// position on every bind, so a recycled button does not keep an earlier row's index. A
		// null entry skips binding and leaves the views as inflated or last bound.
		if(adapterbean != null){
//			给控件设置数据
			//更多里的地址跳转控制TAG位置
			viewHolder.order_More_Address_Jump_Textview.setTag(position);
			//收货人信息
			viewHolder.deliver_Name_Select_Textview.setText(adapterbean.deliver_Name_Select_TextviewValue);
//			收货人地址
			viewHolder.deliver_DeliverAddress_Select_Textview.setText(adapterbean.deliver_DeliverAddress_Select_TextviewValue);
//			收货人手机
			viewHolder.deliver_Phone_Select_Textview.setText(adapterbean.deliver_Phone_Select_TextviewValue);
//			收货人授权码
			viewHolder.deliver_AuthorCode_Textview.setText(adapterbean.deliver_AuthorCode_TextviewValue);
//			更多地址选中图标是否显示设置
			viewHolder.check.setVisibility(adapterbean.checkIsVisiable);
		}

		return convertView;
	}
//	============================其他方法类===========================
//	切换类型对象，并添加到适配器数据源
	public void beanChange(List<OrderDefaultAddressListFwAdapterBean> adapterBeans,List<DeliverBean> dbBeans){
		// Appends one adapter bean per DeliverBean to adapterBeans without clearing it, so running
		// it twice on the same records lists every address twice. Each value goes into both a
		// title and a Select field, and getView displays the Select copies.
		for(DeliverBean dbBean:dbBeans){
			OrderDefaultAddressListFwAdapterBean adapterBean = new OrderDefaultAddressListFwAdapterBean();
//			切换类型设置
			adapterBean.deliver_Name_TextviewValue = dbBean.getName();
			adapterBean.deliver_Name_Select_TextviewValue = dbBean.getName();
			adapterBean.deliver_DeliverAddress_TextviewValue = dbBean.getDeliverAddress();
			adapterBean.deliver_DeliverAddress_Select_TextviewValue = dbBean.getDeliverAddress();
			adapterBean.deliver_Phone_TextviewValue = dbBean.getPhone();
			adapterBean.deliver_Phone_Select_TextviewValue = dbBean.getPhone();
			adapterBean.deliver_AuthorCode_TextviewValue = dbBean.getAuthorCode();
			adapterBean.id = dbBean.getDeliverId();
			adapterBean.code = dbBean.getCardNumber();
			//是否默认地址，设置选中图标是否显示
			if(dbBean.getisDefaultAddress() != null && (dbBean.getisDefaultAddress().equals("1"))){
				// 0 is View.VISIBLE and 4 is View.INVISIBLE. A record whose default flag is "1"
				// gets 0 and shows the check, while "0", any other text or null gets 4 and hides
				// it.
				adapterBean.checkIsVisiable = 0;
			}else{
				adapterBean.checkIsVisiable = 4;
			}
			adapterBeans.add(adapterBean);
		}
	}
//	============================静态类===============================
//	绘制优化模式
	static class ViewHolder {
//		创建

		//更多地址跳转
		Button order_More_Address_Jump_Textview;
		//选中图标
		ImageView check;
		//收货人信息
		TextView deliver_Name_Textview;
		TextView deliver_Name_Select_Textview;
//		收货人地址
		TextView deliver_DeliverAddress_Textview;
		TextView deliver_DeliverAddress_Select_Textview;
//		收货人手机
		TextView deliver_Phone_Textview;
		TextView deliver_Phone_Select_Textview;
//		收货人授权码
		TextView deliver_AuthorCode_Textview;
	}
//	封装适配器列表需要的类对象
	public static class OrderDefaultAddressListFwAdapterBean{
		//收货人信息
//		标题
		public String deliver_Name_TextviewValue;
//		内容
		public String deliver_Name_Select_TextviewValue;
//		收货人地址
		public String deliver_DeliverAddress_TextviewValue;
		public String deliver_DeliverAddress_Select_TextviewValue;
//		收货人手机
		public String deliver_Phone_TextviewValue;
		public String deliver_Phone_Select_TextviewValue;
//		收货人授权码
		public String deliver_AuthorCode_TextviewValue;
		//选中图标的可见性
		public int checkIsVisiable;
		/**
		 * Not displayed by getView. beanChange fills id with the delivery id and code with the
		 * card number, not the author code, and both stay null in beans built any other way.
		 */
		public String id = null;
		public String code = null;
	}
}
