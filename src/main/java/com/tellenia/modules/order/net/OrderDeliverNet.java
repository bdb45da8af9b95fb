/*
 * Keeps the user's delivery addresses in step between the server and the local database.
 * SetDeliveryDefaultRequest tells the server which address is the default.
 * GetDefaultDeliveryRequest downloads the home, service-centre and store address lists and passes
 * them to netToDb. netToDb converts each entry into a DeliverBean tagged with way "J", "F" or "Z",
 * decides its default flag, and inserts or updates it by addrSendId through
 * DeliverDBContentResolver. When OrderInstance.orderIsModify is 1, the default flag comes from the
 * current order's stored deliverId rather than from the server, so the order form for
 * OrderInstance.orderId must already exist in OrderDbService.
 */
package com.tellenia.modules.order.net;

import android.content.Context;

import com.google.gson.Gson;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.order.dao.DeliverDBContentResolver;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.DeliverBean;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.List;

/**
 * 配送方式网络接口
 * */
public class OrderDeliverNet {
	/**
	 * Used for OrderInstance, common parameters, HTTP calls and the local database resolvers.
	 */
	Context context;

	public OrderDeliverNet(Context context) {
		this.context = context;
	}

	/**
	 * 设置默认收货地址
	 * */
	public boolean SetDeliveryDefaultRequest(String deliverType,String code) {
		// Stays false unless the transport status is 0 and the parsed result is exactly 0.
		boolean bo = false;
		String url = OrderInstance.getInstance(context).urlHead
				+ "front/gbss-mobile-business/address/setDeliveryDefault?json=";
		SetDeliveryDefaultRequestParam requestParam = new SetDeliveryDefaultRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		// The delivery type and its business code are sent exactly as the caller passes them.
		requestParam.deliveryType = deliverType;
		requestParam.code = code;
		String strParam = JsonParser.object2Json(requestParam);
		HttpClientComponent mHttpClientComponent = HttpClientComponent
				.getInstance(context);
		InvokeResult mInvokeResult = mHttpClientComponent.invokeNetMethod(url,
				strParam, "shopping");
		if (mInvokeResult.status == 0) {
			Gson gson = new Gson();
			SetDeliveryDefaultResultBean mSetDeliveryDefaultResultBean = gson
					.fromJson(String.valueOf(mInvokeResult.returnObject),
							SetDeliveryDefaultResultBean.class);
			if (mSetDeliveryDefaultResultBean != null && mSetDeliveryDefaultResultBean.result != null
					&& mSetDeliveryDefaultResultBean.result == 0) {
				bo = true;
			}
		}
		return bo;
	}

	/**
	 * 获得默认地址接口
	 * */
	public void GetDefaultDeliveryRequest() {
		
		String url = OrderInstance.getInstance(context).urlHead
				+ "front/gbss-mobile-business/address/getDefaultDelivery?json=";
		GetDefaultDeliveryRequestParam requestParam = new GetDefaultDeliveryRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		String strParam = JsonParser.object2Json(requestParam);
		HttpClientComponent mHttpClientComponent = HttpClientComponent
				.getInstance(context);
		InvokeResult mInvokeResult = mHttpClientComponent.invokeNetMethod(url,
				strParam, "shopping");
		// On a non-zero status nothing is written and no error is returned, since the method is
		// void.
		if (mInvokeResult.status == 0) {
			Gson gson = new Gson();
			GetDefaultDeliveryResultBean mGetDefaultDeliveryResultBean = gson
					.fromJson(String.valueOf(mInvokeResult.returnObject),
							GetDefaultDeliveryResultBean.class);
			// A null bean from Gson is passed on, and netToDb ignores it.
			netToDb(mGetDefaultDeliveryResultBean);
		}
	}
	
