/*
 * Methods an SDK implementation must provide. Most operations, such as init, login, role submit,
 * pay and exit, receive the host Activity and a listener that reports the result, while onResume,
 * onPause and onActivityResult pass Activity events through.
 */
package com.dorrivan.gamecenter.sdk.listener;

import android.app.Activity;
import android.content.Intent;

import com.dorrivan.gamecenter.sdk.bean.DybInitParams;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;

public interface DybSdkCallbacks {

	 void onInit(Activity activity, DybInitParams params, DybInitListener listener);

	 void onLogin(Activity activity, DybSdkLoginListener loginListener);

	 void onSubmitRoleData(Activity activity, DybRoleBean roleBean, DybSubmitRoleListener listener);

	 void onPay(Activity activity, DybPayInfo payInfo, DybSdkPayListener payListener);

	 void onExit(Activity activity, DybSdkExitListener exitListener);

	 void onLogout(DybSdkLogoutListener dybSdkLogoutListener);

	 void wxLogin(DybWxAuthListener dybSdkWxAuthListener);

	 void onActivityResult(int requestCode, int resultCode, Intent data);

	 void onResume(Activity activity);

	 void onPause(Activity activity);

	 /**
	  * Takes no listener, unlike onLogout.
	  */
	 void logout();

}
