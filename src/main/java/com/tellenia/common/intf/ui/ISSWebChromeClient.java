package com.tellenia.common.intf.ui;

import com.tellenia.webviewcomponent.webapp.ui.BaseWebChromeClient;

/**
 * 	可以在这个类里覆盖 WebChromeClient 的方法进行扩展
 */
public class ISSWebChromeClient extends BaseWebChromeClient {

}
