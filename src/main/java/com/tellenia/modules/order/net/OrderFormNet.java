/*
 * Talks to the order server and copies accepted results into the local order tables. Each request
 * method builds a NetEntity parameter object carrying the common parameters, turns it into JSON,
 * and posts it through HttpClientComponent to the endpoint path after urlHead. Only when the
 * transport status is 0 is the response body parsed with Gson. Every method reads shared state
 * from the OrderInstance singleton: urlHead, orderType, orderIsModify, orderId and
 * submitRecommendParam. After a successful save or preview, the cart flags are reset and the local
 * order header and rows are re-keyed under the server's order number before OrderInstance.orderId
 * is changed to it, so until then orderId must still name the local order.
 */
package com.tellenia.modules.order.net;

import android.content.Context;

import com.google.gson.Gson;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.ProductShoppingcarStoreUpDBContentResolver;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.recommend.entity.SubmitRecommendParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：订单相关的NET至DB
 */
public class OrderFormNet {

	/**
	 * Used for every singleton lookup, common-parameter build, HTTP call and database call in this
	 * class; it is set only by the constructor.
	 */
	Context context;
	
	public OrderFormNet(Context context) {
		this.context = context;
	}
	
	/**
	 * Posts to getDeliveryAmount with empty type and code strings; on status 0 the body is parsed
	 * into a local GetDeliveryAmountResultBean, and the method returns and stores nothing.
	 */
	public void GetDeliveryAmountRequest(){
		String methodUrl = OrderInstance.getInstance(context).urlHead +"front/gbss-mobile-order/order/getDeliveryAmount?json=";
		GetDeliveryAmountRequestParam param = new GetDeliveryAmountRequestParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		param.type = "";
		param.code = "";
		String strParam = JsonParser.object2Json(param);
		HttpClientComponent component = HttpClientComponent.getInstance(context);
		InvokeResult result = component.invokeNetMethod(methodUrl, strParam,
				"shopping");
		// Any non-zero transport status ends the method without parsing anything.
		if(result.status==0){
			Gson gson = new Gson();
			GetDeliveryAmountResultBean bean = gson.fromJson(String.valueOf(result
					.returnObject), GetDeliveryAmountResultBean.class);
		}
	}
	
	/**
	 * Posts only the common parameters to getAccountBalance and, on status 0, parses the body into
	 * a local GetAccountBalanceResultBean; nothing is returned or stored.
	 */
	public void GetAccountBalanceRequest(){
		String methodUrl = OrderInstance.getInstance(context).urlHead +"front/gbss-mobile-account/account/getAccountBalance?json=";
		GetAccountBalanceRequestParam param = new GetAccountBalanceRequestParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		String strParam = JsonParser.object2Json(param);
		HttpClientComponent component = HttpClientComponent.getInstance(context);
		InvokeResult result = component.invokeNetMethod(methodUrl, strParam,
				"shopping");
		if(result.status==0){
			Gson gson = new Gson();
			GetAccountBalanceResultBean bean = gson.fromJson(String.valueOf(result
					.returnObject), GetAccountBalanceResultBean.class);
		}
	}
	
