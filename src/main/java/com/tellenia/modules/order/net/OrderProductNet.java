/*
 * Fetches one product's details from the server and upserts them into the local
 * product/shopping-cart table, keyed by product code. GetProductInfoRequest sends the code and, on
 * a status of 0, passes the parsed reply to netToDb. Nothing is returned, so callers read the
 * result back from the table. Server fields fill the display columns, several columns get fixed
 * literal text, and existing rows keep their local cart state, favourite state and buy count.
 */
package com.tellenia.modules.order.net;

import android.content.Context;

import com.google.gson.Gson;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.order.dao.ProductShoppingcarStoreUpDBContentResolver;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.List;

public class OrderProductNet {

    Context context;

    public OrderProductNet(Context context) {
        this.context = context;
    }

    /**
     * On a non-zero status nothing is written, and stored data stays as it was.
     */
    public void GetProductInfoRequest(String productCode) {
        String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/product/getProductInfo?json=";
        GetProductInfoRequestParam requestParam = new GetProductInfoRequestParam();
        requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
        requestParam.code = productCode;
        String strParam = JsonParser.object2Json(requestParam);

        InvokeResult result = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
        if (result.status == 0) {
            Gson gson = new Gson();
            GetProductInfoResultBean bean = gson.fromJson(String.valueOf(result.returnObject), GetProductInfoResultBean.class);
            netToDb(bean);
        }
    }

    public void netToDb(GetProductInfoResultBean netBean) {
        // A null reply or a null data array writes nothing. Each item in the array is upserted on
        // its own.
        if (netBean != null && netBean.data != null) {

            ProductShoppingcarStoreUpDBContentResolver dBContentResolver = new ProductShoppingcarStoreUpDBContentResolver(context);

            for (product netBeanData : netBean.data) {
                ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();

                productShoppingcarStoreUpBean.setProductId(netBeanData.code);
                // seriesCode fills the class id, and the class name is left empty.
                productShoppingcarStoreUpBean.setProductClassId(netBeanData.seriesCode);

                productShoppingcarStoreUpBean.setProductClassName("");
                productShoppingcarStoreUpBean.setProductName(netBeanData.name);
                productShoppingcarStoreUpBean.setProductPic(netBeanData.imgUrl);
                productShoppingcarStoreUpBean.setProductSmalPic(netBeanData.icon);
                productShoppingcarStoreUpBean.setProductInfo(netBeanData.describe);
                // This column and the discount, buy-price, recommend-price, promotion and gift
                // columns get fixed literal text rather than server data.
                productShoppingcarStoreUpBean.setProductStype("ProductStype");
                // price is a primitive double, so it is never null. A price of 12.5 is stored as
                // "12.5", and an absent price as "0.0". The same text also fills the preferential
                // price.
                productShoppingcarStoreUpBean.setProductPrice(String.valueOf(netBeanData.price));
                productShoppingcarStoreUpBean.setProductDiscount("ProductDiscount");
                productShoppingcarStoreUpBean.setProductPreferentialPrice(String.valueOf(netBeanData.price));
                productShoppingcarStoreUpBean.setPersonBuyPrice("PersonBuyPrice");
                productShoppingcarStoreUpBean.setOnlineRecommendPrice("OnlineRecommendPrice");
                // point and status are Integer, so a missing value is stored as the text "null".
                productShoppingcarStoreUpBean.setProductIntegrate(String.valueOf(netBeanData.point));
                productShoppingcarStoreUpBean.setisInShoppingCar("");
                // Favourite and cart flags start as "" for a new row; an existing row keeps its
                // own, with its buy count, below.
                productShoppingcarStoreUpBean.setisStoreUp("");
                // Buy and inventory counts start at "0". For an existing row the buy count is
                // replaced below, but the inventory count is reset to "0" on every update.
                productShoppingcarStoreUpBean.setBuyNumber("0");
                productShoppingcarStoreUpBean.setInventoryNumber("0");
                productShoppingcarStoreUpBean.setPromotionId("PromotionId");
                productShoppingcarStoreUpBean.setStatus(String.valueOf(netBeanData.status));
                productShoppingcarStoreUpBean.setisGift("isGift");

                // the stored product id is the product code
                List<ProductShoppingcarStoreUpBean> isHave = dBContentResolver.queryProductShoppingcarStoreUpByProductId(netBeanData.code);
                // Upsert by product code: insert if no row exists, otherwise overwrite the
                // existing row, keeping its cart and favourite flags and buy count.
                if (isHave == null || (isHave != null && isHave.size() == 0)) {
                    dBContentResolver.insert(productShoppingcarStoreUpBean);
                } else {
                    productShoppingcarStoreUpBean.setisInShoppingCar(isHave.get(0).getisInShoppingCar());
                    productShoppingcarStoreUpBean.setisStoreUp(isHave.get(0).getisStoreUp());
                    productShoppingcarStoreUpBean.setBuyNumber(isHave.get(0).getBuyNumber());
                    dBContentResolver.update(productShoppingcarStoreUpBean);
                }
            }
        }
    }

    private class GetProductInfoRequestParam extends NetEntity {
        public String code;
    }

    /**
     * Gson target for getProductInfo. data is an array, so one reply may carry several products.
     */
    private class GetProductInfoResultBean {
        public Integer result;
        public String msg;
        public product[] data;
    }

    /**
     * Product details from the server. id, promotion and specifications are not copied into the
     * table.
     */
    public class product {
        public String id;
        public String name;
        public String describe;
        public String icon;
        public String code;
        public double price;
        public String seriesCode;
        public Integer status;
        public Integer point;
        public Integer promotion;
        public String specifications;
        public String imgUrl;

    }

}
