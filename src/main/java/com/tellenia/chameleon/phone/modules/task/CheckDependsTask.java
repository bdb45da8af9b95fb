/*
 * Runs the dependency check for one module off the main thread by passing its identifier to
 * AppUtils.checkDependsModule and returning that list. Separately, readDependsFile reads a
 * module's CubeModule.json text.
 */
package com.tellenia.chameleon.phone.modules.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.util.FileCopeTool;
import com.tellenia.common.utils.AppUtils;

import java.util.ArrayList;

/**
 * Finds the modules an installed module depends on that are missing or too old. Parameters: the
 * module identifier and the modules' directory.
 */
public class CheckDependsTask extends AsyncTask<String, Void, ArrayList<CubeModule>> {

	protected final Context context;

	public CheckDependsTask(Context context) {
		this.context = context;
	}

	/** The text of checkPath/identifier/CubeModule.json, or null when it is not there. */
	public static String readDependsFile(String identifier, String checkPath) {
		// checkPath is joined to identifier without a separator, so checkPath must already end
		// with one.
		return FileCopeTool.readString(checkPath + identifier + "/CubeModule.json");
	}

	@Override
	protected ArrayList<CubeModule> doInBackground(String... params) {
		return AppUtils.checkDependsModule(context, params[0]);
	}
}
