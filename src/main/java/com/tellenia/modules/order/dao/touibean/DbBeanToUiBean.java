/*
 * Converts rows loaded from the order tables into the row objects that the order screen adapters
 * display. Each static method walks a source list in order and appends one new adapter bean per
 * source item to a caller-supplied target list without clearing it. Calling twice without clearing
 * therefore duplicates rows, and an empty source leaves the target unchanged. Product conversions
 * read the current order type from OrderInstance: 0 picks the personal buy price, and any other
 * value picks the online recommendation price. The first class conversion also reads the current
 * theme from the database to choose a seasonal picture.
 */
package com.tellenia.modules.order.dao.touibean;

import android.content.Context;

import com.tellenia.db.DBUtil;
import com.tellenia.modules.order.dao.bean.ProductClassBean;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.ui.adapter.OrderPickupProductlistAdapter;
import com.tellenia.modules.order.ui.adapter.OrderProductlistAdapter;
import com.tellenia.modules.order.ui.adapter.OrderTypelistAdapter;
import com.tellenia.modules.setting.ui.theme.ThemeDao;

import java.util.List;

/*
 * 1.将表中的bean进行封装的类
 * 2.订单模块，表中的数据和界面显示的数据不一致，所以需要一个类，对两种数据格式进行转化
 */
public class DbBeanToUiBean {
	
	

	/*
	 * 系列：text or text img
	 */
	public static void ProductShoppingcarStoreUpBean2OrderTypelistAdapterBean(
			List<OrderTypelistAdapter.OrderTypelistAdapterBean> OrderTypelistAdapterBeans,
			List<ProductClassBean> productShoppingcarStoreUpBeans,Context context) {
		
		// Each product class row becomes one type-list entry carrying its class id and name.
		for (ProductClassBean productShoppingcarStoreUpBean : productShoppingcarStoreUpBeans) {
			OrderTypelistAdapter.OrderTypelistAdapterBean orderTypelistAdapterBean = new OrderTypelistAdapter.OrderTypelistAdapterBean();
			
			orderTypelistAdapterBean.id = productShoppingcarStoreUpBean.getProductClassId();
			
			orderTypelistAdapterBean.buyTypelistItemProductclassTxtviewValue = productShoppingcarStoreUpBean.getProductClassName();
			
			
			//切换模板(系列图片按照不同的模板换成不一样的图片)
			orderTypelistAdapterBean.buyTypelistItemProductclassImgviewUrl = productShoppingcarStoreUpBean.getProductClassPic();
			// A ThemeDao is created and the current theme queried inside the loop, once per class
			// row. queryCurrentTheme must return non-null here, because equals is called on its
			// result.
			ThemeDao themeDao = new ThemeDao(DBUtil.getDB(context));
			String themeName = themeDao.queryCurrentTheme();
			// The summer, autumn and winter theme names swap in the matching seasonal picture, and
			// any other theme name keeps the default picture set just above. For example, a theme
			// named 夏天 yields getProductClassPicSummer().
			if (themeName.equals("夏天")) {
				orderTypelistAdapterBean.buyTypelistItemProductclassImgviewUrl = productShoppingcarStoreUpBean.getProductClassPicSummer();
			}else if (themeName.equals("秋天")) {
				orderTypelistAdapterBean.buyTypelistItemProductclassImgviewUrl = productShoppingcarStoreUpBean.getProductClassPicAutumn();
			}else if (themeName.equals("冬天")) {
				orderTypelistAdapterBean.buyTypelistItemProductclassImgviewUrl = productShoppingcarStoreUpBean.getProductClassPicWinter();
			}
			
			
			
			
			orderTypelistAdapterBean.buyTypelistItemProductclassbottomImgviewUrl = productShoppingcarStoreUpBean.getProductClassName();
			OrderTypelistAdapterBeans.add(orderTypelistAdapterBean);
		}

	}
	
	
	/*
	 * 系列：text
	 */
	public static void ProductClassBean2OrderProductlistAdapterBean(
			List<OrderProductlistAdapter.OrderProductlistAdapterBean> orderProductlistAdapterBeans,
			List<ProductClassBean> productClassBeans) {
		for (ProductClassBean productClassBean : productClassBeans) {
			OrderProductlistAdapter.OrderProductlistAdapterBean orderProductlistAdapterBean = new OrderProductlistAdapter.OrderProductlistAdapterBean();
			orderProductlistAdapterBean.id = productClassBean.getProductClassId();
			orderProductlistAdapterBean.type_list_item_textValue =productClassBean.getProductClassName();
			// Class rows go into the same adapter bean type as products, and this flag marks them
			// as type-list items. The product conversion below does not set it.
			orderProductlistAdapterBean.isTypelistitem = true;
			orderProductlistAdapterBeans.add(orderProductlistAdapterBean);
		}
	}
	