	/**
	 * 网络数据存入数据库方法
	 * */
	public void netToDb(GetDefaultDeliveryResultBean netBean){
		if (netBean != null) {
			// Loads the current order's form, whose deliverId holds the chosen way and id joined
			// by "/".
			OrderFormBean orderForm = OrderDbService.queryOrderForm(context,
					OrderInstance.getInstance(context).orderId);
			String deliver = orderForm.getDeliverId();
			// 用来区分"是否默认地址用"终极标识
			String deliverType = "";
			// 用来区分"是否默认地址用"防串删改的终极标识
			String deliverId = "";
			// For example, "Z/1024" gives deliverType "Z" and deliverId "1024"; a value with no
			// "/", or with two, such as "Z/1/2", leaves both empty, so no record matches the
			// modify branch and every record keeps the server's default flag.
			if (deliver.indexOf("/") != -1) {
				String[] temp = deliver.split("/");
				if (temp != null && temp.length == 2) {
					deliverType = temp[0];
					deliverId = temp[1];
				}
			}
			DeliverDBContentResolver dBContentResolver = new DeliverDBContentResolver(
					context);
			// Home addresses become way "J"; the amount is stored as text in deliverWayCode, so
			// 10.0 becomes "10.0".
			if (netBean.homeData != null && netBean.homeData.size() > 0) {
				for (home netBeanData : netBean.homeData) {
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId(netBeanData.addrSendId);
					deliverBean.setDeliverWayCode(String.valueOf(netBeanData.amount));
					deliverBean.setDeliverWay("J");
					deliverBean.setDeliverAddress(netBeanData.address);
					deliverBean.setCardNumber("");
					deliverBean.setName(netBeanData.name);
					deliverBean.setMobilePhone(netBeanData.phone);
					deliverBean.setPhone(netBeanData.telePhone);
					deliverBean.setAuthorCode("");
					deliverBean.setEffectTime(netBeanData.effectTime);
					deliverBean.setIDCardNumber(netBeanData.identityCard);
					// In modify mode only records of the order's current way are re-flagged. For
					// an order deliverId of "J/7" with home ids 7 and 8, id 7 gets "1" and id 8
					// gets "0", while service and store records keep the server's flags.
					if (OrderInstance.getInstance(context).orderIsModify == 1
							&& deliverType.equals(deliverBean
									.getDeliverWay())) {
						if (deliverId.equals(deliverBean
								.getDeliverId())) {
							deliverBean.setisDefaultAddress(String
									.valueOf("1"));
						} else {
							deliverBean.setisDefaultAddress(String
									.valueOf("0"));
						}
					} else {
						// isDefault is an Integer, so a missing value is stored as the text "null"
						// instead of "0" or "1".
						deliverBean.setisDefaultAddress(String
								.valueOf(netBeanData.isDefault));
					}

					// Acts as an upsert keyed by addrSendId: known ids are updated and new ones
					// inserted, and local rows missing from the reply are left as they are.
					List<DeliverBean> isHave = dBContentResolver
							.queryDeliverByDeliverId(netBeanData.addrSendId);
					if (isHave == null || isHave == null
							|| isHave.size() == 0) {
						dBContentResolver.insert(deliverBean);
					} else {
						dBContentResolver.update(deliverBean);
					}
				}
			}
			if (netBean.serviceData != null && netBean.serviceData.size() > 0) {
				// Service-centre addresses become way "F" with a fixed way code "0" and the
				// literal strings "AuthorCode" and "EffectTime" in those two fields.
				for (serviceCerter netBeanData : netBean.serviceData) {
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId(netBeanData.addrSendId);
					deliverBean.setDeliverWayCode("0");
					deliverBean.setDeliverWay("F");
					deliverBean.setDeliverAddress(netBeanData.address);
					deliverBean.setCardNumber(netBeanData.code);
					deliverBean.setName(netBeanData.name);
					deliverBean.setMobilePhone(netBeanData.mobile);
					deliverBean.setPhone(netBeanData.telephone);
					deliverBean.setAuthorCode("AuthorCode");
					deliverBean.setEffectTime("EffectTime");
					deliverBean.setIDCardNumber(netBeanData.attachCode);
					if (OrderInstance.getInstance(context).orderIsModify == 1
							&& deliverType.equals(deliverBean
									.getDeliverWay())) {
						if (deliverId.equals(deliverBean
								.getDeliverId())) {
							deliverBean.setisDefaultAddress(String
									.valueOf("1"));
						} else {
							deliverBean.setisDefaultAddress(String
									.valueOf("0"));
						}
					} else {
						// Outside modify mode, the server's status string is stored unchanged as
						// the default flag.
						deliverBean.setisDefaultAddress(netBeanData.status);
					}

					List<DeliverBean> isHave = dBContentResolver
							.queryDeliverByDeliverId(netBeanData.addrSendId);
					if (isHave == null || isHave.size() == 0) {
						dBContentResolver.insert(deliverBean);
					} else {
						dBContentResolver.update(deliverBean);
					}
				}
			}
			if (netBean.storeData != null && netBean.storeData.size() > 0) {
				// Store addresses become way "Z"; the store's accreditNo fills the author code,
				// and the effect time is left empty.
				for (store netBeanData : netBean.storeData) {
					DeliverBean deliverBean = new DeliverBean();
					deliverBean.setDeliverId(netBeanData.addrSendId);
					deliverBean.setDeliverWayCode("0");
					deliverBean.setDeliverWay("Z");
					deliverBean.setDeliverAddress(netBeanData.address);
					deliverBean.setCardNumber(netBeanData.code);
					deliverBean.setName(netBeanData.name);
					deliverBean.setMobilePhone(netBeanData.contactPhone);
					deliverBean.setPhone(netBeanData.telephone);
					deliverBean.setAuthorCode(netBeanData.accreditNo);
					deliverBean.setEffectTime("");
					deliverBean.setIDCardNumber(netBeanData.attachCode);
					if (OrderInstance.getInstance(context).orderIsModify == 1
							&& deliverType.equals(deliverBean
									.getDeliverWay())) {
						if (deliverId.equals(deliverBean
								.getDeliverId())) {
							deliverBean.setisDefaultAddress(String
									.valueOf("1"));
						} else {
							deliverBean.setisDefaultAddress(String
									.valueOf("0"));
						}
					} else {
						// Outside modify mode, the store's isDefault string is stored unchanged.
						deliverBean.setisDefaultAddress(netBeanData.isDefault);
					}

					List<DeliverBean> isHave = dBContentResolver
							.queryDeliverByDeliverId(netBeanData.addrSendId);
					if (isHave == null || isHave.size() == 0) {
						dBContentResolver.insert(deliverBean);
					} else {
						dBContentResolver.update(deliverBean);
					}
				}
			}
		}
	}

