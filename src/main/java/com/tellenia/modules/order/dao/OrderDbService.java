/*
 * Static helpers over several DBContentResolver classes; each call creates a fresh resolver from
 * the given context, so the class holds no state. Favourite and cart changes go through
 * OrderPickupNet or OrderShoppingCarNet first and touch the local product row only when that
 * request returns true. Order creation writes the product lines and then the header through
 * saveOrder, with prices and quantities kept as strings and parsed only to total them.
 */
package com.tellenia.modules.order.dao;

import android.content.Context;

import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.modules.order.dao.bean.DeliverBean;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.dao.bean.ProductClassBean;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.net.OrderPickupNet;
import com.tellenia.modules.order.net.OrderShoppingCarNet;
import com.tellenia.modules.order.ui.OrderInstance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单本地数据服务：各 DBContentResolver 之上的静态入口。购物车与收藏的改动先提交服务器，
 * 服务器接受后再写本地表，两边保持一致。
 */
public class OrderDbService {

	/**
	 * Returns the resolver's list unchanged; firstProduct treats a null or empty result as no
	 * local row for the id.
	 */
	public static List<ProductShoppingcarStoreUpBean> queryProductListByProductId(Context context, String productId) {
		return new ProductShoppingcarStoreUpDBContentResolver(context).queryProductShoppingcarStoreUpByProductId(productId);
	}

	public static List<ProductShoppingcarStoreUpBean> queryProductListByIS_IN_SHOPPING_CAR(Context context, String flag) {
		return new ProductShoppingcarStoreUpDBContentResolver(context).queryProductShoppingcarStoreUpByIS_IN_SHOPPING_CAR(flag);
	}

	public static List<ProductShoppingcarStoreUpBean> queryProductListByProductName(Context context, String name) {
		return new ProductShoppingcarStoreUpDBContentResolver(context).queryProductShoppingcarStoreUpByProductName(name);
	}

	public static List<ProductShoppingcarStoreUpBean> queryProductListByProductClassId(Context context, String classId) {
		return new ProductShoppingcarStoreUpDBContentResolver(context).queryProductShoppingcarStoreUpByProductClassId(classId);
	}

	/** 收藏 */
	public static boolean pickUpProductByProductId(Context context, String productId) {
		// Wraps the id in a one-element list so single and batch calls share one server request
		// and update path.
		return pickUpProductByProductIds(context, single(productId));
	}

	public static List<ProductShoppingcarStoreUpBean> queryProductListByIsStoreUp(Context context, String flag) {
		return new ProductShoppingcarStoreUpDBContentResolver(context).queryProductShoppingcarStoreUpByisStoreUp(flag);
	}

	/** 取消收藏 */
	public static boolean cancelPickUpProductByProductId(Context context, String productId) {
		return cancelPickUpProductByProductIds(context, single(productId));
	}

	public static boolean cancelPickUpProductByProductIds(Context context, List<String> productIds) {
		// The && short-circuits, so a refused server request leaves the local flag untouched; a
		// local failure after the server accepted still returns false while the server change
		// stays.
		return new OrderPickupNet(context).RemoveFavoriteRequest(productIds) && setStoreUp(context, productIds, "false");
	}

	public static boolean pickUpProductByProductIds(Context context, List<String> productIds) {
		return new OrderPickupNet(context).AddFavoriteRequest(productIds) && setStoreUp(context, productIds, "true");
	}

	/** 加入购物车，buyNumber 为购买数量 */
	public static boolean shoppingCarProductByProductId(Context context, String productId, String buyNumber) {
		// The server item is the id and quantity joined by a slash, so product "P1" with quantity
		// "3" is sent as "P1/3".
		if (!new OrderShoppingCarNet(context).AddShoppingcarRequest(single(productId + "/" + buyNumber))) {
			return false;
		}
		ProductShoppingcarStoreUpBean bean = firstProduct(context, productId);
		// A product the server accepted but that has no local row still returns false, since there
		// is nothing to mark.
		if (bean == null) {
			return false;
		}
		bean.setisInShoppingCar("true");
		bean.setBuyNumber(buyNumber);
		// True only when the update changed at least one row.
		return new ProductShoppingcarStoreUpDBContentResolver(context).update(bean) > 0;
	}

