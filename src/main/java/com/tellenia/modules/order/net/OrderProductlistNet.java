/*
 * Downloads the product catalogue from the server, parses it with Gson and merges each product
 * into the local product table through the content resolver. The `ISSDataTableUpdate` entry point,
 * `synchronize`, takes the last update time, fetches the product list and then the product-code
 * list, and writes both to the database. It keeps the last successfully parsed response so its
 * `lastUpdateTime` can be reported back. Further requests look up promotions for one product code,
 * or flag every locally stored product as on or off promotion. The `context`, `mLastUpdateTime`
 * and `mTypeid` fields are shared across calls, so `setProductQueryType` must be given a non-null
 * series before `synchronize` runs.
 */
package com.tellenia.modules.order.net;

import android.content.Context;

import com.google.gson.Gson;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.ISSDataTableUpdate;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.LocalDataManager;
import com.tellenia.modules.order.dao.ProductShoppingcarStoreUpDBContentResolver;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.List;

/**
 * Title: 网络产品数据类
 * <p>
 * Description: 网络产品数据，解析数据，存储入数据库 
 */
public class OrderProductlistNet implements ISSDataTableUpdate{
    private final String TAG = "OrderProductlistNet";
    private String mLastUpdateTime = null;
    
    /**
     * Series code for the next `synchronize`; an empty string asks for every series, while null
     * makes `getProductlist` throw at `typeid.equals`.
     */
    private String mTypeid = null;
    
    public void setProductQueryType(String typeid) {
    	mTypeid = typeid;
    }
    
	/**
	 * 获取产品列表数据
	 */
	public OrderProductlistNetBean getProductlist(Context context, String typeid) {
		// Replaces the shared context so that `netToDb` builds its resolver and image URLs from
		// the same context as this request.
		this.context = context;
		String uString;
		uString = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/product/getProductList?json=";
		
		SeriesParam param = new SeriesParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		
		// A sync that never passed a time still sends an empty string here rather than null.
		if (mLastUpdateTime == null) {
			mLastUpdateTime = "";
		}
		
		param.lastUpdateTime = mLastUpdateTime;
		// An empty series sends `operateType` 3 with the stored last update time. Any other series
		// sends `operateType` 1 and blanks the time: series "A01" with stored time "T" sends 1 and
		// "".
		if (typeid.equals("")) {
			param.operateType = 3;
		} else {
			param.operateType = 1;
			param.lastUpdateTime = "";
		}
		param.keyword = "";
		param.seriesCode = typeid;
		
		String strParam = JsonParser.object2Json(param);
		
		InvokeResult invokeResult = HttpClientComponent.getInstance(context).invokeNetMethod(uString, strParam, "shopping");
		OrderProductlistNetBean listBean = null;
		// Only status 0 is parsed; any other status returns null. Parsing and the database merge
		// share one try block, so an exception in either returns null, even after some rows have
		// already been written.
		if(invokeResult.status == 0){
			System.out.println(String.valueOf(invokeResult.returnObject));
			try {
				Gson gson = new Gson();
				listBean = gson.fromJson(String.valueOf(invokeResult.returnObject), OrderProductlistNetBean.class);
				netToDb(listBean);
			} catch (Exception e) {
				LogUtil.e(TAG, e.getMessage());
				e.printStackTrace();
				listBean = null;
			}
		}
		return listBean;
	}
	
        /**
         * Set by the constructor and overwritten by `getProductlist` and `getProductCodelist`; all
         * database and URL work in this class reads it.
         */
        Context context;
	// 转化为java bean
	public class OrderProductlistNetBean {

		public String result;
		public String msg;
		public String totalSize;
		public String lastUpdateTime;
		public List<DataBean> data;

	}

	/**
	 * One item shape shared by the product-list and product-code-list responses.
	 */
	public class DataBean {
		public String id;
		public String name;
		public String code;
		public String imgUrl;
		public String icon;
		public String status;
		public String describe;
		public String buyUnit;
		public String maxBuy;
		public String point;
		public String specifications;
		public String promotion;
		public String seriesCode;
		public String productPrice;
		public String productRetailPrice;
	}
	
