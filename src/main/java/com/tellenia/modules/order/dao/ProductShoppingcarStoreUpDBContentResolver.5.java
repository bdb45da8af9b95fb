package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads product rows for the shopping cart and store-up table through a ContentResolver, one
 * method per filter column. Each method returns a new, caller-owned list of
 * ProductShoppingcarStoreUpBean, one bean per matching row, with all 24 columns copied across as
 * strings.
 */
public class ProductShoppingcarStoreUpDBContentResolver {

	/**
	 * 方法说明: 查询字段person_buy_price为i_PersonBuyPrice的购物车中商品的记录
	 * @param i_PersonBuyPrice
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByPersonBuyPrice(String i_PersonBuyPrice) {
		// The list is created before the query, so callers always get a non-null list, empty when
		// nothing matches or the query returns no cursor.
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The selection uses a "?" placeholder, and the value is bound through selectionArgs, so
		// it is matched as a literal and is not spliced into SQL. Matching is exact string
		// equality on person_buy_price, so "10" and "10.0" do not match each other. A null
		// argument is not turned into an IS NULL test.
		Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[] {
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
						"is_gift", }, "person_buy_price=?",
				new String[] { i_PersonBuyPrice }, null);
		// ContentResolver.query may return null, for example when no provider is registered for
		// the URI; in that case the method skips reading and returns an empty list rather than
		// null.
		if (cursor != null) {
			// moveToFirst returns false on an empty result, so the index lookups and the do-while
			// loop are skipped, and an empty list is returned. The do-while form relies on this
			// guard, because its body reads the current row before the first moveToNext.
			if (cursor.moveToFirst()) {
				// Column indexes are looked up once per query, not once per row. getColumnIndex
				// returns -1 for a name missing from the projection, and getString(-1) then fails,
				// so these names must match the projection array above exactly.
				int productidIndex = cursor.getColumnIndex("product_id");
				int productclassidIndex = cursor.getColumnIndex("product_class_id");
				int productclassnameIndex = cursor.getColumnIndex("product_class_name");
				int productnameIndex = cursor.getColumnIndex("product_name");
				int productpicIndex = cursor.getColumnIndex("product_pic");
				int productsmalpicIndex = cursor.getColumnIndex("product_smal_pic");
				int productinfoIndex = cursor.getColumnIndex("product_info");
				int productstypeIndex = cursor.getColumnIndex("product_stype");
				int productpriceIndex = cursor.getColumnIndex("product_price");
				int productdiscountIndex = cursor.getColumnIndex("product_discount");
				int productpreferentialpriceIndex = cursor.getColumnIndex("product_preferential_price");
				int personbuypriceIndex = cursor.getColumnIndex("person_buy_price");
				int onlinerecommendpriceIndex = cursor.getColumnIndex("online_recommend_price");
				int productintegrateIndex = cursor.getColumnIndex("product_integrate");
				int isinshoppingcarIndex = cursor.getColumnIndex("is_in_shopping_car");
				int isstoreupIndex = cursor.getColumnIndex("is_store_up");
				int buyunitIndex = cursor.getColumnIndex("buy_unit");
				int maxbuynumberIndex = cursor.getColumnIndex("max_buy_number");
				int buynumberIndex = cursor.getColumnIndex("buy_number");
				int inventorynumberIndex = cursor.getColumnIndex("inventory_number");
				int ispromotionIndex = cursor.getColumnIndex("is_promotion");
				int promotionidIndex = cursor.getColumnIndex("promotion_id");
				int statusIndex = cursor.getColumnIndex("status");
				int isgiftIndex = cursor.getColumnIndex("is_gift");

				do {
					// Every column, including prices, counts and flags, is read as a String and
					// copied unchanged into the bean. A SQL NULL comes back as null here, and no
					// value is parsed or checked.
					String productId = cursor.getString(productidIndex);
					String productClassId = cursor.getString(productclassidIndex);
					String productClassName = cursor.getString(productclassnameIndex);
					String productName = cursor.getString(productnameIndex);
					String productPic = cursor.getString(productpicIndex);
					String productSmalPic = cursor.getString(productsmalpicIndex);
					String productInfo = cursor.getString(productinfoIndex);
					String productStype = cursor.getString(productstypeIndex);
					String productPrice = cursor.getString(productpriceIndex);
					String productDiscount = cursor.getString(productdiscountIndex);
					String productPreferentialPrice = cursor.getString(productpreferentialpriceIndex);
					String personBuyPrice = cursor.getString(personbuypriceIndex);
					String onlineRecommendPrice = cursor.getString(onlinerecommendpriceIndex);
					String productIntegrate = cursor.getString(productintegrateIndex);
					String isInShoppingCar = cursor.getString(isinshoppingcarIndex);
					String isStoreUp = cursor.getString(isstoreupIndex);
					String buyUnit = cursor.getString(buyunitIndex);
					String maxBuyNumber = cursor.getString(maxbuynumberIndex);
					String buyNumber = cursor.getString(buynumberIndex);
					String inventoryNumber = cursor.getString(inventorynumberIndex);
					String isPromotion = cursor.getString(ispromotionIndex);
					String promotionId = cursor.getString(promotionidIndex);
					String status = cursor.getString(statusIndex);
					String isGift = cursor.getString(isgiftIndex);
					// A new bean is built for each row, so list entries never share state. Each
					// setter gets the raw string read from its own column.
					ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
					productShoppingcarStoreUpBean.setProductId(productId);
					productShoppingcarStoreUpBean.setProductClassId(productClassId);
					productShoppingcarStoreUpBean.setProductClassName(productClassName);
					productShoppingcarStoreUpBean.setProductName(productName);
					productShoppingcarStoreUpBean.setProductPic(productPic);
					productShoppingcarStoreUpBean.setProductSmalPic(productSmalPic);
					productShoppingcarStoreUpBean.setProductInfo(productInfo);
					productShoppingcarStoreUpBean.setProductStype(productStype);
					productShoppingcarStoreUpBean.setProductPrice(productPrice);
					productShoppingcarStoreUpBean.setProductDiscount(productDiscount);
					productShoppingcarStoreUpBean.setProductPreferentialPrice(productPreferentialPrice);
					productShoppingcarStoreUpBean.setPersonBuyPrice(personBuyPrice);
					productShoppingcarStoreUpBean.setOnlineRecommendPrice(onlineRecommendPrice);
					productShoppingcarStoreUpBean.setProductIntegrate(productIntegrate);
					productShoppingcarStoreUpBean.setisInShoppingCar(isInShoppingCar);
					productShoppingcarStoreUpBean.setisStoreUp(isStoreUp);
					productShoppingcarStoreUpBean.setBuyUnit(buyUnit);
					productShoppingcarStoreUpBean.setMaxBuyNumber(maxBuyNumber);
					productShoppingcarStoreUpBean.setBuyNumber(buyNumber);
					productShoppingcarStoreUpBean.setInventoryNumber(inventoryNumber);
					productShoppingcarStoreUpBean.setisPromotion(isPromotion);
					productShoppingcarStoreUpBean.setPromotionId(promotionId);
					productShoppingcarStoreUpBean.setStatus(status);
					productShoppingcarStoreUpBean.setisGift(isGift);
					// Rows are added in cursor order. The sort order passed to query is null, so
					// the provider's default order decides the order of the list.
					productshoppingcarstoreUpList.add(productShoppingcarStoreUpBean);
				} while (cursor.moveToNext());
			}
			// The cursor is closed only on this normal path. An exception thrown while reading
			// rows would leave it open.
			cursor.close();
		}
		return productshoppingcarstoreUpList;
	}

	/**
	 * 方法说明: 查询字段online_recommend_price为i_OnlineRecommendPrice的购物车中商品的记录
	 * @param i_OnlineRecommendPrice
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByOnlineRecommendPrice(String i_OnlineRecommendPrice) {
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// Same projection, binding and mapping as the person_buy_price query. Only the selection
		// column differs, here online_recommend_price, and it matches by exact string equality.
		Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[] {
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
						"is_gift", }, "online_recommend_price=?",
				new String[] { i_OnlineRecommendPrice }, null);
		// A null cursor or an empty result gives an empty list, never null.
		if (cursor != null) {
			// The guard keeps the do-while body from reading before the first row.
			if (cursor.moveToFirst()) {
				// Names here must stay in step with the projection array, because a missing name
				// gives index -1 and getString then fails.
				int productidIndex = cursor.getColumnIndex("product_id");
				int productclassidIndex = cursor.getColumnIndex("product_class_id");
				int productclassnameIndex = cursor.getColumnIndex("product_class_name");
				int productnameIndex = cursor.getColumnIndex("product_name");
				int productpicIndex = cursor.getColumnIndex("product_pic");
				int productsmalpicIndex = cursor.getColumnIndex("product_smal_pic");
				int productinfoIndex = cursor.getColumnIndex("product_info");
				int productstypeIndex = cursor.getColumnIndex("product_stype");
				int productpriceIndex = cursor.getColumnIndex("product_price");
				int productdiscountIndex = cursor.getColumnIndex("product_discount");
				int productpreferentialpriceIndex = cursor.getColumnIndex("product_preferential_price");
				int personbuypriceIndex = cursor.getColumnIndex("person_buy_price");
				int onlinerecommendpriceIndex = cursor.getColumnIndex("online_recommend_price");
				int productintegrateIndex = cursor.getColumnIndex("product_integrate");
				int isinshoppingcarIndex = cursor.getColumnIndex("is_in_shopping_car");
				int isstoreupIndex = cursor.getColumnIndex("is_store_up");
				int buyunitIndex = cursor.getColumnIndex("buy_unit");
				int maxbuynumberIndex = cursor.getColumnIndex("max_buy_number");
				int buynumberIndex = cursor.getColumnIndex("buy_number");
				int inventorynumberIndex = cursor.getColumnIndex("inventory_number");
				int ispromotionIndex = cursor.getColumnIndex("is_promotion");
				int promotionidIndex = cursor.getColumnIndex("promotion_id");
				int statusIndex = cursor.getColumnIndex("status");
				int isgiftIndex = cursor.getColumnIndex("is_gift");

				do {
					String productId = cursor.getString(productidIndex);
					String productClassId = cursor.getString(productclassidIndex);
					String productClassName = cursor.getString(productclassnameIndex);
					String productName = cursor.getString(productnameIndex);
					String productPic = cursor.getString(productpicIndex);
					String productSmalPic = cursor.getString(productsmalpicIndex);
					String productInfo = cursor.getString(productinfoIndex);
					String productStype = cursor.getString(productstypeIndex);
					String productPrice = cursor.getString(productpriceIndex);
					String productDiscount = cursor.getString(productdiscountIndex);
					String productPreferentialPrice = cursor.getString(productpreferentialpriceIndex);
					String personBuyPrice = cursor.getString(personbuypriceIndex);
					String onlineRecommendPrice = cursor.getString(onlinerecommendpriceIndex);
					String productIntegrate = cursor.getString(productintegrateIndex);
					String isInShoppingCar = cursor.getString(isinshoppingcarIndex);
					String isStoreUp = cursor.getString(isstoreupIndex);
					String buyUnit = cursor.getString(buyunitIndex);
					String maxBuyNumber = cursor.getString(maxbuynumberIndex);
					String buyNumber = cursor.getString(buynumberIndex);
					String inventoryNumber = cursor.getString(inventorynumberIndex);
					String isPromotion = cursor.getString(ispromotionIndex);
					String promotionId = cursor.getString(promotionidIndex);
					String status = cursor.getString(statusIndex);
					String isGift = cursor.getString(isgiftIndex);
					// A new bean is built per row, with all fields copied as raw strings.
					ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
					productShoppingcarStoreUpBean.setProductId(productId);
					productShoppingcarStoreUpBean.setProductClassId(productClassId);
					productShoppingcarStoreUpBean.setProductClassName(productClassName);
					productShoppingcarStoreUpBean.setProductName(productName);
					productShoppingcarStoreUpBean.setProductPic(productPic);
					productShoppingcarStoreUpBean.setProductSmalPic(productSmalPic);
					productShoppingcarStoreUpBean.setProductInfo(productInfo);
					productShoppingcarStoreUpBean.setProductStype(productStype);
					productShoppingcarStoreUpBean.setProductPrice(productPrice);
					productShoppingcarStoreUpBean.setProductDiscount(productDiscount);
					productShoppingcarStoreUpBean.setProductPreferentialPrice(productPreferentialPrice);
					productShoppingcarStoreUpBean.setPersonBuyPrice(personBuyPrice);
					productShoppingcarStoreUpBean.setOnlineRecommendPrice(onlineRecommendPrice);
					productShoppingcarStoreUpBean.setProductIntegrate(productIntegrate);
					productShoppingcarStoreUpBean.setisInShoppingCar(isInShoppingCar);
					productShoppingcarStoreUpBean.setisStoreUp(isStoreUp);
					productShoppingcarStoreUpBean.setBuyUnit(buyUnit);
					productShoppingcarStoreUpBean.setMaxBuyNumber(maxBuyNumber);
					productShoppingcarStoreUpBean.setBuyNumber(buyNumber);
					productShoppingcarStoreUpBean.setInventoryNumber(inventoryNumber);
					productShoppingcarStoreUpBean.setisPromotion(isPromotion);
					productShoppingcarStoreUpBean.setPromotionId(promotionId);
					productShoppingcarStoreUpBean.setStatus(status);
					productShoppingcarStoreUpBean.setisGift(isGift);
					productshoppingcarstoreUpList.add(productShoppingcarStoreUpBean);
				} while (cursor.moveToNext());
			}
			// The cursor is closed only when reading finishes normally.
			cursor.close();
		}
		return productshoppingcarstoreUpList;
	}

	/**
	 * 方法说明: 查询字段product_integrate为i_ProductIntegrate的购物车中商品的记录
	 * @param i_ProductIntegrate
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductIntegrate(String i_ProductIntegrate) {
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// Same projection and mapping as the two methods above, with the selection on
		// product_integrate. The value is bound as a parameter and matched as an exact string.
		Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[] {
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
						"is_gift", }, "product_integrate=?",
				new String[] { i_ProductIntegrate }, null);
		// A null cursor or an empty result leaves the list empty, and the empty list is returned.
		if (cursor != null) {
			// The do-while below needs this guard, because it reads the current row before
			// advancing.
			if (cursor.moveToFirst()) {
				// These lookups must name the same columns as the projection. Any rename in the
				// table or in the projection has to be copied to all three methods, since each
				// repeats the full list.
				int productidIndex = cursor.getColumnIndex("product_id");
				int productclassidIndex = cursor.getColumnIndex("product_class_id");
				int productclassnameIndex = cursor.getColumnIndex("product_class_name");
				int productnameIndex = cursor.getColumnIndex("product_name");
				int productpicIndex = cursor.getColumnIndex("product_pic");
				int productsmalpicIndex = cursor.getColumnIndex("product_smal_pic");
				int productinfoIndex = cursor.getColumnIndex("product_info");
				int productstypeIndex = cursor.getColumnIndex("product_stype");
				int productpriceIndex = cursor.getColumnIndex("product_price");
				int productdiscountIndex = cursor.getColumnIndex("product_discount");
				int productpreferentialpriceIndex = cursor.getColumnIndex("product_preferential_price");
				int personbuypriceIndex = cursor.getColumnIndex("person_buy_price");
				int onlinerecommendpriceIndex = cursor.getColumnIndex("online_recommend_price");
				int productintegrateIndex = cursor.getColumnIndex("product_integrate");
				int isinshoppingcarIndex = cursor.getColumnIndex("is_in_shopping_car");
				int isstoreupIndex = cursor.getColumnIndex("is_store_up");
				int buyunitIndex = cursor.getColumnIndex("buy_unit");
				int maxbuynumberIndex = cursor.getColumnIndex("max_buy_number");
				int buynumberIndex = cursor.getColumnIndex("buy_number");
				int inventorynumberIndex = cursor.getColumnIndex("inventory_number");
				int ispromotionIndex = cursor.getColumnIndex("is_promotion");
				int promotionidIndex = cursor.getColumnIndex("promotion_id");
				int statusIndex = cursor.getColumnIndex("status");
				int isgiftIndex = cursor.getColumnIndex("is_gift");

				do {
					String productId = cursor.getString(productidIndex);
					String productClassId = cursor.getString(productclassidIndex);
					String productClassName = cursor.getString(productclassnameIndex);
					String productName = cursor.getString(productnameIndex);
					String productPic = cursor.getString(productpicIndex);
					String productSmalPic = cursor.getString(productsmalpicIndex);
					String productInfo = cursor.getString(productinfoIndex);
					String productStype = cursor.getString(productstypeIndex);
					String productPrice = cursor.getString(productpriceIndex);
					String productDiscount = cursor.getString(productdiscountIndex);
					String productPreferentialPrice = cursor.getString(productpreferentialpriceIndex);
					String personBuyPrice = cursor.getString(personbuypriceIndex);
					String onlineRecommendPrice = cursor.getString(onlinerecommendpriceIndex);
					String productIntegrate = cursor.getString(productintegrateIndex);
					String isInShoppingCar = cursor.getString(isinshoppingcarIndex);
					String isStoreUp = cursor.getString(isstoreupIndex);
					String buyUnit = cursor.getString(buyunitIndex);
					String maxBuyNumber = cursor.getString(maxbuynumberIndex);
					String buyNumber = cursor.getString(buynumberIndex);
					String inventoryNumber = cursor.getString(inventorynumberIndex);
					String isPromotion = cursor.getString(ispromotionIndex);
					String promotionId = cursor.getString(promotionidIndex);
					String status = cursor.getString(statusIndex);
					String isGift = cursor.getString(isgiftIndex);
					// A new bean is built per row, with all fields copied as raw strings.
					ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
					productShoppingcarStoreUpBean.setProductId(productId);
					productShoppingcarStoreUpBean.setProductClassId(productClassId);
					productShoppingcarStoreUpBean.setProductClassName(productClassName);
					productShoppingcarStoreUpBean.setProductName(productName);
					productShoppingcarStoreUpBean.setProductPic(productPic);
					productShoppingcarStoreUpBean.setProductSmalPic(productSmalPic);
					productShoppingcarStoreUpBean.setProductInfo(productInfo);
					productShoppingcarStoreUpBean.setProductStype(productStype);
					productShoppingcarStoreUpBean.setProductPrice(productPrice);
					productShoppingcarStoreUpBean.setProductDiscount(productDiscount);
					productShoppingcarStoreUpBean.setProductPreferentialPrice(productPreferentialPrice);
					productShoppingcarStoreUpBean.setPersonBuyPrice(personBuyPrice);
					productShoppingcarStoreUpBean.setOnlineRecommendPrice(onlineRecommendPrice);
					productShoppingcarStoreUpBean.setProductIntegrate(productIntegrate);
					productShoppingcarStoreUpBean.setisInShoppingCar(isInShoppingCar);
					productShoppingcarStoreUpBean.setisStoreUp(isStoreUp);
					productShoppingcarStoreUpBean.setBuyUnit(buyUnit);
					productShoppingcarStoreUpBean.setMaxBuyNumber(maxBuyNumber);
					productShoppingcarStoreUpBean.setBuyNumber(buyNumber);
					productShoppingcarStoreUpBean.setInventoryNumber(inventoryNumber);
					productShoppingcarStoreUpBean.setisPromotion(isPromotion);
					productShoppingcarStoreUpBean.setPromotionId(promotionId);
					productShoppingcarStoreUpBean.setStatus(status);
					productShoppingcarStoreUpBean.setisGift(isGift);
					productshoppingcarstoreUpList.add(productShoppingcarStoreUpBean);
				} while (cursor.moveToNext());
			}
			// The cursor is closed only when no exception is thrown while reading rows.
			cursor.close();
		}
		return productshoppingcarstoreUpList;
	}

	/**
	 * Every query method calls resolver directly, and this class never assigns it, so it must be
	 * set before any query runs or each method throws NullPointerException.
	 */
	private ContentResolver resolver;
}
