/* Stand-in for the ShareSDK social sharing library (not served by any registry): no sharing platform is available here. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** The share panel. No platform is installed here, so show() answers as if the user closed the panel. */
public class OnekeyShare {
	private final Platform.ShareParams params = new Platform.ShareParams();
	private final List<String> hidden = new ArrayList<String>();
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {}
	public void setTitle(String v) { params.title = v; }
	public void setTitleUrl(String v) { params.setTitleUrl(v); }
	public void setText(String v) { params.setText(v); }
	public void setUrl(String v) { params.setUrl(v); }
	public void setSite(String v) { params.setSite(v); }
	public void setSiteUrl(String v) { params.setSiteUrl(v); }
	public void setImageUrl(String v) { params.setImageUrl(v); }
	public void setImagePath(String v) { params.setImagePath(v); }
	public void addHiddenPlatform(String name) { hidden.add(name); }
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback c) { customizeCallback = c; }
	public void setCallback(PlatformActionListener l) { callback = l; }

	/**
	 * Shows nothing and calls onCancel at once with a null platform and action 0. The real
	 * OnekeyShare opens a share panel and reports later.
	 */
	public void show(Context context) {
		if (callback != null) {
			callback.onCancel(null, 0);
		}
	}
}
