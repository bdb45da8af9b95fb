/*
 * Base for network-backed business operations, holding the Android context given at construction
 * and an HTTP client field that subclasses may fill in.
 */
package com.tellenia.common.intf.biz;

import android.content.Context;

import com.tellenia.common.entity.InvokeResult;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;

public abstract class BaseNetBiz {
	private static final String TAG = BaseNetBiz.class.getSimpleName();
	protected Context context = null;
	protected HttpClientComponent httpClient = null;

	public BaseNetBiz(Context context) {
		this.context = context;
	}

	/**
	 * 根据具体业务执行： 业务之间参数不一样 <br>
	 */
	public InvokeResult execute(Object... param) {
		// Returns null unless a subclass overrides it, so callers must handle a null result.
		return null;
	}

	/**
	 * 业务取消 <br>
	 */
	public void cancel() {
		try {
			if (httpClient != null) {
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e, e.getMessage());
		}
	}
}