	/**
	 * Submits the order and returns true only when the transport status is 0 and the server's
	 * result is 0; in that case the sent products are taken out of the local cart and the local
	 * order is re-keyed by netToDb. Transport failure or any other result returns false and
	 * changes nothing locally.
	 */
	@SuppressWarnings("unused")
	public boolean SaveOrderRequest(OrderFormBean orderFormBean,List<PromotionDeliverOrderProductBean> PromotionDeliverOrderProductBeans){
		boolean returnBool = false;
		String methodUrl = OrderInstance.getInstance(context).urlHead +"front/gbss-mobile-order/order/saveOrder?json=";
		SaveOrderRequestParam param = new SaveOrderRequestParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		param.orderType = OrderInstance.getInstance(context).orderType;
		// orderIsModify must be non-null because intValue() is called on it; 1 sends the current
		// local orderId as orderCode, and any other value sends an empty code.
		if(OrderInstance.getInstance(context).orderIsModify.intValue()==1){
			param.orderCode = OrderInstance.getInstance(context).orderId;
		}else{
			param.orderCode = "";
		}
		//参数product
		List<OrderFormNet.product> listproduct = new ArrayList<OrderFormNet.product>();
		// A row is sent as a product only when both flags are exactly the string "false"; a
		// delivery row or a promotion row is skipped. A buy number that is not an integer makes
		// Integer.valueOf throw NumberFormatException, and a null flag throws on equals.
		for (PromotionDeliverOrderProductBean PromotionDeliverOrderProductBean : PromotionDeliverOrderProductBeans) {
			if(PromotionDeliverOrderProductBean.getisDeliverProduct().equals("false")){
				if(PromotionDeliverOrderProductBean.getisPromotionProduct().equals("false")){
					OrderFormNet.product productBean = new OrderFormNet.product();
					productBean.productCode = PromotionDeliverOrderProductBean.getProductId();
					productBean.productNum = Integer.valueOf(PromotionDeliverOrderProductBean.getBuyNumber());
					listproduct.add(productBean);
				}
			}
		}
		int size = listproduct.size();
		// An empty list gives a zero-length array, not null.
		param.product = listproduct.toArray(new OrderFormNet.product[size]);
		//参数addressType和addressCode
		String[] deliverIdArray = orderFormBean.getDeliverId().split("/");
		if(deliverIdArray!=null){
			// The delivery id is split on "/": "Z/1001" gives addressType "05" and addressCode
			// "1001", "F/…" gives "10" and "J/…" gives "12". Any other prefix leaves addressType
			// null but still sets addressCode, and an id with no "/" sets neither.
			if(deliverIdArray.length>1){
				if(deliverIdArray[0].equals("Z")){
					param.addressType = "05";
				}else if(deliverIdArray[0].equals("F")){
					param.addressType = "10";
				}else if(deliverIdArray[0].equals("J")){
					param.addressType = "12";
				}
				param.addressCode = deliverIdArray[1];
			}
		}
		//参数attachment
		List<OrderFormNet.attachment> listAttachment = new ArrayList<OrderFormNet.attachment>();
		// Every row whose isDeliverProduct is "true" goes into attachmentData by product id alone,
		// whatever its promotion flag; rows with isDeliverProduct "false" and isPromotionProduct
		// "true" go into neither list.
		for (PromotionDeliverOrderProductBean PromotionDeliverOrderProductBean : PromotionDeliverOrderProductBeans) {
			if(PromotionDeliverOrderProductBean.getisDeliverProduct().equals("true")){
				OrderFormNet.attachment attachmentBean = new OrderFormNet.attachment();
				attachmentBean.id = PromotionDeliverOrderProductBean.getProductId();
				listAttachment.add(attachmentBean);
			}
		}
		int sized = listAttachment.size();
		param.attachmentData = listAttachment.toArray(new OrderFormNet.attachment[sized]);
		//参数userData
		List<OrderFormNet.user> listUserBean = new ArrayList<OrderFormNet.user>();
		SubmitRecommendParam subParam = OrderInstance.getInstance(context).submitRecommendParam;
		// User data is sent only for orderType 1 with a non-null submitRecommendParam, as one
		// entry with ten copied fields; otherwise userData is a zero-length array. orderType must
		// be non-null here.
		if(OrderInstance.getInstance(context).orderType.intValue()==1){
			if(subParam==null){
			}else{
				OrderFormNet.user userBean = new OrderFormNet.user();
				userBean.firstName = subParam.firstName;
				userBean.lastName = subParam.lastName;
				userBean.sex = subParam.sex;
				userBean.phone = subParam.phone;
				userBean.regionCode = subParam.regionCode;
				userBean.certificateType = subParam.certificateType;
				userBean.certificateNo = subParam.certificateNo;
				userBean.areaCode = subParam.areaCode;
				userBean.address = subParam.address;
				userBean.branchCode = subParam.branchCode;
				listUserBean.add(userBean);
			}
		}
		int sizeTmp = listUserBean.size();
		param.userData = listUserBean.toArray(new OrderFormNet.user[sizeTmp]);
		//结束参数
		String strParam = JsonParser.object2Json(param);
		HttpClientComponent component = HttpClientComponent.getInstance(context);
		InvokeResult result = component.invokeNetMethod(methodUrl, strParam,
				"shopping");
		if (result.status == 0) {
			Gson gson = new Gson();
			OrderFormNet.SaveOrderResultBean bean = gson.fromJson(String
					.valueOf(result.returnObject),
					OrderFormNet.SaveOrderResultBean.class);
			// The server's result must be present, since it is unboxed; only 0 counts as accepted.
			if(bean.result.intValue()==0){
				//同步down为false
				if (listproduct != null && listproduct.size() > 0) {
					// For each product that was sent, every local shopping-car/store-up row with
					// that product id gets isInShoppingCar set to "false" and is updated in place;
					// the rows themselves are kept.
					for (OrderFormNet.product post : listproduct) {
						ProductShoppingcarStoreUpDBContentResolver SDBCR = new ProductShoppingcarStoreUpDBContentResolver(
								context);
						List<ProductShoppingcarStoreUpBean> oldShoppingCar = SDBCR
								.queryProductShoppingcarStoreUpByProductId(post.productCode);
						if (oldShoppingCar != null && oldShoppingCar.size() > 0) {
							for (ProductShoppingcarStoreUpBean oldBeanTem : oldShoppingCar) {
								oldBeanTem.setisInShoppingCar("false");
								SDBCR.update(oldBeanTem);
							}
						}
					}
				}
				// Runs while OrderInstance.orderId still holds the local id, which netToDb reads
				// before replacing it.
				netToDb(bean);
				returnBool = true;
			}
		}
		return returnBool;
	}
	