	/*
	 * 产品：text and img
	 */	
	public static void ProductShoppingcarStoreUpBean2OrderProductlistAdapterBean(
			List<OrderProductlistAdapter.OrderProductlistAdapterBean> orderProductlistAdapterBeans,
			List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans,Context context) {
		for (ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean : productShoppingcarStoreUpBeans) {
			OrderProductlistAdapter.OrderProductlistAdapterBean orderProductlistAdapterBean = new OrderProductlistAdapter.OrderProductlistAdapterBean();
			
			orderProductlistAdapterBean.id = productShoppingcarStoreUpBean.getProductId();
			orderProductlistAdapterBean.buyProductlistItemProductnameTxtviewValue = productShoppingcarStoreUpBean.getProductName();
			
			// The favourite flag maps to isPickUp: "true" sets it, "false" clears it, and any
			// other string leaves the adapter bean's initial value. A null isStoreUp throws
			// NullPointerException here.
			if (productShoppingcarStoreUpBean.getisStoreUp().equals("true")) {
				orderProductlistAdapterBean.isPickUp = true;
			}else if (productShoppingcarStoreUpBean.getisStoreUp().equals("false")) {
				orderProductlistAdapterBean.isPickUp = false;
			}

			orderProductlistAdapterBean.buyProductlistItemProductpicImgviewUrl = productShoppingcarStoreUpBean.getProductSmalPic();
			
			// OrderInstance is looked up on every row. orderType 0 shows personBuyPrice, and any
			// other value shows onlineRecommendPrice; for example, orderType 1 with prices "100"
			// and "90" displays "90". Points come from productIntegrate in both branches.
			if (OrderInstance.getInstance(context).orderType==0) {//订单为个人购货单
				orderProductlistAdapterBean.buyProductlistItemProductpriceTxtviewValue = productShoppingcarStoreUpBean.getPersonBuyPrice();
				orderProductlistAdapterBean.buyProductlistItemProductintegrateTxtviewValue = productShoppingcarStoreUpBean.getProductIntegrate();
			}else {//订单为在线推荐单
				orderProductlistAdapterBean.buyProductlistItemProductpriceTxtviewValue = productShoppingcarStoreUpBean.getOnlineRecommendPrice();
				orderProductlistAdapterBean.buyProductlistItemProductintegrateTxtviewValue = productShoppingcarStoreUpBean.getProductIntegrate();
			}			
			
			orderProductlistAdapterBean.buyProductlistItemProductstypeTxtviewValue = productShoppingcarStoreUpBean.getProductStype();
			
			//是否促销
			if ("true".equals(productShoppingcarStoreUpBean.getisPromotion())) {
				// Only the exact string "true" sets isPromotion. Null or any other text falls to
				// false, because equals is called on the literal.
				orderProductlistAdapterBean.isPromotion = true;
			}else {
				orderProductlistAdapterBean.isPromotion = false;
			}
			
			orderProductlistAdapterBeans.add(orderProductlistAdapterBean);
		}
	}

	
	/*
	 * 产品：text and img
	 */	
	public static void ProductShoppingcarStoreUpBean2OrderPickupProductlistAdapterBean(
			List<OrderPickupProductlistAdapter.OrderPickupProductlistAdapterBean> orderPickupProductlistAdapterBeans,
			List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans,Context context) {
		// Builds rows for the pickup product list the same way as the product conversion above,
		// but without the favourite flag or the type-list marker.
		for (ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean : productShoppingcarStoreUpBeans) {
			OrderPickupProductlistAdapter.OrderPickupProductlistAdapterBean orderPickupProductlistAdapterBean = new OrderPickupProductlistAdapter.OrderPickupProductlistAdapterBean();
			
			orderPickupProductlistAdapterBean.id = productShoppingcarStoreUpBean.getProductId();
			orderPickupProductlistAdapterBean.buyPickupProductlistItemProductnameTxtviewValue = productShoppingcarStoreUpBean.getProductName();

			orderPickupProductlistAdapterBean.buyPickupProductlistItemProductpicImgviewUrl = productShoppingcarStoreUpBean.getProductSmalPic();
			
			// The same order-type rule picks the shown price, while points are copied after the
			// branch regardless of order type.
			if (OrderInstance.getInstance(context).orderType==0) {//订单为个人购货单
				orderPickupProductlistAdapterBean.buyPickupProductlistItemProductpriceTxtviewValue = productShoppingcarStoreUpBean.getPersonBuyPrice();
			}else {//订单为在线推荐单
				orderPickupProductlistAdapterBean.buyPickupProductlistItemProductpriceTxtviewValue = productShoppingcarStoreUpBean.getOnlineRecommendPrice();
			}			
			orderPickupProductlistAdapterBean.buyPickupProductlistItemProductstypeTxtviewValue = productShoppingcarStoreUpBean.getProductStype();

			orderPickupProductlistAdapterBean.buyPickupProductlistItemProductintegrateTxtviewValue = productShoppingcarStoreUpBean.getProductIntegrate();
			
			//是否促销
			if ("true".equals(productShoppingcarStoreUpBean.getisPromotion())) {
				orderPickupProductlistAdapterBean.isPromotion = true;
			}else {
				orderPickupProductlistAdapterBean.isPromotion = false;
			}
			
			//购物车默认选上所有产品
			orderPickupProductlistAdapterBean.buy_Shoppingcar_Productlist_Item_CheckBoxCheckBoxState = true;
			
			// Rows are appended in source list order, so the adapter shows them in the order the
			// caller's list holds them.
			orderPickupProductlistAdapterBeans.add(orderPickupProductlistAdapterBean);
		}
	}
	
}