	private class SetDeliveryDefaultResultBean {
		public Integer result;
		public String msg;
	}

	private class SetDeliveryDefaultRequestParam extends NetEntity {
		public String deliveryType;// 配送方式
		public String code;// 配送方式业务编号
	}

	private class GetDefaultDeliveryRequestParam extends NetEntity {
	}

	/**
	 * netToDb reads only the three lists; result and msg are mapped from the reply but not checked
	 * before the data is saved.
	 */
	private class GetDefaultDeliveryResultBean {

		public Integer result;
		public String msg;
		public List<home> homeData;
		public List<serviceCerter> serviceData;
		public List<store> storeData;

	}

	/**
	 * A home entry; unlike the other two entry types, its default flag is an Integer and it
	 * carries a numeric amount.
	 */
	public class home {
		public String addrSendId;
		public String name;
		public String phone;
		public String telePhone;
		public String address;
		public double amount;
		public String identityCard;
		public String effectTime;
		public Integer isDefault;
	}

	/**
	 * A service-centre entry; code, attachCode and status map to card number, ID-card number and
	 * default flag.
	 */
	public class serviceCerter {
		public String addrSendId;
		public String name;
		public String telephone;
		public String mobile;
		public String address;
		public String areaCode;
		public String code;
		public String attachCode;
		public String status;
	}

	/**
	 * A store entry; addrAreaCode and isValid are mapped from the reply but not copied into
	 * DeliverBean.
	 */
	public class store {
		public String addrSendId;
		public String name;
		public String code;
		public String contactPhone;
		public String telephone;
		public String attachCode;
		public String addrAreaCode;
		public String address;
		public String accreditNo;
		public String isDefault;
		public String isValid;
	}
}
