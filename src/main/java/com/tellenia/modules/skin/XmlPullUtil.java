/*
 * Parses theme, home-layout and color XML streams with an XmlPullParser, handling events until
 * END_DOCUMENT. xmlParser feeds color, image and selector entries into the ThemeInfoManger
 * singleton. parserHomeSet copies each element's attributes into a JSONObject and converts them
 * into the matching HomeSetInfo part. parserColor collects tag keys and their text colors, then
 * builds a SkinColorConfigure from them.
 */
package com.tellenia.modules.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.Xml;

import com.tellenia.common.utils.JsonUtils;
import com.tellenia.modules.home.ui.HomeSetInfo;
import com.tellenia.modules.skinnew.SkinColorConfigure;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullUtil {

	
	public static void xmlParser(InputStream is,Context context) throws Exception{
		//创建xml pull parser
		XmlPullParser parser = Xml.newPullParser();
		//设置输入
		parser.setInput(is,"UTF-8");
		//定义当前产生的事件类型
		int eventType = parser.getEventType();
		// Set on START_DOCUMENT, which the parser reports first, so it is non-null before any tag
		// is handled.
		ThemeInfoManger themeInfoManger = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			//当前元素的标签名
			String TAG_START = null;
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					themeInfoManger = ThemeInfoManger.getInstance(context);
					System.out.println("-----------start------------");
					break;
				case XmlPullParser.START_TAG:
					TAG_START = parser.getName();//当前元素的标签名
					int count = parser.getAttributeCount();//获取属性的个数
					//如果有属性
					if(count>0){
						//获取属性所对应的值
						String key = parser.getAttributeValue(0);
						if(TAG_START.equals("color")){
							//以nextText()获取元素文本
							themeInfoManger.put(key,parser.nextText(),0,null);
						}else if(TAG_START.equals("image")){
							themeInfoManger.put(key,parser.nextText(),1,null);
						}else if(TAG_START.equals("selector")){
							DrawableState d = new DrawableState();
							// Selectors take the normal and pressed file names from the second and
							// third attributes, in that order, and read no text.
							d.setNormal(parser.getAttributeValue(1));
							d.setPressed(parser.getAttributeValue(2));
							themeInfoManger.put(key,null,2,d);
						}
					}
					break;
			}
			// After nextText the parser is on the element's END_TAG, so this moves past it.
			eventType = parser.next();
		}
	}
	
	
	public static HomeSetInfo parserHomeSet(InputStream is) throws Exception{
		//创建xml pull parser
		XmlPullParser parser = Xml.newPullParser();
		//设置输入
		parser.setInput(is,"UTF-8");
		//定义当前产生的事件类型
		int eventType = parser.getEventType();
		HomeSetInfo themeInfoManger = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			//当前元素的标签名
			String TAG_START;
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					themeInfoManger =HomeSetInfo.getInstance();
					System.out.println("-----------start------------");
					break;
				case XmlPullParser.START_TAG:
					TAG_START = parser.getName();//当前元素的标签名
					
					JSONObject json = new JSONObject();
					int count = parser.getAttributeCount();//获取属性的个数
					//如果有属性
					if(count>0){
						//根据当前标签打标志，放置以字符串形式的属性，传入对应的对象对其转化
						try {
							// 取得所有属性名称
								for (int j = 0; j < parser.getAttributeCount(); j++) {
									String name = parser.getAttributeName(j);
									String value = parser.getAttributeValue(null, name);
									json.put(name, value);
								}
								// 处理各模块节点
								if (TAG_START.equals("Roots")) {// 字符串属性存入update字段
									HomeSetInfo.getInstance().update = parser.getAttributeValue(null, "update");
								} else if (TAG_START.equals("NaviBar")) {
									HomeSetInfo.getInstance().naviBar = (HomeSetInfo.NaviBar) JsonUtils.jsonToObject(json.toString(), HomeSetInfo.NaviBar.class);
								} else if (TAG_START.equals("AdArea")) {
									HomeSetInfo.getInstance().adArea = (HomeSetInfo.AdArea) JsonUtils.jsonToObject(json.toString(), HomeSetInfo.AdArea.class);
								} else if (TAG_START.equals("TipTools")) {
									HomeSetInfo.getInstance().tipTools = (HomeSetInfo.TipTools) JsonUtils.jsonToObject(json.toString(), HomeSetInfo.TipTools.class);
								} else if (TAG_START.equals("HTMLArea")) {
									HomeSetInfo.getInstance().htmlArea = (HomeSetInfo.HTMLArea) JsonUtils.jsonToObject(json.toString(), HomeSetInfo.HTMLArea.class);
								} else if (TAG_START.equals("AppArea")) {
									HomeSetInfo.getInstance().appArea = (HomeSetInfo.AppArea) JsonUtils.jsonToObject(json.toString(), HomeSetInfo.AppArea.class);
								} else if (TAG_START.equals("Tools")) {
									HomeSetInfo.getInstance().tools = (HomeSetInfo.Tools) JsonUtils.jsonToObject(json.toString(), HomeSetInfo.Tools.class);
								} else if (TAG_START.equals("Button")) {
									// 按钮集
									if (HomeSetInfo.getInstance().naviBar.Btnslist == null) {
										HomeSetInfo.getInstance().naviBar.Btnslist = new ArrayList<HomeSetInfo.NaviBarButton>();
									}
									HomeSetInfo.NaviBarButton btn = (HomeSetInfo.NaviBarButton) JsonUtils.jsonToObject(json.toString(),HomeSetInfo.NaviBarButton.class);
									HomeSetInfo.getInstance().naviBar.Btnslist.add(btn);
								}
						
						
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The element's depth, used in the catch to tell whether nextText stopped
						// on a child's start tag.
						int depth = parser.getDepth();
						try {
							// Roots contains the other elements, so only one event is consumed
							// here instead of reading its text.
							if (TAG_START.equals("Roots")) {
								// 偏移一个
								parser.next();
							} else {
								safeNextText(parser);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// nextText throws when an element has child elements, which leaves the
							// parser on the child's START_TAG one level deeper; continuing without
							// next() lets the loop handle that child instead of skipping it.
							if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() > depth) {
								// 子元素开始标签，交由循环继续处理
								eventType = XmlPullParser.START_TAG;
								continue;
							}
						}
		
					}
					break;
			}
			eventType = parser.next();
		}
		is.close();
		// Returns the instance obtained at START_DOCUMENT, which the branches above filled through
		// getInstance.
		return themeInfoManger;
	}
	
	
	
	
	
	public static SkinColorConfigure parserColor(Context mContext,InputStream is) throws Exception{
		//创建xml pull parser
		XmlPullParser parser = Xml.newPullParser();
		//设置输入
		parser.setInput(is,"UTF-8");
		//定义当前产生的事件类型
		int eventType = parser.getEventType();
		SkinColorConfigure themeInfoManger = null;
		JSONObject json = new JSONObject();
		HashMap<String, String> ColorhashMap = new HashMap<String, String>();
		// Key of the latest tag with attributes, applied to the text that follows; it carries over
		// until another such tag appears.
		String Key = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					System.out.println("-----------start------------");
					break;
				case XmlPullParser.START_TAG:
					parser.getName();//当前元素的标签名
					int count = parser.getAttributeCount();//获取属性的个数
					//如果有属性
					if(count>0){
						try {
							// 取得所有属性名称
							for (int j = 0; j < parser.getAttributeCount(); j++) {
								String name = parser.getAttributeName(j);
								// Each attribute value overwrites Key, so when a tag has several
								// attributes, the last value becomes the key.
								Key = parser.getAttributeValue(null, name);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case XmlPullParser.TEXT:
					try {
						String value = parser.getText().toString();
						// Skips the whitespace between tags. Example: <color
						// name="title">#FF0000</color> stores -65536 under "title" in json and
						// "#FF0000" in ColorhashMap; if parseColor rejects the text, it throws
						// before either put, and that entry is left out.
						if(value !=null && ! value.trim().equals("")){
							int color = Color.parseColor(value);
							json.put(Key,color);
							ColorhashMap.put(Key, value);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
			eventType = parser.next();
		}
		is.close();
		try {
			// SkinColorConfigure fields are filled from the json keys; if the conversion throws or
			// yields null, the exception is swallowed and null is returned.
			themeInfoManger = (SkinColorConfigure) JsonUtils.jsonToObject(json.toString(),SkinColorConfigure.class);
			themeInfoManger.setHash(ColorhashMap);
		} catch (Exception e) {
		}
		return themeInfoManger;
	}
	
	
	
	
	
	/**
	 * 读取当前元素的文本，并移动到结束标签
	 * @param parser
	 * @return 元素文本
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException  {
		
	    String result = parser.nextText();
	    if (parser.getEventType() != XmlPullParser.END_TAG) {
	        // nextText normally ends on END_TAG; otherwise nextTag moves on to the next start or
	        // end tag.
	        parser.nextTag();
	    }
	    return result;
	}
	
}
