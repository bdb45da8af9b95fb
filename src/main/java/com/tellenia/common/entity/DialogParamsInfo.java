/*
 * Settings for building a dialog: a layout given as a view or a resource id, button labels with
 * click listeners, a style and a cancel flag.
 */
package com.tellenia.common.entity;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class DialogParamsInfo extends Entity{

	public ViewGroup layout;
	public int layoutId = 0;
	public ArrayList<String> btnTexts = new ArrayList<String>();
	public ArrayList<View.OnClickListener> actions = new ArrayList<View.OnClickListener>();
	public int style;
	public boolean needCancel = true;
	

}