	// 数据存入数据库
	private void netToDb(OrderProductlistNetBean listBean) {
		
		// Merges each product by its code: a new code is inserted, an existing code whose status
		// is "0" is deleted, and any other existing code is overwritten while keeping its local
		// cart, store-up, gift, inventory and buy-number values.
		if (listBean == null || listBean.data == null) {
			return;
		}
		
		// One resolver serves the whole loop, which runs a lookup and then one write per product.
		ProductShoppingcarStoreUpDBContentResolver dbContentResolver = new ProductShoppingcarStoreUpDBContentResolver(context);
		for (DataBean dataBean : listBean.data) {
			ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = new ProductShoppingcarStoreUpBean();
			productShoppingcarStoreUpBean.setProductId(dataBean.code);
			productShoppingcarStoreUpBean.setProductClassId(dataBean.seriesCode);
			productShoppingcarStoreUpBean.setProductClassName("");
			productShoppingcarStoreUpBean.setProductName(dataBean.name);
			// The server sends image paths that are stored as full URLs by prefixing `urlHead`.
			productShoppingcarStoreUpBean.setProductPic(OrderInstance.getInstance(context).urlHead + dataBean.imgUrl);
			productShoppingcarStoreUpBean.setProductSmalPic(OrderInstance.getInstance(context).urlHead + dataBean.icon);
			productShoppingcarStoreUpBean.setProductInfo(dataBean.describe);
			productShoppingcarStoreUpBean.setProductStype(dataBean.specifications);
			// `String.valueOf` on a null String returns the text "null", so a missing price is
			// stored as "null" here while `setPersonBuyPrice` receives a real null.
			productShoppingcarStoreUpBean.setProductPrice(String.valueOf(dataBean.productPrice));
			productShoppingcarStoreUpBean.setPersonBuyPrice(dataBean.productPrice);
			productShoppingcarStoreUpBean.setProductDiscount("0");
			productShoppingcarStoreUpBean.setProductPreferentialPrice(String.valueOf(dataBean.productPrice));
			productShoppingcarStoreUpBean.setPersonBuyPrice(dataBean.productPrice);
			productShoppingcarStoreUpBean.setOnlineRecommendPrice(dataBean.productRetailPrice);
			productShoppingcarStoreUpBean.setProductIntegrate(String.valueOf(dataBean.point));
			productShoppingcarStoreUpBean.setBuyUnit(String.valueOf(dataBean.buyUnit));
			productShoppingcarStoreUpBean.setMaxBuyNumber(String.valueOf(dataBean.maxBuy));
			productShoppingcarStoreUpBean.setPromotionId("PromotionId");
			productShoppingcarStoreUpBean.setStatus(String.valueOf(dataBean.status));
			// Local-only flags start as "false" and counters as "0"; for existing rows they are
			// replaced below with the stored values.
			productShoppingcarStoreUpBean.setisInShoppingCar("false");
			productShoppingcarStoreUpBean.setisStoreUp("false");
			productShoppingcarStoreUpBean.setisGift("false");
			productShoppingcarStoreUpBean.setInventoryNumber("0");
			productShoppingcarStoreUpBean.setBuyNumber("0");
			
			List<ProductShoppingcarStoreUpBean> temp = dbContentResolver.
					queryProductShoppingcarStoreUpByProductId(dataBean.code);
			
			// A product with no local row is inserted whatever its status, including "0".
			if (temp == null || (temp != null && temp.size() == 0)) {
				dbContentResolver.insert(productShoppingcarStoreUpBean);
			} else {
				// A missing status was turned into "null" above, so it does not match "0" and the
				// row is updated, not deleted.
				if (productShoppingcarStoreUpBean.getStatus().equals("0")) {
					dbContentResolver.deleteProductShoppingcarStoreUp(dataBean.code);
				} else {
					// Only the first row returned for the code supplies the preserved local
					// values.
					ProductShoppingcarStoreUpBean tempBean = temp.get(0);
					productShoppingcarStoreUpBean.setisInShoppingCar(tempBean.getisInShoppingCar());
					productShoppingcarStoreUpBean.setisStoreUp(tempBean.getisStoreUp());
					productShoppingcarStoreUpBean.setisGift(tempBean.getisGift());
					productShoppingcarStoreUpBean.setInventoryNumber(tempBean.getInventoryNumber());
					productShoppingcarStoreUpBean.setBuyNumber(tempBean.getBuyNumber());
					dbContentResolver.update(productShoppingcarStoreUpBean);
				}
				
			}
			
		}
	
	}
	
