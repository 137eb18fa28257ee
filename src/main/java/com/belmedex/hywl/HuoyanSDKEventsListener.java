/*
 * Receives each SDK result as an integer code and an argument string.
 */
package com.belmedex.hywl;

/**
 * SDK 事件回调
 */
public interface HuoyanSDKEventsListener {
	public abstract void onEventDispatch(int eventCode, String jsonArgs);
}
