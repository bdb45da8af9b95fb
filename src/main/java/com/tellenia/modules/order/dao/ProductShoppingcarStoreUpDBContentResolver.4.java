package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the shopping-car / store-up table through a ContentResolver and maps each row to a
 * ProductShoppingcarStoreUpBean. The three query methods differ only in the column used in the
 * selection; projection, mapping and cleanup are identical, so a column added to the table must be
 * added to the projection, the index lookups and the setters in all three.
 */
public class ProductShoppingcarStoreUpDBContentResolver {
	/**
	 * Every query method dereferences this field without a check, so it must be assigned before
	 * any of them is called, or the call throws a NullPointerException.
	 */
	private ContentResolver resolver;

	/**
	 * Returns every row whose product_price equals the given text, in the order the provider
	 * returns them (no sort order is passed). The result is never null: it is empty when the
	 * provider returns no cursor or no rows.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductPrice(
			String i_ProductPrice) {
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The value is passed as a selection argument rather than spliced into the where clause,
		// so quotes in it cannot change the query. Selection arguments are bound as strings, so
		// the match is on the stored text; a price stored as "10.0" is not found by "10".
		Cursor cursor = resolver.query(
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
				"product_price=?", new String[] { i_ProductPrice }, null);
		// A ContentResolver returns null when no provider answers the URI or the provider yields
		// nothing; the caller then gets an empty list instead of an exception.
		if (cursor == null) {
			return productShoppingcarStoreUpList;
		}
		// moveToFirst is false on an empty cursor, which skips the whole block, including the
		// column lookups, and goes straight to closing.
		if (cursor.moveToFirst()) {
			// Column indexes are looked up once, before the loop, not for every row.
			// getColumnIndex returns -1 for a name absent from the cursor, so every name here must
			// match a name in the projection above exactly, including the "smal" and "stype"
			// spellings.
			int product_id_index = cursor
					.getColumnIndex("product_id");
			int product_class_id_index = cursor
					.getColumnIndex("product_class_id");
			int product_class_name_index = cursor
					.getColumnIndex("product_class_name");
			int product_name_index = cursor
					.getColumnIndex("product_name");
			int product_pic_index = cursor
					.getColumnIndex("product_pic");
			int product_smal_pic_index = cursor
					.getColumnIndex("product_smal_pic");
			int product_info_index = cursor
					.getColumnIndex("product_info");
			int product_stype_index = cursor
					.getColumnIndex("product_stype");
			int product_price_index = cursor
					.getColumnIndex("product_price");
			int product_discount_index = cursor
					.getColumnIndex("product_discount");
			int product_preferential_price_index = cursor
					.getColumnIndex("product_preferential_price");
			int person_buy_price_index = cursor
					.getColumnIndex("person_buy_price");
			int online_recommend_price_index = cursor
					.getColumnIndex("online_recommend_price");
			int product_integrate_index = cursor
					.getColumnIndex("product_integrate");
			int is_in_shopping_car_index = cursor
					.getColumnIndex("is_in_shopping_car");
			int is_store_up_index = cursor
					.getColumnIndex("is_store_up");
			int buy_unit_index = cursor
					.getColumnIndex("buy_unit");
			int max_buy_number_index = cursor
					.getColumnIndex("max_buy_number");
			int buy_number_index = cursor
					.getColumnIndex("buy_number");
			int inventory_number_index = cursor
					.getColumnIndex("inventory_number");
			int is_promotion_index = cursor
					.getColumnIndex("is_promotion");
			int promotion_id_index = cursor
					.getColumnIndex("promotion_id");
			int status_index = cursor
					.getColumnIndex("status");
			int is_gift_index = cursor
					.getColumnIndex("is_gift");
			// do/while is used because moveToFirst has already placed the cursor on the first row;
			// a plain while on moveToNext would skip that row.
			do {
				// Every column is read as a String whatever its stored type, and a SQL NULL comes
				// back as null, so bean fields may be null and callers must not assume numeric or
				// non-null values.
				String productId = cursor.getString(product_id_index);
				String productClassId = cursor.getString(product_class_id_index);
				String productClassName = cursor
						.getString(product_class_name_index);
				String productName = cursor.getString(product_name_index);
				String productPic = cursor.getString(product_pic_index);
				String productSmalPic = cursor.getString(product_smal_pic_index);
				String productInfo = cursor.getString(product_info_index);
				String productStype = cursor.getString(product_stype_index);
				String productPrice = cursor.getString(product_price_index);
				String productDiscount = cursor
						.getString(product_discount_index);
				String productPreferentialPrice = cursor
						.getString(product_preferential_price_index);
				String personBuyPrice = cursor
						.getString(person_buy_price_index);
				String onlineRecommendPrice = cursor
						.getString(online_recommend_price_index);
				String productIntegrate = cursor
						.getString(product_integrate_index);
				String isInShoppingCar = cursor
						.getString(is_in_shopping_car_index);
				String isStoreUp = cursor.getString(is_store_up_index);
				String buyUnit = cursor.getString(buy_unit_index);
				String maxBuyNumber = cursor.getString(max_buy_number_index);
				String buyNumber = cursor.getString(buy_number_index);
				String inventoryNumber = cursor
						.getString(inventory_number_index);
				String isPromotion = cursor.getString(is_promotion_index);
				String promotionId = cursor.getString(promotion_id_index);
				String status = cursor.getString(status_index);
				String isGift = cursor.getString(is_gift_index);
				// A new bean is built for each row, so list entries never share state with each
				// other.
				ProductShoppingcarStoreUpBean productShoppingcarStoreUp = new ProductShoppingcarStoreUpBean();
				productShoppingcarStoreUp.setProductId(productId);
				productShoppingcarStoreUp.setProductClassId(productClassId);
				productShoppingcarStoreUp.setProductClassName(productClassName);
				productShoppingcarStoreUp.setProductName(productName);
				productShoppingcarStoreUp.setProductPic(productPic);
				productShoppingcarStoreUp.setProductSmalPic(productSmalPic);
				productShoppingcarStoreUp.setProductInfo(productInfo);
				productShoppingcarStoreUp.setProductStype(productStype);
				productShoppingcarStoreUp.setProductPrice(productPrice);
				productShoppingcarStoreUp.setProductDiscount(productDiscount);
				productShoppingcarStoreUp
						.setProductPreferentialPrice(productPreferentialPrice);
				productShoppingcarStoreUp.setPersonBuyPrice(personBuyPrice);
				productShoppingcarStoreUp
						.setOnlineRecommendPrice(onlineRecommendPrice);
				productShoppingcarStoreUp.setProductIntegrate(productIntegrate);
				productShoppingcarStoreUp.setisInShoppingCar(isInShoppingCar);
				productShoppingcarStoreUp.setisStoreUp(isStoreUp);
				productShoppingcarStoreUp.setBuyUnit(buyUnit);
				productShoppingcarStoreUp.setMaxBuyNumber(maxBuyNumber);
				productShoppingcarStoreUp.setBuyNumber(buyNumber);
				productShoppingcarStoreUp.setInventoryNumber(inventoryNumber);
				productShoppingcarStoreUp.setisPromotion(isPromotion);
				productShoppingcarStoreUp.setPromotionId(promotionId);
				productShoppingcarStoreUp.setStatus(status);
				productShoppingcarStoreUp.setisGift(isGift);
				productShoppingcarStoreUpList.add(productShoppingcarStoreUp);
			} while (cursor.moveToNext());

		}
		// Closed only on the normal path; an exception thrown while reading rows leaves the cursor
		// open.
		cursor.close();
		return productShoppingcarStoreUpList;
	}

	/**
	 * Same as the price query, but matches rows on product_discount. The result is empty, never
	 * null, when there is no cursor or no matching row.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductDiscount(
			String i_ProductDiscount) {
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The discount is bound as a string selection argument, so the comparison is against the
		// stored text and the value cannot alter the where clause.
		Cursor cursor = resolver.query(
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
				"product_discount=?", new String[] { i_ProductDiscount }, null);
		// A null cursor means no provider result; return the empty list rather than failing.
		if (cursor == null) {
			return productShoppingcarStoreUpList;
		}
		// An empty result skips the index lookups and the loop, and only closes the cursor.
		if (cursor.moveToFirst()) {
			// These names must match the projection exactly; a mismatch gives -1 and the first
			// getString on it fails.
			int product_id_index = cursor
					.getColumnIndex("product_id");
			int product_class_id_index = cursor
					.getColumnIndex("product_class_id");
			int product_class_name_index = cursor
					.getColumnIndex("product_class_name");
			int product_name_index = cursor
					.getColumnIndex("product_name");
			int product_pic_index = cursor
					.getColumnIndex("product_pic");
			int product_smal_pic_index = cursor
					.getColumnIndex("product_smal_pic");
			int product_info_index = cursor
					.getColumnIndex("product_info");
			int product_stype_index = cursor
					.getColumnIndex("product_stype");
			int product_price_index = cursor
					.getColumnIndex("product_price");
			int product_discount_index = cursor
					.getColumnIndex("product_discount");
			int product_preferential_price_index = cursor
					.getColumnIndex("product_preferential_price");
			int person_buy_price_index = cursor
					.getColumnIndex("person_buy_price");
			int online_recommend_price_index = cursor
					.getColumnIndex("online_recommend_price");
			int product_integrate_index = cursor
					.getColumnIndex("product_integrate");
			int is_in_shopping_car_index = cursor
					.getColumnIndex("is_in_shopping_car");
			int is_store_up_index = cursor
					.getColumnIndex("is_store_up");
			int buy_unit_index = cursor
					.getColumnIndex("buy_unit");
			int max_buy_number_index = cursor
					.getColumnIndex("max_buy_number");
			int buy_number_index = cursor
					.getColumnIndex("buy_number");
			int inventory_number_index = cursor
					.getColumnIndex("inventory_number");
			int is_promotion_index = cursor
					.getColumnIndex("is_promotion");
			int promotion_id_index = cursor
					.getColumnIndex("promotion_id");
			int status_index = cursor
					.getColumnIndex("status");
			int is_gift_index = cursor
					.getColumnIndex("is_gift");
			// The first row is already current after moveToFirst, which is why the loop body runs
			// before moveToNext is tested.
			do {
				String productId = cursor.getString(product_id_index);
				String productClassId = cursor.getString(product_class_id_index);
				String productClassName = cursor
						.getString(product_class_name_index);
				String productName = cursor.getString(product_name_index);
				String productPic = cursor.getString(product_pic_index);
				String productSmalPic = cursor.getString(product_smal_pic_index);
				String productInfo = cursor.getString(product_info_index);
				String productStype = cursor.getString(product_stype_index);
				String productPrice = cursor.getString(product_price_index);
				String productDiscount = cursor
						.getString(product_discount_index);
				String productPreferentialPrice = cursor
						.getString(product_preferential_price_index);
				String personBuyPrice = cursor
						.getString(person_buy_price_index);
				String onlineRecommendPrice = cursor
						.getString(online_recommend_price_index);
				String productIntegrate = cursor
						.getString(product_integrate_index);
				String isInShoppingCar = cursor
						.getString(is_in_shopping_car_index);
				String isStoreUp = cursor.getString(is_store_up_index);
				String buyUnit = cursor.getString(buy_unit_index);
				String maxBuyNumber = cursor.getString(max_buy_number_index);
				String buyNumber = cursor.getString(buy_number_index);
				String inventoryNumber = cursor
						.getString(inventory_number_index);
				String isPromotion = cursor.getString(is_promotion_index);
				String promotionId = cursor.getString(promotion_id_index);
				String status = cursor.getString(status_index);
				String isGift = cursor.getString(is_gift_index);
				ProductShoppingcarStoreUpBean productShoppingcarStoreUp = new ProductShoppingcarStoreUpBean();
				productShoppingcarStoreUp.setProductId(productId);
				productShoppingcarStoreUp.setProductClassId(productClassId);
				productShoppingcarStoreUp.setProductClassName(productClassName);
				productShoppingcarStoreUp.setProductName(productName);
				productShoppingcarStoreUp.setProductPic(productPic);
				productShoppingcarStoreUp.setProductSmalPic(productSmalPic);
				productShoppingcarStoreUp.setProductInfo(productInfo);
				productShoppingcarStoreUp.setProductStype(productStype);
				productShoppingcarStoreUp.setProductPrice(productPrice);
				productShoppingcarStoreUp.setProductDiscount(productDiscount);
				productShoppingcarStoreUp
						.setProductPreferentialPrice(productPreferentialPrice);
				productShoppingcarStoreUp.setPersonBuyPrice(personBuyPrice);
				productShoppingcarStoreUp
						.setOnlineRecommendPrice(onlineRecommendPrice);
				productShoppingcarStoreUp.setProductIntegrate(productIntegrate);
				productShoppingcarStoreUp.setisInShoppingCar(isInShoppingCar);
				productShoppingcarStoreUp.setisStoreUp(isStoreUp);
				productShoppingcarStoreUp.setBuyUnit(buyUnit);
				productShoppingcarStoreUp.setMaxBuyNumber(maxBuyNumber);
				productShoppingcarStoreUp.setBuyNumber(buyNumber);
				productShoppingcarStoreUp.setInventoryNumber(inventoryNumber);
				productShoppingcarStoreUp.setisPromotion(isPromotion);
				productShoppingcarStoreUp.setPromotionId(promotionId);
				productShoppingcarStoreUp.setStatus(status);
				productShoppingcarStoreUp.setisGift(isGift);
				productShoppingcarStoreUpList.add(productShoppingcarStoreUp);
			} while (cursor.moveToNext());

		}
		// Reached after the last row or for an empty cursor; not reached if reading a row throws.
		cursor.close();
		return productShoppingcarStoreUpList;
	}

	/**
	 * Same as the other two queries, but matches rows on product_preferential_price. It returns an
	 * empty list, never null, when nothing matches.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductPreferentialPrice(
			String i_ProductPreferentialPrice) {
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The preferential price is bound as a string argument, so only rows whose stored text
		// equals it exactly are returned.
		Cursor cursor = resolver.query(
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
				"product_preferential_price=?",
				new String[] { i_ProductPreferentialPrice }, null);
		// No cursor means no result; the caller gets an empty list.
		if (cursor == null) {
			return productShoppingcarStoreUpList;
		}
		// False for an empty result, in which case nothing is read and the cursor is just closed.
		if (cursor.moveToFirst()) {
			// Indexes are resolved once per query; each name must appear in the projection, or the
			// lookup yields -1.
			int product_id_index = cursor
					.getColumnIndex("product_id");
			int product_class_id_index = cursor
					.getColumnIndex("product_class_id");
			int product_class_name_index = cursor
					.getColumnIndex("product_class_name");
			int product_name_index = cursor
					.getColumnIndex("product_name");
			int product_pic_index = cursor
					.getColumnIndex("product_pic");
			int product_smal_pic_index = cursor
					.getColumnIndex("product_smal_pic");
			int product_info_index = cursor
					.getColumnIndex("product_info");
			int product_stype_index = cursor
					.getColumnIndex("product_stype");
			int product_price_index = cursor
					.getColumnIndex("product_price");
			int product_discount_index = cursor
					.getColumnIndex("product_discount");
			int product_preferential_price_index = cursor
					.getColumnIndex("product_preferential_price");
			int person_buy_price_index = cursor
					.getColumnIndex("person_buy_price");
			int online_recommend_price_index = cursor
					.getColumnIndex("online_recommend_price");
			int product_integrate_index = cursor
					.getColumnIndex("product_integrate");
			int is_in_shopping_car_index = cursor
					.getColumnIndex("is_in_shopping_car");
			int is_store_up_index = cursor
					.getColumnIndex("is_store_up");
			int buy_unit_index = cursor
					.getColumnIndex("buy_unit");
			int max_buy_number_index = cursor
					.getColumnIndex("max_buy_number");
			int buy_number_index = cursor
					.getColumnIndex("buy_number");
			int inventory_number_index = cursor
					.getColumnIndex("inventory_number");
			int is_promotion_index = cursor
					.getColumnIndex("is_promotion");
			int promotion_id_index = cursor
					.getColumnIndex("promotion_id");
			int status_index = cursor
					.getColumnIndex("status");
			int is_gift_index = cursor
					.getColumnIndex("is_gift");
			// Starts on the row moveToFirst selected and stops once moveToNext reports no further
			// row.
			do {
				String productId = cursor.getString(product_id_index);
				String productClassId = cursor.getString(product_class_id_index);
				String productClassName = cursor
						.getString(product_class_name_index);
				String productName = cursor.getString(product_name_index);
				String productPic = cursor.getString(product_pic_index);
				String productSmalPic = cursor.getString(product_smal_pic_index);
				String productInfo = cursor.getString(product_info_index);
				String productStype = cursor.getString(product_stype_index);
				String productPrice = cursor.getString(product_price_index);
				String productDiscount = cursor
						.getString(product_discount_index);
				String productPreferentialPrice = cursor
						.getString(product_preferential_price_index);
				String personBuyPrice = cursor
						.getString(person_buy_price_index);
				String onlineRecommendPrice = cursor
						.getString(online_recommend_price_index);
				String productIntegrate = cursor
						.getString(product_integrate_index);
				String isInShoppingCar = cursor
						.getString(is_in_shopping_car_index);
				String isStoreUp = cursor.getString(is_store_up_index);
				String buyUnit = cursor.getString(buy_unit_index);
				String maxBuyNumber = cursor.getString(max_buy_number_index);
				String buyNumber = cursor.getString(buy_number_index);
				String inventoryNumber = cursor
						.getString(inventory_number_index);
				String isPromotion = cursor.getString(is_promotion_index);
				String promotionId = cursor.getString(promotion_id_index);
				String status = cursor.getString(status_index);
				String isGift = cursor.getString(is_gift_index);
				ProductShoppingcarStoreUpBean productShoppingcarStoreUp = new ProductShoppingcarStoreUpBean();
				productShoppingcarStoreUp.setProductId(productId);
				productShoppingcarStoreUp.setProductClassId(productClassId);
				productShoppingcarStoreUp.setProductClassName(productClassName);
				productShoppingcarStoreUp.setProductName(productName);
				productShoppingcarStoreUp.setProductPic(productPic);
				productShoppingcarStoreUp.setProductSmalPic(productSmalPic);
				productShoppingcarStoreUp.setProductInfo(productInfo);
				productShoppingcarStoreUp.setProductStype(productStype);
				productShoppingcarStoreUp.setProductPrice(productPrice);
				productShoppingcarStoreUp.setProductDiscount(productDiscount);
				productShoppingcarStoreUp
						.setProductPreferentialPrice(productPreferentialPrice);
				productShoppingcarStoreUp.setPersonBuyPrice(personBuyPrice);
				productShoppingcarStoreUp
						.setOnlineRecommendPrice(onlineRecommendPrice);
				productShoppingcarStoreUp.setProductIntegrate(productIntegrate);
				productShoppingcarStoreUp.setisInShoppingCar(isInShoppingCar);
				productShoppingcarStoreUp.setisStoreUp(isStoreUp);
				productShoppingcarStoreUp.setBuyUnit(buyUnit);
				productShoppingcarStoreUp.setMaxBuyNumber(maxBuyNumber);
				productShoppingcarStoreUp.setBuyNumber(buyNumber);
				productShoppingcarStoreUp.setInventoryNumber(inventoryNumber);
				productShoppingcarStoreUp.setisPromotion(isPromotion);
				productShoppingcarStoreUp.setPromotionId(promotionId);
				productShoppingcarStoreUp.setStatus(status);
				productShoppingcarStoreUp.setisGift(isGift);
				productShoppingcarStoreUpList.add(productShoppingcarStoreUp);
			} while (cursor.moveToNext());

		}
		// As in the other queries, the cursor is released only when the loop finishes without an
		// exception.
		cursor.close();
		return productShoppingcarStoreUpList;
	}

}