	// 用于检查更新是否成功
	private OrderProductlistNetBean mListNetBean = null;
	
	public OrderProductlistNet(Context context){
		this.context=context;
	}
	/**
	 * 获取表更新时间
	 */
	@Override
	public String getTableUpdateTimeFromRemoteServer() {
		// 根据服务器的更新时间来去对比
		return (mListNetBean != null) ? mListNetBean.lastUpdateTime : null;
	}

	/**
	 * 获取表的名字
	 */
	@Override
	public String getTableName() {
		return "product_shoppingcar_store_up";
	}

	/**
	 * 实现接口需要实现更新数据的方法
	 */
	@Override
	public InvokeResult synchronize(String lastUpdateTime) {
		
		// Stored so that `getProductlist` can send it when the series is empty.
		mLastUpdateTime = lastUpdateTime;
		
		// Fetches and merges the product list; a null result marks the whole sync as failed below.
		OrderProductlistNetBean listNetBean = getProductlist(context, mTypeid);
		
		// The code list is fetched whatever the product-list outcome, and its rows go through
		// `updateProductDb`. Its failure or an empty list does not change the returned status.
		OrderProductCodelistNetBean listCodeBean = getProductCodelist(context);
		
		if (listCodeBean != null && listCodeBean.data != null && listCodeBean.data.size() > 0) {
			List<DataBean> tempList = listCodeBean.data;
			ProductShoppingcarStoreUpDBContentResolver dbContentResolver = new ProductShoppingcarStoreUpDBContentResolver(context);
			dbContentResolver.updateProductDb(tempList);
		}
		
		InvokeResult invokeResult = new InvokeResult();
		// Only a successful product list replaces `mListNetBean`. The reported remote update time
		// therefore comes from the last successful sync, and is null before the first one.
		if (listNetBean == null) {
			invokeResult.status = -1;
			LogUtil.i(TAG, "产品列表数据更新失败");
		} else {
			invokeResult.status = 0;
			mListNetBean = listNetBean;
			LogUtil.i(TAG, "产品列表数据成功更新");
		}
		return invokeResult;
	}
	
	
	/**
	 * 获取产品号码列表数据
	 */
	public OrderProductCodelistNetBean getProductCodelist(Context context) {
		this.context = context;
		String uString;
		uString = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-product/product/getProductCodeList?json=";
		
		CodeParam param = new CodeParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);
		String strParam = JsonParser.object2Json(param);
		
		// Used only for the console print; the request below sends the URL and the JSON as
		// separate arguments.
		String tempStr = uString + strParam;
		
		System.out.println(tempStr);
		
		InvokeResult invokeResult = HttpClientComponent.getInstance(context).invokeNetMethod(uString, strParam, "shopping");
		OrderProductCodelistNetBean listBean = null;
		if(invokeResult.status==0){
			try{
				Gson gson = new Gson();
				// Parsed only, with no database write; `synchronize` passes the data to the
				// resolver.
				listBean = gson.fromJson(String.valueOf(invokeResult.returnObject), OrderProductCodelistNetBean.class);
			}catch(Exception e){
				LogUtil.e(TAG, e.getMessage());
				e.printStackTrace();
				listBean = null;
			}
			
		}
		
