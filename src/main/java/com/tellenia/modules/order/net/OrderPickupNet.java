/*
 * Keeps product favourites in step with the server. GetFavoriteRequest downloads the favourite
 * list, and netToDb marks the matching rows in the local product/shopping-cart table.
 * AddFavoriteRequest and RemoveFavoriteRequest post product codes and report whether the server
 * accepted them. Favourites are tracked through the isStoreUp string flag, "true" or "false", on
 * rows looked up by product id. Add and remove leave the local table untouched, so the flags
 * change only when netToDb runs again.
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

import java.util.ArrayList;
import java.util.List;

public class OrderPickupNet {

    Context context;

    public OrderPickupNet(Context context) {
        this.context = context;
    }

    /**
     * Requests the full list, with lastUpdateTime sent empty. On status 0 the raw reply is printed
     * to standard output, then parsed and applied. On any other status the local flags stay as
     * they were.
     */
    public void GetFavoriteRequest() {
        String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/favorite/getFavorite?json=";
        GetFavoriteRequestParam requestParam = new GetFavoriteRequestParam();
        requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
        requestParam.lastUpdateTime = "";
        String strParam = JsonParser.object2Json(requestParam);

        InvokeResult result = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
        if (result.status == 0) {
            System.out.println(String.valueOf(result.returnObject));
            Gson gson = new Gson();
            GetFavoriteResultBean bean = gson.fromJson(String.valueOf(result.returnObject), GetFavoriteResultBean.class);
            netToDb(bean);
        }
    }

    public void netToDb(GetFavoriteResultBean netBean) {
        // A null bean or a null data list changes nothing. An empty list clears every favourite
        // flag, because the reset below runs before the loop.
        if (netBean != null && netBean.data != null) {

            ProductShoppingcarStoreUpDBContentResolver dBContentResolver = new ProductShoppingcarStoreUpDBContentResolver(context);

            // 先将以前收藏的改成false
            List<ProductShoppingcarStoreUpBean> oldShoppingCar = dBContentResolver.queryProductShoppingcarStoreUpByisStoreUp("true");
            // Every row currently "true" is set to "false" first, so products the server no longer
            // lists lose the flag.
            if (oldShoppingCar != null && oldShoppingCar.size() > 0) {
                for (ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean : oldShoppingCar) {
                    productShoppingcarStoreUpBean.setisStoreUp("false");
                    dBContentResolver.update(productShoppingcarStoreUpBean);

                }
            }

            for (DataBean netBeanData : netBean.data) {
                List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans = dBContentResolver
                        .queryProductShoppingcarStoreUpByProductId(netBeanData.productCode);
                // A server favourite with no local row is skipped, not inserted. Only the first
                // matching row is marked, so with two rows for code "A" the second stays
                // unflagged.
                if (productShoppingcarStoreUpBeans == null
                        || (productShoppingcarStoreUpBeans != null && productShoppingcarStoreUpBeans.size() < 1)) {

                } else {
                    ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = productShoppingcarStoreUpBeans.get(0);
                    productShoppingcarStoreUpBean.setisStoreUp("true");
                    dBContentResolver.update(productShoppingcarStoreUpBean);
                }
            }
        }
    }

    /**
     * productIds is a raw List, and each element becomes a code through String.valueOf, so an
     * Integer 42 sends "42". A null or empty list returns false without any network call.
     */
    public boolean AddFavoriteRequest(List productIds) {
        boolean success = false;
        if (null == productIds || (productIds != null && productIds.size() < 1)) {

        } else {
            String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/favorite/addFavorite?json=";
            AddFavoriteRequestParam requestParam = new AddFavoriteRequestParam();
            requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
            List<product> list = new ArrayList<product>();
            for (Object productId : productIds) {
                product productBean = new product();
                productBean.productCode = String.valueOf(productId);
                // createTime and dealerNo are sent as empty strings.
                productBean.createTime = "";
                productBean.dealerNo = "";
                list.add(productBean);
            }

            int size = list.size();
            requestParam.data = list.toArray(new product[size]);
            String strParam = JsonParser.object2Json(requestParam);
            InvokeResult result = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
            if (result.status == 0) {
                Gson gson = new Gson();
                AddFavoriteResultBean bean = gson.fromJson(String.valueOf(result.returnObject), AddFavoriteResultBean.class);

                // success is true only when the call status and the reply's result code are both
                // 0. Any other outcome returns false.
                if (bean.result == 0) {
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Follows the same flow as AddFavoriteRequest and the same empty-list rule. Each item carries
     * only productCode, and createTime and dealerNo stay unset.
     */
    public boolean RemoveFavoriteRequest(List productIds) {
        boolean success = false;
        if (null == productIds || (productIds != null && productIds.size() < 1)) {

        } else {
            String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/favorite/removeFavorite?json=";
            RemoveFavoriteRequestParam requestParam = new RemoveFavoriteRequestParam();
            requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
            List<product> list = new ArrayList<product>();
            for (Object productId : productIds) {
                product productBean = new product();
                productBean.productCode = String.valueOf(productId);
                list.add(productBean);
            }
            int size = list.size();
            requestParam.data = list.toArray(new product[size]);
            String strParam = JsonParser.object2Json(requestParam);
            InvokeResult result = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
            if (result.status == 0) {
                Gson gson = new Gson();
                RemoveFavoriteResultBean bean = gson.fromJson(String.valueOf(result.returnObject), RemoveFavoriteResultBean.class);

                if (bean.result == 0) {
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Request body for getFavorite. lastUpdateTime is always sent as "".
     */
    private class GetFavoriteRequestParam extends NetEntity {
        public String lastUpdateTime;
    }

    /**
     * Gson target for getFavorite replies. netToDb reads only data.
     */
    private class GetFavoriteResultBean {
        public String result;
        public String msg;
        public List<DataBean> data;
        public String totalSize;

    }

    /**
     * Favourite entry. Its productCode is matched against the local product id.
     */
    public class DataBean {
        public String id;
        public String productCode;
        public String dealerNo;
        public String createTime;

    }

    private class AddFavoriteRequestParam extends NetEntity {
        public product[] data;
    }

    /**
     * Request item shared by the add and remove requests.
     */
    public class product {
        public String productCode;
        public String createTime;
        public String dealerNo;

    }

    /**
     * result must be 0 for AddFavoriteRequest to report success.
     */
    private class AddFavoriteResultBean {
        public Integer result;
        public String msg;
    }

    private class RemoveFavoriteRequestParam extends NetEntity {
        public product[] data;
    }

    private class RemoveFavoriteResultBean {
        public Integer result;
        public String msg;
    }

}
