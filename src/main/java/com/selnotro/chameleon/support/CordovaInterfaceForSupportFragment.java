/*
 * Extends CordovaInterface so an implementer also hands out its support-library FragmentActivity
 * and Fragment.
 */
package com.selnotro.chameleon.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.apache.cordova.CordovaInterface;

public interface  CordovaInterfaceForSupportFragment extends CordovaInterface{

	public FragmentActivity getActivity();
	
	public Fragment getFragment();
}