		return listBean;
	}
	
	// 产品号码列表转化为java bean
	public class OrderProductCodelistNetBean {

		public String result;
		public String msg;
		public List<DataBean> data;

		
	}
	
	/**
	 * 根据产品编码获取促销信息，失败时返回null
	 */
	public GetSalesByProductCodeResultBean GetSalesByProductCodeRequest(String productId){
		// Returns null on a non-zero transport status or a non-zero `result`. There is no try
		// block, so a Gson parse error reaches the caller.
		String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-business/sales/getSalesByProductCode?json=";

		GetSalesByProductCodeRequestParam requestParam = new GetSalesByProductCodeRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.productCode=productId;
		
		String strParam = JsonParser.object2Json(requestParam);
		InvokeResult invokeResult = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
		GetSalesByProductCodeResultBean resultBean = null;
		if(invokeResult.status==0){
			Gson gson = new Gson();
			resultBean = gson.fromJson(String.valueOf(invokeResult.returnObject), GetSalesByProductCodeResultBean.class);
			if(resultBean.result!=0) {
				resultBean=null;
			}
		}
		return resultBean;
	}

	
	/**
	 * 根据产品号码列表，同步促销信息
	 */
	public void GetSalesListForProductRequest() {
        String url = OrderInstance.getInstance(context).urlHead + "front/gbss-mobile-business/sales/getSalesListForProduct?json=";
        LocalDataManager localDataManager = new LocalDataManager(context);
        // A separate instance with an empty series, meaning every series, is handed to
        // `LocalDataManager` before the promotion request is sent.
        OrderProductlistNet orderProductlistNet = new OrderProductlistNet(context);
        orderProductlistNet.setProductQueryType("");
        localDataManager.execute(orderProductlistNet);
        GetSalesListForProductRequestParam requestParam = new GetSalesListForProductRequestParam();
        requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
        String strParam = JsonParser.object2Json(requestParam);
        InvokeResult invokeResult = HttpClientComponent.getInstance(context).invokeNetMethod(url, strParam, "shopping");
        if (invokeResult.status == 0) {
                Gson gson = new Gson();
                GetSalesListForProductResultBean resultBean = gson.fromJson(String.valueOf(invokeResult.returnObject), GetSalesListForProductResultBean.class);
                // Promotion flags are written only when the server reports `result` 0.
                if(resultBean.result==0){
                    netToDb(resultBean);
            }
        }
	}
	/**
	 * 将GetSalesListForProductResultBean的Bean数据保存进入数据库
	 */
	private void netToDb(GetSalesListForProductResultBean resultBean){
		// Only products that already have a local row are touched, and products absent from the
		// response keep their flag. An `isOnSales` of "0" sets "false" and "1" sets "true"; any
		// other value leaves the flag as it was, but `updateForSale` still writes the row.
		if(resultBean==null||resultBean.data==null||resultBean.data.size()<=0)
                {
		  return;
		}
		ProductShoppingcarStoreUpDBContentResolver dbContentResolver = new ProductShoppingcarStoreUpDBContentResolver(context);
		for(sales item: resultBean.data)
		{
			List<ProductShoppingcarStoreUpBean> temp = dbContentResolver.queryProductShoppingcarStoreUpByProductId(item.productCode);
			if (temp != null && temp.size() > 0) {
				ProductShoppingcarStoreUpBean bean = temp.get(0);
				if(item.isOnSales.equals("0"))
                                {
                                    bean.setisPromotion("false");
                                }else if(item.isOnSales.equals("1")){
				    bean.setisPromotion("true");
				}
	                        dbContentResolver.updateForSale(bean);
	                    }
		 }
	}
	/**
	 * Static so it can be built without an outer instance. Its nested `sales` carries a code and a
	 * name and is distinct from the outer `sales` used by the list response.
	 */
	public static class GetSalesByProductCodeResultBean{
		public Integer result;
		public String msg;
		public List<sales> data;
		
		public class sales{
			public String code;
			public String name;
		}
	}
	/**
	 * Item of the promotion-list response: a product code and an on-sale marker given as a string.
	 */
	public class sales{
            public String productCode;
            public String isOnSales;
        }
	private class GetSalesListForProductResultBean{
                public Integer result;
                public String msg;
                public List<sales> data;
        }
	
	
	private class GetSalesByProductCodeRequestParam extends NetEntity{
		public String productCode;
	}
	private class GetSalesListForProductRequestParam extends NetEntity{
	}
	private class CodeParam extends NetEntity {
		
	}
	
	/**
	 * Serialised by `JsonParser` together with the `commonParam` it inherits from `NetEntity`, so
	 * these field names are the request keys.
	 */
	private class SeriesParam extends NetEntity {
		public String lastUpdateTime;
		public int operateType;
		public String keyword;
		public String seriesCode;
		

	}
}
