/*
 * Downloads the product category list from the server and upserts it into the local
 * "product_class" table, as one table synchronizer. A call to synchronize stores the caller's last
 * update time, and productSeriesGetSeries sends it with the common parameters as JSON. It then
 * parses the reply with Gson and hands the result to netToDb, which inserts or updates one row per
 * category. Only a successful sync replaces mListNetBean, so getTableUpdateTimeFromRemoteServer
 * returns the server's time only after synchronize has succeeded at least once.
 */
package com.tellenia.modules.order.net;

import android.content.Context;

import com.google.gson.Gson;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.ISSDataTableUpdate;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.order.dao.ProductClassDBContentResolver;
import com.tellenia.modules.order.dao.bean.ProductClassBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.List;

/**
 * 功能描述：分类列表数据获取
 */
public class OrderTypelistNet implements ISSDataTableUpdate{
	
	private final String TAG = "OrderTypelistNet";
	/** 请求接口的参数 **/
	private class SeriesParam extends NetEntity {
		public String lastUpdateTime;
	}
	
	/**
	 * Gson target for the reply, so field names must match the JSON keys exactly or the values
	 * stay null.
	 */
	public class OrderTypelistNetBean{

		public class DataBean {
			public String code;
			public String name;
			public String status;
			public String level;
			public String parentCode;
			public String springImg;
			public String summerImg;
			public String autumnImg;
			public String winterImg;
		}

		public String result;
		public String msg;
		public String lastUpdateTime;
		public List<DataBean> data;
	}
	
	/**
	 * Time sent to the server; it stays empty until synchronize supplies one.
	 */
	private String mLastUpdateTime = "";
	
	/**
	 * Last parsed reply; a failed sync leaves the earlier one, so the reported update time does
	 * not go back.
	 */
	private OrderTypelistNetBean mListNetBean = null;

	Context context;
	
	public OrderTypelistNet(Context context) {
		this.context = context;
	}

	/**
	 * 方法描述：HTTP网络请求服务器数据，成功则进行JSON解析并解析插入到本地数据库
	 * 
	 * @param context
	 * @return 解析结果，失败时为 null
	 */
	private OrderTypelistNetBean productSeriesGetSeries(final Context context) {
		// Stored so netToDb builds its content resolver with the same context.
		this.context = context;
		String url= OrderInstance.getInstance(context).urlHead+ "front/gbss-mobile-product/productListTypeInfo/getProductListTypeInfos?json=";
		HttpClientComponent httpClientComponent = HttpClientComponent.getInstance(context);
		SeriesParam p = new SeriesParam();
		p.commonParam = UECCommonUtil.buildCommonParam(context);
		p.lastUpdateTime = mLastUpdateTime;
		String strParam = JsonParser.object2Json(p);
		OrderTypelistNetBean bean = null;
		InvokeResult re = httpClientComponent.invokeNetMethod(url, strParam, "shopping");

		// Status 0 means the request succeeded; any other value returns null without touching the
		// database.
		if (re.status.intValue() == 0) {
			LogUtil.i(TAG, "更新产品列表类型信息成功");
			System.out.println(String.valueOf(re.returnObject));
			try {
				Gson gson = new Gson();
				// A parse error or an exception thrown inside netToDb nulls the result, so
				// synchronize reports -1 even if some rows were already written.
				bean = gson.fromJson(String.valueOf(re.returnObject), OrderTypelistNetBean.class);
				netToDb(bean);
			} catch (Exception e) {
				LogUtil.i(TAG, "更新产品列表类型信息失败");
				LogUtil.e(TAG, e.getMessage());
				e.printStackTrace();
				bean = null;
			}
		}else {
			LogUtil.i(TAG, "更新产品列表类型信息失败");
		}
		return bean;
	}
	
	private void netToDb(OrderTypelistNetBean netBean) {
		// A reply with no data list writes nothing, but the bean is still returned, so the sync
		// counts as a success.
		if (netBean == null || netBean.data == null) {
			return;
		}
		ProductClassDBContentResolver dBContentResolver = new ProductClassDBContentResolver(context);
		for (int i = 0; i < netBean.data.size(); i++) {
			OrderTypelistNetBean.DataBean bean = netBean.data.get(i);
			ProductClassBean bean2 = new ProductClassBean();
			bean2.setProductClassInWhere(bean.parentCode);
			bean2.setProductClassId(bean.code);
			bean2.setProductClassName(bean.name);
			bean2.setstatus(bean.status);
			// Only "springImg" fills all four season pictures; the other seasons fill only the
			// main picture. For example, season "summerImg", urlHead "H" and summerImg "a.png"
			// give the picture "Ha.png".
			if (OrderInstance.getInstance(context).season.equals("springImg")) {
				bean2.setProductClassPic(OrderInstance.getInstance(context).urlHead+bean.springImg);
				bean2.setProductClassPicSummer(OrderInstance.getInstance(context).urlHead+bean.summerImg);
				bean2.setProductClassPicAutumn(OrderInstance.getInstance(context).urlHead+bean.autumnImg);
				bean2.setProductClassPicWinter(OrderInstance.getInstance(context).urlHead+bean.winterImg);
			}else if (OrderInstance.getInstance(context).season.equals("summerImg")) {
				bean2.setProductClassPic(OrderInstance.getInstance(context).urlHead+bean.summerImg);
			}else if (OrderInstance.getInstance(context).season.equals("autumnImg")) {
				bean2.setProductClassPic(OrderInstance.getInstance(context).urlHead+bean.autumnImg);
			}else if (OrderInstance.getInstance(context).season.equals("winterImg")) {
				bean2.setProductClassPic(OrderInstance.getInstance(context).urlHead+bean.winterImg);
			}
			// Upsert keyed on the category code: a null or empty query result inserts, and
			// anything else updates.
			List<ProductClassBean> isHave = dBContentResolver.queryProductClassByProductClassId(bean.code);
			if (isHave == null || (isHave != null && isHave.size() == 0)) {
				//insert
				dBContentResolver.insert(bean2);
			}else {
				//update
				dBContentResolver.update(bean2);
			}
		}
	}

	@Override
	public String getTableUpdateTimeFromRemoteServer() {
		// Null until a synchronize call has succeeded.
		return mListNetBean != null ? mListNetBean.lastUpdateTime : null;
		
	}

	@Override
	public String getTableName() {
		return "product_class";
	}

	@Override
	public InvokeResult synchronize(String lastUpdateTime) {
		// Set before the request so productSeriesGetSeries sends this value.
		mLastUpdateTime = lastUpdateTime;
		OrderTypelistNetBean listNetBean = productSeriesGetSeries(context);
		InvokeResult invokeResult = new InvokeResult();
		// Returns -1 for a network or parse failure and 0 when a bean was parsed.
		if(listNetBean == null) {
			invokeResult.status = -1;
		}else {
			invokeResult.status = 0;
			mListNetBean = listNetBean;
		}
		
		return invokeResult;
	}
}
