package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the ProductShoppingcarStoreUp table through the ContentResolver, one lookup column
 * per method. Each method returns a new list on every call, with one bean per matching row in the
 * cursor's order.
 */
public class ProductShoppingcarStoreUpDBContentResolver {
	/**
	 * Never assigned in this class, so it must be set before any query method runs, or the first
	 * query throws NullPointerException.
	 */
	private ContentResolver resolver;
	

	
	
	/**
	 * 根据产品小图片路径查询
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductSmalPic(String i_ProductSmalPic){
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The lookup value is passed as a selection argument bound to "?", never pasted into the
		// selection string, so quotes in a path cannot change the SQL. A null argument cannot
		// match anything, because "product_smal_pic=?" is never true for NULL; search with "IS
		// NULL" instead. The sort order is null, so the row order is whatever the provider
		// returns.
		Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[]{
																	"product_id","product_class_id","product_class_name",
																	"product_name","product_pic","product_smal_pic",
																	"product_info","product_stype","product_price",
																	"product_discount","product_preferential_price",
																	"person_buy_price","online_recommend_price","product_integrate",
																	"is_in_shopping_car","is_store_up","buy_unit",
																	"max_buy_number","buy_number","inventory_number",
																	"is_promotion","promotion_id","status",
																	"is_gift"}, "product_smal_pic=?", new String[]{i_ProductSmalPic}, null);
		
		// These are declared without values and set only after moveToFirst succeeds. Java accepts
		// this because they are read only inside that branch.
		int productId_index,productClassId_index,productClassName_index,productName_index,productPic_index,productSmalPic_index,productInfo_index	,	
		 productStype_index,productPrice_index,productDiscount_index,productPreferentialPic_index,personBuyPrice_index,onlineRecommendPrice_index,
		 productIntegrate_index,isInShoppingCar_index,isStoreUp_index,buyUnit_index,maxBuyNumber_index,buyNumber_index,inventoryNumber_index	,
		 isPromotion_index,promotionId_index,status_index,isGift_index;
		
		// The resolver may return null, for example when no provider handles the URI. The method
		// then returns an empty list, so callers cannot tell a failed query from no matches.
		if (cursor != null) {
			// moveToFirst is false for an empty result, which skips the loop and returns an empty
			// list. The cursor is still closed below.
			if (cursor.moveToFirst()) {
				// The indexes are looked up once per query, not once per row, because the column
				// layout is fixed for the whole cursor. getColumnIndex returns -1 for a name
				// missing from the projection. Each name here must match one in the projection
				// above, or getString fails on every row.
				productId_index = cursor.getColumnIndex("product_id");
				productClassId_index=cursor.getColumnIndex("product_class_id");
				productClassName_index=cursor.getColumnIndex("product_class_name");
				productName_index=cursor.getColumnIndex("product_name");
				productPic_index=cursor.getColumnIndex("product_pic");
				productSmalPic_index=cursor.getColumnIndex("product_smal_pic");
				productInfo_index=cursor.getColumnIndex("product_info");
				productStype_index=cursor.getColumnIndex("product_stype");
				productPrice_index=cursor.getColumnIndex("product_price");
				productDiscount_index=cursor.getColumnIndex("product_discount");
				// The variable name says "Pic", but this is the product_preferential_price column,
				// and it goes to setProductPreferentialPrice.
				productPreferentialPic_index=cursor.getColumnIndex("product_preferential_price");
				personBuyPrice_index=cursor.getColumnIndex("person_buy_price");
				onlineRecommendPrice_index=cursor.getColumnIndex("online_recommend_price");
				productIntegrate_index=cursor.getColumnIndex("product_integrate");
				isInShoppingCar_index=cursor.getColumnIndex("is_in_shopping_car");
				isStoreUp_index=cursor.getColumnIndex("is_store_up");
				buyUnit_index=cursor.getColumnIndex("buy_unit");
				maxBuyNumber_index=cursor.getColumnIndex("max_buy_number");
				buyNumber_index=cursor.getColumnIndex("buy_number");
				inventoryNumber_index=cursor.getColumnIndex("inventory_number");
				isPromotion_index=cursor.getColumnIndex("is_promotion");
				promotionId_index=cursor.getColumnIndex("promotion_id");
				status_index=cursor.getColumnIndex("status");
				isGift_index=cursor.getColumnIndex("is_gift");
				// do/while is used because moveToFirst has already placed the cursor on the first
				// row. A while (moveToNext()) loop would skip that row.
				do{														  
					  // Every column is read as a String, including prices, counts and flags. SQL
					  // NULL comes back as null, so bean fields may be null. Any numeric parsing
					  // happens outside this class.
					  String productId = cursor.getString(productId_index);
					  String productClassId=cursor.getString(productClassId_index);
					  String productClassName=	cursor.getString(productClassName_index);
					  String productName=	cursor.getString(productName_index);
					  String productPic=	cursor.getString(productPic_index);
					  String productSmalPic=	cursor.getString(productSmalPic_index);
					  String productInfo=cursor.getString(productInfo_index);
					  String productStype=	cursor.getString(productStype_index);
					  String productPrice=	cursor.getString(productPrice_index);
					  String productDiscount=	cursor.getString(productDiscount_index);
					  String productPreferentialPic=cursor.getString(productPreferentialPic_index);
					  String personBuyPrice=	cursor.getString(personBuyPrice_index);
					  String onlineRecommendPrice=	cursor.getString(onlineRecommendPrice_index);
					  String productIntegrate=	cursor.getString(productIntegrate_index);
					  String isInShoppingCar=	cursor.getString(isInShoppingCar_index);
					  String isStoreUp=	cursor.getString(isStoreUp_index);
					  String buyUnit=cursor.getString(buyUnit_index);
					  String maxBuyNumber=	cursor.getString(maxBuyNumber_index);
					  String buyNumber=	cursor.getString(buyNumber_index);
					  String inventoryNumber=	cursor.getString(inventoryNumber_index);
					  String isPromotion=	cursor.getString(isPromotion_index);
					  String promotionId=cursor.getString(promotionId_index);
					  String status=	cursor.getString(status_index);
					  String isGift=	cursor.getString(isGift_index);
					
					// A new bean is built for each row, so the list entries never share state.
					ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean=new ProductShoppingcarStoreUpBean();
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
					productShoppingcarStoreUpBean.setProductPreferentialPrice(productPreferentialPic);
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
					// The list keeps the cursor's row order, and duplicate rows are kept as
					// separate beans.
					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
				}while (cursor.moveToNext());
			}
			// Closing here releases the cursor's window. If getString or a setter throws inside
			// the loop, this line is skipped and the cursor stays open, because there is no
			// try/finally.
			cursor.close();
		}
		
		// Never null: callers always get a list, which may be empty.
		return productShoppingcarStoreUps;
	}
	
	
	/**
	 * 根据产品简要信息查询
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductInfo(String i_ProductInfo){
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// Same projection and row mapping as the small-picture lookup, filtered by exact equality
		// on product_info. A null i_ProductInfo matches no rows.
		Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[]{
																	"product_id","product_class_id","product_class_name",
																	"product_name","product_pic","product_smal_pic",
																	"product_info","product_stype","product_price",
																	"product_discount","product_preferential_price",
																	"person_buy_price","online_recommend_price","product_integrate",
																	"is_in_shopping_car","is_store_up","buy_unit",
																	"max_buy_number","buy_number","inventory_number",
																	"is_promotion","promotion_id","status",
																	"is_gift"}, "product_info=?", new String[]{i_ProductInfo}, null);
		
		// As in the other lookups, these stay unassigned until the cursor has at least one row.
		int productId_index,productClassId_index,productClassName_index,productName_index,productPic_index,productSmalPic_index,productInfo_index	,	
		 productStype_index,productPrice_index,productDiscount_index,productPreferentialPic_index,personBuyPrice_index,onlineRecommendPrice_index,
		 productIntegrate_index,isInShoppingCar_index,isStoreUp_index,buyUnit_index,maxBuyNumber_index,buyNumber_index,inventoryNumber_index	,
		 isPromotion_index,promotionId_index,status_index,isGift_index;
		
		// A null cursor gives an empty list, and so does a cursor with no rows.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Each column name must appear in the projection above, or its index is -1 and
				// reading it fails.
				productId_index = cursor.getColumnIndex("product_id");
				productClassId_index=cursor.getColumnIndex("product_class_id");
				productClassName_index=cursor.getColumnIndex("product_class_name");
				productName_index=cursor.getColumnIndex("product_name");
				productPic_index=cursor.getColumnIndex("product_pic");
				productSmalPic_index=cursor.getColumnIndex("product_smal_pic");
				productInfo_index=cursor.getColumnIndex("product_info");
				productStype_index=cursor.getColumnIndex("product_stype");
				productPrice_index=cursor.getColumnIndex("product_price");
				productDiscount_index=cursor.getColumnIndex("product_discount");
				productPreferentialPic_index=cursor.getColumnIndex("product_preferential_price");
				personBuyPrice_index=cursor.getColumnIndex("person_buy_price");
				onlineRecommendPrice_index=cursor.getColumnIndex("online_recommend_price");
				productIntegrate_index=cursor.getColumnIndex("product_integrate");
				isInShoppingCar_index=cursor.getColumnIndex("is_in_shopping_car");
				isStoreUp_index=cursor.getColumnIndex("is_store_up");
				buyUnit_index=cursor.getColumnIndex("buy_unit");
				maxBuyNumber_index=cursor.getColumnIndex("max_buy_number");
				buyNumber_index=cursor.getColumnIndex("buy_number");
				inventoryNumber_index=cursor.getColumnIndex("inventory_number");
				isPromotion_index=cursor.getColumnIndex("is_promotion");
				promotionId_index=cursor.getColumnIndex("promotion_id");
				status_index=cursor.getColumnIndex("status");
				isGift_index=cursor.getColumnIndex("is_gift");
				// do/while so the row that moveToFirst already selected is processed.
				do{														  
					  String productId = cursor.getString(productId_index);
					  String productClassId=cursor.getString(productClassId_index);
					  String productClassName=	cursor.getString(productClassName_index);
					  String productName=	cursor.getString(productName_index);
					  String productPic=	cursor.getString(productPic_index);
					  String productSmalPic=	cursor.getString(productSmalPic_index);
					  String productInfo=cursor.getString(productInfo_index);
					  String productStype=	cursor.getString(productStype_index);
					  String productPrice=	cursor.getString(productPrice_index);
					  String productDiscount=	cursor.getString(productDiscount_index);
					  String productPreferentialPic=cursor.getString(productPreferentialPic_index);
					  String personBuyPrice=	cursor.getString(personBuyPrice_index);
					  String onlineRecommendPrice=	cursor.getString(onlineRecommendPrice_index);
					  String productIntegrate=	cursor.getString(productIntegrate_index);
					  String isInShoppingCar=	cursor.getString(isInShoppingCar_index);
					  String isStoreUp=	cursor.getString(isStoreUp_index);
					  String buyUnit=cursor.getString(buyUnit_index);
					  String maxBuyNumber=	cursor.getString(maxBuyNumber_index);
					  String buyNumber=	cursor.getString(buyNumber_index);
					  String inventoryNumber=	cursor.getString(inventoryNumber_index);
					  String isPromotion=	cursor.getString(isPromotion_index);
					  String promotionId=cursor.getString(promotionId_index);
					  String status=	cursor.getString(status_index);
					  String isGift=	cursor.getString(isGift_index);
					
					// One bean per row, filled with the raw string values, which may be null.
					ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean=new ProductShoppingcarStoreUpBean();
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
					productShoppingcarStoreUpBean.setProductPreferentialPrice(productPreferentialPic);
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
					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
				}while (cursor.moveToNext());
			}
			// Skipped if a read throws in the loop, because the close is not in a finally block.
			cursor.close();
		}
		
		return productShoppingcarStoreUps;
	}
	
	
	/**
	 *根据产品样式查询
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductStype(String i_ProductStype){
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// Same projection and mapping again, filtered by exact equality on product_stype. A null
		// i_ProductStype matches no rows. The three query methods differ only in this selection
		// column, so a change to the projection or setters must be made in all three.
		Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[]{
																	"product_id","product_class_id","product_class_name",
																	"product_name","product_pic","product_smal_pic",
																	"product_info","product_stype","product_price",
																	"product_discount","product_preferential_price",
																	"person_buy_price","online_recommend_price","product_integrate",
																	"is_in_shopping_car","is_store_up","buy_unit",
																	"max_buy_number","buy_number","inventory_number",
																	"is_promotion","promotion_id","status",
																	"is_gift"}, "product_stype=?", new String[]{i_ProductStype}, null);
		
		// Assigned only after moveToFirst succeeds, and used only inside that branch.
		int productId_index,productClassId_index,productClassName_index,productName_index,productPic_index,productSmalPic_index,productInfo_index	,	
		 productStype_index,productPrice_index,productDiscount_index,productPreferentialPic_index,personBuyPrice_index,onlineRecommendPrice_index,
		 productIntegrate_index,isInShoppingCar_index,isStoreUp_index,buyUnit_index,maxBuyNumber_index,buyNumber_index,inventoryNumber_index	,
		 isPromotion_index,promotionId_index,status_index,isGift_index;
		
		// A null cursor or an empty result both lead to an empty, non-null list.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The indexes depend on the projection above, so keep the two lists in step.
				productId_index = cursor.getColumnIndex("product_id");
				productClassId_index=cursor.getColumnIndex("product_class_id");
				productClassName_index=cursor.getColumnIndex("product_class_name");
				productName_index=cursor.getColumnIndex("product_name");
				productPic_index=cursor.getColumnIndex("product_pic");
				productSmalPic_index=cursor.getColumnIndex("product_smal_pic");
				productInfo_index=cursor.getColumnIndex("product_info");
				productStype_index=cursor.getColumnIndex("product_stype");
				productPrice_index=cursor.getColumnIndex("product_price");
				productDiscount_index=cursor.getColumnIndex("product_discount");
				productPreferentialPic_index=cursor.getColumnIndex("product_preferential_price");
				personBuyPrice_index=cursor.getColumnIndex("person_buy_price");
				onlineRecommendPrice_index=cursor.getColumnIndex("online_recommend_price");
				productIntegrate_index=cursor.getColumnIndex("product_integrate");
				isInShoppingCar_index=cursor.getColumnIndex("is_in_shopping_car");
				isStoreUp_index=cursor.getColumnIndex("is_store_up");
				buyUnit_index=cursor.getColumnIndex("buy_unit");
				maxBuyNumber_index=cursor.getColumnIndex("max_buy_number");
				buyNumber_index=cursor.getColumnIndex("buy_number");
				inventoryNumber_index=cursor.getColumnIndex("inventory_number");
				isPromotion_index=cursor.getColumnIndex("is_promotion");
				promotionId_index=cursor.getColumnIndex("promotion_id");
				status_index=cursor.getColumnIndex("status");
				isGift_index=cursor.getColumnIndex("is_gift");
				// do/while so the first row is not skipped.
				do{														  
					  String productId = cursor.getString(productId_index);
					  String productClassId=cursor.getString(productClassId_index);
					  String productClassName=	cursor.getString(productClassName_index);
					  String productName=	cursor.getString(productName_index);
					  String productPic=	cursor.getString(productPic_index);
					  String productSmalPic=	cursor.getString(productSmalPic_index);
					  String productInfo=cursor.getString(productInfo_index);
					  String productStype=	cursor.getString(productStype_index);
					  String productPrice=	cursor.getString(productPrice_index);
					  String productDiscount=	cursor.getString(productDiscount_index);
					  String productPreferentialPic=cursor.getString(productPreferentialPic_index);
					  String personBuyPrice=	cursor.getString(personBuyPrice_index);
					  String onlineRecommendPrice=	cursor.getString(onlineRecommendPrice_index);
					  String productIntegrate=	cursor.getString(productIntegrate_index);
					  String isInShoppingCar=	cursor.getString(isInShoppingCar_index);
					  String isStoreUp=	cursor.getString(isStoreUp_index);
					  String buyUnit=cursor.getString(buyUnit_index);
					  String maxBuyNumber=	cursor.getString(maxBuyNumber_index);
					  String buyNumber=	cursor.getString(buyNumber_index);
					  String inventoryNumber=	cursor.getString(inventoryNumber_index);
					  String isPromotion=	cursor.getString(isPromotion_index);
					  String promotionId=cursor.getString(promotionId_index);
					  String status=	cursor.getString(status_index);
					  String isGift=	cursor.getString(isGift_index);
					
					// Values are copied as strings, and null stays null.
					ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean=new ProductShoppingcarStoreUpBean();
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
					productShoppingcarStoreUpBean.setProductPreferentialPrice(productPreferentialPic);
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
					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
				}while (cursor.moveToNext());
			}
			// As above, this close runs only if the loop finishes without an exception.
			cursor.close();
		}
		
		return productShoppingcarStoreUps;
	}
}
