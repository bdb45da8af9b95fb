/*
 * Holds an invoke result that stays null until a subclass sets it, and makes every concrete
 * subclass supply cancel.
 */
package com.tellenia.common.intf.biz;

import com.tellenia.common.entity.InvokeResult;

public abstract class AbstractBiz {
	protected InvokeResult mInvokeResult;// 执行结果

	public AbstractBiz() {
		mInvokeResult = null;
	}

	/**
	 * 获取执行结果 <br>
	 */
	public InvokeResult getInvokeResult() {
		return mInvokeResult;
	}

	/**
	 * 业务取消 <br>
	 */
	public abstract void cancel();
}
