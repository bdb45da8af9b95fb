/*
 * Builds every server address by joining strings onto one base that is read when the class loads,
 * so all requests follow the tellenia.server property with no other code. The addresses fall under
 * a few prefixes: the mobile front end with its account, business and order parts, the CDN and
 * EMCS areas, and the push paths that sit directly on the base. Callers append their own
 * parameters. Addresses that end in "?" take a query, those that end in "json=" take a JSON value,
 * and those that end in "=" or "/" take an id or a name. The rest of the class holds push values,
 * the theme tables and the keys of stored settings.
 */
package com.tellenia.common.constants;

import com.tellenia.R;

/**
 * Constants of the app: the back-end addresses, the paths it calls and the keys of its stored settings.
 * The one setting that points the app at its server is the system property {@code tellenia.server}
 * (a base address such as http://127.0.0.1:18080); every server address below starts from it.
 */
public class AppConstants {

	/** The setting that names the back-end server; its default is this machine. */
	public static final String SERVER_SETTING = "tellenia.server";
	/**
	 * Read once, when the class is first loaded. Setting the property later changes none of the
	 * addresses, because every constant below copied this value at that moment.
	 */
	public static final String SERVER = System.getProperty(SERVER_SETTING, "http://127.0.0.1:18080");

	/**
	 * The main back end is the base itself and adds no path of its own.
	 */
	public static final String URL_DOMAIN_GBSS = SERVER;
	public static final String URL_DOMAIN_CDN = SERVER + "/cdn";
	public static final String URL_DOMAIN_EMCS = SERVER + "/emcs";
	/** The payment service (Tenpay) page, stood in for by the server at the same path. */
	public static final String URL_TENPAY_GATE = SERVER + "/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id=";

	/**
	 * Each prefix ends in "/", so the paths below are appended with no separator; adding one of
	 * your own would give a double slash.
	 */
	private static final String FRONT = URL_DOMAIN_GBSS + "/gbss-mobile/front/";
	private static final String ACC = FRONT + "gbss-mobile-account/";
	private static final String BUS = FRONT + "gbss-mobile-business/";
	private static final String ORD = FRONT + "gbss-mobile-order/";

	// account and log-in
	public static final String URL_ACCOUNT_LOGIN = ACC + "account/login";
	/**
	 * This sits directly under /gbss-mobile rather than under the front prefix, unlike the other
	 * log-in addresses.
	 */
	public static final String URL_ACCOUNT_LOGIN_OPEN_API = URL_DOMAIN_GBSS + "/gbss-mobile/j_spring_security_check";
	public static final String URL_GET_USER_INFO = ACC + "account/getUserInfo";
	public static final String URL_CHECKGUESTLOGIN = ACC + "account/checkGuestLogin";
	/**
	 * Ends in "?", so the caller appends its query parameters straight after it. The same holds
	 * for the other addresses here that end in "?".
	 */
	public static final String URL_ACCOUNT_GETAUTHCODE = ACC + "captcha/getCaptcha?";
	public static final String URL_SENDIDENTIFYINGCODE = ACC + "password/sendIdentifyingCode";
	public static final String URL_SENDIDENTIFYINGCODE2 = ACC + "password/sendIdentifyingCode2";
	public static final String URL_ESENDIDENTIFYINGCODE = ACC + "password/eSendIdentifyingCode";
	public static final String URL_ACCOUNT_PWDPOLICY = ACC + "password/getPwdPolicy";
	public static final String URL_POLICY = ACC + "password/getPolicy";
	public static final String URL_modifyPasswordEncode = ACC + "password/modifyPasswordEncode";
	public static final String URL_ACCOUNT_UPDATEDEALERPWD = ACC + "password/updateDealerPwd?";
	public static final String URL_ACCOUNT_FORGETPWD = ACC + "password/forgetPwd";
	public static final String URL_ACCOUNT_FORGETPWDE = ACC + "password/forgetPwdE?";
	public static final String URL_verifyGbssPwd = ACC + "password/verifyGbssPwd";
	public static final String URL_ACCOUNT_GETMODULESNUMTIP = ACC + "account/getModulesNumTip";
	public static final String URL_ACCOUNT_GETNUMTIP = ACC + "account/getNumTip";

