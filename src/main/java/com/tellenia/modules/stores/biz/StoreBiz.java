/*
 * Builds request objects for store and region lookups, turns them into JSON with JsonParser and
 * sends them through HttpClientComponent, returning the InvokeResult unchanged for the caller to
 * inspect. Every request carries the same common parameters, built once from the Context in the
 * constructor. Region data is fetched one level at a time: the province list first, then cities by
 * province code, areas by city code and towns by area code, with each code supplied by the caller.
 * Store detail and store count requests use the same common parameters alongside their own fields.
 */
package com.tellenia.modules.stores.biz;

import android.content.Context;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.stores.entity.AreaParam;
import com.tellenia.modules.stores.entity.CityParam;
import com.tellenia.modules.stores.entity.ProvinceParam;
import com.tellenia.modules.stores.entity.StoreDetailParam;
import com.tellenia.modules.stores.entity.TownParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

/**
 * <p>
 * 店铺获取
 * </p>
 */
public class StoreBiz extends BaseNetBiz {
    private final String TAG = "StoreBiz";

    /**
     * Built once in the constructor and attached to every request; getStoreDetailList reads
     * element 0 for the dealer number, so the array must hold at least one entry.
     */
    private CommonParam commonParam[];

    /**
     * 店铺详情
     */
    private final String urlStoreDetail = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/address/queryStorePickup?json=";

    /**
     * 省
     */
    private final String urlProvince = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/common/getProvince?json=";

    /**
     * 市
     */
    private final String urlCity = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/common/getCity?json=";

    /**
     * 区
     */
    private final String urlArea = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/common/getArea?json=";

    /**
     * 城镇
     */
    private final String urlTown = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/common/getTown?json=";

    public StoreBiz(Context context) {
        super(context);
        this.commonParam = UECCommonUtil.buildCommonParam(context);
    }

    /**
     * 获取门店信息
     * 
     * @param dealerNo
     * @param accreditNo
     * @param provinces
     * @param city
     * @param area
     * @param type
     * @return InvokeResult
     */
    public InvokeResult getStoreDetailList(String dealerNo, String accreditNo, String provinces, String city, String area, Integer type) {
        StoreDetailParam param = new StoreDetailParam();
        param.commonParam = this.commonParam;
        // The dealer number sent is taken from the first common parameter.
        String dealerNo1 = commonParam[0].dealerNo; // 经销商号
        // A null accreditNo, city or area is sent as an empty string, while provinces is passed
        // exactly as given.
        String s = (accreditNo == null) ? "" : accreditNo; // 授权号
        param.dealerNo = dealerNo1; // 经销商号
        param.accreditNo = s; // 授权号
        param.provinces = provinces;
        param.city = (city == null) ? "" : city;
        param.area = (area == null) ? "" : area;
        // String concatenation turns the Integer into text: 2 becomes "2", and a null type becomes
        // "null" rather than failing.
        param.type = type + "";
        String strParam = JsonParser.object2Json(param);
        httpClient = HttpClientComponent.getInstance(context);
        httpClient = HttpClientComponent.getInstance(context);
        // The serialised JSON is sent to the store detail endpoint constant; the returned
        // InvokeResult is passed back without being checked here.
        InvokeResult result = httpClient.invokeNetMethod(AppConstants.URL_STORE_DETAIL, strParam);
        return result;
    }

    /**
     * 获取门店数量
     * 
     * @return InvokeResult
     */
    public InvokeResult getStoreCount() {
        // The count request sends only the common parameters, wrapped in a ProvinceParam.
        ProvinceParam param = new ProvinceParam();
        param.commonParam = this.commonParam;
        String strParam = JsonParser.object2Json(param);
        httpClient = HttpClientComponent.getInstance(context);
        InvokeResult result = httpClient.invokeNetMethod(AppConstants.URL_STORE_COUNT, strParam);
        return result;
    }

    /**
     * 获取全部省份
     * 
     * @return InvokeResult
     */
    public InvokeResult getProvinceList() {
        // No filter is needed for provinces, so the StoreDetailParam carries only the common
        // parameters and its other fields are left unset.
        StoreDetailParam param = new StoreDetailParam();
        param.commonParam = this.commonParam;
        String strParam = JsonParser.object2Json(param);
        httpClient = HttpClientComponent.getInstance(context);
        InvokeResult result = httpClient.invokeNetMethod(AppConstants.URL_PROVINCE, strParam);
        return result;
    }

    /**
     * 获取制定省下的市
     * 
     * @param provinceCode
     * @return InvokeResult
     */
    public InvokeResult getCityList(String provinceCode) {
        CityParam param = new CityParam();
        param.commonParam = this.commonParam;
        // The province code is sent as given, with no empty-string substitution for null, unlike
        // the optional filters in getStoreDetailList.
        param.provinceCode = provinceCode;
        String strParam = JsonParser.object2Json(param);
        httpClient = HttpClientComponent.getInstance(context);
        InvokeResult result = httpClient.invokeNetMethod(AppConstants.URL_CITY, strParam);
        return result;

    }

    /**
     * 获取指定市下的区
     * 
     * @param cityCode
     * @return InvokeResult
     */
    public InvokeResult getAreaList(String cityCode) {
        AreaParam param = new AreaParam();
        param.commonParam = this.commonParam;
        // The city code normally comes from an entry in the getCityList result.
        param.cityCode = cityCode;
        String strParam = JsonParser.object2Json(param);
        httpClient = HttpClientComponent.getInstance(context);
        InvokeResult result = httpClient.invokeNetMethod(AppConstants.URL_AREA, strParam);
        return result;

    }

    /**
     * 获取指定区下的镇
     * 
     * @param areaCode
     * @return InvokeResult
     */
    public InvokeResult getTownList(String areaCode) {
        TownParam param = new TownParam();
        param.commonParam = this.commonParam;
        // The area code normally comes from an entry in the getAreaList result; this is the last
        // level of the region lookup chain.
        param.areaCode = areaCode;
        String strParam = JsonParser.object2Json(param);
        httpClient = HttpClientComponent.getInstance(context);
        InvokeResult result = httpClient.invokeNetMethod(AppConstants.URL_TOWN, strParam);
        return result;

    }
}
