package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the product cart/favourite table through the ContentResolver held in resolver and
 * maps each row into a ProductShoppingcarStoreUpBean. Every query method returns a new list; the
 * list is empty, never null, when nothing matches.
 */
public class ProductShoppingcarStoreUpDBContentResolver {

	private ContentResolver resolver;
	
	/**根据	是否在购物车	查询	ProductShoppingcarStoreUpBean*/
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByisInShoppingCar(String i_isInShoppingCar) {
		// The list is created before the query so that a null cursor or an empty result still
		// returns an empty list rather than null.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<>();
    	// The flag is passed as a selection argument bound to "?", not joined into the selection
    	// string, so its content cannot change the WHERE clause. SQL "=" never matches NULL, so
    	// rows with a NULL flag are never returned here.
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
    			"is_gift"
    			}, 
    			"is_in_shopping_car=?", 
    			new String[] { i_isInShoppingCar }, 
    			null);
    	// A provider may return null instead of a cursor. In that case this method returns the
    	// empty list.
    	if (cursor != null) {
    		// moveToFirst() is false for an empty result, which skips the do/while entirely.
    		// Without this check, the loop body would read from a cursor that has no row.
    		if(cursor.moveToFirst()){
    			// Column positions are looked up by name once, before the loop, because they are
    			// fixed for the whole cursor. Since lookup is by name, the projection above can be
    			// reordered without breaking this mapping. A name missing from the cursor gives
    			// -1.
    			int product_id_index = cursor.getColumnIndex("product_id");
    			int product_class_id_index = cursor.getColumnIndex("product_class_id");
    			int product_class_name_index = cursor.getColumnIndex("product_class_name");
    			int product_name_index = cursor.getColumnIndex("product_name");
    			int product_pic_index = cursor.getColumnIndex("product_pic");
    			int product_smal_pic_index = cursor.getColumnIndex("product_smal_pic");
    			int product_info_index = cursor.getColumnIndex("product_info");
    			int product_stype_index = cursor.getColumnIndex("product_stype");
    			int product_price_index = cursor.getColumnIndex("product_price");
    			int product_discount_index = cursor.getColumnIndex("product_discount");
    			int product_preferential_price_index = cursor.getColumnIndex("product_preferential_price");
    			int person_buy_price_index = cursor.getColumnIndex("person_buy_price");
    			int online_recommend_price_index = cursor.getColumnIndex("online_recommend_price");
    			int product_integrate_index = cursor.getColumnIndex("product_integrate");
    			int is_in_shopping_car_index = cursor.getColumnIndex("is_in_shopping_car");
    			int is_store_up_index = cursor.getColumnIndex("is_store_up");
    			int buy_unit_index = cursor.getColumnIndex("buy_unit");
    			int max_buy_number_index = cursor.getColumnIndex("max_buy_number");
    			int buy_number_index = cursor.getColumnIndex("buy_number");
    			int inventory_number_index = cursor.getColumnIndex("inventory_number");
    			int is_promotion_index = cursor.getColumnIndex("is_promotion");
    			int promotion_id_index = cursor.getColumnIndex("promotion_id");
    			int status_index = cursor.getColumnIndex("status");
    			int is_gift_index = cursor.getColumnIndex("is_gift");
    			// The do/while runs once for the row already selected by moveToFirst(), then once
    			// per moveToNext() until it returns false.
    			do{
    				// Every column, prices and counts included, is read as a String. Numeric
    				// values come back in their text form, and a NULL column gives null, which is
    				// handed on to the bean unchanged.
    				String product_id = cursor.getString(product_id_index);
    				String product_class_id = cursor.getString(product_class_id_index);
    				String product_class_name = cursor.getString(product_class_name_index);
    				String product_name = cursor.getString(product_name_index);
    				String product_pic = cursor.getString(product_pic_index);
    				String product_smal_pic = cursor.getString(product_smal_pic_index);
    				String product_info = cursor.getString(product_info_index);
    				String product_stype = cursor.getString(product_stype_index);
    				String product_price = cursor.getString(product_price_index);
    				String product_discount = cursor.getString(product_discount_index);
    				String product_preferential_price = cursor.getString(product_preferential_price_index);
    				String person_buy_price = cursor.getString(person_buy_price_index);
    				String online_recommend_price = cursor.getString(online_recommend_price_index);
    				String product_integrate = cursor.getString(product_integrate_index);
    				String is_in_shopping_car = cursor.getString(is_in_shopping_car_index);
    				String is_store_up = cursor.getString(is_store_up_index);
    				String buy_unit = cursor.getString(buy_unit_index);
    				String max_buy_number = cursor.getString(max_buy_number_index);
    				String buy_number = cursor.getString(buy_number_index);
    				String inventory_number = cursor.getString(inventory_number_index);
    				String is_promotion = cursor.getString(is_promotion_index);
    				String promotion_id = cursor.getString(promotion_id_index);
    				String status = cursor.getString(status_index);
    				String is_gift = cursor.getString(is_gift_index);

    				// A new bean is built for each row, so list entries never share state.
    				ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
    				productShoppingcarStoreUpBean.setProductId(product_id);
    				productShoppingcarStoreUpBean.setProductClassId(product_class_id);
    				productShoppingcarStoreUpBean.setProductClassName(product_class_name);
    				productShoppingcarStoreUpBean.setProductName(product_name);
    				productShoppingcarStoreUpBean.setProductPic(product_pic);
    				productShoppingcarStoreUpBean.setProductSmalPic(product_smal_pic);
    				productShoppingcarStoreUpBean.setProductInfo(product_info);
    				productShoppingcarStoreUpBean.setProductStype(product_stype);
    				productShoppingcarStoreUpBean.setProductPrice(product_price);
    				productShoppingcarStoreUpBean.setProductDiscount(product_discount);
    				productShoppingcarStoreUpBean.setProductPreferentialPrice(product_preferential_price);
    				productShoppingcarStoreUpBean.setPersonBuyPrice(person_buy_price);
    				productShoppingcarStoreUpBean.setOnlineRecommendPrice(online_recommend_price);
    				productShoppingcarStoreUpBean.setProductIntegrate(product_integrate);
    				// The flag setters use the bean's own lower-case "setis" naming. Each value is
    				// copied as read, with no conversion to boolean.
    				productShoppingcarStoreUpBean.setisInShoppingCar(is_in_shopping_car);
    				productShoppingcarStoreUpBean.setisStoreUp(is_store_up);
    				productShoppingcarStoreUpBean.setBuyUnit(buy_unit);
    				productShoppingcarStoreUpBean.setMaxBuyNumber(max_buy_number);
    				productShoppingcarStoreUpBean.setBuyNumber(buy_number);
    				productShoppingcarStoreUpBean.setInventoryNumber(inventory_number);
    				productShoppingcarStoreUpBean.setisPromotion(is_promotion);
    				productShoppingcarStoreUpBean.setPromotionId(promotion_id);
    				productShoppingcarStoreUpBean.setStatus(status);
    				productShoppingcarStoreUpBean.setisGift(is_gift);
    				productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
    			}while(cursor.moveToNext());
    		}
    		// Closed only on the non-null path. The list has already been filled, so the beans
    		// stay usable after the cursor is gone.
    		cursor.close();
    	}
    	return productShoppingcarStoreUps;
	}
	
	/**根据	是否收藏	查询	ProductShoppingcarStoreUpBean*/
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByisStoreUp(String i_isStoreUp) {
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<>();
    	// i_isStoreUp is bound to "?" as text. Rows whose is_store_up is NULL never match.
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
    			"is_gift"
    			}, 
    			"is_store_up=?", 
    			new String[] { i_isStoreUp }, 
    			null);
    	// A null cursor yields the empty list created above.
    	if (cursor != null) {
    		// An empty result skips column lookup and mapping, and the cursor is still closed
    		// below.
    		if(cursor.moveToFirst()){
    			// Indices are resolved by column name, so this block does not depend on the
    			// projection order.
    			int product_id_index = cursor.getColumnIndex("product_id");
    			int product_class_id_index = cursor.getColumnIndex("product_class_id");
    			int product_class_name_index = cursor.getColumnIndex("product_class_name");
    			int product_name_index = cursor.getColumnIndex("product_name");
    			int product_pic_index = cursor.getColumnIndex("product_pic");
    			int product_smal_pic_index = cursor.getColumnIndex("product_smal_pic");
    			int product_info_index = cursor.getColumnIndex("product_info");
    			int product_stype_index = cursor.getColumnIndex("product_stype");
    			int product_price_index = cursor.getColumnIndex("product_price");
    			int product_discount_index = cursor.getColumnIndex("product_discount");
    			int product_preferential_price_index = cursor.getColumnIndex("product_preferential_price");
    			int person_buy_price_index = cursor.getColumnIndex("person_buy_price");
    			int online_recommend_price_index = cursor.getColumnIndex("online_recommend_price");
    			int product_integrate_index = cursor.getColumnIndex("product_integrate");
    			int is_in_shopping_car_index = cursor.getColumnIndex("is_in_shopping_car");
    			int is_store_up_index = cursor.getColumnIndex("is_store_up");
    			int buy_unit_index = cursor.getColumnIndex("buy_unit");
    			int max_buy_number_index = cursor.getColumnIndex("max_buy_number");
    			int buy_number_index = cursor.getColumnIndex("buy_number");
    			int inventory_number_index = cursor.getColumnIndex("inventory_number");
    			int is_promotion_index = cursor.getColumnIndex("is_promotion");
    			int promotion_id_index = cursor.getColumnIndex("promotion_id");
    			int status_index = cursor.getColumnIndex("status");
    			int is_gift_index = cursor.getColumnIndex("is_gift");
    			// One bean is added per row, in cursor order.
    			do{
    				// Values are read as text. NULL columns become null fields in the bean.
    				String product_id = cursor.getString(product_id_index);
    				String product_class_id = cursor.getString(product_class_id_index);
    				String product_class_name = cursor.getString(product_class_name_index);
    				String product_name = cursor.getString(product_name_index);
    				String product_pic = cursor.getString(product_pic_index);
    				String product_smal_pic = cursor.getString(product_smal_pic_index);
    				String product_info = cursor.getString(product_info_index);
    				String product_stype = cursor.getString(product_stype_index);
    				String product_price = cursor.getString(product_price_index);
    				String product_discount = cursor.getString(product_discount_index);
    				String product_preferential_price = cursor.getString(product_preferential_price_index);
    				String person_buy_price = cursor.getString(person_buy_price_index);
    				String online_recommend_price = cursor.getString(online_recommend_price_index);
    				String product_integrate = cursor.getString(product_integrate_index);
    				String is_in_shopping_car = cursor.getString(is_in_shopping_car_index);
    				String is_store_up = cursor.getString(is_store_up_index);
    				String buy_unit = cursor.getString(buy_unit_index);
    				String max_buy_number = cursor.getString(max_buy_number_index);
    				String buy_number = cursor.getString(buy_number_index);
    				String inventory_number = cursor.getString(inventory_number_index);
    				String is_promotion = cursor.getString(is_promotion_index);
    				String promotion_id = cursor.getString(promotion_id_index);
    				String status = cursor.getString(status_index);
    				String is_gift = cursor.getString(is_gift_index);

    				ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
    				productShoppingcarStoreUpBean.setProductId(product_id);
    				productShoppingcarStoreUpBean.setProductClassId(product_class_id);
    				productShoppingcarStoreUpBean.setProductClassName(product_class_name);
    				productShoppingcarStoreUpBean.setProductName(product_name);
    				productShoppingcarStoreUpBean.setProductPic(product_pic);
    				productShoppingcarStoreUpBean.setProductSmalPic(product_smal_pic);
    				productShoppingcarStoreUpBean.setProductInfo(product_info);
    				productShoppingcarStoreUpBean.setProductStype(product_stype);
    				productShoppingcarStoreUpBean.setProductPrice(product_price);
    				productShoppingcarStoreUpBean.setProductDiscount(product_discount);
    				productShoppingcarStoreUpBean.setProductPreferentialPrice(product_preferential_price);
    				productShoppingcarStoreUpBean.setPersonBuyPrice(person_buy_price);
    				productShoppingcarStoreUpBean.setOnlineRecommendPrice(online_recommend_price);
    				productShoppingcarStoreUpBean.setProductIntegrate(product_integrate);
    				productShoppingcarStoreUpBean.setisInShoppingCar(is_in_shopping_car);
    				productShoppingcarStoreUpBean.setisStoreUp(is_store_up);
    				productShoppingcarStoreUpBean.setBuyUnit(buy_unit);
    				productShoppingcarStoreUpBean.setMaxBuyNumber(max_buy_number);
    				productShoppingcarStoreUpBean.setBuyNumber(buy_number);
    				productShoppingcarStoreUpBean.setInventoryNumber(inventory_number);
    				productShoppingcarStoreUpBean.setisPromotion(is_promotion);
    				productShoppingcarStoreUpBean.setPromotionId(promotion_id);
    				productShoppingcarStoreUpBean.setStatus(status);
    				productShoppingcarStoreUpBean.setisGift(is_gift);
    				productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
    			}while(cursor.moveToNext());
    		}
    		// The cursor is released here once all rows have been copied into beans.
    		cursor.close();
    	}
    	return productShoppingcarStoreUps;
	}
	/**根据	IS_IN_SHOPPING_CAR	查询	ProductShoppingcarStoreUpBean*/
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByIS_IN_SHOPPING_CAR(String IS_IN_SHOPPING_CAR) {
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<>();
    	// IS_IN_SHOPPING_CAR is bound to "?" against is_in_shopping_car, so a NULL flag in a row
    	// never matches.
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
    			"is_gift"
    			}, 
    			"is_in_shopping_car=?", 
    			new String[] { IS_IN_SHOPPING_CAR }, 
    			null);
    	// A null cursor from the provider leads straight to returning the empty list.
    	if (cursor != null) {
    		// moveToFirst() guards the do/while so that an empty result is never read.
    		if(cursor.moveToFirst()){
    			// Looked up once per cursor and by name. An index of -1 means the provider did not
    			// return that column.
    			int product_id_index = cursor.getColumnIndex("product_id");
    			int product_class_id_index = cursor.getColumnIndex("product_class_id");
    			int product_class_name_index = cursor.getColumnIndex("product_class_name");
    			int product_name_index = cursor.getColumnIndex("product_name");
    			int product_pic_index = cursor.getColumnIndex("product_pic");
    			int product_smal_pic_index = cursor.getColumnIndex("product_smal_pic");
    			int product_info_index = cursor.getColumnIndex("product_info");
    			int product_stype_index = cursor.getColumnIndex("product_stype");
    			int product_price_index = cursor.getColumnIndex("product_price");
    			int product_discount_index = cursor.getColumnIndex("product_discount");
    			int product_preferential_price_index = cursor.getColumnIndex("product_preferential_price");
    			int person_buy_price_index = cursor.getColumnIndex("person_buy_price");
    			int online_recommend_price_index = cursor.getColumnIndex("online_recommend_price");
    			int product_integrate_index = cursor.getColumnIndex("product_integrate");
    			int is_in_shopping_car_index = cursor.getColumnIndex("is_in_shopping_car");
    			int is_store_up_index = cursor.getColumnIndex("is_store_up");
    			int buy_unit_index = cursor.getColumnIndex("buy_unit");
    			int max_buy_number_index = cursor.getColumnIndex("max_buy_number");
    			int buy_number_index = cursor.getColumnIndex("buy_number");
    			int inventory_number_index = cursor.getColumnIndex("inventory_number");
    			int is_promotion_index = cursor.getColumnIndex("is_promotion");
    			int promotion_id_index = cursor.getColumnIndex("promotion_id");
    			int status_index = cursor.getColumnIndex("status");
    			int is_gift_index = cursor.getColumnIndex("is_gift");
    			// Each pass maps the current row and then advances; the loop ends when
    			// moveToNext() returns false.
    			do{
    				// All fields are taken as strings, so callers must parse prices and counts
    				// themselves and must handle null for NULL columns.
    				String product_id = cursor.getString(product_id_index);
    				String product_class_id = cursor.getString(product_class_id_index);
    				String product_class_name = cursor.getString(product_class_name_index);
    				String product_name = cursor.getString(product_name_index);
    				String product_pic = cursor.getString(product_pic_index);
    				String product_smal_pic = cursor.getString(product_smal_pic_index);
    				String product_info = cursor.getString(product_info_index);
    				String product_stype = cursor.getString(product_stype_index);
    				String product_price = cursor.getString(product_price_index);
    				String product_discount = cursor.getString(product_discount_index);
    				String product_preferential_price = cursor.getString(product_preferential_price_index);
    				String person_buy_price = cursor.getString(person_buy_price_index);
    				String online_recommend_price = cursor.getString(online_recommend_price_index);
    				String product_integrate = cursor.getString(product_integrate_index);
    				String is_in_shopping_car = cursor.getString(is_in_shopping_car_index);
    				String is_store_up = cursor.getString(is_store_up_index);
    				String buy_unit = cursor.getString(buy_unit_index);
    				String max_buy_number = cursor.getString(max_buy_number_index);
    				String buy_number = cursor.getString(buy_number_index);
    				String inventory_number = cursor.getString(inventory_number_index);
    				String is_promotion = cursor.getString(is_promotion_index);
    				String promotion_id = cursor.getString(promotion_id_index);
    				String status = cursor.getString(status_index);
    				String is_gift = cursor.getString(is_gift_index);

    				ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
    				productShoppingcarStoreUpBean.setProductId(product_id);
    				productShoppingcarStoreUpBean.setProductClassId(product_class_id);
    				productShoppingcarStoreUpBean.setProductClassName(product_class_name);
    				productShoppingcarStoreUpBean.setProductName(product_name);
    				productShoppingcarStoreUpBean.setProductPic(product_pic);
    				productShoppingcarStoreUpBean.setProductSmalPic(product_smal_pic);
    				productShoppingcarStoreUpBean.setProductInfo(product_info);
    				productShoppingcarStoreUpBean.setProductStype(product_stype);
    				productShoppingcarStoreUpBean.setProductPrice(product_price);
    				productShoppingcarStoreUpBean.setProductDiscount(product_discount);
    				productShoppingcarStoreUpBean.setProductPreferentialPrice(product_preferential_price);
    				productShoppingcarStoreUpBean.setPersonBuyPrice(person_buy_price);
    				productShoppingcarStoreUpBean.setOnlineRecommendPrice(online_recommend_price);
    				productShoppingcarStoreUpBean.setProductIntegrate(product_integrate);
    				productShoppingcarStoreUpBean.setisInShoppingCar(is_in_shopping_car);
    				productShoppingcarStoreUpBean.setisStoreUp(is_store_up);
    				productShoppingcarStoreUpBean.setBuyUnit(buy_unit);
    				productShoppingcarStoreUpBean.setMaxBuyNumber(max_buy_number);
    				productShoppingcarStoreUpBean.setBuyNumber(buy_number);
    				productShoppingcarStoreUpBean.setInventoryNumber(inventory_number);
    				productShoppingcarStoreUpBean.setisPromotion(is_promotion);
    				productShoppingcarStoreUpBean.setPromotionId(promotion_id);
    				productShoppingcarStoreUpBean.setStatus(status);
    				productShoppingcarStoreUpBean.setisGift(is_gift);
    				productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
    			}while(cursor.moveToNext());
    		}
    		// Closed after the loop, on the same path that opened it, so the returned beans no
    		// longer depend on the cursor.
    		cursor.close();
    	}
    	return productShoppingcarStoreUps;
	}
}
