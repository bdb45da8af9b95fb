/* Stand-in for the ShareSDK social sharing library (not served by any registry): no sharing platform is available here. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	/**
	 * The context is ignored here; the real ShareSDK uses it to set itself up.
	 */
	public static synchronized void initSDK(Context context) {
		if (!PLATFORMS.isEmpty()) return;
		for (Platform p : new Platform[] { new QQ(), new QZone(), new SinaWeibo(), new Wechat(),
				new WechatMoments(), new WechatFavorite(), new ShortMessage() }) {
			PLATFORMS.put(p.getName(), p);
		}
	}

	/** The single instance of the named platform, or null when it is unknown. */
	public static synchronized Platform getPlatform(Context context, String name) {
		initSDK(context);
		return PLATFORMS.get(name);
	}
}
