package com.belmedex.lianyun;

/**
 * Single callback for all SDK events. The code names the event (1000 init, 1001 server reply, 1002
 * logout) and args carries its string payload.
 */
public interface LianyunSDKEventsListener {

	/**
	 * SDK回调事件监听接口
	 * 
	 * @param progressCode
	 * @param args
	 */
	public void onEventDispatch(int progressCode, String args);

}
