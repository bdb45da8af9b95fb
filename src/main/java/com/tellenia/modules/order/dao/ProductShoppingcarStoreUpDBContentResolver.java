package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the product table behind ProductShoppingcarStoreUpTable.CONTENT_URI, going
 * through the ContentResolver rather than a database handle. One row per product_id holds both the
 * shopping cart flag and the stored-up flag, so both features share rows. Every column is read and
 * written as a String, including prices and counts.
 */
public class ProductShoppingcarStoreUpDBContentResolver{
	/**
	 * Taken from the context at construction and reused for every call; this class keeps no other
	 * state.
	 */
	private ContentResolver resolver;

	/**
	 * String forms of the flag values. No method in this class reads or writes them; they are for
	 * callers filling the is_* fields.
	 */
	public static final String TRUE = "1";
	public static final String FALSE = "0";
    public ProductShoppingcarStoreUpDBContentResolver(Context context) {
        super();
        this.resolver = context.getContentResolver();
    }

    /**
     * Always adds a new row and does not look for an existing one first. Nothing here stops two
     * rows sharing a product_id; if that happens, update, updateForSale and the delete by id act
     * on every matching row at once. Callers that may already have the product should query by id
     * first or call update. The provider's Uri result is discarded, so a failed insert is not
     * reported.
     */
    public void insert(ProductShoppingcarStoreUpBean i_ProductShoppingcarStoreUpBean) {
        ContentValues values = new ContentValues();

        values.put("product_id", i_ProductShoppingcarStoreUpBean.getProductId());
        values.put("product_class_id", i_ProductShoppingcarStoreUpBean.getProductClassId());
        values.put("product_class_name", i_ProductShoppingcarStoreUpBean.getProductClassName());
        values.put("product_name", i_ProductShoppingcarStoreUpBean.getProductName());
        values.put("product_pic", i_ProductShoppingcarStoreUpBean.getProductPic());
        values.put("product_smal_pic", i_ProductShoppingcarStoreUpBean.getProductSmalPic());
        values.put("product_info", i_ProductShoppingcarStoreUpBean.getProductInfo());
        values.put("product_stype", i_ProductShoppingcarStoreUpBean.getProductStype());
        values.put("product_price", i_ProductShoppingcarStoreUpBean.getProductPrice());
        values.put("product_discount", i_ProductShoppingcarStoreUpBean.getProductDiscount());
        values.put("product_preferential_price", i_ProductShoppingcarStoreUpBean.getProductPreferentialPrice());
        values.put("person_buy_price", i_ProductShoppingcarStoreUpBean.getPersonBuyPrice());
        values.put("online_recommend_price", i_ProductShoppingcarStoreUpBean.getOnlineRecommendPrice());
        values.put("product_integrate", i_ProductShoppingcarStoreUpBean.getProductIntegrate());
        values.put("is_in_shopping_car", i_ProductShoppingcarStoreUpBean.getisInShoppingCar());
        values.put("is_store_up", i_ProductShoppingcarStoreUpBean.getisStoreUp());
	    values.put("buy_unit", i_ProductShoppingcarStoreUpBean.getBuyUnit());
	    values.put("max_buy_number", i_ProductShoppingcarStoreUpBean.getMaxBuyNumber());
	    values.put("buy_number", i_ProductShoppingcarStoreUpBean.getBuyNumber());
	    values.put("inventory_number", i_ProductShoppingcarStoreUpBean.getInventoryNumber());
        // is_promotion is written here, so a new row starts with the caller's promotion flag;
        // update() later leaves it untouched.
        values.put("is_promotion", i_ProductShoppingcarStoreUpBean.getisPromotion());
        values.put("promotion_id", i_ProductShoppingcarStoreUpBean.getPromotionId());
        values.put("status", i_ProductShoppingcarStoreUpBean.getStatus());
        values.put("is_gift", i_ProductShoppingcarStoreUpBean.getisGift());


        resolver.insert(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,  values);
    }