	// start-up, home, skins, updates
	public static final String URL_GET_GUEST_LOGININFO = ACC + "guest/getGuestLoginInfo";
	public static final String URL_ACTIVE_GUEST_LOGININFO = ACC + "guest/activeGuestLoginInfo";
	public static final String URL_GETVISITORFUNCLIST = ACC + "guest/getVisitorFuncList";
	/**
	 * Served from the EMCS area rather than the account prefix, unlike the other start-up
	 * addresses.
	 */
	public static final String URL_GET_GUEST_MODULES = URL_DOMAIN_EMCS + "/api/modules";
	public static final String URL_GET_URL_SKIP_INFO = ACC + "account/getUrlSkipInfo";
	public static final String URL_SKINTIME = ACC + "guest/getSkinTime";
	/** The themes that can be downloaded, replied as a ThemeResponse. */
	public static final String URL_THEME_LIST = ACC + "guest/getThemeList";
	public static final String URL_CHECK_UPDAT = ACC + "guest/checkUpdate";
	public static final String URL_HOME_UserMessage = ACC + "message/getUserMessage";
	public static final String URL_BIRTHDAY_REMIND = BUS + "customer/getBirthdayRemind";
	/**
	 * Ends in "/", so a name is appended to form a download address.
	 */
	public static final String URL_downloadFlies = URL_DOMAIN_EMCS + "/modules/";
	public static final String URL_UPLOAD_PHOTO = URL_DOMAIN_EMCS + "/photo/upload";
	public static final String URL_saveCustomerInfo = BUS + "customer/saveCustomerInfo";

	// account queries
	public static final String URL_MY_ACCOUNT = ACC + "account/getMyAccount";
	public static final String URL_AMOUNT_DEAL = ACC + "account/getBalanceStory";
	public static final String URL_AMOUNT_DEAL_DETAIL = ACC + "account/getBalanceInfo";
	public static final String URL_POINTS_DEAL = ACC + "account/getPointStory";
	public static final String URL_GET_REPORT_URL = ACC + "account/getReportUrl";

	// recommending a member (sent with ?json=)
	public static final String URL_COUNTRY = BUS + "common/getCountry?json=";
	public static final String URL_REGION = BUS + "common/getRegion?json=";
	public static final String URL_BRANCH = BUS + "common/getBranch?json=";
	public static final String URL_MY_INFO = ACC + "account/getMyInfo?json=";
	public static final String URL_SUBMIT_RECOMMEND = BUS + "recommend/submitRecommend?json=";

	// store finder
	public static final String URL_STORE_DETAIL = BUS + "address/queryStorePickup";
	public static final String URL_STORE_COUNT = BUS + "address/getStoreQueryCount";
	public static final String URL_PROVINCE = BUS + "common/getProvince";
	public static final String URL_CITY = BUS + "common/getCity";
	public static final String URL_AREA = BUS + "common/getArea";
	public static final String URL_TOWN = BUS + "common/getTown";

