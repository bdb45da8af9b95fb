/* Stand-in for the ShareSDK social sharing library (not served by any registry): no sharing platform is available here. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