	public static boolean cancelShoppingCarProductByProductId(Context context, String productId) {
		return cancelShoppingCarProductByProductIds(context, single(productId));
	}

	public static Boolean cancelShoppingCarProductByProductIds(Context context, List<String> productIds) {
		if (!new OrderShoppingCarNet(context).RemoveShoppingcarRequest(productIds)) {
			return false;
		}
		ProductShoppingcarStoreUpDBContentResolver resolver = new ProductShoppingcarStoreUpDBContentResolver(context);
		// The loop goes on past a missing row or failed update so the other ids are still cleared;
		// the result is true only if every id succeeded, and true for an empty list once the
		// server accepted it.
		boolean ok = true;
		for (String productId : productIds) {
			ProductShoppingcarStoreUpBean bean = firstProduct(context, productId);
			if (bean == null) {
				ok = false;
				continue;
			}
			bean.setisInShoppingCar("false");
			ok &= resolver.update(bean) > 0;
		}
		return ok;
	}

	/** 父类下的子类；第三个参数调用方传 "*" 或 ""，都取全部直接子类 */
	public static List<ProductClassBean> queryChirldProductTypeList(Context context, String parentId, String filter) {
		return new ProductClassDBContentResolver(context).queryProductClassByProductClassInWhere(parentId);
	}

	public static OrderFormBean queryOrderForm(Context context, String orderId) {
		List<OrderFormBean> list = new OrderFormDBContentResolver(context).queryOrderFormByOrderId(orderId);
		// The first matching row, or null when the resolver gives null or an empty list.
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public static void insertOrderFormHaveId(Context context, OrderFormBean bean) {
		new OrderFormDBContentResolver(context).insert(bean);
	}

	public static void updateOrderForm(Context context, OrderFormBean bean) {
		new OrderFormDBContentResolver(context).update(bean);
	}

	/** 只删除订单头 */
	public static void deleteOrderFormByIdOnly(Context context, String orderId) {
		new OrderFormDBContentResolver(context).deleteOrderForm(orderId);
	}

	/** 删除订单头及其商品行 */
	public static void deleteOrderFormById(Context context, String orderId) {
		new OrderFormDBContentResolver(context).deleteOrderForm(orderId);
		// Lines are removed by the same order id that keyed them in saveOrder.
		new PromotionDeliverOrderProductDBContentResolver(context).deletePromotionDeliverOrderProduct(orderId);
	}

	/** 以选中的商品生成本地订单，返回新订单号 */
	public static String insertOrderForm(Context context, List<PromotionDeliverOrderProductBean> products) {
		// The new order id is the current time in milliseconds as a decimal string.
		String orderId = String.valueOf(System.currentTimeMillis());
		// The order type comes from the shared OrderInstance, the date is local time as yyyy-MM-dd
		// HH:mm:ss, and no delivery address is set yet.
		saveOrder(context, orderId, String.valueOf(OrderInstance.getInstance(context).orderType),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), "", products);
		return orderId;
	}

	/** 修改草稿：以服务器返回的订单号、类型和配送地址重建本地订单 */
	public boolean insertOrderFormForModifyOrderForm(Context context, CommonResponseEntity<?> response,
			List<PromotionDeliverOrderProductBean> products) {
		// A missing response, order number or product list returns false before anything local is
		// deleted.
		if (response == null || response.orderNo == null || products == null || products.isEmpty()) {
			return false;
		}
		// 地址类型代码与 OrderFormNet 相反的对应："05" 门店 Z，"10" 服务中心 F，"12" 家居 J
		String type = "05".equals(response.deliveryType) ? "Z" : "10".equals(response.deliveryType) ? "F"
				: "12".equals(response.deliveryType) ? "J" : null;
		// For example deliveryType "10" with addrSendId "A7" gives "F/A7"; an unknown code or a
		// missing addrSendId leaves the address empty.
		String deliverId = type != null && response.addrSendId != null ? type + "/" + response.addrSendId : "";
		// Deleting first lets the rebuild reuse the server's order number without duplicating the
		// header or its lines.
		deleteOrderFormById(context, response.orderNo);
		saveOrder(context, response.orderNo, response.orderType, response.orderDate, deliverId, products);
		return true;
	}

