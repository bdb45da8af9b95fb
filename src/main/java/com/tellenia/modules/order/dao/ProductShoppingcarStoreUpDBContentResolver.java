/*
 * Keeps one table of product rows in step with ProductShoppingcarStoreUpBean objects, reaching the
 * table only through the application ContentResolver and the table URI. Each row holds 24 text
 * columns covering product details, several prices, counts, flag columns and promotion data.
 * Writes go through insert, two update variants keyed on product_id, a single-id delete and a full
 * clear. Reads go through one query per column, and each query turns a fixed 24-column projection
 * into a fresh list of beans. updateProductDb joins the two sides: it reads every stored
 * product_id, then deletes the ids that are missing from a network product list. The resolver
 * taken at construction is the only shared state, and each method opens and closes its own cursor,
 * so the calls need no set order.
 */
package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.net.OrderProductlistNet;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep no cache of rows. Every call goes straight to the provider behind the table URI,
 * so two calls can return different data if another writer changes the table between them. Prices,
 * counts and flags are all handled as Java strings on both the write side and the read side, so
 * any numeric meaning is left to the caller.
 */
public class ProductShoppingcarStoreUpDBContentResolver{
	/**
	 * Set once in the constructor and used by every method. It is the only instance state, so one
	 * object can serve any number of calls one after another.
	 */
	private ContentResolver resolver;

	/**
	 * Text form of a set flag. The flag columns such as is_store_up and is_in_shopping_car are
	 * written and compared as strings here, so a caller filtering on a flag passes this string
	 * rather than a boolean.
	 */
	public static final String TRUE = "1";
	/**
	 * Counterpart of TRUE, used when clearing a flag column or when filtering for rows where the
	 * flag is cleared.
	 */
	public static final String FALSE = "0";
    public ProductShoppingcarStoreUpDBContentResolver(Context context) {
        super();
        // A null context makes this line throw a NullPointerException, so a bad context fails at
        // construction rather than at the first query or write.
        this.resolver = context.getContentResolver();
    }

    public void insert(ProductShoppingcarStoreUpBean i_ProductShoppingcarStoreUpBean) {
        // Collects one key per table column, 24 in all, from the bean's getters. These keys must
        // match the names that the query methods project and read back, or a value written here
        // would never come back in a bean.
        ContentValues values = new ContentValues();

        // product_id is written exactly as the bean holds it. No check for an existing row with
        // the same id is made here, so calling insert twice for one product can leave two rows,
        // which the id query would then return as two beans.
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
        // Each flag is copied as the text the bean holds. If a getter returns null, ContentValues
        // stores a null for that key and the column is written as NULL rather than as FALSE.
        values.put("is_in_shopping_car", i_ProductShoppingcarStoreUpBean.getisInShoppingCar());
        values.put("is_store_up", i_ProductShoppingcarStoreUpBean.getisStoreUp());
	    values.put("buy_unit", i_ProductShoppingcarStoreUpBean.getBuyUnit());
	    values.put("max_buy_number", i_ProductShoppingcarStoreUpBean.getMaxBuyNumber());
	    values.put("buy_number", i_ProductShoppingcarStoreUpBean.getBuyNumber());
	    values.put("inventory_number", i_ProductShoppingcarStoreUpBean.getInventoryNumber());
        // insert writes is_promotion while update does not, so a new row always starts with the
        // bean's own promotion flag.
        values.put("is_promotion", i_ProductShoppingcarStoreUpBean.getisPromotion());
        values.put("promotion_id", i_ProductShoppingcarStoreUpBean.getPromotionId());
        values.put("status", i_ProductShoppingcarStoreUpBean.getStatus());
        values.put("is_gift", i_ProductShoppingcarStoreUpBean.getisGift());


        // The Uri returned by the resolver is dropped, so the caller gets no sign of success. A
        // failed insert can only be detected by querying afterwards, for example with
        // queryProductShoppingcarStoreUpByProductId.
        resolver.insert(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,  values);
    }

    /**
     * 更新商品（不更新促销标记）
     */
    public int update(ProductShoppingcarStoreUpBean i_ProductShoppingcarStoreUpBean) {
        // Builds the same key set as insert except is_promotion, 23 keys in all. ContentValues
        // only writes the keys it holds, so the stored promotion flag of the matched row keeps its
        // old value.
        ContentValues values = new ContentValues();

        // product_id is both written here and used below in the where clause. The matched row
        // therefore keeps the id it was selected by, and this method cannot move a row to a new
        // id.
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
        // promotion_id is still written, so only the flag column is kept from the stored row. A
        // bean with an old or null promotion id overwrites the stored one.
        values.put("promotion_id", i_ProductShoppingcarStoreUpBean.getPromotionId());
        values.put("status", i_ProductShoppingcarStoreUpBean.getStatus());
        values.put("is_gift", i_ProductShoppingcarStoreUpBean.getisGift());


        // Matches rows whose product_id equals the bean's id and returns how many rows the
        // provider changed. A result of 0 means no row had that id. Nothing is inserted in that
        // case, so a caller that wants an upsert must check the count and then call insert.
        int lt_Result = resolver.update(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, values, "product_id=?", new String[]{i_ProductShoppingcarStoreUpBean.getProductId()});
        return lt_Result;
    }
	/**
	 * 更新商品，同时更新促销标记
	 */
	public int updateForSale(ProductShoppingcarStoreUpBean i_ProductShoppingcarStoreUpBean) {
		// Writes all 24 columns, including is_promotion, so after the call every stored field
		// equals the bean's value. Example: a row stored with is_promotion TRUE and a bean holding
		// FALSE ends up FALSE, whereas update would have left it TRUE.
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
		// This is the only key that update leaves out. When columns are added or renamed, both key
		// lists need the same change apart from this line.
		values.put("is_promotion", i_ProductShoppingcarStoreUpBean.getisPromotion());
		values.put("promotion_id", i_ProductShoppingcarStoreUpBean.getPromotionId());
		values.put("status", i_ProductShoppingcarStoreUpBean.getStatus());
		values.put("is_gift", i_ProductShoppingcarStoreUpBean.getisGift());
		
		
		// Uses the same product_id selection and return value as update: the number of rows
		// changed, or 0 when the id is not stored.
		int lt_Result = resolver.update(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, values, "product_id=?", new String[]{i_ProductShoppingcarStoreUpBean.getProductId()});
		return lt_Result;
	}

	/**
	 * Removes every row whose product_id equals the argument and returns how many were removed, 0
	 * when none matched. updateProductDb calls this once per stale id, so changing the key column
	 * here also changes what that sync removes.
	 */
	public int deleteProductShoppingcarStoreUp(String i_ProductId) {
        int lt_Result = resolver.delete(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,  "product_id=?", new String[]{i_ProductId});
        return lt_Result;
    }
/**
	 * 清空该表的所有记录
	 */
	public int clearProductShoppingcarStoreUp() {
	        // Passing null for both the selection and its arguments selects every row, so the
	        // whole table is emptied in one call. The result is the number of rows the provider
	        // reports as deleted, 0 on an already empty table.
	        int lt_Result = resolver.delete(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,  null, null);
	        return lt_Result;
}

    /**
     * Returns every row with the given product_id as a new list. The list is empty when nothing
     * matches or when the provider returns no cursor, and it is never null. Because insert does
     * not prevent duplicates, the list can hold more than one bean for one id.
     */
    public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductId(String i_ProductId) {
        List<ProductShoppingcarStoreUpBean> lt_LstProductShoppingcarStoreUp=new ArrayList<ProductShoppingcarStoreUpBean>();
        // The id is bound through selectionArgs instead of being joined into the SQL text. Quotes
        // or other special characters in it are therefore compared as plain text and are never
        // parsed as SQL.
        String selection="product_id=?";
        String[] selectionArgs=new String[]{i_ProductId};
        // The projection lists the 24 columns in a fixed order. Columns are located below by name,
        // so that lookup would survive a change of order, but every name read below must stay in
        // this list. sortOrder is null, so rows arrive in whatever order the provider returns.
        Cursor cursor=resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[]{"product_id", "product_class_id", "product_class_name", "product_name", "product_pic", "product_smal_pic", "product_info", "product_stype", "product_price", "product_discount", "product_preferential_price", "person_buy_price", "online_recommend_price", "product_integrate", "is_in_shopping_car", "is_store_up", "buy_unit", "max_buy_number", "buy_number", "inventory_number", "is_promotion", "promotion_id", "status", "is_gift"}, selection, selectionArgs, null);

