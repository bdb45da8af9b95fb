/*
 * Adds nothing to AbstractBiz; concrete subclasses still must implement cancel.
 */
package com.tellenia.common.intf.biz;

public abstract class BaseBiz extends AbstractBiz {

	public BaseBiz() {
	}

}