    /**
     * 更新商品（不更新促销标记）
     */
    public int update(ProductShoppingcarStoreUpBean i_ProductShoppingcarStoreUpBean) {
        // Same column set as insert except is_promotion. This lets callers refresh price, stock
        // and cart data without clearing a promotion mark set by updateForSale. Fields left null
        // on the bean are still written, as nulls, over the stored values.
        ContentValues values = new ContentValues();

        // product_id is also the match key below, so this rewrites the id with the value it
        // already has.
        values.put("product_id", i_ProductShoppingcarStoreUpBean.getProductId());
        values.put("product_class_id", i_ProductShoppingcarStoreUpBean.getProductClassId());
        values.put("product_class_name", i_ProductShoppingcarStoreUpBean.getProductClassName());
        values.put("product_name", i_ProductShoppingcarStoreUpBean.getProductName());
        values.put("product_pic", i_ProductShoppingcarStoreUpBean.getProductPic());
        values.put("product_smal_pic", i_ProductShoppingcarStoreUpBean.getProductSmalPic());
        values.put("product_info", i_ProductShoppingcarStoreUpBean.getProductInfo());
        values.put("product_stype", i_ProductShoppingcarStoreUpBean.getProductStype());
        values.put("product_price", i_ProductShoppingcarStoreUpBean.getProductPrice());
        values.put("product_discount", i_ProductShoppingcarStoreUpBean.getProductDiscount());
        values.put("product_preferential_price", i_ProductShoppingcarStoreUpBean.getProductPreferentialPrice());
        values.put("person_buy_price", i_ProductShoppingcarStoreUpBean.getPersonBuyPrice());
        values.put("online_recommend_price", i_ProductShoppingcarStoreUpBean.getOnlineRecommendPrice());
        values.put("product_integrate", i_ProductShoppingcarStoreUpBean.getProductIntegrate());
        values.put("is_in_shopping_car", i_ProductShoppingcarStoreUpBean.getisInShoppingCar());
        values.put("is_store_up", i_ProductShoppingcarStoreUpBean.getisStoreUp());
	    values.put("buy_unit", i_ProductShoppingcarStoreUpBean.getBuyUnit());
	    values.put("max_buy_number", i_ProductShoppingcarStoreUpBean.getMaxBuyNumber());
	    values.put("buy_number", i_ProductShoppingcarStoreUpBean.getBuyNumber());
	    values.put("inventory_number", i_ProductShoppingcarStoreUpBean.getInventoryNumber());
        values.put("promotion_id", i_ProductShoppingcarStoreUpBean.getPromotionId());
        values.put("status", i_ProductShoppingcarStoreUpBean.getStatus());
        values.put("is_gift", i_ProductShoppingcarStoreUpBean.getisGift());


        // Returns the number of rows changed. A result of 0 means no row has this product_id;
        // nothing is inserted in that case.
        int lt_Result = resolver.update(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, values, "product_id=?", new String[]{i_ProductShoppingcarStoreUpBean.getProductId()});
        return lt_Result;
    }
	/**
	 * 更新商品，同时更新促销标记
	 */
	public int updateForSale(ProductShoppingcarStoreUpBean i_ProductShoppingcarStoreUpBean) {
		// Identical to update() except that is_promotion is included. Keep the two column lists in
		// step when adding a column, or one path will stop writing it.
		ContentValues values = new ContentValues();
		
		values.put("product_id", i_ProductShoppingcarStoreUpBean.getProductId());
		values.put("product_class_id", i_ProductShoppingcarStoreUpBean.getProductClassId());
		values.put("product_class_name", i_ProductShoppingcarStoreUpBean.getProductClassName());
		values.put("product_name", i_ProductShoppingcarStoreUpBean.getProductName());
		values.put("product_pic", i_ProductShoppingcarStoreUpBean.getProductPic());
		values.put("product_smal_pic", i_ProductShoppingcarStoreUpBean.getProductSmalPic());
		values.put("product_info", i_ProductShoppingcarStoreUpBean.getProductInfo());
		values.put("product_stype", i_ProductShoppingcarStoreUpBean.getProductStype());
		values.put("product_price", i_ProductShoppingcarStoreUpBean.getProductPrice());
		values.put("product_discount", i_ProductShoppingcarStoreUpBean.getProductDiscount());
		values.put("product_preferential_price", i_ProductShoppingcarStoreUpBean.getProductPreferentialPrice());
		values.put("person_buy_price", i_ProductShoppingcarStoreUpBean.getPersonBuyPrice());
		values.put("online_recommend_price", i_ProductShoppingcarStoreUpBean.getOnlineRecommendPrice());
		values.put("product_integrate", i_ProductShoppingcarStoreUpBean.getProductIntegrate());
		values.put("is_in_shopping_car", i_ProductShoppingcarStoreUpBean.getisInShoppingCar());
		values.put("is_store_up", i_ProductShoppingcarStoreUpBean.getisStoreUp());
		values.put("buy_unit", i_ProductShoppingcarStoreUpBean.getBuyUnit());
		values.put("max_buy_number", i_ProductShoppingcarStoreUpBean.getMaxBuyNumber());
		values.put("buy_number", i_ProductShoppingcarStoreUpBean.getBuyNumber());
		values.put("inventory_number", i_ProductShoppingcarStoreUpBean.getInventoryNumber());
		// The only column that separates this method from update().
		values.put("is_promotion", i_ProductShoppingcarStoreUpBean.getisPromotion());
		values.put("promotion_id", i_ProductShoppingcarStoreUpBean.getPromotionId());
		values.put("status", i_ProductShoppingcarStoreUpBean.getStatus());
		values.put("is_gift", i_ProductShoppingcarStoreUpBean.getisGift());
		
		
		// As with update(), a result of 0 means the product is not stored, and no row is created.
		int lt_Result = resolver.update(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, values, "product_id=?", new String[]{i_ProductShoppingcarStoreUpBean.getProductId()});
		return lt_Result;
	}