        // A null cursor is treated as no data: the empty list is returned and there is nothing to
        // close.
        if(cursor!=null){
            // moveToFirst places the cursor on row 0 and reports whether any row exists. On an
            // empty result the do-while is skipped, as it must be, because a do-while body always
            // runs once before its test.
            if(cursor.moveToFirst()){
                // Column indexes are looked up once, not once per row, because the projection
                // stays the same for the whole cursor. getColumnIndex returns -1 for an unknown
                // name; every name looked up here appears in the projection above.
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


                // Each pass copies the current row into a new bean. The loop ends when moveToNext
                // returns false after the last row, so the list holds exactly one bean per
                // returned row.
                do{
                    // Every column is read with getString. Numeric values therefore arrive as text
                    // (a stored integer 3 comes back as "3"), and a NULL column comes back as
                    // null.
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


                    // A new bean is made for each row. Reusing one bean across passes would make
                    // every list entry point to the same object, holding only the last row's
                    // values.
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


                    // Beans are added in cursor order, so list position i matches the i-th row the
                    // provider returned.
                    lt_LstProductShoppingcarStoreUp.add(i_ProductShoppingcarStoreUpBean);
                }while(cursor.moveToNext());
            }
            // The cursor is closed after the moveToFirst block, so it is released on both the
            // empty path and the non-empty path.
            cursor.close();
        }