	public static DeliverBean queryDeliverById(Context context, String deliverId) {
		List<DeliverBean> list = new DeliverDBContentResolver(context).queryDeliverByDeliverId(deliverId);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public static List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProduct(Context context, String orderId) {
		return new PromotionDeliverOrderProductDBContentResolver(context).queryPromotionDeliverOrderProductByOrderId(orderId);
	}

	public static List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByOrderIdIsDeliver(Context context,
			String orderId, String isDeliver) {
		// The resolver takes the delivery flag before the order id, the reverse of this method's
		// parameters.
		return new PromotionDeliverOrderProductDBContentResolver(context).queryPromotionDeliverOrderProductByisDeliverProduct(isDeliver, orderId);
	}

	/** 辅销品：订单中标为促销品的行 */
	public static List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByOrderIdForFuxiaoping(Context context,
			String orderId) {
		// Passes the literal "true" as the promotion flag together with the order id.
		return new PromotionDeliverOrderProductDBContentResolver(context).queryPromotionDeliverOrderProductByisPromotionProduct("true", orderId);
	}

	public static void insertPromotionDeliverOrderProduct(Context context, PromotionDeliverOrderProductBean bean) {
		new PromotionDeliverOrderProductDBContentResolver(context).insert(bean);
	}

	public static void deletePromotionDeliverOrderProductByOrderIdProductId(Context context, String productId, String orderId) {
		new PromotionDeliverOrderProductDBContentResolver(context).deletePromotionDeliverOrderProductByProductId(productId, orderId);
	}

	/** 写订单头与商品行；商品小计 = 单价 × 数量，订单合计为各行之和 */
	private static void saveOrder(Context context, String orderId, String orderType, String orderDate, String deliverId,
			List<PromotionDeliverOrderProductBean> products) {
		// Worked example: a line with price "12.5", quantity "2" and integrate "3" stores "25.0"
		// as its total and adds 25.0 and 6.0 to the order totals; an unparsable field counts as 0.
		double totalPrice = 0;
		double totalIntegrate = 0;
		for (PromotionDeliverOrderProductBean product : products) {
			double number = toDouble(product.getBuyNumber());
			double price = toDouble(product.getProductPrice()) * number;
			totalPrice += price;
			totalIntegrate += toDouble(product.getProductIntegrate()) * number;
			// The caller's beans are changed in place, taking the order id and line total before
			// insertion.
			product.setOrderId(orderId);
			product.setProductTotalPrice(String.valueOf(price));
			insertPromotionDeliverOrderProduct(context, product);
		}
		OrderFormBean form = new OrderFormBean();
		form.setOrderId(orderId);
		form.setOrderType(orderType);
		form.setOrderDate(orderDate);
		form.setDeliverId(deliverId);
		// The delivery price is always written as "0", and the header is inserted only after all
		// lines.
		form.setDeliverPrice("0");
		form.setProductTotalPrice(String.valueOf(totalPrice));
		form.setProductTotalIntegrate(String.valueOf(totalIntegrate));
		insertOrderFormHaveId(context, form);
	}

	private static boolean setStoreUp(Context context, List<String> productIds, String flag) {
		// Same all-or-nothing result as cancelShoppingCarProductByProductIds, but only the
		// store-up flag changes.
		boolean ok = true;
		for (String productId : productIds) {
			ProductShoppingcarStoreUpBean bean = firstProduct(context, productId);
			if (bean == null) {
				ok = false;
				continue;
			}
			bean.setisStoreUp(flag);
			ok &= new ProductShoppingcarStoreUpDBContentResolver(context).update(bean) > 0;
		}
		return ok;
	}

	private static ProductShoppingcarStoreUpBean firstProduct(Context context, String productId) {
		List<ProductShoppingcarStoreUpBean> list = queryProductListByProductId(context, productId);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	private static List<String> single(String value) {
		List<String> list = new ArrayList<String>();
		list.add(value);
		return list;
	}

	/**
	 * Null, empty or non-numeric text gives 0, because every exception from parseDouble is caught
	 * here.
	 */
	private static double toDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