	/**
	 * Moves the local order onto the server's number; a null bean, null orderNo or empty orderNo
	 * does nothing. It expects a header stored under OrderInstance.orderId: the header is deleted
	 * by its old id and reinserted with orderNo, and then each product row is deleted under the
	 * old id and reinserted under orderNo. For example, local id "L1" and orderNo "S1" move the
	 * header and all rows to "S1". orderId is replaced last because both queries and every row
	 * delete still need the old id.
	 */
	public void netToDb(OrderFormNet.SaveOrderResultBean bean){
		if(bean!=null){
			if(bean.orderNo!=null){
				if(!bean.orderNo.equals("")){
					//先删除原订单的头,再插入新订单的头
					OrderFormBean orderFormBean = OrderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
					OrderDbService.deleteOrderFormByIdOnly(context, orderFormBean.getOrderId());
					orderFormBean.setOrderId(bean.orderNo);
					OrderDbService.insertOrderFormHaveId(context, orderFormBean);
					//先删除以前的promotionDeliverOrderProductBean,再插入新的promotionDeliverOrderProductBean
					List<PromotionDeliverOrderProductBean> PromotionDeliverOrderProductBeans = OrderDbService.queryPromotionDeliverOrderProduct(context, OrderInstance.getInstance(context).orderId);
					for (PromotionDeliverOrderProductBean PromotionDeliverOrderProductBean : PromotionDeliverOrderProductBeans) {
						OrderDbService.deletePromotionDeliverOrderProductByOrderIdProductId(context, PromotionDeliverOrderProductBean.getProductId(),OrderInstance.getInstance(context).orderId);
						PromotionDeliverOrderProductBean.setOrderId(bean.orderNo);
						OrderDbService.insertPromotionDeliverOrderProduct(context, PromotionDeliverOrderProductBean);
					}
					OrderInstance.getInstance(context).orderId = bean.orderNo;
				}
			}
		}
	}
	
	/**
	 * Body of the saveOrder request; it is serialized by JsonParser.object2Json together with the
	 * inherited common parameters.
	 */
	private class SaveOrderRequestParam extends NetEntity{
		public String addressCode;
		public String addressType;
		public String orderCode;
		public attachment[] attachmentData;
		public Integer orderType;
		public OrderFormNet.product[] product;
		public user[] userData;
	}
	
	/**
	 * One entry is built from OrderInstance.submitRecommendParam, field for field.
	 */
	public class user{
		public String address;
		public String areaCode;
		public String branchCode;
		public String certificateNo;
		public String certificateType;
		public String firstName;
		public String lastName;
		public String phone;
		public String regionCode;
		public String sex;
	}

	/**
	 * Identifies a delivery row only by its product id.
	 */
	public class attachment{
		public String id;
	}

	/**
	 * productNum is the row's buy number parsed as an integer.
	 */
	public class product{
		public String productCode;
		public Integer productNum;
	}
	
	/**
	 * Gson fills these fields by JSON key name. A result of 0 means accepted, and orderNo is the
	 * number netToDb re-keys the local order to.
	 */
	private class SaveOrderResultBean{
		public String msg;
		public String orderNo;
		public Integer result;
	}
	
