/*
 * Factory methods that build fresh layout parameters for children of a RelativeLayout or
 * LinearLayout, one method for each pairing of MATCH_PARENT and WRAP_CONTENT. Each call returns a
 * new object, so a caller can add margins or rules to it without changing the parameters of any
 * other view.
 */
package com.tellenia.common.utils;

import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** 
 * @function 布局资源设置类
 */
public class LayoutParamsUnit
{
	/** 相对布局）宽高都填充满 */
	public static RelativeLayout.LayoutParams getRelLayoutParams_Full(){
		// Both constructors take width first and height second, so "Full_Width" pairs MATCH_PARENT
		// with WRAP_CONTENT.
		return new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**（相对布局）只有宽填充满 */
	public static RelativeLayout.LayoutParams getRelLayoutParams_Full_Width(){
		return new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	/** （相对布局）只有高填充满 */
	public static RelativeLayout.LayoutParams getRelLayoutParams_Full_Height(){
		return new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
	
	/** （相对布局）宽高都根据内容 */
	public static RelativeLayout.LayoutParams getRelLayoutParams_WRAP(){
		return new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	/** （线性布局）宽高都填充满 */
	public static LinearLayout.LayoutParams getLinLayoutParams_Full(){
		// The LinearLayout variants leave weight at its default, so set it on the returned object
		// if a child should share leftover space.
		return new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**（线性布局）只有宽填充满 */
	public static LinearLayout.LayoutParams getLinLayoutParams_Full_Width(){
		return new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	/** （线性布局）只有高填充满 */
	public static LinearLayout.LayoutParams getLinLayoutParams_Full_Height(){
		return new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
	}
	
	/** （线性布局）宽高都根据内容 */
	public static LinearLayout.LayoutParams getLinLayoutParams_WRAP(){
		return new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
