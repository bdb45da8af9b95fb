/*
 * Reads and writes rows of one table through the Android ContentResolver, keyed by the URI in
 * DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI. Each row pairs an order_id with a
 * product_id and holds ten more text-like columns, two of which are the is_promotion_product and
 * is_deliver_product flags. Writes copy every getter of a PromotionDeliverOrderProductBean into
 * ContentValues, and each query walks a cursor and builds one new bean per row with the matching
 * setters. All methods share the single resolver field set in the constructor and keep no other
 * state, so calls can come in any order.
 */
package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access helper for the promotion/deliver order product table; the instance holds only the
 * resolver, and the column names it writes are the same literal strings it reads back, so a
 * renamed column has to be changed in the insert, update, selection strings, projections and
 * getColumnIndex calls alike.
 */
public class PromotionDeliverOrderProductDBContentResolver {

	/**
	 * Obtained once from the caller's Context and used by every insert, update, delete and query
	 * below; it is never reassigned after construction.
	 */
	private ContentResolver resolver;
	/**
	 * String forms of the two flag values; the flag filters below take the flag as a String and
	 * bind it as a selection argument, so callers can pass TRUE or FALSE to match rows whose
	 * stored flag equals "1" or "0".
	 */
	public static final String TRUE = "1";
	public static final String FALSE = "0";