	/**
	 * Runs a stock check using the same product filter and delivery-id mapping as
	 * SaveOrderRequest, but sends no order code, attachments or user data. It returns the parsed
	 * bean on transport status 0 and null otherwise, and it never touches local storage.
	 */
	public CheckRdcStockStatusInfoResultBean CheckRdcStockStatusInfoRequest(OrderFormBean orderFormBean,List<PromotionDeliverOrderProductBean> PromotionDeliverOrderProductBeans){
		CheckRdcStockStatusInfoResultBean bean = null;
		String methodUrl = OrderInstance.getInstance(context).urlHead +"front/gbss-mobile-order/order/checkRdcStockStatusInfo?json=";
		CheckRdcStockStatusInfoRequestParam param = new CheckRdcStockStatusInfoRequestParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		param.orderType = OrderInstance.getInstance(context).orderType;
		List<OrderFormNet.product> listproduct = new ArrayList<OrderFormNet.product>();
		for (PromotionDeliverOrderProductBean PromotionDeliverOrderProductBean : PromotionDeliverOrderProductBeans) {
			if(PromotionDeliverOrderProductBean.getisDeliverProduct().equals("false")){
				if(PromotionDeliverOrderProductBean.getisPromotionProduct().equals("false")){
					OrderFormNet.product productBean = new OrderFormNet.product();
					productBean.productCode = PromotionDeliverOrderProductBean.getProductId();
					productBean.productNum = Integer.valueOf(PromotionDeliverOrderProductBean.getBuyNumber());
					listproduct.add(productBean);
				}
			}
		}
		int size = listproduct.size();
		param.product = listproduct.toArray(new OrderFormNet.product[size]);
		String[] deliverIdArray = orderFormBean.getDeliverId().split("/");
		if(deliverIdArray!=null){
			if(deliverIdArray.length>1){
				if(deliverIdArray[0].equals("Z")){
					param.addressType = "05";
				}else if(deliverIdArray[0].equals("F")){
					param.addressType = "10";
				}else if(deliverIdArray[0].equals("J")){
					param.addressType = "12";
				}
				param.addressCode = deliverIdArray[1];
			}
		}
		String strParam = JsonParser.object2Json(param);
		HttpClientComponent component = HttpClientComponent.getInstance(context);
		InvokeResult result = component.invokeNetMethod(methodUrl, strParam,
				"shopping");
		if(result.status==0){
			Gson gson = new Gson();
			bean = gson.fromJson(String.valueOf(result
					.returnObject), CheckRdcStockStatusInfoResultBean.class);
		}
		return bean;
	}
	
	private class CheckRdcStockStatusInfoRequestParam extends
	NetEntity{
		public String addressCode;
		public String addressType;
		public Integer orderType;
		public OrderFormNet.product[] product;
	}
	
	/**
	 * Public and static so callers can read the server's tips from data; Gson fills it by key
	 * name.
	 */
	public static class CheckRdcStockStatusInfoResultBean{
		public String msg;
		public Integer result;
		public List<OrderFormNet.tip> data;
	}
	
	public static class tip{
		public String tip;
	}
	