	public int deleteProductShoppingcarStoreUp(String i_ProductId) {
        // Returns how many rows were removed. This is 0 when the id is not present, or above 1 if
        // duplicate rows exist.
        int lt_Result = resolver.delete(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,  "product_id=?", new String[]{i_ProductId});
        return lt_Result;
    }
/**
	 * 清空该表的所有记录
	 */
	public int clearProductShoppingcarStoreUp() {
	        // A null selection with null args matches every row. Cart and stored-up entries are
	        // lost together because they share the table.
	        int lt_Result = resolver.delete(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,  null, null);
	        return lt_Result;
}

    /**
     * Never returns null. A null cursor or no matching rows both give an empty list, so callers
     * test isEmpty() rather than null. More than one element is possible only if insert created
     * duplicates.
     */
    public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductId(String i_ProductId) {
        List<ProductShoppingcarStoreUpBean> lt_LstProductShoppingcarStoreUp=new ArrayList<ProductShoppingcarStoreUpBean>();
        String selection="product_id=?";
        String[] selectionArgs=new String[]{i_ProductId};
        // The projection lists every column that the bean is filled from. A column dropped here
        // makes getColumnIndex return -1 below, and the read on that index then fails.
        Cursor cursor=resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[]{"product_id", "product_class_id", "product_class_name", "product_name", "product_pic", "product_smal_pic", "product_info", "product_stype", "product_price", "product_discount", "product_preferential_price", "person_buy_price", "online_recommend_price", "product_integrate", "is_in_shopping_car", "is_store_up", "buy_unit", "max_buy_number", "buy_number", "inventory_number", "is_promotion", "promotion_id", "status", "is_gift"}, selection, selectionArgs, null);

