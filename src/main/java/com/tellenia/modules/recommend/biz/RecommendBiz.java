/*
 * Sends recommendation requests: country, region, branch and account lookups, and the submission
 * of a recommendation. Each public method fills a request entity with the shared commonParam and
 * serializes it to JSON with JsonParser. It passes that JSON, an AppConstants URL and the tag
 * "recommend" to HttpClientComponent and returns its InvokeResult unchanged. Each call blocks
 * until invokeNetMethod returns.
 */
package com.tellenia.modules.recommend.biz;

import android.content.Context;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.recommend.entity.CompanyParam;
import com.tellenia.modules.recommend.entity.CountryParam;
import com.tellenia.modules.recommend.entity.MyInfoParam;
import com.tellenia.modules.recommend.entity.RegionParam;
import com.tellenia.modules.recommend.entity.SubmitRecommendParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

public class RecommendBiz extends BaseNetBiz{
	
	private String urlMyInfo = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-account/account/getMyInfo?json=";
	private String urlCountry = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/common/getCountry?json=";
	private String urlRegion = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/common/getRegion?json=";
	private String urlCompany = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/common/getBranch?json=";
	private String urlRecommend = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/recommend/submitRecommend?json=";
	/**
	 * Built once from the context by UECCommonUtil in the constructor, so every request from one
	 * instance carries the same common parameters; a new instance is needed to pick up fresh ones.
	 */
	private CommonParam[] commonParam;
	
	public RecommendBiz(Context context) {
		super(context);
		commonParam = UECCommonUtil.buildCommonParam(context);
	}
	
	/**
	 * 获取国家
	 * @param lastUpdateTime
	 * @return
	 */
	public InvokeResult getCountryList(String lastUpdateTime){
		// The country lookup serializes a CompanyParam that carries only commonParam and
		// lastUpdateTime.
		CompanyParam companyParam = new CompanyParam();
		companyParam.commonParam = this.commonParam;
		companyParam.lastUpdateTime = lastUpdateTime;
		String strParam = JsonParser.object2Json(companyParam);
		// httpClient is reassigned from HttpClientComponent.getInstance on each call rather than
		// once in the constructor, so every request uses whatever instance that returns at that
		// moment.
		httpClient  = HttpClientComponent.getInstance(context);
		
		InvokeResult invokeResult = httpClient.invokeNetMethod(AppConstants.URL_COUNTRY,strParam,"recommend");
		return invokeResult;
		
	}
	
	/**
	 * 获取大区域
	 * @param lastUpdateTime
	 * @return
	 */
	public InvokeResult getRegionList(String lastUpdateTime){
		RegionParam regionParam = new RegionParam();
		regionParam.commonParam = this.commonParam;
		regionParam.lastUpdateTime = lastUpdateTime;
		String strParam = JsonParser.object2Json(regionParam);
		httpClient  = HttpClientComponent.getInstance(context);
		
		InvokeResult invokeResult = httpClient.invokeNetMethod(AppConstants.URL_REGION,strParam,"recommend");
		return invokeResult;
	}
	
	/**
	 * 获取分公司列表
	 * @param lastUpdateTime
	 * @return
	 */
	public InvokeResult getCompanyList(String lastUpdateTime){
		// The branch lookup serializes a CountryParam with the same two fields.
		CountryParam countryParam = new CountryParam();
		countryParam.commonParam = this.commonParam;
		countryParam.lastUpdateTime = lastUpdateTime;
		String strParam = JsonParser.object2Json(countryParam);
		httpClient  = HttpClientComponent.getInstance(context);
		
		InvokeResult invokeResult = httpClient.invokeNetMethod(AppConstants.URL_BRANCH,strParam,"recommend");
		return invokeResult;
	}
	
    /**
     * 获取我的帐户信息列表
     * @return
     */
	public InvokeResult getMyInfoList(){
		// The account request takes no input besides commonParam.
		MyInfoParam myInfoParam = new MyInfoParam();
		myInfoParam.commonParam = this.commonParam;
		String strParam = JsonParser.object2Json(myInfoParam);
		httpClient  = HttpClientComponent.getInstance(context);
		InvokeResult invokeResult = httpClient.invokeNetMethod(AppConstants.URL_MY_INFO,strParam,"recommend");
		return invokeResult;
	}
	
	/**
	 * 提交推荐信息
	 * @param param
	 * @return
	 */
	public InvokeResult submitRecommendInfos(SubmitRecommendParam param){
		// A fresh entity is built instead of sending param itself. The request carries this
		// object's commonParam in place of any the caller set, plus the ten fields copied below;
		// anything else set on param is not carried over.
		SubmitRecommendParam params = new SubmitRecommendParam();
		params.commonParam = this.commonParam;
		params.firstName = param.firstName;
		params.lastName = param.lastName;
        params.sex = param.sex;
        params.phone = param.phone;
        params.regionCode = param.regionCode;
        params.certificateType = param.certificateType;
        params.certificateNo = param.certificateNo;
        params.areaCode = param.areaCode;
        params.address = param.address;
        params.branchCode = param.branchCode;
        String strParam = JsonParser.object2Json(params);
		httpClient  = HttpClientComponent.getInstance(context);
		InvokeResult invokeResult = httpClient.invokeNetMethod(AppConstants.URL_SUBMIT_RECOMMEND,strParam,"recommend");
		return invokeResult;
	}
	
	/**
	 * 仅构造请求参数，不发起请求
	 */
	public void getCompanyWithAddress(){
		CompanyWithParam companyWithParam = new CompanyWithParam();
		companyWithParam.commonParam = this.commonParam;
	}
	
	/**
	 * 传递的入参实体
	 */
	public class CompanyWithParam extends NetEntity{
		private static final long serialVersionUID = 1L;
	}
	
}
