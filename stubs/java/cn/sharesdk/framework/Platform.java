/* Stand-in for the ShareSDK social sharing library (not served by any registry): no sharing platform is available here. */
package cn.sharesdk.framework;

/** A sharing platform; each named subclass stands for one. */
public abstract class Platform {

	/** The content handed to a platform. */
	public static class ShareParams {
		public String title, titleUrl, text, url, site, siteUrl, imageUrl, imagePath;
		public void setTitleUrl(String v) { titleUrl = v; }
		public void setText(String v) { text = v; }
		public void setUrl(String v) { url = v; }
		public void setSiteUrl(String v) { siteUrl = v; }
		public void setSite(String v) { site = v; }
		public void setImageUrl(String v) { imageUrl = v; }
		public void setImagePath(String v) { imagePath = v; }
	}

	public abstract String getName();
}