        // The provider may return a null cursor; it is skipped rather than treated as an error.
        if(cursor!=null){
            if(cursor.moveToFirst()){
                // Indexes are looked up by name once, before the loop. The order of the projection
                // array therefore does not matter, but the names must match the table.
                int c_ProductIdIndex = cursor.getColumnIndex("product_id");
                int c_ProductClassIdIndex = cursor.getColumnIndex("product_class_id");
                int c_ProductClassNameIndex = cursor.getColumnIndex("product_class_name");
                int c_ProductNameIndex = cursor.getColumnIndex("product_name");
                int c_ProductPicIndex = cursor.getColumnIndex("product_pic");
                int c_ProductSmalPicIndex = cursor.getColumnIndex("product_smal_pic");
                int c_ProductInfoIndex = cursor.getColumnIndex("product_info");
                int c_ProductStypeIndex = cursor.getColumnIndex("product_stype");
                int c_ProductPriceIndex = cursor.getColumnIndex("product_price");
                int c_ProductDiscountIndex = cursor.getColumnIndex("product_discount");
                int c_ProductPreferentialPriceIndex = cursor.getColumnIndex("product_preferential_price");
                int c_PersonBuyPriceIndex = cursor.getColumnIndex("person_buy_price");
                int c_OnlineRecommendPriceIndex = cursor.getColumnIndex("online_recommend_price");
                int c_ProductIntegrateIndex = cursor.getColumnIndex("product_integrate");
                int c_isInShoppingCarIndex = cursor.getColumnIndex("is_in_shopping_car");
                int c_isStoreUpIndex = cursor.getColumnIndex("is_store_up");
	            int c_BuyUnitIndex = cursor.getColumnIndex("buy_unit");
	            int c_MaxBuyNumberIndex = cursor.getColumnIndex("max_buy_number");
	            int c_BuyNumberIndex = cursor.getColumnIndex("buy_number");
	            int c_InventoryNumberIndex = cursor.getColumnIndex("inventory_number");
                int c_isPromotionIndex = cursor.getColumnIndex("is_promotion");
                int c_PromotionIdIndex = cursor.getColumnIndex("promotion_id");
                int c_StatusIndex = cursor.getColumnIndex("status");
                int c_isGiftIndex = cursor.getColumnIndex("is_gift");


                // do/while is correct here because moveToFirst already placed the cursor on the
                // first row.
                do{
                    // A SQL NULL comes back as a null String and is passed to the bean unchanged;
                    // no defaults are filled in.
                    String c_ProductId = cursor.getString(c_ProductIdIndex);
                    String c_ProductClassId = cursor.getString(c_ProductClassIdIndex);
                    String c_ProductClassName = cursor.getString(c_ProductClassNameIndex);
                    String c_ProductName = cursor.getString(c_ProductNameIndex);
                    String c_ProductPic = cursor.getString(c_ProductPicIndex);
                    String c_ProductSmalPic = cursor.getString(c_ProductSmalPicIndex);
                    String c_ProductInfo = cursor.getString(c_ProductInfoIndex);
                    String c_ProductStype = cursor.getString(c_ProductStypeIndex);
                    String c_ProductPrice = cursor.getString(c_ProductPriceIndex);
                    String c_ProductDiscount = cursor.getString(c_ProductDiscountIndex);
                    String c_ProductPreferentialPrice = cursor.getString(c_ProductPreferentialPriceIndex);
                    String c_PersonBuyPrice = cursor.getString(c_PersonBuyPriceIndex);
                    String c_OnlineRecommendPrice = cursor.getString(c_OnlineRecommendPriceIndex);
                    String c_ProductIntegrate = cursor.getString(c_ProductIntegrateIndex);
                    String c_isInShoppingCar = cursor.getString(c_isInShoppingCarIndex);
                    String c_isStoreUp = cursor.getString(c_isStoreUpIndex);
	                String c_BuyUnit = cursor.getString(c_BuyUnitIndex);
	                String c_MaxBuyNumber = cursor.getString(c_MaxBuyNumberIndex);
	                String c_BuyNumber = cursor.getString(c_BuyNumberIndex);
	                String c_InventoryNumber = cursor.getString(c_InventoryNumberIndex);
                    String c_isPromotion = cursor.getString(c_isPromotionIndex);
                    String c_PromotionId = cursor.getString(c_PromotionIdIndex);
                    String c_Status = cursor.getString(c_StatusIndex);
                    String c_isGift = cursor.getString(c_isGiftIndex);


                    ProductShoppingcarStoreUpBean i_ProductShoppingcarStoreUpBean=new ProductShoppingcarStoreUpBean();

                    i_ProductShoppingcarStoreUpBean.setProductId(c_ProductId);
                    i_ProductShoppingcarStoreUpBean.setProductClassId(c_ProductClassId);
                    i_ProductShoppingcarStoreUpBean.setProductClassName(c_ProductClassName);
                    i_ProductShoppingcarStoreUpBean.setProductName(c_ProductName);
                    i_ProductShoppingcarStoreUpBean.setProductPic(c_ProductPic);
                    i_ProductShoppingcarStoreUpBean.setProductSmalPic(c_ProductSmalPic);
                    i_ProductShoppingcarStoreUpBean.setProductInfo(c_ProductInfo);
                    i_ProductShoppingcarStoreUpBean.setProductStype(c_ProductStype);
                    i_ProductShoppingcarStoreUpBean.setProductPrice(c_ProductPrice);
                    i_ProductShoppingcarStoreUpBean.setProductDiscount(c_ProductDiscount);
                    i_ProductShoppingcarStoreUpBean.setProductPreferentialPrice(c_ProductPreferentialPrice);
                    i_ProductShoppingcarStoreUpBean.setPersonBuyPrice(c_PersonBuyPrice);
                    i_ProductShoppingcarStoreUpBean.setOnlineRecommendPrice(c_OnlineRecommendPrice);
                    i_ProductShoppingcarStoreUpBean.setProductIntegrate(c_ProductIntegrate);
                    i_ProductShoppingcarStoreUpBean.setisInShoppingCar(c_isInShoppingCar);
                    i_ProductShoppingcarStoreUpBean.setisStoreUp(c_isStoreUp);
	                i_ProductShoppingcarStoreUpBean.setBuyUnit(c_BuyUnit);
	                i_ProductShoppingcarStoreUpBean.setMaxBuyNumber(c_MaxBuyNumber);
	                i_ProductShoppingcarStoreUpBean.setBuyNumber(c_BuyNumber);
	                i_ProductShoppingcarStoreUpBean.setInventoryNumber(c_InventoryNumber);
                    i_ProductShoppingcarStoreUpBean.setisPromotion(c_isPromotion);
                    i_ProductShoppingcarStoreUpBean.setPromotionId(c_PromotionId);
                    i_ProductShoppingcarStoreUpBean.setStatus(c_Status);
                    i_ProductShoppingcarStoreUpBean.setisGift(c_isGift);


                    lt_LstProductShoppingcarStoreUp.add(i_ProductShoppingcarStoreUpBean);
                }while(cursor.moveToNext());
            }
            // Closed on every non-null path, including when no rows matched, so the cursor is
            // released before returning.
            cursor.close();
        }

