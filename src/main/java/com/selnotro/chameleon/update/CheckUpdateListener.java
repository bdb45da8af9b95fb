/*
 * Receives update-check events: start, error, cancellation, and whether a newer CubeApplication is
 * available, passed along with the current one.
 */
package com.selnotro.chameleon.update;

import com.tellenia.moduleupdate.CubeApplication;

public interface CheckUpdateListener {
	
	public void onCheckStart();
	
	public void onCheckError(Throwable e);
	
	public void onUpdateAvaliable(CubeApplication currentApp, CubeApplication newApp);
	
	public void onUpdateUnavailable();
	
	public void onCancelled();

}
