/* Stand-in for the ShareSDK social sharing library (not served by any registry): no sharing platform is available here. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	@Override
	public String getName() { return NAME; }
}