        return lt_LstProductShoppingcarStoreUp;
    }

	/**
	 * Same mapping as the lookup by product id, filtered on product_class_id instead. It can
	 * return many rows, one per stored product in the class, and an empty list when none match.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductClassId(String i_ProductClassId) {
		List<ProductShoppingcarStoreUpBean> lt_LstProductShoppingcarStoreUp=new ArrayList<ProductShoppingcarStoreUpBean>();
		String selection="product_class_id=?";
		String[] selectionArgs=new String[]{i_ProductClassId};
		// Keep this projection identical to the one in the product id query. Both loops read the
		// same set of column names.
		Cursor cursor=resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[]{"product_id", "product_class_id", "product_class_name", "product_name", "product_pic", "product_smal_pic", "product_info", "product_stype", "product_price", "product_discount", "product_preferential_price", "person_buy_price", "online_recommend_price", "product_integrate", "is_in_shopping_car", "is_store_up", "buy_unit", "max_buy_number", "buy_number", "inventory_number", "is_promotion", "promotion_id", "status", "is_gift"}, selection, selectionArgs, null);
		
		if(cursor!=null){
			// When no rows match, no indexes are looked up and the list stays empty.
			if(cursor.moveToFirst()){
				int c_ProductIdIndex = cursor.getColumnIndex("product_id");
				int c_ProductClassIdIndex = cursor.getColumnIndex("product_class_id");
				int c_ProductClassNameIndex = cursor.getColumnIndex("product_class_name");
				int c_ProductNameIndex = cursor.getColumnIndex("product_name");
				int c_ProductPicIndex = cursor.getColumnIndex("product_pic");
				int c_ProductSmalPicIndex = cursor.getColumnIndex("product_smal_pic");
				int c_ProductInfoIndex = cursor.getColumnIndex("product_info");
				int c_ProductStypeIndex = cursor.getColumnIndex("product_stype");
				int c_ProductPriceIndex = cursor.getColumnIndex("product_price");
				int c_ProductDiscountIndex = cursor.getColumnIndex("product_discount");
				int c_ProductPreferentialPriceIndex = cursor.getColumnIndex("product_preferential_price");
				int c_PersonBuyPriceIndex = cursor.getColumnIndex("person_buy_price");
				int c_OnlineRecommendPriceIndex = cursor.getColumnIndex("online_recommend_price");
				int c_ProductIntegrateIndex = cursor.getColumnIndex("product_integrate");
				int c_isInShoppingCarIndex = cursor.getColumnIndex("is_in_shopping_car");
				int c_isStoreUpIndex = cursor.getColumnIndex("is_store_up");
				int c_BuyUnitIndex = cursor.getColumnIndex("buy_unit");
				int c_MaxBuyNumberIndex = cursor.getColumnIndex("max_buy_number");
				int c_BuyNumberIndex = cursor.getColumnIndex("buy_number");
				int c_InventoryNumberIndex = cursor.getColumnIndex("inventory_number");
				int c_isPromotionIndex = cursor.getColumnIndex("is_promotion");
				int c_PromotionIdIndex = cursor.getColumnIndex("promotion_id");
				int c_StatusIndex = cursor.getColumnIndex("status");
				int c_isGiftIndex = cursor.getColumnIndex("is_gift");
				
				
				do{
					String c_ProductId = cursor.getString(c_ProductIdIndex);
					String c_ProductClassId = cursor.getString(c_ProductClassIdIndex);
					String c_ProductClassName = cursor.getString(c_ProductClassNameIndex);
					String c_ProductName = cursor.getString(c_ProductNameIndex);
					String c_ProductPic = cursor.getString(c_ProductPicIndex);
					String c_ProductSmalPic = cursor.getString(c_ProductSmalPicIndex);
					String c_ProductInfo = cursor.getString(c_ProductInfoIndex);
					String c_ProductStype = cursor.getString(c_ProductStypeIndex);
					String c_ProductPrice = cursor.getString(c_ProductPriceIndex);
					String c_ProductDiscount = cursor.getString(c_ProductDiscountIndex);
					String c_ProductPreferentialPrice = cursor.getString(c_ProductPreferentialPriceIndex);
					String c_PersonBuyPrice = cursor.getString(c_PersonBuyPriceIndex);
					String c_OnlineRecommendPrice = cursor.getString(c_OnlineRecommendPriceIndex);
					String c_ProductIntegrate = cursor.getString(c_ProductIntegrateIndex);
					String c_isInShoppingCar = cursor.getString(c_isInShoppingCarIndex);
					String c_isStoreUp = cursor.getString(c_isStoreUpIndex);
					String c_BuyUnit = cursor.getString(c_BuyUnitIndex);
					String c_MaxBuyNumber = cursor.getString(c_MaxBuyNumberIndex);
					String c_BuyNumber = cursor.getString(c_BuyNumberIndex);
					String c_InventoryNumber = cursor.getString(c_InventoryNumberIndex);
					String c_isPromotion = cursor.getString(c_isPromotionIndex);
					String c_PromotionId = cursor.getString(c_PromotionIdIndex);
					String c_Status = cursor.getString(c_StatusIndex);
					String c_isGift = cursor.getString(c_isGiftIndex);
					
					
					ProductShoppingcarStoreUpBean i_ProductShoppingcarStoreUpBean=new ProductShoppingcarStoreUpBean();
					
					i_ProductShoppingcarStoreUpBean.setProductId(c_ProductId);
					i_ProductShoppingcarStoreUpBean.setProductClassId(c_ProductClassId);
					i_ProductShoppingcarStoreUpBean.setProductClassName(c_ProductClassName);
					i_ProductShoppingcarStoreUpBean.setProductName(c_ProductName);
					i_ProductShoppingcarStoreUpBean.setProductPic(c_ProductPic);
					i_ProductShoppingcarStoreUpBean.setProductSmalPic(c_ProductSmalPic);
					i_ProductShoppingcarStoreUpBean.setProductInfo(c_ProductInfo);
					i_ProductShoppingcarStoreUpBean.setProductStype(c_ProductStype);
					i_ProductShoppingcarStoreUpBean.setProductPrice(c_ProductPrice);
					i_ProductShoppingcarStoreUpBean.setProductDiscount(c_ProductDiscount);
					i_ProductShoppingcarStoreUpBean.setProductPreferentialPrice(c_ProductPreferentialPrice);
					i_ProductShoppingcarStoreUpBean.setPersonBuyPrice(c_PersonBuyPrice);
					i_ProductShoppingcarStoreUpBean.setOnlineRecommendPrice(c_OnlineRecommendPrice);
					i_ProductShoppingcarStoreUpBean.setProductIntegrate(c_ProductIntegrate);
					i_ProductShoppingcarStoreUpBean.setisInShoppingCar(c_isInShoppingCar);
					i_ProductShoppingcarStoreUpBean.setisStoreUp(c_isStoreUp);
					i_ProductShoppingcarStoreUpBean.setBuyUnit(c_BuyUnit);
					i_ProductShoppingcarStoreUpBean.setMaxBuyNumber(c_MaxBuyNumber);
					i_ProductShoppingcarStoreUpBean.setBuyNumber(c_BuyNumber);
					i_ProductShoppingcarStoreUpBean.setInventoryNumber(c_InventoryNumber);
					i_ProductShoppingcarStoreUpBean.setisPromotion(c_isPromotion);
					i_ProductShoppingcarStoreUpBean.setPromotionId(c_PromotionId);
					i_ProductShoppingcarStoreUpBean.setStatus(c_Status);
					i_ProductShoppingcarStoreUpBean.setisGift(c_isGift);
					
					
					lt_LstProductShoppingcarStoreUp.add(i_ProductShoppingcarStoreUpBean);
				}while(cursor.moveToNext());
			}
			// Closed whether or not any rows were read.
			cursor.close();
		}
		
		return lt_LstProductShoppingcarStoreUp;
	}

}
