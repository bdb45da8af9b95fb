/*
 * Requests the sales-promotion list, counts its entries, and sends a request to join one
 * promotion. getSalesPromotionInfo and joinSales each build a JSON body from the common request
 * parameters and post it through HttpClientComponent. getSalesPromotionCounts calls
 * getSalesPromotionInfo and parses the reply only to count its items.
 */
package com.tellenia.modules.assistant.biz;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.assistant.entity.CommonRequestResult;
import com.tellenia.modules.assistant.entity.SalesPromotion;
import com.tellenia.modules.assistant.entity.joinSaleRequestParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * “售卖优惠(Sales promotion)”显示Biz类
 * 
 */
public class SalesPromotionBiz extends BaseNetBiz {
    private final String TAG = SalesPromotionBiz.class.getSimpleName();

    public SalesPromotionBiz(Context context) {
        super(context);
    }

    /**
     * Sends only the common parameters, with no argument of its own, and returns the raw reply for
     * the caller to parse.
     */
    public InvokeResult getSalesPromotionInfo() {

        NetEntity commonParam = new NetEntity();
        commonParam.commonParam = UECCommonUtil.buildCommonParam(context);
        String strParam = JsonParser.object2Json(commonParam);
        String url = AppConstants.URL_SALES_LIST_GET;
        // 初始化HttpClientService
        httpClient = HttpClientComponent.getInstance(context);

        InvokeResult result = httpClient.invokeNetMethod(url, strParam, "message");

        return result;
    }
    
    /**
     * Returns the number of entries in the reply's data array, or 0 when the request status is not
     * 0 or data is null. For example, a reply whose data holds three promotions yields 3. The
     * server's result code is copied into a local object but does not affect the count.
     */
    public int getSalesPromotionCounts() {
    	int counts = 0;
        // 获取数据
        InvokeResult result = getSalesPromotionInfo();
        if (result.status == 0) {
            SalesPromotion sales;
            // 获得请求返回的信息每一项的内容
            String content = (String) result.returnObject;
            // Logs the raw reply body at error level under the tag SalesPromotion:.
            Log.e("SalesPromotion:", content);
            sales = new SalesPromotion();
            // 设置数据解析的类型
            Type type = new TypeToken<CommonRequestResult<SalesPromotion>>() {
            }.getType();
            // 解析数据，并得到需要显示的数据
            CommonRequestResult<SalesPromotion> salesRequestresult = (CommonRequestResult<SalesPromotion>) JsonParser
                    .json2Object(content, type);
            sales.rcode = salesRequestresult.result;
            // A reply whose data array is null counts as 0.
            if (salesRequestresult.data != null) {
                List<SalesPromotion> salesList = Arrays.asList(salesRequestresult.data);

                counts = salesList.size();
            }
        }
        
        return counts;
    }
    
    // 参加
    
    public InvokeResult joinSales(String salseCode) {
    	
    	// Joins the promotion identified by salseCode. The code travels in the JSON body next to
    	// the common parameters, and the raw result is returned without parsing.
    	joinSaleRequestParam commonParam = new joinSaleRequestParam();
        commonParam.commonParam = UECCommonUtil.buildCommonParam(context);
        commonParam.salseCode = salseCode;
        String strParam = JsonParser.object2Json(commonParam);
        String url = AppConstants.URL_SALES_JOIN;
        // 初始化HttpClientService
        httpClient = HttpClientComponent.getInstance(context);

        InvokeResult result = httpClient.invokeNetMethod(url, strParam, "message");

        return result;
    }
}
