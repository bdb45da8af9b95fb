/*
 * Keeps the local product table's cart flags and quantities in step with the server cart, and
 * sends add, remove and quantity-change requests. `GetShoppingcarRequest` first clears every local
 * in-cart flag and publishes the empty count. It then fetches the server cart, and `netToDb` marks
 * the returned products as in the cart with their quantities before recounting. The cart count is
 * kept in `OrderInstance.shoppingcarNum` and in badge slot 5, and both are refreshed whenever the
 * cart is recounted. Add and remove change only the server, while a successful modify also writes
 * the new quantity locally through `netToBean`.
 */
package com.tellenia.modules.order.net;

import android.content.Context;

import com.google.gson.Gson;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.BadgeInfoManager;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.ProductShoppingcarStoreUpDBContentResolver;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class OrderShoppingCarNet {

	Context context;
	
	public OrderShoppingCarNet(Context context) {
		this.context = context;
	}
	
	/**
	 * 从服务器获取购物车中产品
	 */	
	public void GetShoppingcarRequest(){
		// 先清空已有的购物车
		ProductShoppingcarStoreUpDBContentResolver contentResolver = 
			new ProductShoppingcarStoreUpDBContentResolver(context);
		// Cleared before the request, so when the fetch fails the local cart stays empty and the
		// published count stays 0.
		List<ProductShoppingcarStoreUpBean> oldList = contentResolver.
			queryProductShoppingcarStoreUpByisInShoppingCar("true");
		if (oldList != null && oldList.size() > 0) {
			for(ProductShoppingcarStoreUpBean bean : oldList){
				bean.setisInShoppingCar("false");
				contentResolver.update(bean);
			}
		}
		
		// Published before the network call, so the count and badge show the cleared cart while
		// the fetch runs.
		List<ProductShoppingcarStoreUpBean> shoppingCarList = OrderDbService.
				queryProductListByIS_IN_SHOPPING_CAR(context, "true");
		if(shoppingCarList!=null){
			OrderInstance.getInstance(context).shoppingcarNum = shoppingCarList.size();	
			BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(context);
			badgeInfoManager.put(5, shoppingCarList.size());
		}
		
        String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/shoppingcar/getShoppingcar?json=";
        GetShoppingcarRequestParam requestParam = new GetShoppingcarRequestParam();
        requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
        requestParam.lastUpdateTime = "";
        String strParam = JsonParser.object2Json(requestParam);
        InvokeResult invokeResult = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
        // On any non-zero status `netToDb` is skipped and the cleared state remains.
        if (invokeResult.status == 0) {
                System.out.println(String.valueOf(invokeResult.returnObject));
                Gson gson = new Gson();
                GetShoppingcarResultBean resultBean = gson.fromJson(String.valueOf(invokeResult.returnObject), GetShoppingcarResultBean.class);
                netToDb(resultBean);

        }
	}
	/**
	 * Server items whose product code has no local row are skipped. The count and badge are
	 * recomputed even when `resultBean` or its data is null.
	 */
	public void netToDb(GetShoppingcarResultBean resultBean) {
		ProductShoppingcarStoreUpDBContentResolver contentResolver = 
				new ProductShoppingcarStoreUpDBContentResolver(context);
		if (resultBean != null && resultBean.data != null) {
			for (shoppingcar item : resultBean.data)
			{
				List<ProductShoppingcarStoreUpBean> temp = contentResolver.
						queryProductShoppingcarStoreUpByProductId(item.productCode);
				if (temp != null && temp.size() >= 1) {
					ProductShoppingcarStoreUpBean bean = temp.get(0);
					bean.setisInShoppingCar("true");
					// The quantity is stored as the string the server sent.
					bean.setBuyNumber(item.productNum);
					contentResolver.update(bean);
				}
			}
		}
		List<ProductShoppingcarStoreUpBean> shoppingCarList = OrderDbService.
				queryProductListByIS_IN_SHOPPING_CAR(context, "true");
		if(shoppingCarList!=null){
			OrderInstance.getInstance(context).shoppingcarNum = shoppingCarList.size();	
			
			BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(context);
			badgeInfoManager.put(5, shoppingCarList.size());
		}
	}

	/**
	 * 添加商品到购物车
	 * @param productIds 形如"产品编码/数量"的列表
	 * @return 是否成功
	 */
	public boolean AddShoppingcarRequest(List productIds) {
		// Each entry must read "code/number": "P01/3" becomes code "P01" with quantity 3. An entry
		// without "/" throws `ArrayIndexOutOfBoundsException`, and a non-numeric quantity throws
		// `NumberFormatException`. A null or empty list returns false without a request, and the
		// local table is not changed.
		if (productIds==null||productIds.size()<1){
			return false;
		}
		String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/shoppingcar/addShoppingcar?json=";
		AddShoppingcarRequestParam requestParam = new AddShoppingcarRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		List<product> tempList = new ArrayList<product>();
		for (Object productId : productIds) {
			product pro = new product();
			pro.productCode = String.valueOf(productId).split("/")[0];
			pro.productNum = Integer.valueOf(String.valueOf(productId).split("/")[1]);
			tempList.add(pro);
		}
		requestParam.data = tempList.toArray(new product[tempList.size()]);
		String strParam = JsonParser.object2Json(requestParam);
		InvokeResult invokeResult = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
		if (invokeResult.status == 0) {
			Gson gson = new Gson();
			AddShoppingcarResultBean response = gson.fromJson(String.valueOf(invokeResult.returnObject), AddShoppingcarResultBean.class);
			return response.result == 0;
		}
		return false;
	}

	/**
	 * 从服务器删除购物车商品
	 * @param productIds 以产品编码开头、以"/"分隔的列表
	 * @return 是否成功
	 */
	public boolean RemoveShoppingcarRequest(List productIds) {
		// Only the text before the first "/" is sent, so "P01/3" and "P01" both remove "P01". A
		// null or empty list returns false, and local rows are left untouched.
		if (productIds==null||productIds.size()<1){
			return false;
		}
		String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/shoppingcar/removeShoppingcar?json=";
		RemoveShoppingcarRequestParam requestParam = new RemoveShoppingcarRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		List<productDelete> tempList = new ArrayList<productDelete>();
		for (Object productId : productIds) {
			productDelete pro = new productDelete();
			pro.productCode = String.valueOf(productId).split("/")[0];
			tempList.add(pro);
		}
		requestParam.data = tempList.toArray(new productDelete[tempList.size()]);
		String strParam = JsonParser.object2Json(requestParam);
		InvokeResult invokeResult = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
		if (invokeResult.status == 0) {
			Gson gson = new Gson();
			RemoveShoppingcarResultBean response = gson.fromJson(String.valueOf(invokeResult.returnObject), RemoveShoppingcarResultBean.class);
			return response.result == 0;
		}
		return false;
	}
	
	/**
	 * 修改购物车中产品数量
	 */	
	public boolean ModifyShoppingcarRequest(String productCode,String buynum) {
		String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/shoppingcar/modifyShoppingcar?json=";
		ModifyShoppingcarRequestParam requestParam = new ModifyShoppingcarRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.productCode = productCode;
		// `buynum` must be an integer string, or `Integer.valueOf` throws before any request is
		// sent.
		requestParam.amount = Integer.valueOf(buynum);
		String strParam = JsonParser.object2Json(requestParam);
		InvokeResult invokeResult = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
		if (invokeResult.status == 0) {
			Gson gson = new Gson();
			ModifyShoppingcarResultBean bean = gson.fromJson(String.valueOf(invokeResult.returnObject), ModifyShoppingcarResultBean.class);
			if(bean.result == 0){
				// The local row is written only after the server reports `result` 0, using the
				// caller's `buynum` string unchanged.
				netToBean(productCode, buynum);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sets the product as in the cart even if it was not before; when no local row exists for the
	 * code, nothing is written.
	 */
	public void netToBean(String productId, String buynum) {
		ProductShoppingcarStoreUpDBContentResolver contentResolver = 
				new ProductShoppingcarStoreUpDBContentResolver(context);
		List<ProductShoppingcarStoreUpBean> temp = contentResolver.
				queryProductShoppingcarStoreUpByProductId(productId);
		if (temp != null && temp.size() > 0) {
			ProductShoppingcarStoreUpBean bean = temp.get(0);
			bean.setisInShoppingCar("true");
			bean.setBuyNumber(buynum);
			contentResolver.update(bean);
		}
	}
	
	private  class ModifyShoppingcarRequestParam extends NetEntity {
		public String productCode;
		public int amount;
	}
	private class ModifyShoppingcarResultBean {
		public Integer result;
		public String msg;
	}
	
	private class AddShoppingcarRequestParam extends NetEntity {
		public product[] data;
	}
	
	/**
	 * One element of the add request's `data` array; the quantity is sent as a JSON number.
	 */
	public class product {
		public String productCode;
		public int productNum;
	}
	
	private class AddShoppingcarResultBean {
		public Integer result;
		public String msg;
	}
	
	private class RemoveShoppingcarRequestParam extends NetEntity {
		public productDelete[] data;
	}
	public class productDelete {
		public String productCode;
	}
	private class RemoveShoppingcarResultBean {
		public Integer result;
		public String msg;
	}
	private class GetShoppingcarRequestParam extends NetEntity {
		public String lastUpdateTime;
	}
	private class GetShoppingcarResultBean{
		public Integer result;
		public String msg;
		public Integer totalSize;
		public List<shoppingcar> data;
	}
	/**
	 * Gson target for one server cart entry; the quantity arrives as a string and is copied as-is
	 * into the local buy number.
	 */
	public class shoppingcar{
		public String id;
		public String dealerNo;
		public String productCode;
		public String productNum;
		public String createtTime;
		
	}
}