	/**
	 * Previews the order with the same product, attachment, address and user rules as
	 * SaveOrderRequest, using the product1/attachment1 types. When the server result is "0" it
	 * resets the cart flags of the sent products and rebuilds the local order from the preview. It
	 * returns the parsed bean whatever its result, and null only when the transport status is
	 * non-zero.
	 */
	public PreviewOrderResultBean PreviewOrderRequest(OrderFormBean orderFormBean,List<PromotionDeliverOrderProductBean> PromotionDeliverOrderProductBeans){
		PreviewOrderResultBean bean = null;
		String methodUrl = OrderInstance.getInstance(context).urlHead +"front/gbss-mobile-order/order/previewOrder?json=";
		PreviewOrderRequestParam param = new PreviewOrderRequestParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		param.orderType = OrderInstance.getInstance(context).orderType;
		if(OrderInstance.getInstance(context).orderIsModify.intValue()==1){
			param.orderCode = OrderInstance.getInstance(context).orderId;
		}else{
			param.orderCode = "";
		}
		//参数product
		List<OrderFormNet.product1> listproduct = new ArrayList<OrderFormNet.product1>();
		for (PromotionDeliverOrderProductBean PromotionDeliverOrderProductBean : PromotionDeliverOrderProductBeans) {
			if(PromotionDeliverOrderProductBean.getisDeliverProduct().equals("false")){
				if(PromotionDeliverOrderProductBean.getisPromotionProduct().equals("false")){
					OrderFormNet.product1 productBean = new OrderFormNet.product1();
					productBean.productCode = PromotionDeliverOrderProductBean.getProductId();
					productBean.productNum = Integer.valueOf(PromotionDeliverOrderProductBean.getBuyNumber());
					listproduct.add(productBean);
				}
			}
		}
		int size = listproduct.size();
		param.product = listproduct.toArray(new OrderFormNet.product1[size]);
		//参数addressType和addressCode
		String[] deliverIdArray = orderFormBean.getDeliverId().split("/");
		if(deliverIdArray!=null){
			if(deliverIdArray.length>1){
				if(deliverIdArray[0].equals("Z")){
					param.addressType = "05";
				}else if(deliverIdArray[0].equals("F")){
					param.addressType = "10";
				}else if(deliverIdArray[0].equals("J")){
					param.addressType = "12";
				}
				param.addressCode = deliverIdArray[1];
			}
		}
		//参数attachment
		List<OrderFormNet.attachment1> listAttachment = new ArrayList<OrderFormNet.attachment1>();
		for (PromotionDeliverOrderProductBean PromotionDeliverOrderProductBean : PromotionDeliverOrderProductBeans) {
			if(PromotionDeliverOrderProductBean.getisDeliverProduct().equals("true")){
				OrderFormNet.attachment1 attachmentBean = new OrderFormNet.attachment1();
				attachmentBean.id = PromotionDeliverOrderProductBean.getProductId();
				listAttachment.add(attachmentBean);
			}
		}
		int sized = listAttachment.size();
		param.attachmentData = listAttachment.toArray(new OrderFormNet.attachment1[sized]);
		//参数userData
		List<OrderFormNet.user> listUserBean = new ArrayList<OrderFormNet.user>();
		SubmitRecommendParam subParam = OrderInstance.getInstance(context).submitRecommendParam;
		if(OrderInstance.getInstance(context).orderType.intValue()==1){
			if(subParam==null){
			}else{
				OrderFormNet.user userBean = new OrderFormNet.user();
				userBean.firstName = subParam.firstName;
				userBean.lastName = subParam.lastName;
				userBean.sex = subParam.sex;
				userBean.phone = subParam.phone;
				userBean.regionCode = subParam.regionCode;
				userBean.certificateType = subParam.certificateType;
				userBean.certificateNo = subParam.certificateNo;
				userBean.areaCode = subParam.areaCode;
				userBean.address = subParam.address;
				userBean.branchCode = subParam.branchCode;
				listUserBean.add(userBean);
			}
		}
		int sizeTmp = listUserBean.size();
		param.userData = listUserBean.toArray(new OrderFormNet.user[sizeTmp]);
		//结束参数
		String strParam = JsonParser.object2Json(param);
		HttpClientComponent component = HttpClientComponent.getInstance(context);
		InvokeResult result = component.invokeNetMethod(methodUrl, strParam,
				"shopping");
		if(result.status==0){
			// Writes the raw response body to standard output before it is parsed.
			System.out.println(String.valueOf(result.returnObject));
			Gson gson = new Gson();
			bean = gson.fromJson(String.valueOf(result
					.returnObject), PreviewOrderResultBean.class);
			//同步down为false
			if(bean.result.equals("0")){
				if (listproduct != null && listproduct.size() > 0) {
					for (OrderFormNet.product1 post : listproduct) {
						ProductShoppingcarStoreUpDBContentResolver SDBCR = new ProductShoppingcarStoreUpDBContentResolver(
								context);
						List<ProductShoppingcarStoreUpBean> oldShoppingCar = SDBCR
								.queryProductShoppingcarStoreUpByProductId(post.productCode);
						if (oldShoppingCar != null && oldShoppingCar.size() > 0) {
							for (ProductShoppingcarStoreUpBean oldBeanTem : oldShoppingCar) {
								oldBeanTem.setisInShoppingCar("false");
								SDBCR.update(oldBeanTem);
							}
						}
					}
				}
				// Also runs before OrderInstance.orderId changes, since the rebuild looks up the
				// header under the local id.
				netToDbPreviewOrderRequest(bean);
			}
		}
		return bean;
	}
	
