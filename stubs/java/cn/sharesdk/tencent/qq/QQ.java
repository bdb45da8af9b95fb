/* Stand-in for the ShareSDK social sharing library (not served by any registry): no sharing platform is available here. */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	@Override
	public String getName() { return NAME; }
}
