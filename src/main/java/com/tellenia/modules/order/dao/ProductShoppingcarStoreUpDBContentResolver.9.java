package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.net.OrderProductlistNet;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and prunes the locally cached product rows behind
 * DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI through a ContentResolver. Every
 * query method hands back fresh bean objects whose fields hold the column values as strings. A
 * caller can change those beans without touching the stored rows.
 */
public class ProductShoppingcarStoreUpDBContentResolver {
    /**
     * Every method calls query on this field before anything else, so it must be set before the
     * first call. Otherwise each method fails before it returns a list.
     */
    private ContentResolver resolver;

    /**
     * 根据商品状态获取商品列表信息
     */
    public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByStatus(String i_Status) {
        // The list is created before the query so the method returns an empty list, never null,
        // when no row matches or the provider gives no cursor.
        List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
        // The projection names the same 24 columns that are read back below. A column added to the
        // bean has to be added to both the projection and the index lookups. A column left out of
        // the projection makes its getColumnIndex return -1.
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
        // A null cursor is skipped instead of being treated as an error, so the caller cannot tell
        // a failed query from an empty result.
        if (cursor != null) {
            // moveToFirst returns false on an empty result. In that case no index lookup or row
            // read happens, and the cursor is still closed below.
            if (cursor.moveToFirst()) {
                // Column positions are looked up once, before the loop, because the projection is
                // the same for every row of this cursor.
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
                do {
                    // Every column is read with getString, whatever type it is stored as. Numeric
                    // columns such as prices and counts arrive as their text form, and SQL NULL
                    // arrives as null. Any parsing is left to the bean's users.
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

                    // A new bean is made for each row, so the list never holds two references to
                    // the same object.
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
                    productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
                } while (cursor.moveToNext());
            }
            // The cursor is closed here on both the empty and the non-empty path, before the list
            // is returned.
            cursor.close();
        }
        return productShoppingcarStoreUps;
    }

    /**
     * 根據IsGift获取商品列表信息
     */
    public List<ProductShoppingcarStoreUpBean> queryProductShoppingcarStoreUpByisGift(String i_isGift) {
        // The result is an empty list, never null, when nothing matches.
        List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
        // This query matches rows on the is_gift column with one bound argument, which is compared
        // to the stored value as given. Apart from that filter, the projection and reading match
        // the status query, and both must change together.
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
        // As in the status query, a missing cursor and an empty result both yield an empty list.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Indices are resolved once per cursor, before the row loop.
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
                do {
                    // All values are read as strings, and NULL columns become null fields on the
                    // bean.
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
                    productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
                } while (cursor.moveToNext());
            }
            // The cursor is closed on both the empty and the non-empty path.
            cursor.close();
        }
        return productShoppingcarStoreUps;
    }

    /**
     * 刷新商品缓存
     */
    public List<String> updateProductDb(List<OrderProductlistNet.DataBean> netList) {
        // This list receives the product_id of every row that exists before any deletion. It is
        // also the return value, so callers get the old local codes, including those removed
        // below, not the rows that remain.
        List<String> dbCode = new ArrayList<>();

        // A null projection reads every column, but only product_id is used here. Passing no
        // selection means the whole table is compared against the network list.
        Cursor cursor = resolver.query(
                DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,
                null,
                null,
                null,
                null);
        // When the provider returns no cursor, nothing is deleted, netList is never read and an
        // empty list is returned.
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int indexOfProductId = cursor.getColumnIndex("product_id");
                do {
                    String productId = cursor.getString(indexOfProductId);
                    dbCode.add(productId);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before any deletion starts, so the deletes never run while this
            // read is still open.
            cursor.close();
            // The network codes are copied into a list so each local code can be checked with
            // contains, which compares by equals. Each check scans the whole list, so the cost
            // grows with local rows times network items. For example, 50 local rows and 200
            // network items give up to 10,000 comparisons.
            List<String> netCodeList = new ArrayList<>();
            int i = 0;
            // netList must not be null once a cursor has been returned, since size() is called on
            // it here. An empty netList leaves netCodeList empty, and then every local row is
            // passed to the delete call below.
            for (; i < netList.size(); i++) {
                netCodeList.add(netList.get(i).code);
            }

            // remove local rows whose code is no longer in the network list
            String tmpCode = "";
            i = 0;
            // The deletions follow the order of the rows read above. A product_id that appears
            // twice in the table triggers the delete call twice.
            for (; i < dbCode.size(); i++) {
                tmpCode = dbCode.get(i);
                // For example, local codes A, B and C against network codes B and D delete only A
                // and C. D is not inserted here, and the method still returns A, B and C.
                if (!netCodeList.contains(tmpCode)) {
                    deleteProductShoppingcarStoreUp(tmpCode);
                }
            }
        }
        // When no cursor was returned, this list is still empty.
        return dbCode;
    }

    /**
     * Returns every cached row with the same 24 columns as the filtered queries. The row order is
     * whatever the provider returns, because no sort order is passed.
     */
    public List<ProductShoppingcarStoreUpBean> queryAllProductShoppingcarStoreUp() {
        List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUps = new ArrayList<ProductShoppingcarStoreUpBean>();
        // With no selection, this loads the whole table into memory as beans in a single call.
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
        // A null cursor gives an empty list, the same as a table with no rows.
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                // Positions are looked up once, before the loop. If the projection and these names
                // drift apart, getColumnIndex returns -1 for the missing column.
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
                do {
                    // Each field is read as text, and SQL NULL stays null on the bean.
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
                    productShoppingcarStoreUps.add(productShoppingcarStoreUpBean);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before returning, whether or not any rows were read.
            cursor.close();
        }
        return productShoppingcarStoreUps;
    }
}
