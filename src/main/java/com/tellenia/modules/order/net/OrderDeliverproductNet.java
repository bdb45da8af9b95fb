/*
 * Fetches attached products and giveaway products for the current order and caches them in the
 * order's promotion/deliver product table, using the order id held by OrderInstance.
 * GetProductAttachRequest only returns the parsed reply, and the caller hands it to netToDB, which
 * replaces the rows flagged isDeliverProduct "true". GetGiveawayRequest reads the order's stored
 * rows, sends only the ordinary purchased ones, and passes the reply straight to
 * netToDBForPromotion, which replaces the rows flagged isPromotionProduct "true". The two flags
 * keep the two kinds of generated rows apart, so each refresh deletes and rewrites only its own
 * kind.
 */
package com.tellenia.modules.order.net;

import android.content.Context;

import com.google.gson.Gson;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.PromotionDeliverOrderProductDBContentResolver;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliverproductNet {

    /**
     * Used for every OrderInstance lookup, HTTP call and content resolver; the order id is read
     * from OrderInstance at each use rather than stored here.
     */
    Context context;

    public OrderDeliverproductNet(Context context) {
        this.context = context;
    }

    /**
     * Posts the product code with a mapped type to getProductAttach and returns the parsed reply.
     * It returns null when the call status is non-zero, and it stores nothing itself.
     */
    public GetProductAttachResultBean GetProductAttachRequest(String type, String code) {
        GetProductAttachResultBean bean = null;
        String url = com.tellenia.modules.order.ui.OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/product/getProductAttach?json=";
        GetProductAttachRequestParam requestParam = new GetProductAttachRequestParam();
        requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
        // type must be non-null. Each letter maps to a fixed server code, for example "F" sends
        // type "10". Any other letter leaves type null in the request.
        if (type.equals("Z")) {
            requestParam.type = "05";
        } else if (type.equals("F")) {
            requestParam.type = "10";
        } else if (type.equals("J")) {
            requestParam.type = "12";
        }
        requestParam.code = code;

        String strParam = JsonParser.object2Json(requestParam);

        // A status of 0 marks a successful call. returnObject is turned into text and parsed by
        // Gson into the result bean.
        InvokeResult result = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
        if (result.status == 0) {
            Gson gson = new Gson();
            bean = gson.fromJson(String.valueOf(result.returnObject), GetProductAttachResultBean.class);
        }

        return bean;
    }

    /**
     * Replaces the order's attached-product rows with the server data. A null bean, a null list or
     * an empty list leaves the stored rows as they are, unlike netToDBForPromotion.
     */
    public void netToDB(GetProductAttachResultBean bean) {
        if (bean != null) {
            List<DataBean> datas = bean.data;
            if (datas != null && datas.size() >= 1) {
                PromotionDeliverOrderProductDBContentResolver dBContentResolver = new PromotionDeliverOrderProductDBContentResolver(
                        context);
                // The delete runs first so that each order keeps a single set of attached rows.
                // Promotion rows survive because only the deliver flag is matched.
                dBContentResolver.deletePromotionDeliverOrderProductByOrderIdAndIsDeliverProduct(OrderInstance.getInstance(context).orderId,
                        "true");
                for (DataBean netbean : datas) {
                    PromotionDeliverOrderProductBean tempPromotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
                    tempPromotionDeliverOrderProductBean.setOrderId(OrderInstance.getInstance(context).orderId);
                    tempPromotionDeliverOrderProductBean.setProductId(netbean.id);
                    tempPromotionDeliverOrderProductBean.setProductName(netbean.name);
                    // The server amount is already a string and fills both the can-buy and buy
                    // counts, so an amount of "2" stores 2 and 2.
                    tempPromotionDeliverOrderProductBean.setCanBuyNumber(netbean.amount);
                    tempPromotionDeliverOrderProductBean.setBuyNumber(netbean.amount);
                    tempPromotionDeliverOrderProductBean.setisDeliverProduct("true");
                    // The server code goes into the picture column. Price, style, points, total
                    // and the promotion flag are blanked to empty strings so they are not null.
                    tempPromotionDeliverOrderProductBean.setProductPic(netbean.code);
                    tempPromotionDeliverOrderProductBean.setProductPrice("");
                    tempPromotionDeliverOrderProductBean.setProductStype("");
                    tempPromotionDeliverOrderProductBean.setProductIntegrate("");
                    tempPromotionDeliverOrderProductBean.setProductTotalPrice("");
                    tempPromotionDeliverOrderProductBean.setisPromotionProduct("");
                    dBContentResolver.insert(tempPromotionDeliverOrderProductBean);
                }

            }
        }

    }

    /**
     * Builds the giveaway request from the order's stored rows and, on success, stores the
     * returned giveaways. If the query returns null, nothing is sent. The method has no return
     * value, so the outcome shows only in the stored rows.
     */
    public void GetGiveawayRequest() {
        String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/product/getGiveaway?json=";
        GetGiveawayRequestParam requestParam = new GetGiveawayRequestParam();
        requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
        List<product> list = new ArrayList<product>();
        OrderDbService DBService = new OrderDbService();
        List<PromotionDeliverOrderProductBean> promotionDeliverOrderProductBeans = DBService.queryPromotionDeliverOrderProduct(context,
                OrderInstance.getInstance(context).orderId);
        if (promotionDeliverOrderProductBeans != null) {
            for (PromotionDeliverOrderProductBean promotionDeliverOrderProductBean : promotionDeliverOrderProductBeans) {
                // Only ordinary purchased rows are sent. Rows flagged as attached or promotion
                // products are skipped, so earlier giveaways do not feed back into the request.
                // Both flags must be non-null, and the buy number must parse as an integer, for
                // example "3" becomes productNum 3.
                if (!promotionDeliverOrderProductBean.getisDeliverProduct().equals("true")
                        && !promotionDeliverOrderProductBean.getisPromotionProduct().equals("true")) {
                    product productBean = new product();
                    productBean.productCode = promotionDeliverOrderProductBean.getProductId();
                    productBean.productNum = Integer.valueOf(promotionDeliverOrderProductBean.getBuyNumber());
                    list.add(productBean);
                }
            }
            int size = list.size();
            // With no ordinary rows, the request still goes out, carrying an empty data array.
            requestParam.data = list.toArray(new product[size]);
            String strParam = JsonParser.object2Json(requestParam);
            InvokeResult result = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
            if (result.status == 0) {
                Gson gson = new Gson();
                GetGiveawayResultBean bean = gson.fromJson(String.valueOf(result.returnObject), GetGiveawayResultBean.class);
                netToDBForPromotion(bean);
            }
        }

    }

    /**
     * Replaces the order's giveaway rows with the server list, like netToDB but using the
     * promotion flag and replacing them with an empty list too.
     */
    public void netToDBForPromotion(GetGiveawayResultBean bean) {
        if (bean != null) {
            List<product2> datas = bean.data;
            // An empty list removes the previous giveaway rows and adds none.
            if (datas != null) {
                PromotionDeliverOrderProductDBContentResolver dBContentResolver = new PromotionDeliverOrderProductDBContentResolver(context);
                dBContentResolver.deletePromotionDeliverOrderProductByOrderIdAndISPROMOTIONPRODUCT(OrderInstance.getInstance(context).orderId,
                        "true");
                for (product2 netbean : datas) {
                    PromotionDeliverOrderProductBean tempPromotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
                    tempPromotionDeliverOrderProductBean.setOrderId(OrderInstance.getInstance(context).orderId);
                    // Here the server code becomes the product id. The Integer amount is converted
                    // with String.valueOf, so an amount of 4 stores "4" in both counts and a
                    // missing amount stores "null".
                    tempPromotionDeliverOrderProductBean.setProductId(netbean.code);
                    tempPromotionDeliverOrderProductBean.setProductName(netbean.name);
                    tempPromotionDeliverOrderProductBean.setCanBuyNumber(String.valueOf(netbean.amount));
                    tempPromotionDeliverOrderProductBean.setBuyNumber(String.valueOf(netbean.amount));
                    // Only the promotion flag is "true", which lets GetGiveawayRequest skip these
                    // rows next time and lets the next refresh delete them.
                    tempPromotionDeliverOrderProductBean.setisPromotionProduct("true");
                    tempPromotionDeliverOrderProductBean.setProductPic("");
                    tempPromotionDeliverOrderProductBean.setProductPrice("");
                    tempPromotionDeliverOrderProductBean.setProductStype("");
                    tempPromotionDeliverOrderProductBean.setProductIntegrate("");
                    tempPromotionDeliverOrderProductBean.setProductTotalPrice("");
                    tempPromotionDeliverOrderProductBean.setisDeliverProduct("");
                    dBContentResolver.insert(tempPromotionDeliverOrderProductBean);
                }

            }
        }
    }

    /**
     * Request body for getProductAttach. type carries the mapped code, not the letter passed in.
     */
    private class GetProductAttachRequestParam extends NetEntity {
        public String type;
        public String code;
    }

    /**
     * Gson target for getProductAttach replies. Only data is read by netToDB.
     */
    public static class GetProductAttachResultBean {
        public String msg;
        public String result;
        public List<DataBean> data;
    }

    /**
     * Attached product item. Its amount arrives as a string and is stored as is.
     */
    public class DataBean {
        public String id;
        public String name;
        public String amount;
        public String code;
        public String attachCode;
    }

    /**
     * Request body for getGiveaway, holding one item per ordinary order row.
     */
    private class GetGiveawayRequestParam extends NetEntity {
        public product[] data;
    }

    /**
     * Request item. productNum is parsed from the stored buy number.
     */
    public class product {
        public String productCode;
        public Integer productNum;
    }

    /**
     * Gson target for getGiveaway replies. Only data is read.
     */
    private class GetGiveawayResultBean {
        public Integer result;
        public String msg;
        public List<product2> data;
    }

    /**
     * Giveaway item. amount is numeric here, unlike DataBean.amount, and code rather than id
     * becomes the stored product id.
     */
    public class product2 {
        public String code;
        public String name;
        public Integer amount;
        public String id;

    }

}