	/**
	 * 将预览通过后的结果送入数据库
	 * */
	public void netToDbPreviewOrderRequest(OrderFormNet.PreviewOrderResultBean bean){
		// Does nothing for a null bean, for a null or empty orderNo, or when no header is stored
		// under the current orderId. Otherwise the header is reinserted under orderNo with totals
		// and buyer details from the response, and rows are built fresh from productData,
		// attachData and saleData instead of being copied from the old rows.
		if(bean!=null){
			if(bean.orderNo!=null){
				if(!bean.orderNo.equals("")){
					//先删除原订单的头,再插入新订单的头
					OrderFormBean orderFormBean = OrderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
					if(orderFormBean!=null){
						// Captured before the delete and written back just before the insert, so
						// the reinserted header keeps the delivery id and price it had.
						String tempDeliverId = orderFormBean.getDeliverId();
						String tempDeliverPrice = orderFormBean.getDeliverPrice();
						OrderDbService.deleteOrderFormById(context, orderFormBean.getOrderId());
						orderFormBean.setOrderId(bean.orderNo);
						orderFormBean.setProductTotalPrice(bean.total);
						orderFormBean.setProductTotalIntegrate(bean.point);
						// buyerData must be non-null, because four of its fields are read without
						// a check.
						orderFormBean.setOrderManID(bean.buyerData.dealerNo);
						orderFormBean.setOrderManName(bean.buyerData.dealerName);
						orderFormBean.setOrderManNameDegree(bean.buyerData.Identity);
						orderFormBean.setOrderManPhone(bean.buyerData.phone);
						orderFormBean.setDeliverId(tempDeliverId);
						orderFormBean.setDeliverPrice(tempDeliverPrice);
						OrderDbService.insertOrderFormHaveId(context, orderFormBean);
						//生成新的订单体（之前的订单体被删除）
						List<ProductDataBean> products = bean.productData;
						// Ordinary rows have both flags "false" and take canBuyAmount, buyAmount
						// and totalPrice from the server. productData must be non-null for the
						// loop, as must attachData and saleData below.
						for (ProductDataBean productDataBean : products) {
							PromotionDeliverOrderProductBean tempPromotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
							tempPromotionDeliverOrderProductBean.setProductId(productDataBean.productCode);
							tempPromotionDeliverOrderProductBean.setProductName(productDataBean.productName);
							tempPromotionDeliverOrderProductBean.setisDeliverProduct("false");
							tempPromotionDeliverOrderProductBean.setisPromotionProduct("false");
							tempPromotionDeliverOrderProductBean.setOrderId(bean.orderNo);
							tempPromotionDeliverOrderProductBean.setCanBuyNumber(productDataBean.canBuyAmount);
							tempPromotionDeliverOrderProductBean.setBuyNumber(productDataBean.buyAmount);
							tempPromotionDeliverOrderProductBean.setProductTotalPrice(productDataBean.totalPrice);
							OrderDbService.insertPromotionDeliverOrderProduct(context, tempPromotionDeliverOrderProductBean);
						}
						List<AttachDataBean> attachDatas = bean.attachData;
						// Delivery rows are marked isDeliverProduct "true" and use amount as the
						// buy number; the can-buy number ends up as supplyQty because that setter
						// runs after the one using amount.
						for (AttachDataBean attachDataBean : attachDatas) {
							PromotionDeliverOrderProductBean tempPromotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
							tempPromotionDeliverOrderProductBean.setOrderId(bean.orderNo);
							tempPromotionDeliverOrderProductBean.setProductId(attachDataBean.code);
							tempPromotionDeliverOrderProductBean.setProductName(attachDataBean.name);
							tempPromotionDeliverOrderProductBean.setCanBuyNumber(attachDataBean.amount);
							tempPromotionDeliverOrderProductBean.setBuyNumber(attachDataBean.amount);
							tempPromotionDeliverOrderProductBean.setisDeliverProduct("true");
							tempPromotionDeliverOrderProductBean.setCanBuyNumber(attachDataBean.supplyQty);
							OrderDbService.insertPromotionDeliverOrderProduct(context, tempPromotionDeliverOrderProductBean);
						}
						List<sale> saleDatas = bean.saleData;
						// Promotion rows are marked isPromotionProduct "true" and isDeliverProduct
						// "false", with amount used for both the can-buy and the buy number.
						for (sale attachDataBean : saleDatas) {
							PromotionDeliverOrderProductBean tempPromotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
							tempPromotionDeliverOrderProductBean.setOrderId(bean.orderNo);
							tempPromotionDeliverOrderProductBean.setProductId(attachDataBean.productCode);
							tempPromotionDeliverOrderProductBean.setProductName(attachDataBean.productName);
							tempPromotionDeliverOrderProductBean.setCanBuyNumber(attachDataBean.amount);
							tempPromotionDeliverOrderProductBean.setBuyNumber(attachDataBean.amount);
							tempPromotionDeliverOrderProductBean.setisPromotionProduct("true");
							tempPromotionDeliverOrderProductBean.setisDeliverProduct("false");
							OrderDbService.insertPromotionDeliverOrderProduct(context, tempPromotionDeliverOrderProductBean);
						}
						// When recommendation data comes back, it is rebuilt into a new
						// SubmitRecommendParam stored as submitRecommendParamForPreviewOk, leaving
						// submitRecommendParam, which the requests send, unchanged.
						RecommendDataBean recommendDataBean = bean.recommendData;
						if(recommendDataBean!=null){
							SubmitRecommendParam submitRecommendParam = new SubmitRecommendParam();
							submitRecommendParam.phone = recommendDataBean.phone;
							submitRecommendParam.sexString = recommendDataBean.sex;
							// A null sex string maps to "M", "男" maps to "M", and any other
							// string, such as "女", maps to "W".
							if(submitRecommendParam.sexString==null){
								submitRecommendParam.sex = "M";
							}else{
								if(submitRecommendParam.sexString.equals("男")){
									submitRecommendParam.sex = "M";
								}else{
									submitRecommendParam.sex = "W";
								}
							}
							submitRecommendParam.address = recommendDataBean.address;
							// The whole recommended name goes into firstName with an empty
							// lastName, while name takes the buyer's dealer name.
							submitRecommendParam.firstName = recommendDataBean.name;
							submitRecommendParam.lastName = "";
							submitRecommendParam.branchName = recommendDataBean.branchName;
							submitRecommendParam.certificateNo = recommendDataBean.certificateNo;
							submitRecommendParam.certificateTypeString = recommendDataBean.certificateName;
							submitRecommendParam.regionName = recommendDataBean.regionName;
							submitRecommendParam.name = bean.buyerData.dealerName;
							OrderInstance.getInstance(context).submitRecommendParamForPreviewOk = submitRecommendParam;
						}
						
						// orderId is replaced only inside the branch where a header was found,
						// after every insert has used the new number.
						OrderInstance.getInstance(context).orderId = bean.orderNo;
					}
				}	
			}
		}
	}
	
