package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the ProductShoppingcarStoreUp table through a ContentResolver and turns each row
 * into a ProductShoppingcarStoreUpBean. The three query methods differ only in the column they
 * filter on.
 */
public class ProductShoppingcarStoreUpDBContentResolver {
	
	/**
	 * 上下文的资源
	 */
	private ContentResolver resolver;
	
	/**
	 * 根据库存数量获取数据
	 * @param i_inventoryNumber -库存数量
	 * @return -数据
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByInventoryNumber(String i_inventoryNumber) {
		// A new list is made on every call, so results from separate calls never share an
		// instance.
		List<ProductShoppingcarStoreUpBean> list = new ArrayList<ProductShoppingcarStoreUpBean>();

			// The value is passed as a bound "?" argument rather than joined into the selection
			// text, so it is matched literally and never read as SQL. Keep these column names in
			// step with the getColumnIndex calls below: a name that appears in one place but not
			// the other gets index -1, and getString then fails for that column.
			Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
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
						"is_gift",	

					}
					, "inventory_number=?", new String[]{i_inventoryNumber}, null);
			// When the query returns no cursor, the method returns the empty list rather than
			// null, so callers can always iterate the result.
			if(cursor != null) {
				// moveToFirst is false when no rows match; the index lookups and the loop are
				// skipped, and the empty list is returned.
				if (cursor.moveToFirst()){
					// Column indices are looked up once, before the loop, because they are the
					// same for every row of one cursor.
					int productIdIndex =  cursor.getColumnIndex("product_id");
				int productClassIdIndex =  cursor.getColumnIndex("product_class_id");
				int productClassNameIndex =  cursor.getColumnIndex("product_class_name");
				int productNameIndex =  cursor.getColumnIndex("product_name");
				int productPicIndex =  cursor.getColumnIndex("product_pic");
				int productSmalPicIndex =  cursor.getColumnIndex("product_smal_pic");
				int productInfoIndex =  cursor.getColumnIndex("product_info");
				int productStypeIndex =  cursor.getColumnIndex("product_stype");
				int productPriceIndex =  cursor.getColumnIndex("product_price");
				int productDiscountIndex =  cursor.getColumnIndex("product_discount");
				int productPreferentialPriceIndex =  cursor.getColumnIndex("product_preferential_price");
				int personBuyPriceIndex =  cursor.getColumnIndex("person_buy_price");
				int onlineRecommendPriceIndex =  cursor.getColumnIndex("online_recommend_price");
				int productIntegrateIndex =  cursor.getColumnIndex("product_integrate");
				int isInShoppingCarIndex =  cursor.getColumnIndex("is_in_shopping_car");
				int isStoreUpIndex =  cursor.getColumnIndex("is_store_up");
				int buyUnitIndex =  cursor.getColumnIndex("buy_unit");
				int maxBuyNumberIndex =  cursor.getColumnIndex("max_buy_number");
				int buyNumberIndex =  cursor.getColumnIndex("buy_number");
				int inventoryNumberIndex =  cursor.getColumnIndex("inventory_number");
				int isPromotionIndex =  cursor.getColumnIndex("is_promotion");
				int promotionIdIndex =  cursor.getColumnIndex("promotion_id");
				int statusIndex =  cursor.getColumnIndex("status");
					int isGiftIndex =  cursor.getColumnIndex("is_gift");

				// do/while is used because moveToFirst has already placed the cursor on the first
				// row; a plain while (moveToNext()) would skip that row. Every matching row
				// becomes its own bean, including rows that share a product_id, so the list is not
				// de-duplicated. Rows come back in whatever order the provider returns, since no
				// sort order is passed.
				do {
					// Every column is read with getString whatever its stored type, so numeric
					// columns such as prices and counts reach the bean as text. A SQL NULL comes
					// back as a null String and is passed to the setter unchanged.
					String productId = cursor.getString(productIdIndex) ;
				String productClassId = cursor.getString(productClassIdIndex) ;
				String productClassName = cursor.getString(productClassNameIndex) ;
				String productName = cursor.getString(productNameIndex) ;
				String productPic = cursor.getString(productPicIndex) ;
				String productSmalPic = cursor.getString(productSmalPicIndex) ;
				String productInfo = cursor.getString(productInfoIndex) ;
				String productStype = cursor.getString(productStypeIndex) ;
				String productPrice = cursor.getString(productPriceIndex) ;
				String productDiscount = cursor.getString(productDiscountIndex) ;
				String productPreferentialPrice = cursor.getString(productPreferentialPriceIndex) ;
				String personBuyPrice = cursor.getString(personBuyPriceIndex) ;
				String onlineRecommendPrice = cursor.getString(onlineRecommendPriceIndex) ;
				String productIntegrate = cursor.getString(productIntegrateIndex) ;
				String isInShoppingCar = cursor.getString(isInShoppingCarIndex) ;
				String isStoreUp = cursor.getString(isStoreUpIndex) ;
				String buyUnit = cursor.getString(buyUnitIndex) ;
				String maxBuyNumber = cursor.getString(maxBuyNumberIndex) ;
				String buyNumber = cursor.getString(buyNumberIndex) ;
				String inventoryNumber = cursor.getString(inventoryNumberIndex) ;
				String isPromotion = cursor.getString(isPromotionIndex) ;
				String promotionId = cursor.getString(promotionIdIndex) ;
				String status = cursor.getString(statusIndex) ;
					String isGift = cursor.getString(isGiftIndex) ;
					
					ProductShoppingcarStoreUpBean bean = new ProductShoppingcarStoreUpBean();
					bean.setProductId(productId);
					bean.setProductClassId(productClassId);
					bean.setProductClassName(productClassName);
					bean.setProductName(productName);
					bean.setProductPic(productPic);
					bean.setProductSmalPic(productSmalPic);
					bean.setProductInfo(productInfo);
					bean.setProductStype(productStype);
					bean.setProductPrice(productPrice);
					bean.setProductDiscount(productDiscount);
					bean.setProductPreferentialPrice(productPreferentialPrice);
					bean.setPersonBuyPrice(personBuyPrice);
					bean.setOnlineRecommendPrice(onlineRecommendPrice);
					bean.setProductIntegrate(productIntegrate);
					bean.setisInShoppingCar(isInShoppingCar);
					bean.setisStoreUp(isStoreUp);
					bean.setBuyUnit(buyUnit);
					bean.setMaxBuyNumber(maxBuyNumber);
					bean.setBuyNumber(buyNumber);
					bean.setInventoryNumber(inventoryNumber);
					bean.setisPromotion(isPromotion);
					bean.setPromotionId(promotionId);
					bean.setStatus(status);
					bean.setisGift(isGift);

					list.add(bean);
				} while (cursor.moveToNext());
				}
				// The cursor is closed only after all rows have been copied into beans. The beans
				// hold plain Strings, so the list remains usable once the cursor is gone.
				cursor.close();
			}
			// The list holds one bean per matching row, in cursor order.
			return list;
	}
	
	/**
	 * 根据isPromotion获取数据
	 * @param i_isPromotion -isPromotion
	 * @return -数据
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByisPromotion(String i_isPromotion) {
		List<ProductShoppingcarStoreUpBean> list = new ArrayList<ProductShoppingcarStoreUpBean>();

			// The same projection is used as in the inventory_number query. Only the filter column
			// differs, so the three methods must be changed together when a column is added or
			// renamed.
			Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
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
						"is_gift",	

					}
					, "is_promotion=?", new String[]{i_isPromotion}, null);
			if(cursor != null) {
				// When no row has the given is_promotion value, an empty list is returned.
				if (cursor.moveToFirst()){
					// Indices are read once per cursor, and each name has to match an entry in the
					// projection above.
					int productIdIndex =  cursor.getColumnIndex("product_id");
				int productClassIdIndex =  cursor.getColumnIndex("product_class_id");
				int productClassNameIndex =  cursor.getColumnIndex("product_class_name");
				int productNameIndex =  cursor.getColumnIndex("product_name");
				int productPicIndex =  cursor.getColumnIndex("product_pic");
				int productSmalPicIndex =  cursor.getColumnIndex("product_smal_pic");
				int productInfoIndex =  cursor.getColumnIndex("product_info");
				int productStypeIndex =  cursor.getColumnIndex("product_stype");
				int productPriceIndex =  cursor.getColumnIndex("product_price");
				int productDiscountIndex =  cursor.getColumnIndex("product_discount");
				int productPreferentialPriceIndex =  cursor.getColumnIndex("product_preferential_price");
				int personBuyPriceIndex =  cursor.getColumnIndex("person_buy_price");
				int onlineRecommendPriceIndex =  cursor.getColumnIndex("online_recommend_price");
				int productIntegrateIndex =  cursor.getColumnIndex("product_integrate");
				int isInShoppingCarIndex =  cursor.getColumnIndex("is_in_shopping_car");
				int isStoreUpIndex =  cursor.getColumnIndex("is_store_up");
				int buyUnitIndex =  cursor.getColumnIndex("buy_unit");
				int maxBuyNumberIndex =  cursor.getColumnIndex("max_buy_number");
				int buyNumberIndex =  cursor.getColumnIndex("buy_number");
				int inventoryNumberIndex =  cursor.getColumnIndex("inventory_number");
				int isPromotionIndex =  cursor.getColumnIndex("is_promotion");
				int promotionIdIndex =  cursor.getColumnIndex("promotion_id");
				int statusIndex =  cursor.getColumnIndex("status");
					int isGiftIndex =  cursor.getColumnIndex("is_gift");

				// do/while keeps the first row, which moveToFirst has already selected.
				do {
					// Values are taken as text. A NULL column gives a null field in the bean.
					String productId = cursor.getString(productIdIndex) ;
				String productClassId = cursor.getString(productClassIdIndex) ;
				String productClassName = cursor.getString(productClassNameIndex) ;
				String productName = cursor.getString(productNameIndex) ;
				String productPic = cursor.getString(productPicIndex) ;
				String productSmalPic = cursor.getString(productSmalPicIndex) ;
				String productInfo = cursor.getString(productInfoIndex) ;
				String productStype = cursor.getString(productStypeIndex) ;
				String productPrice = cursor.getString(productPriceIndex) ;
				String productDiscount = cursor.getString(productDiscountIndex) ;
				String productPreferentialPrice = cursor.getString(productPreferentialPriceIndex) ;
				String personBuyPrice = cursor.getString(personBuyPriceIndex) ;
				String onlineRecommendPrice = cursor.getString(onlineRecommendPriceIndex) ;
				String productIntegrate = cursor.getString(productIntegrateIndex) ;
				String isInShoppingCar = cursor.getString(isInShoppingCarIndex) ;
				String isStoreUp = cursor.getString(isStoreUpIndex) ;
				String buyUnit = cursor.getString(buyUnitIndex) ;
				String maxBuyNumber = cursor.getString(maxBuyNumberIndex) ;
				String buyNumber = cursor.getString(buyNumberIndex) ;
				String inventoryNumber = cursor.getString(inventoryNumberIndex) ;
				String isPromotion = cursor.getString(isPromotionIndex) ;
				String promotionId = cursor.getString(promotionIdIndex) ;
				String status = cursor.getString(statusIndex) ;
					String isGift = cursor.getString(isGiftIndex) ;
					
					ProductShoppingcarStoreUpBean bean = new ProductShoppingcarStoreUpBean();
					bean.setProductId(productId);
					bean.setProductClassId(productClassId);
					bean.setProductClassName(productClassName);
					bean.setProductName(productName);
					bean.setProductPic(productPic);
					bean.setProductSmalPic(productSmalPic);
					bean.setProductInfo(productInfo);
					bean.setProductStype(productStype);
					bean.setProductPrice(productPrice);
					bean.setProductDiscount(productDiscount);
					bean.setProductPreferentialPrice(productPreferentialPrice);
					bean.setPersonBuyPrice(personBuyPrice);
					bean.setOnlineRecommendPrice(onlineRecommendPrice);
					bean.setProductIntegrate(productIntegrate);
					bean.setisInShoppingCar(isInShoppingCar);
					bean.setisStoreUp(isStoreUp);
					bean.setBuyUnit(buyUnit);
					bean.setMaxBuyNumber(maxBuyNumber);
					bean.setBuyNumber(buyNumber);
					bean.setInventoryNumber(inventoryNumber);
					bean.setisPromotion(isPromotion);
					bean.setPromotionId(promotionId);
					bean.setStatus(status);
					bean.setisGift(isGift);

					list.add(bean);
				} while (cursor.moveToNext());
				}
				// Closed once every row has been copied out.
				cursor.close();
			}
			return list;
	}
	
	/**
	 * 根据promotionId获取数据
	 * @param i_promotionId -promotionId
	 * @return -数据
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByPromotionId(String i_promotionId) {
		List<ProductShoppingcarStoreUpBean> list = new ArrayList<ProductShoppingcarStoreUpBean>();

			// Filters by promotion_id with a bound argument. The projection matches the other two
			// methods.
			Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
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
						"is_gift",	

					}
					, "promotion_id=?", new String[]{i_promotionId}, null);
			if(cursor != null) {
				// No matching promotion_id gives an empty list.
				if (cursor.moveToFirst()){
					// Index lookup is done once per cursor. The names must match the projection.
					int productIdIndex =  cursor.getColumnIndex("product_id");
				int productClassIdIndex =  cursor.getColumnIndex("product_class_id");
				int productClassNameIndex =  cursor.getColumnIndex("product_class_name");
				int productNameIndex =  cursor.getColumnIndex("product_name");
				int productPicIndex =  cursor.getColumnIndex("product_pic");
				int productSmalPicIndex =  cursor.getColumnIndex("product_smal_pic");
				int productInfoIndex =  cursor.getColumnIndex("product_info");
				int productStypeIndex =  cursor.getColumnIndex("product_stype");
				int productPriceIndex =  cursor.getColumnIndex("product_price");
				int productDiscountIndex =  cursor.getColumnIndex("product_discount");
				int productPreferentialPriceIndex =  cursor.getColumnIndex("product_preferential_price");
				int personBuyPriceIndex =  cursor.getColumnIndex("person_buy_price");
				int onlineRecommendPriceIndex =  cursor.getColumnIndex("online_recommend_price");
				int productIntegrateIndex =  cursor.getColumnIndex("product_integrate");
				int isInShoppingCarIndex =  cursor.getColumnIndex("is_in_shopping_car");
				int isStoreUpIndex =  cursor.getColumnIndex("is_store_up");
				int buyUnitIndex =  cursor.getColumnIndex("buy_unit");
				int maxBuyNumberIndex =  cursor.getColumnIndex("max_buy_number");
				int buyNumberIndex =  cursor.getColumnIndex("buy_number");
				int inventoryNumberIndex =  cursor.getColumnIndex("inventory_number");
				int isPromotionIndex =  cursor.getColumnIndex("is_promotion");
				int promotionIdIndex =  cursor.getColumnIndex("promotion_id");
				int statusIndex =  cursor.getColumnIndex("status");
					int isGiftIndex =  cursor.getColumnIndex("is_gift");

				// do/while keeps the first row already selected by moveToFirst.
				do {
					// Values are read as text; NULL columns stay null.
					String productId = cursor.getString(productIdIndex) ;
				String productClassId = cursor.getString(productClassIdIndex) ;
				String productClassName = cursor.getString(productClassNameIndex) ;
				String productName = cursor.getString(productNameIndex) ;
				String productPic = cursor.getString(productPicIndex) ;
				String productSmalPic = cursor.getString(productSmalPicIndex) ;
				String productInfo = cursor.getString(productInfoIndex) ;
				String productStype = cursor.getString(productStypeIndex) ;
				String productPrice = cursor.getString(productPriceIndex) ;
				String productDiscount = cursor.getString(productDiscountIndex) ;
				String productPreferentialPrice = cursor.getString(productPreferentialPriceIndex) ;
				String personBuyPrice = cursor.getString(personBuyPriceIndex) ;
				String onlineRecommendPrice = cursor.getString(onlineRecommendPriceIndex) ;
				String productIntegrate = cursor.getString(productIntegrateIndex) ;
				String isInShoppingCar = cursor.getString(isInShoppingCarIndex) ;
				String isStoreUp = cursor.getString(isStoreUpIndex) ;
				String buyUnit = cursor.getString(buyUnitIndex) ;
				String maxBuyNumber = cursor.getString(maxBuyNumberIndex) ;
				String buyNumber = cursor.getString(buyNumberIndex) ;
				String inventoryNumber = cursor.getString(inventoryNumberIndex) ;
				String isPromotion = cursor.getString(isPromotionIndex) ;
				String promotionId = cursor.getString(promotionIdIndex) ;
				String status = cursor.getString(statusIndex) ;
					String isGift = cursor.getString(isGiftIndex) ;
					
					ProductShoppingcarStoreUpBean bean = new ProductShoppingcarStoreUpBean();
					bean.setProductId(productId);
					bean.setProductClassId(productClassId);
					bean.setProductClassName(productClassName);
					bean.setProductName(productName);
					bean.setProductPic(productPic);
					bean.setProductSmalPic(productSmalPic);
					bean.setProductInfo(productInfo);
					bean.setProductStype(productStype);
					bean.setProductPrice(productPrice);
					bean.setProductDiscount(productDiscount);
					bean.setProductPreferentialPrice(productPreferentialPrice);
					bean.setPersonBuyPrice(personBuyPrice);
					bean.setOnlineRecommendPrice(onlineRecommendPrice);
					bean.setProductIntegrate(productIntegrate);
					bean.setisInShoppingCar(isInShoppingCar);
					bean.setisStoreUp(isStoreUp);
					bean.setBuyUnit(buyUnit);
					bean.setMaxBuyNumber(maxBuyNumber);
					bean.setBuyNumber(buyNumber);
					bean.setInventoryNumber(inventoryNumber);
					bean.setisPromotion(isPromotion);
					bean.setPromotionId(promotionId);
					bean.setStatus(status);
					bean.setisGift(isGift);

					list.add(bean);
				} while (cursor.moveToNext());
				}
				// Closed after every row has been copied into a bean.
				cursor.close();
			}
			return list;
	}
	
}