	/**
	 * Only fetches the ContentResolver; no query runs here, so building the helper is cheap and
	 * the table is touched first by whichever method is called next.
	 */
	public PromotionDeliverOrderProductDBContentResolver(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * Writes one new row built from all twelve bean getters. There is no lookup for an existing
	 * row with the same product_id and order_id, so whether a second insert adds a duplicate or is
	 * rejected is up to the provider behind CONTENT_URI.
	 */
	public void insert(PromotionDeliverOrderProductBean promotionDeliverOrderProductBean) {
		// The keys put here are the same column names the queries project and read back, which is
		// what lets a bean round-trip through insert and a query.
		ContentValues values = new ContentValues();
		values.put("order_id", promotionDeliverOrderProductBean.getOrderId());
		values.put("product_id", promotionDeliverOrderProductBean.getProductId());
		values.put("product_name", promotionDeliverOrderProductBean.getProductName());
		values.put("product_pic", promotionDeliverOrderProductBean.getProductPic());
		values.put("buy_number", promotionDeliverOrderProductBean.getBuyNumber());
		values.put("can_buy_number", promotionDeliverOrderProductBean.getCanBuyNumber());
		values.put("product_price", promotionDeliverOrderProductBean.getProductPrice());
		values.put("product_stype", promotionDeliverOrderProductBean.getProductStype());
		values.put("product_integrate", promotionDeliverOrderProductBean.getProductIntegrate());
		values.put("product_total_price", promotionDeliverOrderProductBean.getProductTotalPrice());
		values.put("is_promotion_product", promotionDeliverOrderProductBean.getisPromotionProduct());
		values.put("is_deliver_product", promotionDeliverOrderProductBean.getisDeliverProduct());
		// The Uri returned by resolver.insert is dropped, so the caller gets no sign of whether a
		// row was written; a follow-up query is the only way to confirm it.
		resolver.insert(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, values);
	}

	/**
	 * Rewrites the stored row for the bean's product and order. Example: with rows (order A1,
	 * product P1) and (order A2, product P1), a bean with order A1, product P1 and buy number 3
	 * changes only the first row and returns 1; a bean with order A3 returns 0 and inserts
	 * nothing, so callers wanting an upsert must call insert themselves on 0.
	 */
	public int update(PromotionDeliverOrderProductBean promotionDeliverOrderProductBean) {
		// All twelve columns are set, including product_id and order_id; because the filter below
		// reads the same two getters, the key columns are written back with the values they
		// already have.
		ContentValues values = new ContentValues();
		values.put("order_id", promotionDeliverOrderProductBean.getOrderId());
		values.put("product_id", promotionDeliverOrderProductBean.getProductId());
		values.put("product_name", promotionDeliverOrderProductBean.getProductName());
		values.put("product_pic", promotionDeliverOrderProductBean.getProductPic());
		values.put("buy_number", promotionDeliverOrderProductBean.getBuyNumber());
		values.put("can_buy_number", promotionDeliverOrderProductBean.getCanBuyNumber());
		values.put("product_price", promotionDeliverOrderProductBean.getProductPrice());
		values.put("product_stype", promotionDeliverOrderProductBean.getProductStype());
		values.put("product_integrate", promotionDeliverOrderProductBean.getProductIntegrate());
		values.put("product_total_price", promotionDeliverOrderProductBean.getProductTotalPrice());
		values.put("is_promotion_product", promotionDeliverOrderProductBean.getisPromotionProduct());
		values.put("is_deliver_product", promotionDeliverOrderProductBean.getisDeliverProduct());
		// The filter uses product_id together with order_id, so only the rows of this product in
		// the bean's order are overwritten. Rows of the same product under other orders are left
		// as they are. Each column is written from the bean, so a null getter stores
		// NULL and does not keep the old value. The return value is the number of rows changed,
		// and it is 0 when no row has this product_id and order_id.
		int count = resolver.update(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, values, "product_id=? and order_id=?", new String[] {
			promotionDeliverOrderProductBean.getProductId(), promotionDeliverOrderProductBean.getOrderId()
		});
		// Count as reported by the provider; callers can compare it with 0 to learn whether any
		// row matched.
		return count;
	}

	/**
	 * Removes every row of one order, whatever its two flag values are, and returns how many were
	 * removed. SQL equality never matches NULL, so rows whose order_id is NULL are not removed by
	 * this filter.
	 */
	public int deletePromotionDeliverOrderProduct(String orderId) {
		// The order id is bound as a selection argument rather than pasted into the selection
		// string, so any characters in it are matched as a value.
		int count = resolver.delete(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, "order_id=?", new String[] {
				orderId
		});
		return count;
	}

	/**
	 * Uses the same product_id and order_id filter as update, so it removes exactly the rows that
	 * update would overwrite for a bean with these two ids. Note the argument order: product id
	 * first, then order id, matching the two placeholders.
	 */
	public int deletePromotionDeliverOrderProductByProductId(String productId,
			String orderId) {
		// Returns 0 when the product is not in that order; rows of the same product under other
		// orders stay in place.
		int count = resolver.delete(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI,
				"product_id=? and order_id=?",
				new String[] {productId,orderId });
		return count;
	}
	/**
	 * Removes the rows of one order whose is_deliver_product column equals the given flag string,
	 * leaving that order's other rows. Example: ("A1", "1") removes only A1's rows stored with
	 * is_deliver_product "1"; a row stored with NULL in the flag is matched by neither "1" nor
	 * "0".
	 */
	public int deletePromotionDeliverOrderProductByOrderIdAndIsDeliverProduct(
			String orderId, String IS_DELIVER_PRODUCT) {
		// The flag is compared as the bound string, so the value passed must be written in the
		// same form the rows were inserted with, such as the TRUE and FALSE constants.
		int count = resolver.delete(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI,
				"order_id=? and is_deliver_product=?",
				new String[] {orderId ,IS_DELIVER_PRODUCT});
		return count;
	}
	/**
	 * Removes the rows of one order whose is_promotion_product column equals the given flag,
	 * keeping the order's other rows; the arguments are order id first, then flag, which is the
	 * reverse of the promotion-flag query further down.
	 */
	public int deletePromotionDeliverOrderProductByOrderIdAndISPROMOTIONPRODUCT(
			String orderId, String IS_PROMOTION_PRODUCT) {
		// Returns the number of rows removed; 0 when the order has no row with that flag value.
		int count = resolver.delete(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI,
				"order_id=? and is_promotion_product=?",
				new String[] {orderId ,IS_PROMOTION_PRODUCT});
		return count;
	}
	/**
	 * Runs the same selection and arguments as
	 * deletePromotionDeliverOrderProductByOrderIdAndISPROMOTIONPRODUCT, so both remove the same
	 * rows for the same input; keep the two filters identical if either is edited, or callers of
	 * one will see different results than callers of the other.
	 */
	public int deletePromotionDeliverOrderProductByOrderIdAndIsRomotionProduct(
			String orderId, String IS_PROMOTION_PRODUCT) {
		// Order id binds to the first placeholder and the flag to the second, in the same order as
		// the selection string.
		int count = resolver.delete(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI,
				"order_id=? and is_promotion_product=?",
				new String[] {orderId ,IS_PROMOTION_PRODUCT});
		return count;
	}

	/**
	 * A null selection and null arguments ask the provider to delete every row in the table,
	 * across all orders; the return value is the number of rows removed, and 0 on an already empty
	 * table.
	 */
	public int clearPromotionDeliverOrderProduct() {
		int count = resolver.delete(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, null, null);
		return count;
	}

	/**
	 * Returns every row of one order as beans, in whatever order the provider returns them, since
	 * no sort order is passed. Example: with rows (A1, P1), (A1, P2) and (A2, P1), an argument of
	 * "A1" gives a list of two beans, for P1 and P2. No match gives an empty list, not null.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByOrderId(String i_OrderId) {
		// Created before the query so that every exit path, including a null cursor or an empty
		// result, returns a usable list.
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// The projection names the same twelve columns the insert writes, so every setter below
		// has a column to read from.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"order_id=?", new String[] {
			i_OrderId
		}
				, null);
		// ContentResolver.query may return null rather than a cursor, for example when the
		// provider cannot be reached; that case falls through to the empty list, so callers cannot
		// tell it apart from "no rows".
		if (cursor != null) {
			// moveToFirst returns false on an empty cursor, which skips the loop but still reaches
			// the close below.
			if (cursor.moveToFirst()) {
				// Column positions are looked up once, before the loop, instead of once per row;
				// each name is in the projection above, so each lookup is expected to find its
				// column.
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// A do-while is used because moveToFirst has already placed the cursor on the
				// first row; a plain while loop on moveToNext would skip that row.
				do {
					// getString returns null for an SQL NULL and the text form of a number, so a
					// stored integer 2 is handed back as "2"; every field of the bean is therefore
					// a String.
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					// A fresh bean per row keeps the list entries independent; reusing one bean
					// would leave every entry holding the last row's values.
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					// Beans are appended in cursor order, so list position follows the provider's
					// row order.
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed after all rows are copied into beans, and only when a cursor was returned;
			// the beans hold their own strings, so they stay usable after the close.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns the rows of one product across all orders, which is wider than the product-and-order
	 * filter used by update and the single-row delete. Example: with rows (A1, P1), (A1, P2) and
	 * (A2, P1), "P1" gives two beans, one for A1 and one for A2.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByProductId(String i_ProductId) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// Same twelve-column projection as the order query, so the beans come back with every
		// field filled in the same way.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"product_id=?", new String[] {
			i_ProductId
		}
				, null);
		// A null cursor and an empty result both end with the empty list created above.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Indexes are fetched only once the cursor is known to have at least one row.
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// Each pass reads the current row, then moveToNext advances and ends the loop
				// after the last row.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Released whether or not any row was read.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Matches product_name by equality on the bound string, so only rows with exactly this stored
	 * name come back; there is no partial or wildcard match, because the argument is bound as a
	 * value and not spliced into a LIKE.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByProductName(String i_ProductName) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// The filter is the only difference from the order and product queries; the projection and
		// bean building are identical.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"product_name=?", new String[] {
			i_ProductName
		}
				, null);
		// Null cursor leaves the empty list in place.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// One bean per matching row; two orders holding a product of the same name give
				// two beans.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed after the copy, before the list is returned.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns every row whose product_pic equals the given value exactly, from any order.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByProductPic(String i_ProductPic) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// The picture value is bound as a selection argument, so whatever text it holds is
		// compared as a literal value.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"product_pic=?", new String[] {
			i_ProductPic
		}
				, null);
		// Empty list when the provider gives back no cursor.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// Each row is read into local strings first and then copied into the bean through
				// its setters.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed once the rows have been copied out.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns every row whose buy_number equals the given value, from any order; the argument is a
	 * String and is bound like all other selection arguments in this class.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByBuyNumber(String i_BuyNumber) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// Same projection and reading steps as the queries above; only the column in the selection
		// changes.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"buy_number=?", new String[] {
			i_BuyNumber
		}
				, null);
		// Null cursor gives the empty list unchanged.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// Every row read here becomes a full bean, not only the buy number field.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed after the loop has consumed all rows.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns every row whose can_buy_number equals the given value, across all orders.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByCanBuyNumber(String i_CanBuyNumber) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// The selection names can_buy_number and binds the single argument to its placeholder.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"can_buy_number=?", new String[] {
			i_CanBuyNumber
		}
				, null);
		// A missing cursor leads straight to returning the empty list.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// The loop body is identical to the other queries, so a change to the bean mapping
				// has to be repeated in each of them to keep results consistent.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed before the list is returned.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns every row whose product_price equals the given value; the match is on the bound
	 * value, with no range or rounding applied by this code.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByProductPrice(String i_ProductPrice) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// Only the selection column differs from the other single-column queries.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"product_price=?", new String[] {
			i_ProductPrice
		}
				, null);
		// Null cursor means the empty list is returned.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// One bean per matching row, built from all twelve columns.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Cursor released after copying.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns every row whose product_stype column equals the given value, from any order.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByProductStype(String i_ProductStype) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// Filters on product_stype, the same column name that insert and update write.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"product_stype=?", new String[] {
			i_ProductStype
		}
				, null);
		// Null cursor leaves the list empty.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// Reads the current row and appends its bean before moving on.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed once all rows are in the list.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns every row whose product_integrate column equals the given value, from any order.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByProductIntegrate(String i_ProductIntegrate) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// The single argument binds to the product_integrate placeholder.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"product_integrate=?", new String[] {
			i_ProductIntegrate
		}
				, null);
		// A null cursor gives an empty result.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// Same row-to-bean copy as the other queries.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Cursor released before returning.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns every row whose product_total_price equals the given value; no total is computed
	 * here, the stored column is matched as it is.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByProductTotalPrice(String i_ProductTotalPrice) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// Only the selection column changes from the other queries.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"product_total_price=?", new String[] {
			i_ProductTotalPrice
		}
				, null);
		// Null cursor falls through to the empty list.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// Each matching row produces one bean with all fields set.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed after reading.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns the rows of one order whose is_promotion_product equals the given flag. The flag
	 * comes first and the order id second, the reverse of the delete methods; swapped arguments
	 * match nothing and give an empty list. Example: ("1", "A1") returns A1's rows stored with
	 * is_promotion_product "1".
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByisPromotionProduct(String i_isPromotionProduct,String i_orderId) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// Same projection as the other queries; the selection joins the flag and order filters
		// with and, so both must match.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"is_promotion_product=? and order_id=?",
				new String[] {i_isPromotionProduct ,i_orderId}
				, null);
		// Null cursor keeps the empty list.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// One bean per row of that order with the requested flag.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed before the list is returned.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}

	/**
	 * Returns the rows of one order whose is_deliver_product equals the given flag; as with the
	 * promotion query, the flag argument comes before the order id.
	 */
	public List<PromotionDeliverOrderProductBean> queryPromotionDeliverOrderProductByisDeliverProduct(String i_isDeliverProduct,String i_orderId) {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// Both conditions must hold, so rows of other orders with the same flag are left out.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" },
				"is_deliver_product=? and order_id=?",
				new String[] {i_isDeliverProduct ,i_orderId}
				, null);
		// A null cursor yields the empty list.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// Rows become beans in the order the provider returns them.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed once the rows are copied.
			cursor.close();
		}
		return promotionDeliverOrderProducts;
	}
	/**
	 * Returns every row in the table, across all orders and flag values, with no filter and no
	 * sort order; on an empty table it returns an empty list.
	 */
	public List<PromotionDeliverOrderProductBean> queryAllPromotionDeliverOrderProduct() {
		List<PromotionDeliverOrderProductBean> promotionDeliverOrderProducts = new ArrayList<PromotionDeliverOrderProductBean>();
		// Null selection, arguments and sort order ask the provider for all rows in its default
		// order.
		Cursor cursor = resolver.query(DBTableDescribe.PromotionDeliverOrderProductTable.CONTENT_URI, new String[] {
				"order_id",
				"product_id",
				"product_name",
				"product_pic",
				"buy_number",
				"can_buy_number",
				"product_price",
				"product_stype",
				"product_integrate",
				"product_total_price",
				"is_promotion_product",
				"is_deliver_product" }, null, null, null);
		// Null cursor leaves the list empty, the same as an empty table.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexOfOrderId = cursor.getColumnIndex("order_id");
				int indexOfProductId = cursor.getColumnIndex("product_id");
				int indexOfProductName = cursor.getColumnIndex("product_name");
				int indexOfProductPic = cursor.getColumnIndex("product_pic");
				int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
				int indexOfCanBuyNumber = cursor.getColumnIndex("can_buy_number");
				int indexOfProductPrice = cursor.getColumnIndex("product_price");
				int indexOfProductStype = cursor.getColumnIndex("product_stype");
				int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
				int indexOfProductTotalPrice = cursor.getColumnIndex("product_total_price");
				int indexOfisPromotionProduct = cursor.getColumnIndex("is_promotion_product");
				int indexOfisDeliverProduct = cursor.getColumnIndex("is_deliver_product");
				// Builds one bean per stored row, so the list size equals the table's row count at
				// query time.
				do {
					String orderId = cursor.getString(indexOfOrderId);
					String productId = cursor.getString(indexOfProductId);
					String productName = cursor.getString(indexOfProductName);
					String productPic = cursor.getString(indexOfProductPic);
					String buyNumber = cursor.getString(indexOfBuyNumber);
					String canBuyNumber = cursor.getString(indexOfCanBuyNumber);
					String productPrice = cursor.getString(indexOfProductPrice);
					String productStype = cursor.getString(indexOfProductStype);
					String productIntegrate = cursor.getString(indexOfProductIntegrate);
					String productTotalPrice = cursor.getString(indexOfProductTotalPrice);
					String isPromotionProduct = cursor.getString(indexOfisPromotionProduct);
					String isDeliverProduct = cursor.getString(indexOfisDeliverProduct);
					PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
					promotionDeliverOrderProductBean.setOrderId(orderId);
					promotionDeliverOrderProductBean.setProductId(productId);
					promotionDeliverOrderProductBean.setProductName(productName);
					promotionDeliverOrderProductBean.setProductPic(productPic);
					promotionDeliverOrderProductBean.setBuyNumber(buyNumber);
					promotionDeliverOrderProductBean.setCanBuyNumber(canBuyNumber);
					promotionDeliverOrderProductBean.setProductPrice(productPrice);
					promotionDeliverOrderProductBean.setProductStype(productStype);
					promotionDeliverOrderProductBean.setProductIntegrate(productIntegrate);
					promotionDeliverOrderProductBean.setProductTotalPrice(productTotalPrice);
					promotionDeliverOrderProductBean.setisPromotionProduct(isPromotionProduct);
					promotionDeliverOrderProductBean.setisDeliverProduct(isDeliverProduct);
					promotionDeliverOrderProducts.add(promotionDeliverOrderProductBean);
				}
				while (cursor.moveToNext());
			}
			// Closed after the full table has been copied into beans.
			cursor.close();
		}
		// Never null; an empty list covers both an empty table and a missing cursor.
		return promotionDeliverOrderProducts;
	}

}
