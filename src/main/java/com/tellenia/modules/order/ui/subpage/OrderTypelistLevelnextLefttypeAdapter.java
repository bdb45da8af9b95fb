/*
 * Builds the left-hand list of sibling product classes by inflating one row per bean straight into
 * a caller-supplied ViewGroup, and highlights the row whose id matches the current type id.
 * Callers set the list and type id, then call getView to fill the container. notifyDataSetChanged
 * later only refreshes row texts in place, so it relies on getView having stored the parent.
 * Tapping a row looks up that class's children in the local database and opens either a product
 * list or a further type list for the tapped id.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.ProductClassBean;
import com.tellenia.modules.order.ui.OrderProductlist;
import com.tellenia.modules.order.ui.OrderTypelistNext;

import java.util.List;

public class OrderTypelistLevelnextLefttypeAdapter { 
	
	private static final String TAG = "OrderTypelistLevelnextLefttypeAdapter";
	
	/**
	 * Read when rows are built and again at tap time, when a row's stored index fetches its bean,
	 * so the order must not change while the rows are on screen.
	 */
	public List<OrderTypelistLevelnextLefttypeAdapterBean> list ;
	public ImageLoader mImageLoader;
	private boolean isScrolling = false;
	int defaultImg = R.drawable.comm_default_loading_image;
	private Context mContext;
	ViewGroup parent;
	/**
	 * Compared with each bean id; when it is null, no row is highlighted.
	 */
	String typeid;
	
	public OrderTypelistLevelnextLefttypeAdapter(Context context){
		this.mContext = context;
	}
	
	public void setFlagIsScrolling(boolean isScrolling){
		this.isScrolling = isScrolling;
	}

	public void setTypeid(String typeid){
		this.typeid = typeid;
	}
	
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	
	public void setList(List<OrderTypelistLevelnextLefttypeAdapterBean> list) {
		this.list = list;
	}

	
	
	
	
		/**
		 * Appends rows to parent without clearing it, so a second call on the same container
		 * leaves duplicate rows. Indices count from zero in list order and are stored as the
		 * TextView tag, so the third bean's row gets tag 2.
		 */
		public void getView(ViewGroup parent) {
			this.parent = parent;
			int position = 0;
			for (OrderTypelistLevelnextLefttypeAdapterBean adapterbean : list) {
				View convertView = LayoutInflater.from(mContext).inflate(R.layout.order_typelist_levelnext_lefttype_item, null);
				final TextView productClass_ProductClassName_Select_Btn = (TextView)convertView.findViewById(R.id.ProductClass_ProductClassName_select_btn);
				if(adapterbean.id.equals(typeid)){
					convertView.setBackgroundResource(R.drawable.order_left_press);
					productClass_ProductClassName_Select_Btn.setTextColor(mContext.getResources().getColor(R.color.black_dark_text));
				}
				
				productClass_ProductClassName_Select_Btn.setId(adapterbean.id.hashCode());
				productClass_ProductClassName_Select_Btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int p = Integer.valueOf(productClass_ProductClassName_Select_Btn.getTag().toString());
						OrderTypelistLevelnextLefttypeAdapterBean adapterbean = list.get(p);
						// The index comes from the tag at tap time. A null or empty child result
						// means the tapped class is a leaf, so its products are listed; otherwise
						// the next level of types opens, with the id passed under the fragment's
						// own key.
						List<ProductClassBean> typeDbBeans = OrderDbService.queryChirldProductTypeList(mContext, adapterbean.id,"");
						if(typeDbBeans==null||(typeDbBeans!=null&&typeDbBeans.size()==0)){
							Fragment fragment = new OrderProductlist();	
							Bundle bundle = new Bundle();
							bundle.putString("OrderProductlist",adapterbean.id);
							fragment.setArguments(bundle);
							
							// The cast requires the adapter's Context to be a MainTabActivity; any
							// other Context throws ClassCastException on the first tap.
							MainTabActivity activity = ((MainTabActivity)mContext);
							if(activity!=null){
								activity.popFragment();
							}
							
							if(null != activity && fragment != null)
								activity.pushFragment(fragment);	
						}else{
							Fragment fragment = new OrderTypelistNext();
							
							Bundle bundle = new Bundle();
							bundle.putString("OrderTypelistNext",adapterbean.id);
							fragment.setArguments(bundle);
							
							MainTabActivity activity = ((MainTabActivity)mContext);
							if(activity!=null){
								activity.popFragment();
							}
							
							if(null != activity && fragment != null)
								activity.pushFragment(fragment);	
						}
					}
				});
				
				
				if(adapterbean != null) {
					 productClass_ProductClassName_Select_Btn.setTag(position++);
				     productClass_ProductClassName_Select_Btn.setText(adapterbean.name);
				}
				convertView.setTag(productClass_ProductClassName_Select_Btn);
				parent.addView(convertView);
			}
		}
		
		
		/*
		 * 通知运行更新界面
		 */
		public void notifyDataSetChanged() {
			// Call only after getView: parent is null until then, and every child must carry the
			// tag layout that getView builds.
			int i;
			// Each row's tag is its name TextView, whose own tag holds the row's index in list.
			for(i = 0;i<parent.getChildCount();i++) {
				View view = parent.getChildAt(i);
				TextView nameView = (TextView)view.getTag();
				// The new names show, but the highlight is not recomputed here.
				OrderTypelistLevelnextLefttypeAdapterBean adapterbean = list.get(Integer.valueOf(nameView.getTag().toString()));
				nameView.setText(adapterbean.name);
			}
		}
	    
		
		static class ViewHolder {
			Button productClass_ProductClassName_Select_Btn;
			int position;
		}

		
	public static class OrderTypelistLevelnextLefttypeAdapterBean {
		public String id ;
		public String name ;
		public String productClass_ProductClassId_Select_BtnValue;
	
	}
	

	

    /**
     * 获取分类的数据 并赋值
     */
	public void beanChange(List<OrderTypelistLevelnextLefttypeAdapterBean> TypeList,List<ProductClassBean> typeDbBeans) {
		// Adds one bean per database row to TypeList and copies only id and name. Existing entries
		// are kept, so calling it twice doubles the list, and a null typeDbBeans throws.
		for (ProductClassBean productClassBean : typeDbBeans) {
			OrderTypelistLevelnextLefttypeAdapterBean adapterBean = new OrderTypelistLevelnextLefttypeAdapterBean();
			adapterBean.id = productClassBean.getProductClassId();
			adapterBean.name = productClassBean.getProductClassName();
			TypeList.add(adapterBean);
		}
	}
	
	
}
