/* Stand-in for the ShareSDK social sharing library (not served by any registry): no sharing platform is available here. */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);
	void onError(Platform platform, int action, Throwable t);
	void onCancel(Platform platform, int action);
}