        // The caller gets a new ArrayList on every call and can change it freely without touching
        // the table or any other result.
        return lt_LstProductShoppingcarStoreUp;
    }

	/**
	 * Uses the same read path as the product id query but filters on product_class_id. A class
	 * that holds several stored products gives one bean per row, and an id that matches nothing
	 * gives an empty list, never null.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductClassId(String i_ProductClassId) {
		List<ProductShoppingcarStoreUpBean> lt_LstProductShoppingcarStoreUp=new ArrayList<ProductShoppingcarStoreUpBean>();
		// Only rows storing exactly the same class id text qualify. No wider or partial matching
		// of class ids is done.
		String selection="product_class_id=?";
		String[] selectionArgs=new String[]{i_ProductClassId};
		// The projection is the same as in the other queries, column for column. Each bean
		// therefore comes back fully filled, not only with the class fields that were filtered on.
		Cursor cursor=resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[]{"product_id", "product_class_id", "product_class_name", "product_name", "product_pic", "product_smal_pic", "product_info", "product_stype", "product_price", "product_discount", "product_preferential_price", "person_buy_price", "online_recommend_price", "product_integrate", "is_in_shopping_car", "is_store_up", "buy_unit", "max_buy_number", "buy_number", "inventory_number", "is_promotion", "promotion_id", "status", "is_gift"}, selection, selectionArgs, null);
		
		// With no cursor the method skips all reading and returns the empty list built above.
		if(cursor!=null){
			if(cursor.moveToFirst()){
				// Index lookups run only after moveToFirst has succeeded, so an empty result skips
				// all 24 of them.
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
				
				
				// One pass per matching row. Because the cursor already sits on row 0, the first
				// row is read before moveToNext is ever called.
				do{
					// Values come back as strings exactly as stored; for example, product_price
					// keeps whatever text form insert or update wrote.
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
					
					
					// A separate bean for each row keeps list entries independent when a caller
					// later edits one of them.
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
					
					
					// Beans are appended in the order the provider returns rows; with a null sort
					// order, that order is not specified by this method.
					lt_LstProductShoppingcarStoreUp.add(i_ProductShoppingcarStoreUpBean);
				}while(cursor.moveToNext());
			}
			// Closing after the branch releases the cursor on every path that got one.
			cursor.close();
		}
		
		return lt_LstProductShoppingcarStoreUp;
	}

	/**
	 * Filters on product_class_name using exact equality through a bound parameter. For partial
	 * matching on names, only the product name query, which uses like, offers it.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductClassName(
			String i_ProductClassName) {
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The call passes the table URI, the 24-column projection, a selection with one
		// placeholder, the single bound class name and a null sort order.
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
		// If the provider returns null, the method returns the empty list unchanged.
		if (c != null) {
			// When no row has this class name, the do-while below is skipped and the list stays
			// empty.
			if (c.moveToFirst()) {
				// 取下表
				final int productId = c
						.getColumnIndex("product_id");
				// These final locals hold column positions for the rest of the method. They depend
				// only on the projection, not on which row is current, which is why they are
				// computed once, before the loop.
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

				// The loop relies on moveToFirst having already placed the cursor on the first
				// row; moveToNext advances it and ends the loop after the last row.
				do {

					// The s-prefixed locals hold the current row's text values until they are
					// copied into the bean; they are read afresh on every pass.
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
					// The setters mirror insert's getters one for one. A bean read here and passed
					// to updateForSale therefore writes back the same 24 values it came from.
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

					// One bean per matching row is appended, so the list size equals the number of
					// rows that share the class name.
					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);

				} while (c.moveToNext());

			}
			// Closing inside the null check releases the cursor whether or not any row matched.
			c.close();
		}
		// The list is new for each call; an empty list means either no matching row or no cursor
		// from the provider.
		return productShoppingcarStoreUps;
	}
	
	/**
	 * The only query here that matches part of a value. The name is wrapped in % on both sides and
	 * compared with like, so any row whose product_name contains the text qualifies. Example: the
	 * argument "tea" becomes "%tea%" and matches both "green tea" and "teapot".
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductName(
			String i_ProductName) {
		// The list starts empty and collects one bean per row that the like pattern matched.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The pattern is bound as a parameter, but % and _ inside the argument are not escaped, so
		// they act as like wildcards. A null argument is joined by Java as the text null, giving
		// "%null%", so it only matches names that contain that word.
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
		// A null cursor leaves the list empty, and close is not reached.
		if (c != null) {
			// When no product name contains the text, this returns false and the empty list is
			// returned after the cursor is closed.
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

				// The first row is read before any moveToNext call, because moveToFirst already
				// placed the cursor there.
				do {

					// Every column is read as text, so the bean holds the stored strings, with
					// null where a column is NULL.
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
					// Each matching row becomes its own bean with all 24 fields set, not only the
					// name that was searched.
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

					// Rows are added in the order the provider returns them; no ordering by how
					// well the name matched is applied.
					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);

				} while (c.moveToNext());

			}
			// The cursor is released once reading is done, on both the empty and non-empty paths.
			c.close();
		}
		// The result may hold many beans for a short search text, since a contains match on a few
		// letters can cover most rows.
		return productShoppingcarStoreUps;
	}
	
	/**
	 * Filters on the exact stored product_pic text. The argument must be the same string,
	 * character for character, that insert or update wrote; a shortened or differently written
	 * form finds nothing.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductPic(
			String i_ProductPic) {
		// A new list per call, returned empty when nothing matches.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The resolver call binds the picture string to product_pic=? and asks for the same 24
		// columns as the other queries, in the same order.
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
		// With no cursor the reading block is skipped and the empty list is returned.
		if (c != null) {
			// moveToFirst returns false on an empty result, so the 24 index lookups and the loop
			// below are skipped.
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

				// The do-while reads the current row and then advances; it stops when moveToNext
				// finds no further row.
				do {

					// Values are read by the indexes found above; a NULL column gives null rather
					// than an empty string.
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
					// Copying into a fresh bean per row keeps list entries from sharing fields.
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

					// Several products can share one picture string, so more than one bean can
					// come back.
					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);

				} while (c.moveToNext());

			}
			// Closed after the moveToFirst block, so an empty result still releases the cursor.
			c.close();
		}
		// Callers receive their own list and can sort or filter it without affecting the table.
		return productShoppingcarStoreUps;
	}

	/**
	 * 根据产品小图片路径查询
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductSmalPic(String i_ProductSmalPic){
		// Looks up rows by exact product_smal_pic text and returns them as beans. Like every
		// single-column lookup here it never returns null, only a list that may be empty.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The projection is laid out in groups of three per line, but it holds the same 24 names
		// in the same order as the other queries, with product_smal_pic as the filter column.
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
		
		// The 24 index variables are declared before the null check but are only assigned inside
		// the moveToFirst branch. The compiler accepts this because every read of them is inside
		// that same branch, after the assignments.
		int productId_index,productClassId_index,productClassName_index,productName_index,productPic_index,productSmalPic_index,productInfo_index	,	
		 productStype_index,productPrice_index,productDiscount_index,productPreferentialPic_index,personBuyPrice_index,onlineRecommendPrice_index,
		 productIntegrate_index,isInShoppingCar_index,isStoreUp_index,buyUnit_index,maxBuyNumber_index,buyNumber_index,inventoryNumber_index	,
		 isPromotion_index,promotionId_index,status_index,isGift_index;
		
		// A null cursor skips everything below, leaving the list empty.
		if (cursor != null) {
			// Index assignment only happens when at least one row exists, which keeps the
			// definite-assignment rule satisfied for the reads in the loop.
			if (cursor.moveToFirst()) {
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
				// This index is looked up from product_preferential_price, and the value read
				// through it is passed to setProductPreferentialPrice below.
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
				// Each pass reads one row through the indexes assigned above and appends one bean;
				// moveToNext ends the loop after the last row.
				do{														  
					  // The locals declared here shadow nothing at field level; they live only for
					  // one pass and are rebuilt for each row.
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
					
					// A new bean per row, so changing one entry of the result does not change
					// another.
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
					// The value read from the product_preferential_price column is set as the
					// bean's preferential price, keeping the column and the field paired.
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
					// Beans are appended in cursor order.
					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
				}while (cursor.moveToNext());
			}
			// Closing here covers both the matched and the unmatched case.
			cursor.close();
		}
		
		// Returns the collected beans, empty when no row stores this small picture string.
		return productShoppingcarStoreUps;
	}
	
	
	/**
	 * 根据产品简要信息查询
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductInfo(String i_ProductInfo){
		// Matches product_info exactly. A difference in spacing or punctuation from the stored
		// text means no match, and unlike the product name query there is no partial matching.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The same 24-column projection is used, so a match on info alone still returns full
		// beans.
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
		
		// As in the small picture query, these indexes are declared up front and assigned only
		// after a row is known to exist.
		int productId_index,productClassId_index,productClassName_index,productName_index,productPic_index,productSmalPic_index,productInfo_index	,	
		 productStype_index,productPrice_index,productDiscount_index,productPreferentialPic_index,personBuyPrice_index,onlineRecommendPrice_index,
		 productIntegrate_index,isInShoppingCar_index,isStoreUp_index,buyUnit_index,maxBuyNumber_index,buyNumber_index,inventoryNumber_index	,
		 isPromotion_index,promotionId_index,status_index,isGift_index;
		
		// A null cursor results in an empty list and no further calls on the cursor.
		if (cursor != null) {
			// An empty result skips index assignment and the loop.
			if (cursor.moveToFirst()) {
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
				// Reads every matching row in turn; the loop test runs after each row, so it never
				// reads past the end.
				do{														  
					  // All values arrive as strings, with null for NULL columns.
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
					
					// One bean per row, filled with all 24 stored values.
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
					// Appending keeps the provider's row order.
					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
				}while (cursor.moveToNext());
			}
			// The cursor is closed whether or not rows were read.
			cursor.close();
		}
		
		// The list holds every row whose info text exactly equals the argument.
		return productShoppingcarStoreUps;
	}
	
	
	/**
	 *根据产品样式查询
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductStype(String i_ProductStype){
		// Exact match on product_stype. Several products sharing one value each produce their own
		// bean, in provider order.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
		// Binds the argument to product_stype=? with the shared 24-column projection and no sort
		// order.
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
		
		// Declared here, assigned inside the branch below; the reads in the loop come after the
		// assignments, so every value they use is set.
		int productId_index,productClassId_index,productClassName_index,productName_index,productPic_index,productSmalPic_index,productInfo_index	,	
		 productStype_index,productPrice_index,productDiscount_index,productPreferentialPic_index,personBuyPrice_index,onlineRecommendPrice_index,
		 productIntegrate_index,isInShoppingCar_index,isStoreUp_index,buyUnit_index,maxBuyNumber_index,buyNumber_index,inventoryNumber_index	,
		 isPromotion_index,promotionId_index,status_index,isGift_index;
		
		// With no cursor the method returns the empty list at the end.
		if (cursor != null) {
			// Index lookups and the loop run only when at least one row matched.
			if (cursor.moveToFirst()) {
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
				// The do-while copies rows until moveToNext reports that no row is left.
				do{														  
					  // Text values are read through the indexes found once before the loop.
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
					
					// A fresh bean per row keeps the entries separate.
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
					// The bean is appended after all 24 setters have run, so no half-filled bean
					// enters the list.
					productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
				}while (cursor.moveToNext());
			}
			// Released on both the empty and non-empty paths.
			cursor.close();
		}
		
		// Empty when no row has this exact value.
		return productShoppingcarStoreUps;
	}

	/**
	 * Matches product_price as text exactly. Prices are stored and bound as strings, so the
	 * argument must be in the same text form that was written; this method does not parse or round
	 * numbers.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductPrice(
			String i_ProductPrice) {
		// The result list is created before the query, so every exit path below can return it.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The price string is bound to product_price=? and the shared projection is requested with
		// no sort order.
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
		// Returning early on a null cursor gives the same result as the nested checks in other
		// queries, an empty list, and keeps close from being called on null.
		if (cursor == null) {
			// The empty list goes back to the caller; no row was read.
			return productShoppingcarStoreUpList;
		}
		// When the cursor has no rows, this block is skipped and control falls through to the
		// close below.
		if (cursor.moveToFirst()) {
			// Column positions are looked up once by name; all of these names are in the
			// projection above.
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
			// The loop copies each matching row into a bean and stops after the last one.
			do {
				// Each value is read as text; product_price comes back in exactly the form that
				// matched the argument.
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
				// Separate bean objects per row, so callers can change one entry without affecting
				// another.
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
				// Appended in provider order.
				productShoppingcarStoreUpList.add(productShoppingcarStoreUp);
			} while (cursor.moveToNext());

		}
		// Because the null case returned earlier, this single close covers both the empty and
		// non-empty outcomes.
		cursor.close();
		// The list holds one bean per row whose price text equals the argument.
		return productShoppingcarStoreUpList;
	}

	/**
	 * Exact text match on product_discount. The value is not treated as a rate or percentage here,
	 * only compared as the bound string.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductDiscount(
			String i_ProductDiscount) {
		// Created first so that both the null-cursor return and the normal return hand back a
		// list.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// Binds the discount text to product_discount=? with the standard 24 columns.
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
		// No cursor means no data: the empty list is returned at once.
		if (cursor == null) {
			// Early return with nothing read and nothing to close.
			return productShoppingcarStoreUpList;
		}
		// Skipped when no row has this discount, leaving the list empty.
		if (cursor.moveToFirst()) {
			// Indexes are found once for the whole cursor, since the projection is fixed.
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
			// One pass per row; moveToNext returns false after the last row and ends the loop.
			do {
				// Values are read as strings and copied unchanged into the bean.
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
				// A new bean for each row.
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
				// The list grows by one per matching row.
				productShoppingcarStoreUpList.add(productShoppingcarStoreUp);
			} while (cursor.moveToNext());

		}
		// Runs after the optional read block, so the cursor is always closed once it was obtained.
		cursor.close();
		// Empty when no row stores this exact discount text.
		return productShoppingcarStoreUpList;
	}

	/**
	 * Selects rows by exact product_preferential_price text. Together with the product_price
	 * query, a caller can find rows by either the listed or the preferential figure, each compared
	 * as stored.
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductPreferentialPrice(
			String i_ProductPreferentialPrice) {
		// Created before the query so that both exits return a list.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The selection product_preferential_price=? binds the single argument; the sort order is
		// null.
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
		// With no cursor, an empty list is returned immediately.
		if (cursor == null) {
			// Nothing was read, so nothing needs closing.
			return productShoppingcarStoreUpList;
		}
		// A false result here means no row holds this preferential price, and the loop is skipped.
		if (cursor.moveToFirst()) {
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
			// Copies each row in turn, starting with the row moveToFirst selected.
			do {
				// All 24 columns are read as strings by their looked-up positions.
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
				// Each row gets its own bean.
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
				// Appended in the order the provider gave the rows.
				productShoppingcarStoreUpList.add(productShoppingcarStoreUp);
			} while (cursor.moveToNext());

		}
		// Closed after reading; the null path already returned earlier.
		cursor.close();
		// Returns every row whose preferential price text equals the argument.
		return productShoppingcarStoreUpList;
	}

	/**
	 * 方法说明: 查询字段person_buy_price为i_PersonBuyPrice的购物车中商品的记录
	 * @param i_PersonBuyPrice
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByPersonBuyPrice(String i_PersonBuyPrice) {
		// Returns all rows whose person_buy_price equals the argument. Matching is on the exact
		// stored text, so a numerically equal value written in another form does not match.
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The projection array ends with a comma after "is_gift". Java allows a trailing comma in
		// an array initializer and adds no element for it, so the array still has 24 entries.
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
		// A null cursor leaves the list empty.
		if (cursor != null) {
			// moveToFirst returning false skips the index lookups and the loop.
			if (cursor.moveToFirst()) {
				// The lower-case index names are only local labels; each is found by the column
				// name it is given.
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

				// Reads the first row, then moves on until moveToNext returns false.
				do {
					// Values are copied as text, with null for NULL columns.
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
					// A new bean per row keeps the entries independent.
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
					// Added in cursor order.
					productshoppingcarstoreUpList.add(productShoppingcarStoreUpBean);
				} while (cursor.moveToNext());
			}
			// Closed inside the null check, so it runs whenever a cursor was returned.
			cursor.close();
		}
		// Empty when nothing matched or when no cursor came back.
		return productshoppingcarstoreUpList;
	}

	/**
	 * 方法说明: 查询字段online_recommend_price为i_OnlineRecommendPrice的购物车中商品的记录
	 * @param i_OnlineRecommendPrice
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByOnlineRecommendPrice(String i_OnlineRecommendPrice) {
		// Returns rows whose online_recommend_price text equals the argument; the same exact-text
		// matching applies as in the other price queries.
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// The projection ends with a comma after "is_gift", which Java ignores, so it still
		// requests the same 24 columns.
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
		// Without a cursor the method returns the empty list.
		if (cursor != null) {
			// An empty result leaves the do-while unexecuted.
			if (cursor.moveToFirst()) {
				// Positions are found once; they stay valid for every row of this cursor.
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

				// Copies every matching row in order, stopping after the last.
				do {
					// Each column is read with getString, so the bean receives the stored text.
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
					// One bean per row.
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
					// The list size equals the number of matching rows.
					productshoppingcarstoreUpList.add(productShoppingcarStoreUpBean);
				} while (cursor.moveToNext());
			}
			// The cursor is released after reading.
			cursor.close();
		}
		// The caller owns the returned list.
		return productshoppingcarstoreUpList;
	}

	/**
	 * 方法说明: 查询字段product_integrate为i_ProductIntegrate的购物车中商品的记录
	 * @param i_ProductIntegrate
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByProductIntegrate(String i_ProductIntegrate) {
		// Returns rows whose product_integrate text equals the argument, compared as an exact
		// string.
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreUpList = new ArrayList<ProductShoppingcarStoreUpBean>();
		// Uses the same 24-column projection, again with a trailing comma that Java ignores.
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
		// A null cursor yields the empty list.
		if (cursor != null) {
			// Skips the read block when no row matched.
			if (cursor.moveToFirst()) {
				// Index lookups happen once per call, not once per row.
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

				// The do-while runs once per row, beginning at the row moveToFirst selected.
				do {
					// Every value is read as text.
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
					// Each row is copied into its own bean.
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
					// Appended in provider order.
					productshoppingcarstoreUpList.add(productShoppingcarStoreUpBean);
				} while (cursor.moveToNext());
			}
			// Closed whether or not rows were read.
			cursor.close();
		}
		// Empty when no row stores this value.
		return productshoppingcarstoreUpList;
	}

	/**根据	是否在购物车	查询	ProductShoppingcarStoreUpBean*/
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByisInShoppingCar(String i_isInShoppingCar) {
		// The diamond form new ArrayList<>() takes its element type from the declared List type
		// and behaves like the explicit form used elsewhere. Passing TRUE returns rows whose
		// is_in_shopping_car is "1", and FALSE returns those holding "0". Rows that store NULL in
		// the column match neither, because SQL equality never matches NULL.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<>();
    	// The flag text is bound to is_in_shopping_car=? and the usual 24 columns are requested.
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
    	// A null cursor gives an empty list.
    	if (cursor != null) {
    		// An empty result skips the read loop.
    		if(cursor.moveToFirst()){
    			// These snake_case indexes name the same columns as the camelCase ones in other
    			// queries; only the local names differ.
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
    			// Reads rows until moveToNext returns false.
    			do{
    				// All values are read as text, so the flag comes back as the stored string,
    				// not as a boolean.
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

    				// A fresh bean per row.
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
    				// Beans are added in cursor order.
    				productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
    			}while(cursor.moveToNext());
    		}
    		// Closed after the read block on both paths.
    		cursor.close();
    	}
    	// Returns every row holding this exact flag text.
    	return productShoppingcarStoreUps;
	}
	
	/**根据	是否收藏	查询	ProductShoppingcarStoreUpBean*/
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByisStoreUp(String i_isStoreUp) {
		// is_in_shopping_car and is_store_up are separate columns, so a row can have both set.
		// Filtering on one ignores the other, and the result here can overlap with the result of
		// the shopping car query.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<>();
    	// Binds the flag text to is_store_up=?, with the usual projection and no sort order.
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
    	// Without a cursor the empty list is returned.
    	if (cursor != null) {
    		// When no row holds this flag value, nothing is read.
    		if(cursor.moveToFirst()){
    			// Column positions are found by name once for the cursor.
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
    			// One pass per matching row.
    			do{
    				// Values are read as strings; the is_store_up value read here always equals
    				// the argument, since it was the filter.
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

    				// A separate bean for each row.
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
    				// Appended in provider order.
    				productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
    			}while(cursor.moveToNext());
    		}
    		// The cursor is released on both paths.
    		cursor.close();
    	}
    	// The list of rows whose is_store_up equals the argument.
    	return productShoppingcarStoreUps;
	}
	/**根据	IS_IN_SHOPPING_CAR	查询	ProductShoppingcarStoreUpBean*/
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByIS_IN_SHOPPING_CAR(String IS_IN_SHOPPING_CAR) {
		// Runs exactly the same selection on is_in_shopping_car as
		// queryProductShoppingcarStoreUpByisInShoppingCar, so for the same argument both return
		// the same rows. The parameter name is all capitals, but it is an ordinary local string,
		// not a constant.
		List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<>();
    	// Binds the parameter to is_in_shopping_car=? with the shared projection.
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
    	// A null cursor leaves the list empty.
    	if (cursor != null) {
    		// Skipped when no row holds this flag text.
    		if(cursor.moveToFirst()){
    			// Indexes are found once, before the loop.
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
    			// Reads each matching row in turn.
    			do{
    				// Every column is read as a string.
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

    				// One bean per row.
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
    				// Appended in cursor order.
    				productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
    			}while(cursor.moveToNext());
    		}
    		// Closed once reading is finished.
    		cursor.close();
    	}
    	// Same result as the camelCase flag query for the same argument.
    	return productShoppingcarStoreUps;
	}

	/**
	 * 通过抢购单位获得购物车或者收藏对象
	 * @param i_BuyUnit
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByBuyUnit(String i_BuyUnit){
		// Returns every row whose buy_unit text equals the argument, as a new list.
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreups=new ArrayList<ProductShoppingcarStoreUpBean>();
		// The projection and selection sit on one line here, but the call still asks for the same
		// 24 columns and binds i_BuyUnit to buy_unit=?.
		Cursor c = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[] {"product_id","product_class_id","product_class_name","product_name","product_pic","product_smal_pic","product_info","product_stype","product_price","product_discount","product_preferential_price","person_buy_price","online_recommend_price","product_integrate","is_in_shopping_car","is_store_up","buy_unit","max_buy_number","buy_number","inventory_number","is_promotion","promotion_id","status","is_gift"},"buy_unit=?", new String[] { i_BuyUnit }, null);  
	  	// With no cursor, the method returns the empty list.
	  	if (c != null)
	    	{         
	      	// An empty result skips the index lookups and the loop.
	      	if (c.moveToFirst())
	      	{             
				// The id_ prefixed locals hold column positions, not product ids; each is looked
				// up by the name it is given.
				int id_product_id=c.getColumnIndex("product_id");
				int id_product_class_id=c.getColumnIndex("product_class_id");
				int id_product_class_name=c.getColumnIndex("product_class_name");
				int id_product_name=c.getColumnIndex("product_name");
				int id_product_pic=c.getColumnIndex("product_pic");
				int id_product_smalpic=c.getColumnIndex("product_smal_pic");
				int id_product_info=c.getColumnIndex("product_info");
				int id_product_stype=c.getColumnIndex("product_stype");
				int id_product_price=c.getColumnIndex("product_price");
				int id_product_discount=c.getColumnIndex("product_discount");
				int id_product_preferential_price=c.getColumnIndex("product_preferential_price");
				int id_person_buy_price=c.getColumnIndex("person_buy_price");
				int id_online_recommend_price=c.getColumnIndex("online_recommend_price");
				int id_product_integrate=c.getColumnIndex("product_integrate");
				int id_is_in_shopping_car=c.getColumnIndex("is_in_shopping_car");
				int id_is_store_up=c.getColumnIndex("is_store_up");
				int id_buy_unit=c.getColumnIndex("buy_unit");
				int id_max_buy_number=c.getColumnIndex("max_buy_number");
				int id_buy_number=c.getColumnIndex("buy_number");
				int id_inventory_number=c.getColumnIndex("inventory_number");
				// Looked up from is_promotion; the value read through it goes to setisPromotion
				// below.
				int id_is_promition=c.getColumnIndex("is_promotion");
				int id_promition_id=c.getColumnIndex("promotion_id");
				int id_status=c.getColumnIndex("status");
				int id_is_gift=c.getColumnIndex("is_gift");
				   // The loop runs once per row, starting at the first row.
				   do       
	            	{    
	            		// Each value is read as text from the current row.
	            		String product_id =c.getString(id_product_id);
						String product_class_id =c.getString(id_product_class_id);
						String product_class_name =c.getString(id_product_class_name);
						String product_name =c.getString(id_product_name);
						String product_pic =c.getString(id_product_pic);
						String product_smalpic =c.getString(id_product_smalpic);
						String product_info =c.getString(id_product_info);
						String product_stype =c.getString(id_product_stype);
						String product_price =c.getString(id_product_price);
						String product_discount =c.getString(id_product_discount);
						String product_preferential_price =c.getString(id_product_preferential_price);
						String person_buy_price =c.getString(id_person_buy_price);
						String online_recommend_price =c.getString(id_online_recommend_price);
						String product_integrate =c.getString(id_product_integrate);
						String is_in_shopping_car =c.getString(id_is_in_shopping_car);
						String is_store_up =c.getString(id_is_store_up);
						String buy_unit =c.getString(id_buy_unit);
						String max_buy_number =c.getString(id_max_buy_number);
						String buy_number =c.getString(id_buy_number);
						String inventory_number =c.getString(id_inventory_number);
						String is_promotion =c.getString(id_is_promition);
						String promition_id =c.getString(id_promition_id);
						String status =c.getString(id_status);
						String is_gift =c.getString(id_is_gift);
						// A new bean for each row.
						ProductShoppingcarStoreUpBean entity=new ProductShoppingcarStoreUpBean();
						entity.setProductId(product_id);
						entity.setProductClassId(product_class_id);
						entity.setProductClassName(product_class_name);
						entity.setProductName(product_name);
						entity.setProductPic(product_pic);
						entity.setProductSmalPic(product_smalpic);
						entity.setProductInfo(product_info);
						entity.setProductStype(product_stype);
						entity.setProductPrice(product_price);
						entity.setProductDiscount(product_discount);
						entity.setProductPreferentialPrice(product_preferential_price);
						entity.setPersonBuyPrice(person_buy_price);
						entity.setOnlineRecommendPrice(online_recommend_price);
						entity.setProductIntegrate(product_integrate);
						entity.setisInShoppingCar(is_in_shopping_car);
						entity.setisStoreUp(is_store_up);
						entity.setBuyUnit(buy_unit);
						entity.setMaxBuyNumber(max_buy_number);
						entity.setBuyNumber(buy_number);
						entity.setInventoryNumber(inventory_number);
						entity.setisPromotion(is_promotion);
						entity.setPromotionId(promition_id);
						entity.setStatus(status);
						entity.setisGift(is_gift);
	            		// Each filled bean is appended before the cursor advances.
	            		productshoppingcarstoreups.add(entity); 
	    			}
	    			while (c.moveToNext());
	    		}   
	    		// Closed after the optional read block.
	    		c.close();
	    	} 
	    // Empty when no row has this buy unit text.
	    return productshoppingcarstoreups;
	}
	/**
	 * 通过最大购买数量获得购物车或者收藏对象
	 * @param i_MaxBuyNumber
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByMaxBuyNumber(String i_MaxBuyNumber){
		// max_buy_number is matched as text, so the argument "10" finds rows storing exactly that
		// string. No at-most or at-least comparison is offered here.
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreups=new ArrayList<ProductShoppingcarStoreUpBean>();
		// Binds the argument to max_buy_number=? with the full 24-column projection.
		Cursor c = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[] {"product_id","product_class_id","product_class_name","product_name","product_pic","product_smal_pic","product_info","product_stype","product_price","product_discount","product_preferential_price","person_buy_price","online_recommend_price","product_integrate","is_in_shopping_car","is_store_up","buy_unit","max_buy_number","buy_number","inventory_number","is_promotion","promotion_id","status","is_gift"},"max_buy_number=?", new String[] { i_MaxBuyNumber }, null);  
	  	// A null cursor gives an empty list.
	  	if (c != null)
	    	{         
	      	// Skipped when no row holds this value.
	      	if (c.moveToFirst())
	      	{             
				// Positions are found once and reused for every row.
				int id_product_id=c.getColumnIndex("product_id");
				int id_product_class_id=c.getColumnIndex("product_class_id");
				int id_product_class_name=c.getColumnIndex("product_class_name");
				int id_product_name=c.getColumnIndex("product_name");
				int id_product_pic=c.getColumnIndex("product_pic");
				int id_product_smalpic=c.getColumnIndex("product_smal_pic");
				int id_product_info=c.getColumnIndex("product_info");
				int id_product_stype=c.getColumnIndex("product_stype");
				int id_product_price=c.getColumnIndex("product_price");
				int id_product_discount=c.getColumnIndex("product_discount");
				int id_product_preferential_price=c.getColumnIndex("product_preferential_price");
				int id_person_buy_price=c.getColumnIndex("person_buy_price");
				int id_online_recommend_price=c.getColumnIndex("online_recommend_price");
				int id_product_integrate=c.getColumnIndex("product_integrate");
				int id_is_in_shopping_car=c.getColumnIndex("is_in_shopping_car");
				int id_is_store_up=c.getColumnIndex("is_store_up");
				int id_buy_unit=c.getColumnIndex("buy_unit");
				int id_max_buy_number=c.getColumnIndex("max_buy_number");
				int id_buy_number=c.getColumnIndex("buy_number");
				int id_inventory_number=c.getColumnIndex("inventory_number");
				// Looked up from is_promotion and passed to setisPromotion below.
				int id_is_promition=c.getColumnIndex("is_promotion");
				int id_promition_id=c.getColumnIndex("promotion_id");
				int id_status=c.getColumnIndex("status");
				int id_is_gift=c.getColumnIndex("is_gift");
				   // Copies rows until moveToNext returns false.
				   do       
	            	{    
	            		// Values are read as strings by position.
	            		String product_id =c.getString(id_product_id);
						String product_class_id =c.getString(id_product_class_id);
						String product_class_name =c.getString(id_product_class_name);
						String product_name =c.getString(id_product_name);
						String product_pic =c.getString(id_product_pic);
						String product_smalpic =c.getString(id_product_smalpic);
						String product_info =c.getString(id_product_info);
						String product_stype =c.getString(id_product_stype);
						String product_price =c.getString(id_product_price);
						String product_discount =c.getString(id_product_discount);
						String product_preferential_price =c.getString(id_product_preferential_price);
						String person_buy_price =c.getString(id_person_buy_price);
						String online_recommend_price =c.getString(id_online_recommend_price);
						String product_integrate =c.getString(id_product_integrate);
						String is_in_shopping_car =c.getString(id_is_in_shopping_car);
						String is_store_up =c.getString(id_is_store_up);
						String buy_unit =c.getString(id_buy_unit);
						String max_buy_number =c.getString(id_max_buy_number);
						String buy_number =c.getString(id_buy_number);
						String inventory_number =c.getString(id_inventory_number);
						String is_promotion =c.getString(id_is_promition);
						String promition_id =c.getString(id_promition_id);
						String status =c.getString(id_status);
						String is_gift =c.getString(id_is_gift);
						// A separate bean per row.
						ProductShoppingcarStoreUpBean entity=new ProductShoppingcarStoreUpBean();
						entity.setProductId(product_id);
						entity.setProductClassId(product_class_id);
						entity.setProductClassName(product_class_name);
						entity.setProductName(product_name);
						entity.setProductPic(product_pic);
						entity.setProductSmalPic(product_smalpic);
						entity.setProductInfo(product_info);
						entity.setProductStype(product_stype);
						entity.setProductPrice(product_price);
						entity.setProductDiscount(product_discount);
						entity.setProductPreferentialPrice(product_preferential_price);
						entity.setPersonBuyPrice(person_buy_price);
						entity.setOnlineRecommendPrice(online_recommend_price);
						entity.setProductIntegrate(product_integrate);
						entity.setisInShoppingCar(is_in_shopping_car);
						entity.setisStoreUp(is_store_up);
						entity.setBuyUnit(buy_unit);
						entity.setMaxBuyNumber(max_buy_number);
						entity.setBuyNumber(buy_number);
						entity.setInventoryNumber(inventory_number);
						entity.setisPromotion(is_promotion);
						entity.setPromotionId(promition_id);
						entity.setStatus(status);
						entity.setisGift(is_gift);
	            		// Appended in cursor order.
	            		productshoppingcarstoreups.add(entity); 
	    			}
	    			while (c.moveToNext());
	    		}   
	    		// Closed whenever a cursor was returned.
	    		c.close();
	    	} 
	    // The caller gets its own list.
	    return productshoppingcarstoreups;
	}
	/**
	 * 通过购买数量获得购物车或者收藏对象
	 * @param i_BuyNumber
	 * @return
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByBuyNumber(String i_BuyNumber){
		// Returns rows whose buy_number equals the argument as text. Counts are stored as strings,
		// so the argument must use the same text form that was written.
		List<ProductShoppingcarStoreUpBean> productshoppingcarstoreups=new ArrayList<ProductShoppingcarStoreUpBean>();
		// Binds i_BuyNumber to buy_number=? with the shared projection.
		Cursor c = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[] {"product_id","product_class_id","product_class_name","product_name","product_pic","product_smal_pic","product_info","product_stype","product_price","product_discount","product_preferential_price","person_buy_price","online_recommend_price","product_integrate","is_in_shopping_car","is_store_up","buy_unit","max_buy_number","buy_number","inventory_number","is_promotion","promotion_id","status","is_gift"},"buy_number=?", new String[] { i_BuyNumber }, null);  
	  	// A null cursor leaves the list empty.
	  	if (c != null)
	    	{         
	      	// An empty result skips reading.
	      	if (c.moveToFirst())
	      	{             
				// Indexes are found once per call.
				int id_product_id=c.getColumnIndex("product_id");
				int id_product_class_id=c.getColumnIndex("product_class_id");
				int id_product_class_name=c.getColumnIndex("product_class_name");
				int id_product_name=c.getColumnIndex("product_name");
				int id_product_pic=c.getColumnIndex("product_pic");
				int id_product_smalpic=c.getColumnIndex("product_smal_pic");
				int id_product_info=c.getColumnIndex("product_info");
				int id_product_stype=c.getColumnIndex("product_stype");
				int id_product_price=c.getColumnIndex("product_price");
				int id_product_discount=c.getColumnIndex("product_discount");
				int id_product_preferential_price=c.getColumnIndex("product_preferential_price");
				int id_person_buy_price=c.getColumnIndex("person_buy_price");
				int id_online_recommend_price=c.getColumnIndex("online_recommend_price");
				int id_product_integrate=c.getColumnIndex("product_integrate");
				int id_is_in_shopping_car=c.getColumnIndex("is_in_shopping_car");
				int id_is_store_up=c.getColumnIndex("is_store_up");
				int id_buy_unit=c.getColumnIndex("buy_unit");
				int id_max_buy_number=c.getColumnIndex("max_buy_number");
				int id_buy_number=c.getColumnIndex("buy_number");
				int id_inventory_number=c.getColumnIndex("inventory_number");
				// Looked up from is_promotion and passed to setisPromotion below.
				int id_is_promition=c.getColumnIndex("is_promotion");
				int id_promition_id=c.getColumnIndex("promotion_id");
				int id_status=c.getColumnIndex("status");
				int id_is_gift=c.getColumnIndex("is_gift");
				   // One pass per matching row.
				   do       
	            	{    
	            		// Every column is read with getString.
	            		String product_id =c.getString(id_product_id);
						String product_class_id =c.getString(id_product_class_id);
						String product_class_name =c.getString(id_product_class_name);
						String product_name =c.getString(id_product_name);
						String product_pic =c.getString(id_product_pic);
						String product_smalpic =c.getString(id_product_smalpic);
						String product_info =c.getString(id_product_info);
						String product_stype =c.getString(id_product_stype);
						String product_price =c.getString(id_product_price);
						String product_discount =c.getString(id_product_discount);
						String product_preferential_price =c.getString(id_product_preferential_price);
						String person_buy_price =c.getString(id_person_buy_price);
						String online_recommend_price =c.getString(id_online_recommend_price);
						String product_integrate =c.getString(id_product_integrate);
						String is_in_shopping_car =c.getString(id_is_in_shopping_car);
						String is_store_up =c.getString(id_is_store_up);
						String buy_unit =c.getString(id_buy_unit);
						String max_buy_number =c.getString(id_max_buy_number);
						String buy_number =c.getString(id_buy_number);
						String inventory_number =c.getString(id_inventory_number);
						String is_promotion =c.getString(id_is_promition);
						String promition_id =c.getString(id_promition_id);
						String status =c.getString(id_status);
						String is_gift =c.getString(id_is_gift);
						// Fresh bean for each row.
						ProductShoppingcarStoreUpBean entity=new ProductShoppingcarStoreUpBean();
						entity.setProductId(product_id);
						entity.setProductClassId(product_class_id);
						entity.setProductClassName(product_class_name);
						entity.setProductName(product_name);
						entity.setProductPic(product_pic);
						entity.setProductSmalPic(product_smalpic);
						entity.setProductInfo(product_info);
						entity.setProductStype(product_stype);
						entity.setProductPrice(product_price);
						entity.setProductDiscount(product_discount);
						entity.setProductPreferentialPrice(product_preferential_price);
						entity.setPersonBuyPrice(person_buy_price);
						entity.setOnlineRecommendPrice(online_recommend_price);
						entity.setProductIntegrate(product_integrate);
						entity.setisInShoppingCar(is_in_shopping_car);
						entity.setisStoreUp(is_store_up);
						entity.setBuyUnit(buy_unit);
						entity.setMaxBuyNumber(max_buy_number);
						entity.setBuyNumber(buy_number);
						entity.setInventoryNumber(inventory_number);
						entity.setisPromotion(is_promotion);
						entity.setPromotionId(promition_id);
						entity.setStatus(status);
						entity.setisGift(is_gift);
	            		// Added in provider order.
	            		productshoppingcarstoreups.add(entity); 
	    			}
	    			while (c.moveToNext());
	    		}   
	    		// Released after reading.
	    		c.close();
	    	} 
	    // Empty when no row has this buy number.
	    return productshoppingcarstoreups;
	}

	/**
	 * 根据库存数量获取数据
	 * @param i_inventoryNumber -库存数量
	 * @return -数据
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByInventoryNumber(String i_inventoryNumber) {
		// Inventory is compared for exact text equality. To find rows with a given stock figure,
		// the caller passes the exact stored text; there is no range search.
		List<ProductShoppingcarStoreUpBean> list = new ArrayList<ProductShoppingcarStoreUpBean>();

			// The projection ends with a trailing comma and a blank line before the closing brace.
			// Java ignores both, so the array still has 24 elements.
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
			// A null cursor gives the empty list.
			if(cursor != null) {
				// Index lookups and the loop run only when at least one row matched.
				if (cursor.moveToFirst()){
					// Positions are found once by name and reused for every row.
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

				// Reads rows from the first until moveToNext returns false.
				do {
					// Each column value is read as text.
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
					
					// One bean per row.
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

					// Appended in cursor order.
					list.add(bean);
				} while (cursor.moveToNext());
				}
				// Closed whether or not rows were read.
				cursor.close();
			}
			// Returns every row with this exact inventory text.
			return list;
	}
	
	/**
	 * 根据isPromotion获取数据
	 * @param i_isPromotion -isPromotion
	 * @return -数据
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByisPromotion(String i_isPromotion) {
		// is_promotion is written by insert and updateForSale but not by update. A row last
		// changed through update keeps the flag from its earlier write, and this query sees that
		// stored value.
		List<ProductShoppingcarStoreUpBean> list = new ArrayList<ProductShoppingcarStoreUpBean>();

			// Binds the flag text to is_promotion=?, with the same padded projection layout as the
			// inventory query.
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
			// Without a cursor, the empty list is returned.
			if(cursor != null) {
				// An empty result skips reading.
				if (cursor.moveToFirst()){
					// Column positions are looked up once.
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

				// Copies each matching row into a bean.
				do {
					// Values arrive as strings.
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
					
					// A new bean per row.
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

					// Appended in provider order.
					list.add(bean);
				} while (cursor.moveToNext());
				}
				// The cursor is released on both paths.
				cursor.close();
			}
			// Rows whose stored promotion flag equals the argument.
			return list;
	}
	
	/**
	 * 根据promotionId获取数据
	 * @param i_promotionId -promotionId
	 * @return -数据
	 */
	public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByPromotionId(String i_promotionId) {
		// Gathers every row tied to one promotion_id. update and updateForSale both write
		// promotion_id, so the result reflects the latest bean written for each product.
		List<ProductShoppingcarStoreUpBean> list = new ArrayList<ProductShoppingcarStoreUpBean>();

			// Binds i_promotionId to promotion_id=? with the standard 24 columns.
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
			// A null cursor gives the empty list.
			if(cursor != null) {
				// Reading is skipped when no row has this promotion id.
				if (cursor.moveToFirst()){
					// Indexes are found once and stay valid for the whole cursor.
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

				// One pass per row.
				do {
					// Every column is read as text.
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
					
					// Each row gets its own bean.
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

					// Added in cursor order.
					list.add(bean);
				} while (cursor.moveToNext());
				}
				// Closed after reading.
				cursor.close();
			}
			// Empty when no stored row carries this promotion id.
			return list;
	}

    /**
     * 根据商品状态获取商品列表信息
     */
    public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByStatus(String i_Status) {
        // Exact match on the status text. Any status value a caller uses must equal what was
        // written, since nothing here maps or normalises it.
        List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
        // Binds i_Status to status=?; the projection ends with a trailing comma that Java ignores.
        Cursor cursor = resolver.query(
                DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
                new String[]{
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
                }, "status=?",
                new String[]{i_Status}, null);
        // Without a cursor the empty list is returned.
        if (cursor != null) {
            // An empty result skips reading.
            if (cursor.moveToFirst()) {
                // indexOf-prefixed locals hold positions found once by column name.
                int indexOfProductId = cursor.getColumnIndex("product_id");
                int indexOfProductClassId = cursor.getColumnIndex("product_class_id");
                int indexOfProductClassName = cursor.getColumnIndex("product_class_name");
                int indexOfProductName = cursor.getColumnIndex("product_name");
                int indexOfProductPic = cursor.getColumnIndex("product_pic");
                int indexOfProductSmalPic = cursor.getColumnIndex("product_smal_pic");
                int indexOfProductInfo = cursor.getColumnIndex("product_info");
                int indexOfProductStype = cursor.getColumnIndex("product_stype");
                int indexOfProductPrice = cursor.getColumnIndex("product_price");
                int indexOfProductDiscount = cursor.getColumnIndex("product_discount");
                int indexOfProductPreferentialPrice = cursor.getColumnIndex("product_preferential_price");
                int indexOfPersonBuyPrice = cursor.getColumnIndex("person_buy_price");
                int indexOfOnlineRecommendPrice = cursor.getColumnIndex("online_recommend_price");
                int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
                int indexOfisInShoppingCar = cursor.getColumnIndex("is_in_shopping_car");
                int indexOfisStoreUp = cursor.getColumnIndex("is_store_up");
                int indexOfBuyUnit = cursor.getColumnIndex("buy_unit");
                int indexOfMaxBuyNumber = cursor.getColumnIndex("max_buy_number");
                int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
                int indexOfInventoryNumber = cursor.getColumnIndex("inventory_number");
                int indexOfisPromotion = cursor.getColumnIndex("is_promotion");
                int indexOfPromotionId = cursor.getColumnIndex("promotion_id");
                int indexOfStatus = cursor.getColumnIndex("status");
                int indexOfisGift = cursor.getColumnIndex("is_gift");
                // Reads rows until none remain.
                do {
                    // Every value is read as a string.
                    String productId = cursor.getString(indexOfProductId);
                    String productClassId = cursor.getString(indexOfProductClassId);
                    String productClassName = cursor.getString(indexOfProductClassName);
                    String productName = cursor.getString(indexOfProductName);
                    String productPic = cursor.getString(indexOfProductPic);
                    String productSmalPic = cursor.getString(indexOfProductSmalPic);
                    String productInfo = cursor.getString(indexOfProductInfo);
                    String productStype = cursor.getString(indexOfProductStype);
                    String productPrice = cursor.getString(indexOfProductPrice);
                    String productDiscount = cursor.getString(indexOfProductDiscount);
                    String productPreferentialPrice = cursor.getString(indexOfProductPreferentialPrice);
                    String personBuyPrice = cursor.getString(indexOfPersonBuyPrice);
                    String onlineRecommendPrice = cursor.getString(indexOfOnlineRecommendPrice);
                    String productIntegrate = cursor.getString(indexOfProductIntegrate);
                    String isInShoppingCar = cursor.getString(indexOfisInShoppingCar);
                    String isStoreUp = cursor.getString(indexOfisStoreUp);
                    String buyUnit = cursor.getString(indexOfBuyUnit);
                    String maxBuyNumber = cursor.getString(indexOfMaxBuyNumber);
                    String buyNumber = cursor.getString(indexOfBuyNumber);
                    String inventoryNumber = cursor.getString(indexOfInventoryNumber);
                    String isPromotion = cursor.getString(indexOfisPromotion);
                    String promotionId = cursor.getString(indexOfPromotionId);
                    String status = cursor.getString(indexOfStatus);
                    String isGift = cursor.getString(indexOfisGift);

                    // A new bean for each row.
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
                    // Appended in provider order.
                    productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
                } while (cursor.moveToNext());
            }
            // Closed on both the empty and non-empty paths.
            cursor.close();
        }
        // Rows whose status text equals the argument.
        return productShoppingcarStoreUps;
    }

    /**
     * 根據IsGift获取商品列表信息
     */
    public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByisGift(String i_isGift) {
        // Returns rows whose is_gift flag text equals the argument; as with the other flags, rows
        // holding NULL match neither TRUE nor FALSE.
        List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
        // Binds i_isGift to is_gift=? with the shared projection.
        Cursor cursor = resolver.query(
                DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
                new String[]{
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
                }, "is_gift=?",
                new String[]{i_isGift}, null);
        // A null cursor gives the empty list.
        if (cursor != null) {
            // Skipped when no row holds this flag value.
            if (cursor.moveToFirst()) {
                // Positions are found once per call.
                int indexOfProductId = cursor.getColumnIndex("product_id");
                int indexOfProductClassId = cursor.getColumnIndex("product_class_id");
                int indexOfProductClassName = cursor.getColumnIndex("product_class_name");
                int indexOfProductName = cursor.getColumnIndex("product_name");
                int indexOfProductPic = cursor.getColumnIndex("product_pic");
                int indexOfProductSmalPic = cursor.getColumnIndex("product_smal_pic");
                int indexOfProductInfo = cursor.getColumnIndex("product_info");
                int indexOfProductStype = cursor.getColumnIndex("product_stype");
                int indexOfProductPrice = cursor.getColumnIndex("product_price");
                int indexOfProductDiscount = cursor.getColumnIndex("product_discount");
                int indexOfProductPreferentialPrice = cursor.getColumnIndex("product_preferential_price");
                int indexOfPersonBuyPrice = cursor.getColumnIndex("person_buy_price");
                int indexOfOnlineRecommendPrice = cursor.getColumnIndex("online_recommend_price");
                int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
                int indexOfisInShoppingCar = cursor.getColumnIndex("is_in_shopping_car");
                int indexOfisStoreUp = cursor.getColumnIndex("is_store_up");
                int indexOfBuyUnit = cursor.getColumnIndex("buy_unit");
                int indexOfMaxBuyNumber = cursor.getColumnIndex("max_buy_number");
                int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
                int indexOfInventoryNumber = cursor.getColumnIndex("inventory_number");
                int indexOfisPromotion = cursor.getColumnIndex("is_promotion");
                int indexOfPromotionId = cursor.getColumnIndex("promotion_id");
                int indexOfStatus = cursor.getColumnIndex("status");
                int indexOfisGift = cursor.getColumnIndex("is_gift");
                // One pass per matching row.
                do {
                    // Values are read as text.
                    String productId = cursor.getString(indexOfProductId);
                    String productClassId = cursor.getString(indexOfProductClassId);
                    String productClassName = cursor.getString(indexOfProductClassName);
                    String productName = cursor.getString(indexOfProductName);
                    String productPic = cursor.getString(indexOfProductPic);
                    String productSmalPic = cursor.getString(indexOfProductSmalPic);
                    String productInfo = cursor.getString(indexOfProductInfo);
                    String productStype = cursor.getString(indexOfProductStype);
                    String productPrice = cursor.getString(indexOfProductPrice);
                    String productDiscount = cursor.getString(indexOfProductDiscount);
                    String productPreferentialPrice = cursor.getString(indexOfProductPreferentialPrice);
                    String personBuyPrice = cursor.getString(indexOfPersonBuyPrice);
                    String onlineRecommendPrice = cursor.getString(indexOfOnlineRecommendPrice);
                    String productIntegrate = cursor.getString(indexOfProductIntegrate);
                    String isInShoppingCar = cursor.getString(indexOfisInShoppingCar);
                    String isStoreUp = cursor.getString(indexOfisStoreUp);
                    String buyUnit = cursor.getString(indexOfBuyUnit);
                    String maxBuyNumber = cursor.getString(indexOfMaxBuyNumber);
                    String buyNumber = cursor.getString(indexOfBuyNumber);
                    String inventoryNumber = cursor.getString(indexOfInventoryNumber);
                    String isPromotion = cursor.getString(indexOfisPromotion);
                    String promotionId = cursor.getString(indexOfPromotionId);
                    String status = cursor.getString(indexOfStatus);
                    String isGift = cursor.getString(indexOfisGift);

                    // Fresh bean per row.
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
                    // Appended in cursor order.
                    productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
                } while (cursor.moveToNext());
            }
            // Released after reading.
            cursor.close();
        }
        // The caller owns the returned list.
        return productShoppingcarStoreUps;
    }

    /**
     * 刷新商品缓存
     */
    public List<String> updateProductDb(List<OrderProductlistNet.DataBean> netList) {
        // dbCode collects every product_id stored before any deletion, and it is the return value,
        // so it can list ids that this same call has just removed. It is empty when the provider
        // returns no cursor or the table has no rows.
        List<String> dbCode = new ArrayList<>();

        // A null projection asks for all columns, but only product_id is read below. The null
        // selection and arguments mean every row is scanned.
        Cursor cursor = resolver.query(
                DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
                null,
                null,
                null,
                null);
        // All the sync work sits inside this check, so with a null cursor nothing is deleted and
        // the empty list comes back.
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                // Only the id column position is needed, because this pass just builds the list of
                // stored ids.
                int indexOfProductId = cursor.getColumnIndex("product_id");
                do {
                    String productId = cursor.getString(indexOfProductId);
                    dbCode.add(productId);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before any delete runs, so rows are not removed while this
            // cursor is still reading the table.
            cursor.close();
            // netList must be non-null here. Each entry's code is copied in order into a plain
            // string list, and an entry whose code is null adds null.
            List<String> netCodeList = new ArrayList<>();
            int i = 0;
            for (; i < netList.size(); i++) {
                netCodeList.add(netList.get(i).code);
            }

            // remove local rows whose code is no longer in the network list
            String tmpCode = "";
            // The counter is reset and reused for the second loop, over the stored ids.
            i = 0;
            for (; i < dbCode.size(); i++) {
                tmpCode = dbCode.get(i);
                // contains compares the strings with equals, so matching is exact and
                // case-sensitive, and each check scans the whole network list, about n times m
                // comparisons for n stored and m network entries. Example: stored ids A, B, C
                // against network codes B, C, D deletes only A and returns A, B, C; D is not
                // inserted by this method.
                if (!netCodeList.contains(tmpCode)) {
                    // Each stale id goes through the single-id delete, which removes every row
                    // with that id, duplicates included.
                    deleteProductShoppingcarStoreUp(tmpCode);
                }
            }
        }
        // Returns the ids as they were before deletion, not the ids that remain.
        return dbCode;
    }

    /**
     * Reads the whole table with no selection, so every row is returned whatever its flag columns
     * hold, using the same bean mapping as the single-column queries.
     */
    public List<ProductShoppingcarStoreUpBean> queryAllProductShoppingcarStoreUp() {
        List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
        // Null selection, arguments and sort order: all rows, in provider order, with the shared
        // 24-column projection.
        Cursor cursor = resolver.query(DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI, new String[]{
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
                }, null,
                null, null);
        // A null cursor leaves the list empty.
        if (cursor != null) {

            // An empty table skips the read loop, and the empty list is returned after close.
            if (cursor.moveToFirst()) {
                // Positions are found once by name for the whole cursor.
                int indexOfProductId = cursor.getColumnIndex("product_id");
                int indexOfProductClassId = cursor.getColumnIndex("product_class_id");
                int indexOfProductClassName = cursor.getColumnIndex("product_class_name");
                int indexOfProductName = cursor.getColumnIndex("product_name");
                int indexOfProductPic = cursor.getColumnIndex("product_pic");
                int indexOfProductSmalPic = cursor.getColumnIndex("product_smal_pic");
                int indexOfProductInfo = cursor.getColumnIndex("product_info");
                int indexOfProductStype = cursor.getColumnIndex("product_stype");
                int indexOfProductPrice = cursor.getColumnIndex("product_price");
                int indexOfProductDiscount = cursor.getColumnIndex("product_discount");
                int indexOfProductPreferentialPrice = cursor.getColumnIndex("product_preferential_price");
                int indexOfPersonBuyPrice = cursor.getColumnIndex("person_buy_price");
                int indexOfOnlineRecommendPrice = cursor.getColumnIndex("online_recommend_price");
                int indexOfProductIntegrate = cursor.getColumnIndex("product_integrate");
                int indexOfisInShoppingCar = cursor.getColumnIndex("is_in_shopping_car");
                int indexOfisStoreUp = cursor.getColumnIndex("is_store_up");
                int indexOfBuyUnit = cursor.getColumnIndex("buy_unit");
                int indexOfMaxBuyNumber = cursor.getColumnIndex("max_buy_number");
                int indexOfBuyNumber = cursor.getColumnIndex("buy_number");
                int indexOfInventoryNumber = cursor.getColumnIndex("inventory_number");
                int indexOfisPromotion = cursor.getColumnIndex("is_promotion");
                int indexOfPromotionId = cursor.getColumnIndex("promotion_id");
                int indexOfStatus = cursor.getColumnIndex("status");
                int indexOfisGift = cursor.getColumnIndex("is_gift");
                // Copies every row in the table, one bean per pass.
                do {
                    // All values are read as strings, with null for NULL columns.
                    String productId = cursor.getString(indexOfProductId);
                    String productClassId = cursor.getString(indexOfProductClassId);
                    String productClassName = cursor.getString(indexOfProductClassName);
                    String productName = cursor.getString(indexOfProductName);
                    String productPic = cursor.getString(indexOfProductPic);
                    String productSmalPic = cursor.getString(indexOfProductSmalPic);
                    String productInfo = cursor.getString(indexOfProductInfo);
                    String productStype = cursor.getString(indexOfProductStype);
                    String productPrice = cursor.getString(indexOfProductPrice);
                    String productDiscount = cursor.getString(indexOfProductDiscount);
                    String productPreferentialPrice = cursor.getString(indexOfProductPreferentialPrice);
                    String personBuyPrice = cursor.getString(indexOfPersonBuyPrice);
                    String onlineRecommendPrice = cursor.getString(indexOfOnlineRecommendPrice);
                    String productIntegrate = cursor.getString(indexOfProductIntegrate);
                    String isInShoppingCar = cursor.getString(indexOfisInShoppingCar);
                    String isStoreUp = cursor.getString(indexOfisStoreUp);
                    String buyUnit = cursor.getString(indexOfBuyUnit);
                    String maxBuyNumber = cursor.getString(indexOfMaxBuyNumber);
                    String buyNumber = cursor.getString(indexOfBuyNumber);
                    String inventoryNumber = cursor.getString(indexOfInventoryNumber);
                    String isPromotion = cursor.getString(indexOfisPromotion);
                    String promotionId = cursor.getString(indexOfPromotionId);
                    String status = cursor.getString(indexOfStatus);
                    String isGift = cursor.getString(indexOfisGift);
                    // A new bean per row keeps the entries independent.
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
                    // Appended in the order the provider returns rows.
                    productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
                } while (cursor.moveToNext());
            }
            // Closed after reading on both paths.
            cursor.close();
        }
        // The full table as a new list, empty when the table has no rows.
        return productShoppingcarStoreUps;
    }
}