	// delivery addresses
	public static final String URL_HOME_ADDRESS_GET = BUS + "address/getHomeDelivery";
	public static final String URL_HOME_ADDRESS_MODIFY = BUS + "address/getHomeDeliveryInfo";
	public static final String URL_HOME_ADDRESS_UPDATE = BUS + "address/updateHomeDelivery";
	public static final String URL_HOME_ADDRESS_DELETE = BUS + "address/deleteHomeDelivery";
	public static final String URL_HOME_ADDRESS_ADD = BUS + "address/addHomeDelivery";
	public static final String URL_SERVICE_CENTER_QUERY = BUS + "address/queryServiceCenter";
	public static final String URL_SERVICE_CENTER_INFO_QUERY = BUS + "address/queryServiceCenterInfo";
	public static final String URL_SERVICE_CENTER_GET = BUS + "address/getServiceCenter";
	public static final String URL_SERVICE_CENTER_DELETE = BUS + "address/deleteServiceCenter";
	public static final String URL_SERVICE_CENTER_ADD = BUS + "address/addServiceCenter";
	public static final String URL_DELIVERY_DEFAULT_SET = BUS + "address/setDeliveryDefault";
	public static final String URL_STORE_PICKUP_GET = BUS + "address/getStorePickup";
	public static final String URL_STORE_PICKUP_DELETE = BUS + "address/deleteStorePickup";
	public static final String URL_STORE_PICKUP_ADD = BUS + "address/addStorePickup";
	/**
	 * Same path as URL_STORE_DETAIL, but ready for a JSON value to be appended.
	 */
	public static final String URL_ADDRESS_STORE_DETAIL = BUS + "address/queryStorePickup?json=";

	// order centre
	public static final String URL_GIFT = ORD + "gift/getGiftList";
	public static final String URL_DRAFT = ORD + "order/getDraftOrderList";
	public static final String URL_PERSON = ORD + "order/getOrderList";
	public static final String URL_PERSON_DETAIL = ORD + "order/getOrderInfo";
	public static final String URL_Draft_DETAIL = ORD + "order/getDraftOrderInfo";
	public static final String URL_MODIFY_DRAFT = ORD + "order/modifyDraftOrderInfo";
	public static final String URL_ORDER_QUERY = ORD + "order/getMyShoppingStory";
	public static final String URL_ORDER_QUERY_DETAIL = ORD + "order/getMyShoppingStoryInfo";
	public static final String URL_GET_MONTH = ORD + "order/getMonth";

	// promotions (sent with ?json=)
	public static final String URL_SALES_LIST_GET = BUS + "sales/getSalesList?json=";
	public static final String URL_SALES_JOIN = BUS + "sales/joinSales?json=";

	// push
	public static final String PUSH_DEVICE_PRE_REGISTER_URL = SERVER + "/push/device/preRegister";
	public static final String PUSH_DEVICE_REGISTER_URL = SERVER + "/push/device/register";
	public static final String PUSH_GET_OFFLINE_MESSAGE_URL = SERVER + "/push/message/offline";
	public static final String PUSH_RECEIPT_URL = SERVER + "/push/message/receipt";
	public static final String PUSH_APP_NAME = "com.tellenia";
	/** The module a push message opens; set from the intent that opened the app, cleared once used. */
	public static String PUSH_URI = "";

	public static final Integer OS_ANDROID = 1;
	public static final int PAGE_START = 1;

	/** Theme styles and the resource-name suffix each one selects, read by the same index. */
	public static final int[] THEME_ARRAY = { R.style.AppTheme };
	public static final String[] THEME_SUFFIX_ARRAY = { "_g" };

	// keys of stored settings
	public static final String VERSION_INFO_CODE = "version_info_code";
	public static final String VERSION_INFO_NAME = "version_info_name";
	public static final String TRAFFICSTATUS = "traffic_status";
	public static final String NEED_TO_LOAD_DATA_STATUS = "need_to_load_data_status";
	public static final String INFO_RECEIVE_SETTING = "info_receive_setting";
	public static final String INFO_PUSH_START = "info_push_start";
	public static final String INFO_PUSH_END = "info_push_end";
	public static final String HornMsg = "horn_msg";
	public static final String HOME_GUIDE_STATUS = "home_guide_status";
	public static final String PRODUCT_CATALOG_GUIDE_STATUS = "product_catalog_guide_status";
	public static final String PRODUCT_INFO_GUIDE_STATUS = "product_info_guide_status";
	public static final String PROMOTE_GUIDE_STATUS = "promote_guide_status";
	public static final String PURCHASE_ORDER_GUIDE_STATUS = "purchase_order_guide_status";
}
