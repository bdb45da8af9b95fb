package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the product shopping-car / store-up table through a ContentResolver and copies
 * each row into a ProductShoppingcarStoreUpBean. Every column is read as a String, so numeric and
 * flag columns reach the bean in their text form and any conversion is left to the caller.
 */
public class ProductShoppingcarStoreUpDBContentResolver {

	// ContentResolver
	private ContentResolver resolver;


	/**
	 * Returns every row whose product_class_name equals the argument exactly. The argument is
	 * passed as a bound selection argument, not spliced into the SQL. The result is never null: an
	 * empty list comes back when nothing matches or the query yields no cursor.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductClassName(
			String i_ProductClassName) {
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// A null sort order leaves the row order to the provider's default, so callers should not
		// rely on any particular order in the list.
		Cursor c = resolver.query(
				DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
				new String[] {
						"product_id",
						"product_class_id",
						"product_class_name",
						"product_name",
						"product_pic",
						"product_smal_pic",
						"product_info",
						"product_stype",
						"product_price",
						"product_discount",
						"product_preferential_price",
						"person_buy_price",
						"online_recommend_price",
						"product_integrate",
						"is_in_shopping_car",
						"is_store_up",
						"buy_unit",
						"max_buy_number",
						"buy_number",
						"inventory_number",
						"is_promotion",
						"promotion_id",
						"status",
						"is_gift" },
				"product_class_name=?", new String[] { i_ProductClassName }, null);
		// ContentResolver.query can return null, for example when no provider answers the URI. In
		// that case this method falls through and returns the empty list.
		if (c != null) {
			// moveToFirst is false for an empty cursor. Checking it before the do-while keeps the
			// loop from reading a row that does not exist.
			if (c.moveToFirst()) {
				// 取下表
				final int productId = c
						.getColumnIndex("product_id");
				// Column indices are looked up by name once, before the loop, because they are the
				// same for every row. Looking them up by name also means the order of the
				// projection array can change without breaking these reads. A name missing from
				// the projection gives index -1.
				final int productClassId = c
						.getColumnIndex("product_class_id");
				final int productClassName = c
						.getColumnIndex("product_class_name");
				final int productName = c
						.getColumnIndex("product_name");
				final int productPic = c
						.getColumnIndex("product_pic");
				final int productSmalPic = c
						.getColumnIndex("product_smal_pic");
				final int productInfo = c
						.getColumnIndex("product_info");
				final int productStype = c
						.getColumnIndex("product_stype");
				final int productPrice = c
						.getColumnIndex("product_price");
				final int productDiscount = c
						.getColumnIndex("product_discount");
				final int productPreferentialPrice = c
						.getColumnIndex("product_preferential_price");
				final int personBuyPrice = c
						.getColumnIndex("person_buy_price");
				final int onlineRecommendPrice = c
						.getColumnIndex("online_recommend_price");
				final int productIntegrate = c
						.getColumnIndex("product_integrate");
				final int isInShoppingCar = c
						.getColumnIndex("is_in_shopping_car");
				final int isStoreUp = c
						.getColumnIndex("is_store_up");
				final int buyUnit = c
						.getColumnIndex("buy_unit");
				final int maxBuyNumber = c
						.getColumnIndex("max_buy_number");
				final int buyNumber = c
						.getColumnIndex("buy_number");
				final int inventoryNumber = c
						.getColumnIndex("inventory_number");
				final int isPromotion = c
						.getColumnIndex("is_promotion");
				final int promotionId = c
						.getColumnIndex("promotion_id");
				final int status = c
						.getColumnIndex("status");
				final int isGift = c
						.getColumnIndex("is_gift");

				do {

					// getString returns null for an SQL NULL, and these nulls are passed on
					// unchanged to the bean setters.
					String sProductId = c.getString(productId);
					String sProductClassId = c.getString(productClassId);
					String sProductClassName = c.getString(productClassName);
					String sProductName = c.getString(productName);
					String sProductPic = c.getString(productPic);
					String sProductSmalPic = c.getString(productSmalPic);
					String sProductInfo = c.getString(productInfo);
					String sProductStype = c.getString(productStype);
					String sProductPrice = c.getString(productPrice);
					String sProductDiscount = c.getString(productDiscount);
					String sProductPreferentialPrice = c
							.getString(productPreferentialPrice);
					String sPersonBuyPrice = c.getString(personBuyPrice);
					String sOnlineRecommendPrice = c
							.getString(onlineRecommendPrice);
					String sProductIntegrate = c.getString(productIntegrate);
					String sisInShoppingCar = c.getString(isInShoppingCar);
					String sisStoreUp = c.getString(isStoreUp);
					String sBuyUnit = c.getString(buyUnit);
					String sMaxBuyNumber = c.getString(maxBuyNumber);
					String sBuyNumber = c.getString(buyNumber);
					String sInventoryNumber = c.getString(inventoryNumber);
					String sisPromotion = c.getString(isPromotion);
					String sPromotionId = c.getString(promotionId);
					String sStatus = c.getString(status);
					String sisGift = c.getString(isGift);

					// 赋值
					ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
					productShoppingcarStoreUpBean.setProductId(sProductId);
					productShoppingcarStoreUpBean
							.setProductClassId(sProductClassId);
					productShoppingcarStoreUpBean
							.setProductClassName(sProductClassName);
					productShoppingcarStoreUpBean.setProductName(sProductName);
					productShoppingcarStoreUpBean.setProductPic(sProductPic);
					productShoppingcarStoreUpBean
							.setProductSmalPic(sProductSmalPic);
					productShoppingcarStoreUpBean.setProductInfo(sProductInfo);
					productShoppingcarStoreUpBean
							.setProductStype(sProductStype);
					productShoppingcarStoreUpBean.setProductPrice(sProductPrice);
					productShoppingcarStoreUpBean
							.setProductDiscount(sProductDiscount);
					productShoppingcarStoreUpBean
							.setProductPreferentialPrice(sProductPreferentialPrice);
					productShoppingcarStoreUpBean
							.setPersonBuyPrice(sPersonBuyPrice);
					productShoppingcarStoreUpBean
							.setOnlineRecommendPrice(sOnlineRecommendPrice);
					productShoppingcarStoreUpBean
							.setProductIntegrate(sProductIntegrate);
					productShoppingcarStoreUpBean
							.setisInShoppingCar(sisInShoppingCar);
					productShoppingcarStoreUpBean.setisStoreUp(sisStoreUp);
					productShoppingcarStoreUpBean.setBuyUnit(sBuyUnit);
					productShoppingcarStoreUpBean
							.setMaxBuyNumber(sMaxBuyNumber);
					productShoppingcarStoreUpBean.setBuyNumber(sBuyNumber);
					productShoppingcarStoreUpBean
							.setInventoryNumber(sInventoryNumber);
					productShoppingcarStoreUpBean.setisPromotion(sisPromotion);
					productShoppingcarStoreUpBean.setPromotionId(sPromotionId);
					productShoppingcarStoreUpBean.setStatus(sStatus);
					productShoppingcarStoreUpBean.setisGift(sisGift);

					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);

				} while (c.moveToNext());

			}
			// The cursor is closed only on the path where it was non-null. It is closed after the
			// last row has been copied, since the beans hold plain Strings and do not depend on
			// the cursor.
			c.close();
		}
		return productShoppingcarStoreUps;
	}
	
	/**
	 * Returns rows whose product_name contains the argument anywhere, not just rows that equal it.
	 * The same empty-list rules as the class-name query apply here.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductName(
			String i_ProductName) {
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The argument is wrapped in % on both sides to form a LIKE pattern, so "tea" matches
		// "green tea set". Any % or _ already inside the argument also act as wildcards. A null
		// argument is concatenated to the literal text "%null%".
		Cursor c = resolver.query(
				DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
				new String[] {
						"product_id",
						"product_class_id",
						"product_class_name",
						"product_name",
						"product_pic",
						"product_smal_pic",
						"product_info",
						"product_stype",
						"product_price",
						"product_discount",
						"product_preferential_price",
						"person_buy_price",
						"online_recommend_price",
						"product_integrate",
						"is_in_shopping_car",
						"is_store_up",
						"buy_unit",
						"max_buy_number",
						"buy_number",
						"inventory_number",
						"is_promotion",
						"promotion_id",
						"status",
						"is_gift" },
				"product_name like ?", new String[] { "%" + i_ProductName + "%" },
				null);
		// When the provider returns no cursor, the method returns an empty list rather than null.
		if (c != null) {
			// This check skips the loop entirely when no row matched.
			if (c.moveToFirst()) {
				// 取下表
				final int productId = c
						.getColumnIndex("product_id");
				final int productClassId = c
						.getColumnIndex("product_class_id");
				final int productClassName = c
						.getColumnIndex("product_class_name");
				final int productName = c
						.getColumnIndex("product_name");
				final int productPic = c
						.getColumnIndex("product_pic");
				final int productSmalPic = c
						.getColumnIndex("product_smal_pic");
				final int productInfo = c
						.getColumnIndex("product_info");
				final int productStype = c
						.getColumnIndex("product_stype");
				final int productPrice = c
						.getColumnIndex("product_price");
				final int productDiscount = c
						.getColumnIndex("product_discount");
				final int productPreferentialPrice = c
						.getColumnIndex("product_preferential_price");
				final int personBuyPrice = c
						.getColumnIndex("person_buy_price");
				final int onlineRecommendPrice = c
						.getColumnIndex("online_recommend_price");
				final int productIntegrate = c
						.getColumnIndex("product_integrate");
				final int isInShoppingCar = c
						.getColumnIndex("is_in_shopping_car");
				final int isStoreUp = c
						.getColumnIndex("is_store_up");
				final int buyUnit = c
						.getColumnIndex("buy_unit");
				final int maxBuyNumber = c
						.getColumnIndex("max_buy_number");
				final int buyNumber = c
						.getColumnIndex("buy_number");
				final int inventoryNumber = c
						.getColumnIndex("inventory_number");
				final int isPromotion = c
						.getColumnIndex("is_promotion");
				final int promotionId = c
						.getColumnIndex("promotion_id");
				final int status = c
						.getColumnIndex("status");
				final int isGift = c
						.getColumnIndex("is_gift");

				// There is one bean per matching row, added in the order the cursor returns the
				// rows.
				do {

					String sProductId = c.getString(productId);
					String sProductClassId = c.getString(productClassId);
					String sProductClassName = c.getString(productClassName);
					String sProductName = c.getString(productName);
					String sProductPic = c.getString(productPic);
					String sProductSmalPic = c.getString(productSmalPic);
					String sProductInfo = c.getString(productInfo);
					String sProductStype = c.getString(productStype);
					String sProductPrice = c.getString(productPrice);
					String sProductDiscount = c.getString(productDiscount);
					String sProductPreferentialPrice = c
							.getString(productPreferentialPrice);
					String sPersonBuyPrice = c.getString(personBuyPrice);
					String sOnlineRecommendPrice = c
							.getString(onlineRecommendPrice);
					String sProductIntegrate = c.getString(productIntegrate);
					String sisInShoppingCar = c.getString(isInShoppingCar);
					String sisStoreUp = c.getString(isStoreUp);
					String sBuyUnit = c.getString(buyUnit);
					String sMaxBuyNumber = c.getString(maxBuyNumber);
					String sBuyNumber = c.getString(buyNumber);
					String sInventoryNumber = c.getString(inventoryNumber);
					String sisPromotion = c.getString(isPromotion);
					String sPromotionId = c.getString(promotionId);
					String sStatus = c.getString(status);
					String sisGift = c.getString(isGift);

					// 赋值
					ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
					productShoppingcarStoreUpBean.setProductId(sProductId);
					productShoppingcarStoreUpBean
							.setProductClassId(sProductClassId);
					productShoppingcarStoreUpBean
							.setProductClassName(sProductClassName);
					productShoppingcarStoreUpBean.setProductName(sProductName);
					productShoppingcarStoreUpBean.setProductPic(sProductPic);
					productShoppingcarStoreUpBean
							.setProductSmalPic(sProductSmalPic);
					productShoppingcarStoreUpBean.setProductInfo(sProductInfo);
					productShoppingcarStoreUpBean
							.setProductStype(sProductStype);
					productShoppingcarStoreUpBean.setProductPrice(sProductPrice);
					productShoppingcarStoreUpBean
							.setProductDiscount(sProductDiscount);
					productShoppingcarStoreUpBean
							.setProductPreferentialPrice(sProductPreferentialPrice);
					productShoppingcarStoreUpBean
							.setPersonBuyPrice(sPersonBuyPrice);
					productShoppingcarStoreUpBean
							.setOnlineRecommendPrice(sOnlineRecommendPrice);
					productShoppingcarStoreUpBean
							.setProductIntegrate(sProductIntegrate);
					productShoppingcarStoreUpBean
							.setisInShoppingCar(sisInShoppingCar);
					productShoppingcarStoreUpBean.setisStoreUp(sisStoreUp);
					productShoppingcarStoreUpBean.setBuyUnit(sBuyUnit);
					productShoppingcarStoreUpBean
							.setMaxBuyNumber(sMaxBuyNumber);
					productShoppingcarStoreUpBean.setBuyNumber(sBuyNumber);
					productShoppingcarStoreUpBean
							.setInventoryNumber(sInventoryNumber);
					productShoppingcarStoreUpBean.setisPromotion(sisPromotion);
					productShoppingcarStoreUpBean.setPromotionId(sPromotionId);
					productShoppingcarStoreUpBean.setStatus(sStatus);
					productShoppingcarStoreUpBean.setisGift(sisGift);

					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);

				} while (c.moveToNext());

			}
			// The cursor is closed here once every row has been copied into a bean.
			c.close();
		}
		return productShoppingcarStoreUps;
	}
	
	/**
	 * Returns rows whose product_pic equals the argument exactly, using a bound argument. The
	 * result list is empty, never null, when nothing matches or no cursor is returned.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductPic(
			String i_ProductPic) {
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The projection lists the same 24 columns as the other two queries, so all three methods
		// fill every bean field the same way.
		Cursor c = resolver
				.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
						new String[] {
								"product_id",
								"product_class_id",
								"product_class_name",
								"product_name",
								"product_pic",
								"product_smal_pic",
								"product_info",
								"product_stype",
								"product_price",
								"product_discount",
								"product_preferential_price",
								"person_buy_price",
								"online_recommend_price",
								"product_integrate",
								"is_in_shopping_car",
								"is_store_up",
								"buy_unit",
								"max_buy_number",
								"buy_number",
								"inventory_number",
								"is_promotion",
								"promotion_id",
								"status",
								"is_gift" },
						"product_pic=?",
						new String[] { i_ProductPic }, null);
		// A null cursor is possible here as well, and it leads to the empty list.
		if (c != null) {
			// The do-while below assumes the cursor is already on a valid row, which only this
			// check guarantees.
			if (c.moveToFirst()) {
				// 取下表
				final int productId = c
						.getColumnIndex("product_id");
				final int productClassId = c
						.getColumnIndex("product_class_id");
				final int productClassName = c
						.getColumnIndex("product_class_name");
				final int productName = c
						.getColumnIndex("product_name");
				final int productPic = c
						.getColumnIndex("product_pic");
				final int productSmalPic = c
						.getColumnIndex("product_smal_pic");
				final int productInfo = c
						.getColumnIndex("product_info");
				final int productStype = c
						.getColumnIndex("product_stype");
				final int productPrice = c
						.getColumnIndex("product_price");
				final int productDiscount = c
						.getColumnIndex("product_discount");
				final int productPreferentialPrice = c
						.getColumnIndex("product_preferential_price");
				final int personBuyPrice = c
						.getColumnIndex("person_buy_price");
				final int onlineRecommendPrice = c
						.getColumnIndex("online_recommend_price");
				final int productIntegrate = c
						.getColumnIndex("product_integrate");
				final int isInShoppingCar = c
						.getColumnIndex("is_in_shopping_car");
				final int isStoreUp = c
						.getColumnIndex("is_store_up");
				final int buyUnit = c
						.getColumnIndex("buy_unit");
				final int maxBuyNumber = c
						.getColumnIndex("max_buy_number");
				final int buyNumber = c
						.getColumnIndex("buy_number");
				final int inventoryNumber = c
						.getColumnIndex("inventory_number");
				final int isPromotion = c
						.getColumnIndex("is_promotion");
				final int promotionId = c
						.getColumnIndex("promotion_id");
				final int status = c
						.getColumnIndex("status");
				final int isGift = c
						.getColumnIndex("is_gift");

				// Each pass reads the current row and then advances. The loop ends when moveToNext
				// returns false after the last row.
				do {

					String sProductId = c.getString(productId);
					String sProductClassId = c.getString(productClassId);
					String sProductClassName = c.getString(productClassName);
					String sProductName = c.getString(productName);
					String sProductPic = c.getString(productPic);
					String sProductSmalPic = c.getString(productSmalPic);
					String sProductInfo = c.getString(productInfo);
					String sProductStype = c.getString(productStype);
					String sProductPrice = c.getString(productPrice);
					String sProductDiscount = c.getString(productDiscount);
					String sProductPreferentialPrice = c
							.getString(productPreferentialPrice);
					String sPersonBuyPrice = c.getString(personBuyPrice);
					String sOnlineRecommendPrice = c
							.getString(onlineRecommendPrice);
					String sProductIntegrate = c.getString(productIntegrate);
					String sisInShoppingCar = c.getString(isInShoppingCar);
					String sisStoreUp = c.getString(isStoreUp);
					String sBuyUnit = c.getString(buyUnit);
					String sMaxBuyNumber = c.getString(maxBuyNumber);
					String sBuyNumber = c.getString(buyNumber);
					String sInventoryNumber = c.getString(inventoryNumber);
					String sisPromotion = c.getString(isPromotion);
					String sPromotionId = c.getString(promotionId);
					String sStatus = c.getString(status);
					String sisGift = c.getString(isGift);

					// 赋值
					ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
					productShoppingcarStoreUpBean.setProductId(sProductId);
					productShoppingcarStoreUpBean
							.setProductClassId(sProductClassId);
					productShoppingcarStoreUpBean
							.setProductClassName(sProductClassName);
					productShoppingcarStoreUpBean.setProductName(sProductName);
					productShoppingcarStoreUpBean.setProductPic(sProductPic);
					productShoppingcarStoreUpBean
							.setProductSmalPic(sProductSmalPic);
					productShoppingcarStoreUpBean.setProductInfo(sProductInfo);
					productShoppingcarStoreUpBean
							.setProductStype(sProductStype);
					productShoppingcarStoreUpBean.setProductPrice(sProductPrice);
					productShoppingcarStoreUpBean
							.setProductDiscount(sProductDiscount);
					productShoppingcarStoreUpBean
							.setProductPreferentialPrice(sProductPreferentialPrice);
					productShoppingcarStoreUpBean
							.setPersonBuyPrice(sPersonBuyPrice);
					productShoppingcarStoreUpBean
							.setOnlineRecommendPrice(sOnlineRecommendPrice);
					productShoppingcarStoreUpBean
							.setProductIntegrate(sProductIntegrate);
					productShoppingcarStoreUpBean
							.setisInShoppingCar(sisInShoppingCar);
					productShoppingcarStoreUpBean.setisStoreUp(sisStoreUp);
					productShoppingcarStoreUpBean.setBuyUnit(sBuyUnit);
					productShoppingcarStoreUpBean
							.setMaxBuyNumber(sMaxBuyNumber);
					productShoppingcarStoreUpBean.setBuyNumber(sBuyNumber);
					productShoppingcarStoreUpBean
							.setInventoryNumber(sInventoryNumber);
					productShoppingcarStoreUpBean.setisPromotion(sisPromotion);
					productShoppingcarStoreUpBean.setPromotionId(sPromotionId);
					productShoppingcarStoreUpBean.setStatus(sStatus);
					productShoppingcarStoreUpBean.setisGift(sisGift);

					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);

				} while (c.moveToNext());

			}
			// The cursor is released once all rows have been read.
			c.close();
		}
		return productShoppingcarStoreUps;
	}


}
