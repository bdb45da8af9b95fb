/*
 * Loads one page of wireless flash news from the GBSS server and appends its items to a caller's
 * list. getWirelessFlashNewsInfo sends a paged request and returns the raw InvokeResult. The
 * caller then passes that result to getWirelessFlashNewsListFromNet, which parses the JSON and
 * adds each item. Paging is driven by the caller, who passes successive page indexes and keeps
 * reusing the same list.
 */
package com.tellenia.modules.assistant.biz;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.assistant.entity.CommonRequestResult;
import com.tellenia.modules.assistant.entity.WirelessFlashNews;
import com.tellenia.modules.assistant.entity.WirelessFlashRequestParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * “无线快讯(wireless flash news)”显示Biz类
 * 
 */
public class WirelessFlashNewsBiz extends BaseNetBiz {
    private final String TAG = WirelessFlashNewsBiz.class.getSimpleName();

    public WirelessFlashNewsBiz(Context context) {
        super(context);
    }

    /**
     * params is sent as the page index, with a fixed page size of 20 items per request.
     */
    public InvokeResult getWirelessFlashNewsInfo(Integer params) {

        WirelessFlashRequestParam requestParam = new WirelessFlashRequestParam();
        requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
        requestParam.indexPage = params;
        requestParam.pageSize = 20;
        String strParam = JsonParser.object2Json(requestParam);
        String url = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/news/getNews?json=";
        // 初始化HttpClientService
        httpClient = HttpClientComponent.getInstance(context);
        InvokeResult result = httpClient.invokeNetMethod(url, strParam, "message");
        return result;
    }
    

    /**
     * Expects a result whose returnObject is the reply body as a String. The parsed items are
     * added to the end of flashList in the order the server sent them, and that same list object
     * is returned. So calling it for one page and then the next gives up to 40 items in one list.
     */
    public List<WirelessFlashNews> getWirelessFlashNewsListFromNet(InvokeResult result,List<WirelessFlashNews> flashList) {

            WirelessFlashNews wFlashNews;
            // 获得请求返回的信息每一项的内容
            String content = (String) result.returnObject;
            wFlashNews = new WirelessFlashNews();
            // 设置数据解析的类型
            Type type = new TypeToken<CommonRequestResult<WirelessFlashNews>>() {
            }.getType();
            // 解析数据，并得到需要显示的数据
            CommonRequestResult<WirelessFlashNews> wirelessRequestresult = (CommonRequestResult<WirelessFlashNews>) JsonParser
                    .json2Object(content, type);
            List<WirelessFlashNews> wirelessList = Arrays.asList(wirelessRequestresult.data);
            
            if (wirelessList.size() != 0) {
                for (int i = 0; i < wirelessList.size(); i++) {
                    wFlashNews = wirelessList.get(i);
                    flashList.add(wFlashNews);
                }
            }
            

            return flashList;
    }
}
