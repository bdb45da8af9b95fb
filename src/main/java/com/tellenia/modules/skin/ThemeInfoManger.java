/*
 * Keeps one shared store of theme settings and turns it into Android colors and drawables. A
 * loader fills three maps through put: colors, image names, and normal/pressed selector pairs. The
 * getters then read those maps, prefix file names with the folder set by setFileName, and load the
 * images from assets. Selector and rounded color backgrounds are built as StateListDrawables with
 * the pressed entry added before the catch-all entry.
 */
package com.tellenia.modules.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.tellenia.common.utils.DensityUtil;
import com.tellenia.common.utils.image.ImageUtil;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;

import java.util.HashMap;
import java.util.Map;

public class ThemeInfoManger {

		/**
		 * Single shared instance; it keeps the Context passed to the first getInstance call, and
		 * contexts passed later are ignored.
		 */
		private static ThemeInfoManger themeInfo = null;
		private Context context = null;
		private Map<String,String> colorMap = new HashMap<String,String>();
		private Map<String,String> imgMap = new HashMap<String,String>();
		private Map<String,DrawableState> selectMap = new HashMap<String,DrawableState>();
		private int skinFlag = -1;
		
		private String fileName = "normal";
		/**
		 * Folder prefix for asset file names; it stays empty until setFileName is called, so the
		 * default fileName has no effect on lookups.
		 */
		private String path = "";
		
		private ThemeInfoManger(Context context) {
			super();
			this.context = context;
		}
		
		public int getSkinFlag() {
			return skinFlag;
		}

		public void setSkinFlag(int skinFlag) {
			this.skinFlag = skinFlag;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
			// Example: setFileName("dark") makes path "dark/", so getImgResValue("bg.png") returns
			// "dark/bg.png".
			path = fileName+"/";
		}

		public static ThemeInfoManger getInstance(Context context){
			if(themeInfo==null){
				themeInfo = new ThemeInfoManger(context);
			}
			return themeInfo;
		}
		
		/**
		 * 
		 * @param key  别名
		 * @param value  color value or image name
		 * @param type  0: color, 1: image, 2: selector
		 * @param drawableState  selector states (type 2)
		 */
		public void put(String key,String value,int type,DrawableState drawableState){
			switch (type) {
			case 0:
				colorMap.put(key, value);
				break;
			case 1:
				imgMap.put(key, value);
				break;
			case 2:
				selectMap.put(key,drawableState);
				break;
			default:
				break;
			}
		}
		
		public String getColorValue(String key){
			return colorMap.get(key);
		}
		
		
		public String getImgResValue(String key){
			// Builds the asset path from the key itself; imgMap is not read here.
			return path+key;
		}
		
		public Drawable getDrawable(String key){
			return ImageUtil.getDrawbleForAssets(context, getImgResValue(key));
		}
		
		public int getColor(String key){
			return Color.parseColor(getColorValue(key));
		}
		
		public StateListDrawable getSelectDrawable(String key){
			DrawableState state = selectMap.get(key);
			String normalFileName,pressFileName;
			// With no parsed selector, built-in pairs from SkinImageConfigure are supplied only
			// for "loginBtn" and "loginCheckBox"; the pair is cached in selectMap, so later calls
			// take the else branch.
			if(state==null){
				if(key.equals("loginBtn")){
					state = new DrawableState();
					state.setNormal(SkinImageConfigure.getInstance().btn_login_normal);
					state.setPressed(SkinImageConfigure.getInstance().btn_login_pressed);
				}
				//登录CheckBox
				if(key.equals("loginCheckBox")){
					state = new DrawableState();
					state.setNormal(SkinImageConfigure.getInstance().checkbox);
					state.setPressed(SkinImageConfigure.getInstance().checkbox_slt);
				}
				 normalFileName = path+state.getNormal();
				 pressFileName = path+state.getPressed();
				 selectMap.put(key, state);
			}else{
				 normalFileName = path+state.getNormal();
				 pressFileName = path+state.getPressed();
			}
			return addStateDrawable(normalFileName, pressFileName);
		}
		
		/**
		 * Corner radius in pixels, computed once from 10dp using the first caller's context and
		 * reused afterwards.
		 */
		int RADIUS;
		
		public StateListDrawable getDialogSelectColor(Context mContext, int position) {

			// 未选中时背景颜色
			int bg = SkinColorConfigure.getInstance(mContext).alert_bg;
			// 选中时背景颜色
			int bgslt = SkinColorConfigure.getInstance(mContext).alert_btn_bg_select;
			if (RADIUS == 0) {
				RADIUS = DensityUtil.dip2px(mContext, 10.0F);
			}
			return addColorDrawable(RADIUS, bg, bgslt, position);
		}
		
		public StateListDrawable addStateDrawable(String normalFileName,String pressFileName){
			Drawable normalDrawable = ImageUtil.getDrawbleForAssets(context, normalFileName);
			Drawable pressedDrawable = ImageUtil.getDrawbleForAssets(context, pressFileName);
			StateListDrawable sd = new StateListDrawable();
			// The pressed entry must come first: StateListDrawable uses the first matching state
			// set, and the empty set matches every state, so the reverse order would never show
			// the pressed image.
			sd.addState(new int[]{ android.R.attr.state_pressed }, pressedDrawable);
			sd.addState(new int[]{ }, normalDrawable);
			return sd;
		}
		
		public StateListDrawable addColorDrawable(int radius, int normalColor,int pressColor,int type) {
			float[] float1;
			// Radii are four x/y pairs for top-left, top-right, bottom-right and bottom-left.
			// Example: type 2 with radius 30 gives {0,0,0,0,30,30,30,30}, rounding only the bottom
			// corners, as every unlisted type does.
			if (type == -1) {// 左下角圆弧
				float1 = new float[] { 0, 0, 0, 0, 0, 0, radius, radius };
			} else if (type == 4) {// 四角圆弧
				float1 = new float[] { radius, radius, radius, radius, radius,
						radius, radius, radius };
			} else if (type == 1) {// 右下角圆弧
				float1 = new float[] { 0, 0, 0, 0, radius, radius, 0, 0 };
			} else if (type == 0) {// 直角方形
				float1 = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
			} else {// 下方两角圆弧
				float1 = new float[] { 0, 0, 0, 0, radius, radius, radius,
						radius };
			}
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadii(float1);
			gd.setColor(normalColor);
			
			// A second GradientDrawable is needed because each one holds a single fill color.
			GradientDrawable gd2 = new GradientDrawable();
			gd2.setCornerRadii(float1);
			gd2.setColor(pressColor);
			
			StateListDrawable sd = new StateListDrawable();
			sd.addState(new int[] { android.R.attr.state_pressed }, gd2);
			sd.addState(new int[] {}, gd);
			return sd;
		}
		
		/**
		 * Only the maps are emptied; path and skinFlag keep their values, and the login selector
		 * fallbacks are rebuilt on the next request.
		 */
		public void clearCache(){
			colorMap.clear();
			imgMap.clear();
			selectMap.clear();
		}
		
		public void print(){
			Map<String,String> colors = colorMap;
			System.out.println(colors);
			System.out.println(colorMap.toString());
			System.out.println(imgMap.toString());
			System.out.println(selectMap.toString());
		}

}
