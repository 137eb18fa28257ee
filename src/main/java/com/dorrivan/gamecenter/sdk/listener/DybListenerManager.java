/*
 * Holds the SDK's logout, WeChat-auth and customer-service listeners in one lazily created
 * instance, so the code that registers a listener and the code that later fires it share the same
 * object. Each setter replaces the earlier listener, and each getter returns null until one is
 * set.
 */
package com.dorrivan.gamecenter.sdk.listener;

public class DybListenerManager {

	private DybSdkLogoutListener logoutListener;

	private DybWxAuthListener wxAuthListener;

	private static DybListenerManager instance;

	private DybSdkCustomerServiceListener customerServiceListener;

	private DybListenerManager() {
	}

	public static DybListenerManager getInstance() {
		// Built on the first call; later calls return the same object.
		if (DybListenerManager.instance == null) {
			DybListenerManager.instance = new DybListenerManager();
		}
		return DybListenerManager.instance;
	}

	public DybSdkLogoutListener getLogoutListener() {
		return logoutListener;
	}

	public void setLogoutListener(DybSdkLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public DybWxAuthListener getWxAuthListener() {
		return wxAuthListener;
	}

	public void setWxAuthListener(DybWxAuthListener wxAuthListener) {
		this.wxAuthListener = wxAuthListener;
	}

	/**
	 * 客服回调
	 */
	public void setCustomerServiceListener(DybSdkCustomerServiceListener listener){
		this.customerServiceListener=listener;
	}

	/**
	 * 获得客服回调
	 */
	public DybSdkCustomerServiceListener getCustomerServiceListener(){
		return this.customerServiceListener;
	}

}