	/**
	 * Body of the previewOrder request; it has the same fields as SaveOrderRequestParam except for
	 * the element types of attachmentData and product.
	 */
	private class PreviewOrderRequestParam extends NetEntity{
		public String addressCode;
		public String addressType;
		public String orderCode;
		public attachment1[] attachmentData;
		public Integer orderType;
		public OrderFormNet.product1[] product;
		public user[] userData;
	}
	
	/**
	 * Same shape as attachment; used only by the preview request.
	 */
	public class attachment1{
		public String id;
	}

	/**
	 * Same shape as product; used only by the preview request.
	 */
	public class product1{
		public String productCode;
		public Integer productNum;
	}
	
	/**
	 * Gson fills these fields by JSON key name. result, total and point arrive as strings and are
	 * stored on the header as they are.
	 */
	public static class PreviewOrderResultBean{
		public String msg;
		public String result;
		public List<AttachDataBean> attachData;
		public BuyerDataBean buyerData;
		public DistributionDataBean distributionData;
		public String orderNo;
		public String point;
		public List<ProductDataBean> productData;
		public RecommendDataBean recommendData;
		public List<sale> saleData;
		public String total;
	}
	
	/**
	 * One delivery item in the preview response; code becomes the row's product id, and supplyQty
	 * is the final can-buy number.
	 */
	public class AttachDataBean{
		public String amount;
		public String code;
		public String id;
		public String name;
		public String supplyQty;
	}
	
	/**
	 * Buyer details copied onto the header: dealerNo becomes the order man id, dealerName the
	 * name, Identity the degree, and phone the phone.
	 */
	public class BuyerDataBean{
		public String Identity;
		public String dealerName;
		public String dealerNo;
		public String phone;
	}
	
	/**
	 * Delivery details as returned by the preview response.
	 */
	public class DistributionDataBean{
		public String address;
		public String addressType;
		public String name;
		public String phone;
	}
	
	/**
	 * One ordinary product in the preview response; the amounts stay as strings, as the row
	 * setters take them.
	 */
	public class ProductDataBean{
		public String buyAmount;
		public String canBuyAmount;
		public String productCode;
		public String productName;
		public String totalPrice;
	}
	
	/**
	 * Recommendation details turned into submitRecommendParamForPreviewOk; sex is the text mapped
	 * to "M" or "W".
	 */
	public class RecommendDataBean{
		public String address;
		public String branchName;
		public String certificateName;
		public String certificateNo;
		public String name;
		public String phone;
		public String regionName;
		public String sex;
	}
	
	/**
	 * One promotion item in the preview response; amount fills both the can-buy and the buy
	 * number.
	 */
	public class sale{
		public String amount;
		public String id;
		public String productCode;
		public String productName;
	}
	
	/**
	 * Posts the order number to removeOrder and returns true only for transport status 0 with
	 * result 0; local tables are left unchanged.
	 */
	public boolean RemoveOrderRequest(String orderId){
		boolean returnBool = false;
		String methodUrl = OrderInstance.getInstance(context).urlHead +"front/gbss-mobile-order/order/removeOrder?json=";
		RemoveOrderRequestParam param = new RemoveOrderRequestParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		param.orderNo = orderId;
		String strParam = JsonParser.object2Json(param);
		HttpClientComponent component = HttpClientComponent.getInstance(context);
		InvokeResult result = component.invokeNetMethod(methodUrl, strParam,
				"shopping");
		if(result.status==0){
			Gson gson = new Gson();
			RemoveOrderResultBean bean = gson.fromJson(String.valueOf(result
					.returnObject), RemoveOrderResultBean.class);
			if(bean.result.intValue()==0){
				returnBool = true;
			}
		}
		return returnBool;
	}
	
	/**
	 * Shared by removeOrder and cancelOrder requests; it carries only the order number.
	 */
	private class RemoveOrderRequestParam extends
	NetEntity{
		public String orderNo;
	}
	
	/**
	 * A result of 0 means success for both removal endpoints; the result must be present, since it
	 * is unboxed.
	 */
	private class RemoveOrderResultBean{
		public String msg;
		public Integer result;
	}
	
