/*
 * Connects the game's calls for init, login, role data, pay, exit, logout, forum and Wx auth to
 * DybSdkMatrix, and reports results back through SDKHelper and UserManager. It is a singleton that
 * holds config read from SDKConfigData. initSDK(Activity, SDKConfigData) has to run first: it
 * stores the activity and builds GwSdkInitParams, and later calls read both. Alongside the main
 * flow, order, payment and role events are also sent to KuaishouApi and BaiduApi. Activity
 * lifecycle events reach DybSdkMatrix through the adapter registered with SDKDYB.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.gamecenter.sdk.bean.DybInitParams;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkCustomerServiceListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLogoutListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.listener.DybWxAuthListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.bean.WxUserInfo;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.ConstantUtil;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.ysxx.YsxxControl;
import com.taptap.sdk.TapTapSdk;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DYBGWSDK {
	public static String TAG = "DYB_SDK";
	private static DYBGWSDK instance;
	/**
	 * Set by initSDK(Activity, SDKConfigData) and used by DybSdkMatrix.init and the
	 * customer-service callback, so it must be set before initSDK(Activity) runs.
	 */
	private Activity mActivity;
	private GwSdkInitParams gwSdkInitParams;
	/**
	 * Written only by the DybSdkMatrix init callback: true on success, false on failure.
	 */
	private boolean mIsInited;
	private String mTaptapAppid;
	private String mIsLandscape; //1.横屏 0竖屏
	/**
	 * Sent as "index" in the login JSON and defaults to "0" when unconfigured.
	 */
	private String mIndex;

	/**
	 * Creates the instance lazily on the first call; every later call returns that same object.
	 */
	public static DYBGWSDK getInstance() {
		if (instance == null) {
			instance = new DYBGWSDK();
		}
		return instance;
	}

	/**
	 * Missing config keys leave mTaptapAppid and mIsLandscape null. An empty sdkExit keeps
	 * mSdkExit at its default of true, and any text other than a case-insensitive "true" sets it
	 * to false. This must run after mActivity is set, because GwSdkInitParams reads the package
	 * meta-data through that activity.
	 */
	private void parseSDKParams(SDKConfigData params) {
		mIsLandscape = params.getValue("isLandscape");
		String sdkExit = params.getValue("sdkExit");
		mTaptapAppid = params.getValue("taptap_appid");
		if (!TextUtils.isEmpty(sdkExit)) {
			mSdkExit = Boolean.parseBoolean(sdkExit);
		}
		mIndex = params.getValue("param_index");
		if(TextUtils.isEmpty(mIndex))
			mIndex = "0";
		gwSdkInitParams = new GwSdkInitParams(mActivity, params);
	}

	/**
	 * The order matters: mActivity and gwSdkInitParams must be filled before initSDK(context),
	 * because getInitParams and DybSdkMatrix.init read them. KuaishouApi is enabled and reports
	 * app activation only when all three ks_ values are non-empty; if any one is missing it stays
	 * untouched.
	 */
	public void initSDK(Activity context, SDKConfigData params) {
		mActivity = context;

		parseSDKParams(params);

		initSDK(context);
		YsxxControl.getInstance().init(context,params);
		//快手
		String ks_appId = params.getValue("ks_appId");
		String ks_appName = params.getValue("ks_appName");
		String ks_appChannel = params.getValue("ks_channel");
		if(!TextUtils.isEmpty(ks_appId) && !TextUtils.isEmpty(ks_appName) && !TextUtils.isEmpty(ks_appChannel)) {
			KuaishouApi.setAvailable(true);
			KuaishouApi.init(context, ks_appId, ks_appName, ks_appChannel);

			//app激活
			KuaishouApi.onAppActive(gwSdkInitParams.getAdGameId());
		}
		//百度
		BaiduApi.getInstance().init(context);
	}

	/**
	 * The init result is stored in mIsInited and forwarded to SDKHelper. The lifecycle adapter
	 * passes activity results, resume, pause and permission results on to DybSdkMatrix,
	 * KuaishouApi and BaiduApi. DybSdkMatrix.onResume is also called once directly here, outside
	 * the adapter. Logouts started by DybSdkMatrix are routed to SDKHelper.onLogout.
	 */
	public void initSDK(final Activity context) {
		LogUtil.e("init activity=" + context.toString());
		DybSdkMatrix.init(mActivity, getInitParams(), new DybInitListener() {
			@Override
			public void onSuccess() {
				DYBGWSDK.this.mIsInited = true;
				SDKHelper.initSuccess();
			}

			@Override
			public void onFailed(String msg) {
				DYBGWSDK.this.mIsInited = false;
				SDKHelper.initFail();
			}
		});
		SDKDYB.getInstance().setActivityCallback(new ActivityListenerAdapter() {
			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				DybSdkMatrix.onActivityResult(requestCode, resultCode, data);
				Log.i(TAG, "onActivityResult is repeat activity!");
			}

			@Override
			public void onResume() {
				super.onResume();
				Log.i(TAG, "onResume is repeat activity!");
				DybSdkMatrix.onResume(context);
				if(!isActive) {
					isActive = true;
				}
				//快手
				KuaishouApi.onPageResume(context);
			}

			@Override
			public void onPause() {
				super.onPause();
				DybSdkMatrix.onPause(context);
				Log.i(TAG, "onPause is repeat activity!");
				//快手
				KuaishouApi.onPagePause(context);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				BaiduApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		});
		DybSdkMatrix.setCustomerServiceListener(new DybSdkCustomerServiceListener() {
			@Override
			public void onCall() {
				DYBSDK.callCustomerService(mActivity);
			}
		});
		DybSdkMatrix.onResume(context);

		DybSdkMatrix.onLogout(new DybSdkLogoutListener() {
			@Override
			public void onLogout() {
				SDKHelper.onLogout();
			}
		});

	}

	/**
	 * Copies every GwSdkInitParams value one-to-one into DybInitParams. It throws
	 * NullPointerException if gwSdkInitParams has not been built by parseSDKParams yet.
	 */
	private DybInitParams getInitParams() {
		DybInitParams params = new DybInitParams();
		params.setAppId(gwSdkInitParams.getAppId());
		params.setAppKey(gwSdkInitParams.getAppKey());
		params.setChannel(gwSdkInitParams.getChannel());
		params.setSubchannel(gwSdkInitParams.getSubchannel());
		params.setTouTiaoAppName(gwSdkInitParams.getToutiaoAppName());
		params.setTouTiaoAppChannel(gwSdkInitParams.getToutiaoAppChannel());
		params.setTouTiaoAid(gwSdkInitParams.getToutiaoAppAid());
		params.setTouTiaoLimitMoney(gwSdkInitParams.getToutiaoLimitMoney());
		params.setDebug(gwSdkInitParams.isDebug());
		params.setAdGameId(gwSdkInitParams.getAdGameId());
		params.setAdAppKey(gwSdkInitParams.getAdAppKey());
		params.setOpenFloatWindow(gwSdkInitParams.isOpenFloatWindow());
		params.setOpenEnvelopesFloatWindow(gwSdkInitParams.isOpenEnvFloatWindow());
		params.setWxAppId(gwSdkInitParams.getWxAppId());
		params.setQqAppId(gwSdkInitParams.getQqAppId());
		params.setOpenOauthLogin(gwSdkInitParams.isOpenOauthLogin());
		params.setLimitRegister(gwSdkInitParams.isLimitRegister());
		params.setSubmitPayEventPercent(gwSdkInitParams.getSubmitPayEventPercent());
		return params;
	}


	public void login(final Activity context) {
		// Login is refused with a toast until the agreement box is ticked, and no login callback
		// is fired.
		if(!YsxxControl.getInstance().isConfirmed(context)) {
			Toast.makeText(context, "阅读并勾选同意下方的用户服务协议和隐私政策即可进入游戏。", Toast.LENGTH_SHORT).show();
			return;
		}
		LogUtil.e("login activity=" + context.toString());
		DybSdkMatrix.executeLogin(context, new DybSdkLoginListener() {
			@Override
			public void onSuccess(long uid, String sign, boolean after_register) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("user_id", uid);
					jsonObject.put("index", mIndex);
					jsonObject.put("tokens", sign);
					UserManager.getInstance().login(jsonObject.toString(),context);
					//百度智能小程序
					BaiduApi.getInstance().login();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailed(String msg) {
				SDKHelper.loginFail();
			}
		});

	}


	/**
	 * Logs out of DybSdkMatrix without notifying SDKHelper, then starts a fresh login, which still
	 * needs the agreement to be confirmed.
	 */
	public void switchAccount(Activity context) {
		DybSdkMatrix.logout();
		login(context);
	}

	/**
	 * Each submit type is checked on its own. An unrecognised type submits nothing, yet
	 * SDKHelper.setDataSuccess is still called. The YsxxControl view is hidden on every call,
	 * whatever the type.
	 */
	public void setData(Activity context, SubmitExtraDataParams data) {
		YsxxControl.getInstance().hide(context);
		DybRoleBean bean = new DybRoleBean();
		if (data.getSubmitType() == ConstantUtil.ENTER_GAME) {
			bean.setSubmitType("ENTER_GAME");
			submit(context,bean,data);
		}
		if (data.getSubmitType() == ConstantUtil.CREATE_ROLE) {
			bean.setSubmitType("CREATE_ROLE");
			submit(context,bean,data);
			//快手
			KuaishouApi.onGameCreateRole(bean.getRoleName());
			//创建角色
			BaiduApi.getInstance().create();

			if(UserManager.getInstance().isRegister()) {
				System.out.println("baidu zhuche");
				// The BaiduApi register event is sent only when UserManager reports that this
				// login was a new registration.
				BaiduApi.getInstance().register();
			}
		}
		if (data.getSubmitType() == ConstantUtil.LEVEL_UP) {
			bean.setSubmitType("LEVEL_UP");
			submit(context,bean,data);
			//快手
			try {
				KuaishouApi.onGameUpgradeRole(Integer.parseInt(data.getRoleLevel()));
			}catch (Exception e){
				e.printStackTrace();
			}
			//升级
			BaiduApi.getInstance().level_up();
		}
		SDKHelper.setDataSuccess(data);
	}

	/**
	 * Copies role and server fields into the bean and submits them. The result is only logged and
	 * never reaches SDKHelper.
	 */
	private void submit(Activity activity,DybRoleBean bean,SubmitExtraDataParams data){
		bean.setRoleId(data.getRoleId());
		bean.setRoleLevel(data.getRoleLevel());
		bean.setRoleName(data.getRoleName());
		bean.setRoleVip(data.getRoleVIPLevel());
		bean.setServerId(data.getServerId());
		bean.setServerName(data.getServerName());
		DybSdkMatrix.submitData(activity, bean, new DybSubmitRoleListener() {
			@Override
			public void onSuccess() {
				Log.i(TAG, "submit dyb success");
			}

			@Override
			public void onFailed(String msg) {
				Log.i(TAG, "submit dyb failed");
			}
		});
	}

	/**
	 * Reporting the order submission is wrapped in a catch-all, so a money string that cannot be
	 * parsed silently skips it.
	 */
	public void pay(final Activity context, final PayParams data) {
		try {
			double submitMoney = Double.parseDouble(data.getMoney());
			//快手
			KuaishouApi.onOrderSubmit(submitMoney);

			//百度智能小程序
			BaiduApi.getInstance().onOrderSubmit();

		}catch (Exception e){

		}
		// The amount is converted to cents by rounding: "6.00" gives 600, "0.1" gives 10, and
		// "6.005" gives 601 because 6.005f * 100 rounds up.
		float player_money = Float.parseFloat(data.getMoney());
		String channelProductId = data.getChannelProductId();
		// An empty channel product id is sent as 0. A non-empty id must still parse as an int for
		// Integer.valueOf.
		if(TextUtils.isEmpty(channelProductId))
			channelProductId = "0";
		System.out.println("channelProductId"+channelProductId);
		DybPayInfo payInfo = new DybPayInfo();
		payInfo.setProductId(Integer.valueOf(channelProductId));
		payInfo.setMoney(Math.round(player_money * 100));
		payInfo.setOrderId(data.getOrderId());
		payInfo.setCallbackInfo("");
		payInfo.setGameNotify("");
		payInfo.setServerId(data.getServerId());
		payInfo.setRoleName(data.getRoleName());
		payInfo.setRoleId(data.getRoleId());
		payInfo.setProductName(data.getProductName());
		DybSdkMatrix.executePay(context, payInfo, new DybSdkPayListener() {
			@Override
			public void onSuccess() {
				// SDKHelper is told first, so a failure in the reporting below cannot block the
				// game's success callback.
				SDKHelper.paySuccess(data);
				try {
					double submitMoney = Double.parseDouble(data.getMoney());
					//快手
					KuaishouApi.onPay(submitMoney);

					//百度智能小程序
					BaiduApi.getInstance().purchasr(data.getMoney());

				}catch (Exception e){

				}
			}

			@Override
			public void onFailed(String msg) {
				SDKHelper.payFail();
			}
		});
	}

	/**
	 * Defaults to true and is overridden by the "sdkExit" config. When true, a confirmed exit
	 * closes all tracked activities and ends the process. When false, the game is told through
	 * SDKHelper.exitSuccess and handles the exit itself.
	 */
	private boolean mSdkExit = true;

	public void sdkExit(Activity context) {
		DybSdkMatrix.executeExit(context, new DybSdkExitListener() {
			@Override
			public void exit() {
				Log.d(TAG, "exit success, sdkExit=" + mSdkExit);
				if (mSdkExit) {
					LifecycleCallbacks.getInstance().closeAllActivity();
					System.exit(0);
				} else {
					SDKHelper.exitSuccess();
				}
			}
		});
	}

	/**
	 * Unlike switchAccount, this notifies SDKHelper of the logout right away.
	 */
	public void sdkLogout(Activity context) {
		DybSdkMatrix.logout();
		SDKHelper.onLogout();
	}

	/**
	 * The forum is available only when a taptap_appid was configured.
	 */
	public boolean isSupportForum() {
		return !TextUtils.isEmpty(mTaptapAppid);
	}

	public void openForum(Activity context) {
		if (isSupportForum()) {
			int orientation;
			// Only the exact string "1" selects landscape; null, "0" or any other value opens the
			// forum in portrait.
			if ("1".equals(mIsLandscape)) {
				orientation = TapTapSdk.ORIENTATION_LANDSCAPE;
			} else {
				orientation = TapTapSdk.ORIENTATION_PORTRAIT;
			}
			TapTapSdk.openTapTapForum(context, mTaptapAppid, orientation, null, Locale.CHINA);
		}
	}
	boolean isActive = true;

	/**
	 * On success, copies city, country, avatar URL, nickname and sex into the integration's
	 * WxUserInfo before handing it to SDKHelper.
	 */
	public void checkWxAuth() {
		LogUtil.i("DYBGWSDK checkWxAuth");
		DybSdkMatrix.wxAuth(new DybWxAuthListener() {
			@Override
			public void onFailed(String msg) {
				LogUtil.i("DYBGWSDK checkWxAuth onFailed");
				SDKHelper.checkWxAuthFailed();
			}

			@Override
			public void onSuccess(DybWxUserInfo userInfo) {
				LogUtil.i("DYBGWSDK checkWxAuth onSuccess");
				WxUserInfo wxUserInfo = new WxUserInfo();
				wxUserInfo.setCity(userInfo.getCity());
				wxUserInfo.setCountry(userInfo.getCountry());
				wxUserInfo.setHeadImgUrl(userInfo.getHeadImgUrl());
				wxUserInfo.setNickname(userInfo.getNickname());
				wxUserInfo.setSex(userInfo.getSex());
				SDKHelper.checkWxAuthSuccess(wxUserInfo);
			}
		});
	}

}