	/**
	 * Parsed from getAccountBalance with money, score and a coupon array; Gson fills the nested
	 * coupon entries by key name.
	 */
	private class GetAccountBalanceResultBean{
		public class coupon{
			public String code;
			public String id;
			public String name;
			public double price;
		}
		public String msg;
		public int result;
		public double money;
		public int score;
		public coupon[] data;
	}
	
	private class GetAccountBalanceRequestParam
	extends NetEntity{
	}
	
	private class GetDeliveryAmountResultBean{
		public double amount;
		public String msg;
		public Integer result;
	}
	
	/**
	 * type and code are both sent as empty strings by GetDeliveryAmountRequest.
	 */
	private class GetDeliveryAmountRequestParam
	extends NetEntity{
		public String code;
		public String type;
	}

	/**
	 * Same flow and classes as RemoveOrderRequest but posts to cancelOrder, returning true only
	 * for transport status 0 with result 0.
	 */
	public boolean RemoveOrderRequestForDetail(String orderId){
		boolean returnBool = false;
		String methodUrl = OrderInstance.getInstance(context).urlHead +"front/gbss-mobile-order/order/cancelOrder?json=";
		RemoveOrderRequestParam param = new RemoveOrderRequestParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		param.orderNo = orderId;
		String strParam = JsonParser.object2Json(param);
		HttpClientComponent component = HttpClientComponent.getInstance(context);
		InvokeResult result = component.invokeNetMethod(methodUrl, strParam,
				"shopping");
		if(result.status==0){
			Gson gson = new Gson();
			RemoveOrderResultBean bean = gson.fromJson(String.valueOf(result
					.returnObject), RemoveOrderResultBean.class);
			if(bean.result.intValue()==0){
				returnBool = true;
			}
		}
		return returnBool;
	}
	
	/**
	 * Public and static so callers can read msg and result from the check.
	 */
	public static class SaveOrderCheckInfoResultBean{
		public String msg;
		public Integer result;
	}
	
	private class SaveOrderCheckInfoRequestParam extends
	NetEntity{
		public Integer orderType;
		public product[] product;
	}
	
	/**
	 * Checks the order lines before saving and returns the parsed bean, or null when the transport
	 * status is non-zero; local storage is untouched.
	 */
	public SaveOrderCheckInfoResultBean SaveOrderCheckInfoRequest(List<PromotionDeliverOrderProductBean> PromotionDeliverOrderProductBeans){
		SaveOrderCheckInfoResultBean bean = null;
		String methodUrl = OrderInstance.getInstance(context).urlHead +"front/gbss-mobile-order/order/saveOrderCheckInfo?json=";
		SaveOrderCheckInfoRequestParam param = new SaveOrderCheckInfoRequestParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		param.orderType = OrderInstance.getInstance(context).orderType;
		//参数product
		List<OrderFormNet.product> listproduct = new ArrayList<OrderFormNet.product>();
		for (PromotionDeliverOrderProductBean PromotionDeliverOrderProductBean : PromotionDeliverOrderProductBeans) {
			// A row is excluded only when a flag is exactly "true", so a row whose flags hold any
			// value other than "true" or "false" is sent here even though SaveOrderRequest would
			// skip it.
			if(PromotionDeliverOrderProductBean.getisDeliverProduct().equals("true")){
			}else{
				if(PromotionDeliverOrderProductBean.getisPromotionProduct().equals("true")){
				}else{
					OrderFormNet.product productBean = new OrderFormNet.product();
					productBean.productCode = PromotionDeliverOrderProductBean.getProductId();
					productBean.productNum = Integer.valueOf(PromotionDeliverOrderProductBean.getBuyNumber());
					listproduct.add(productBean);
				}
			}
		}
		int size = listproduct.size();
		param.product = listproduct.toArray(new OrderFormNet.product[size]);
		String strParam = JsonParser.object2Json(param);
		HttpClientComponent component = HttpClientComponent.getInstance(context);
		InvokeResult result = component.invokeNetMethod(methodUrl, strParam,
				"shopping");
		if(result.status==0){
			Gson gson = new Gson();
			bean = gson.fromJson(String.valueOf(result
					.returnObject), SaveOrderCheckInfoResultBean.class);
		}
		return bean;
	}

	/*
	 * 保留二位小数-四舍五入
	 */
	double convert(double value) {

		// Rounds to two decimals, half up: 2.125 becomes 212.5, which rounds to 213 and gives
		// 2.13, while -2.125 becomes -212.5, which rounds to -212 and gives -2.12, because
		// Math.round breaks ties toward positive infinity.
		long l1 = Math.round(value * 100);
		double ret = l1 / 100.0; // 注意这里的一定要使用100.0来做除法
		return ret;
	}


	
	
}
