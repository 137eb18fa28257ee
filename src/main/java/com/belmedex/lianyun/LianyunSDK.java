/*
 * Bridges a game to the DYBSDK channel SDK and to the game's own backend. initSDK stores the
 * Activity and init map and starts the channel, several do* methods forward Activity lifecycle
 * events, and login, pay and role logging go through the channel. Shared static state: mContext
 * must be an Activity set by initSDK before login, pay, exit or role calls. initMap supplies
 * app_id, game_id, ua and the fallback adid, and token and adid change only when
 * setLoginCallbackData gets a code 0 reply. Backend calls go through requestUrl, which hands the
 * reply, or a code -1 error, to a listener via the handler. logout, switchAccount and backToGame
 * all end in the listener given to setLogoutCallback.
 */
package com.belmedex.lianyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.util.ConstantUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmedex.config.ConstActionCode;
import com.belmedex.lianyun.config.ConstFlag;
import com.belmedex.lianyun.config.ConstUrl;
import com.belmedex.lianyun.util.okhttp.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LianyunSDK {


	/**
	 * Set by initSDK. Each DYBSDK call that needs an Activity casts it, so it must hold an
	 * Activity before those calls.
	 */
	public static Context mContext;
	/**
	 * Init parameters read for "adid" (fallback before login), "ua" (request User-Agent), and
	 * "app_id" and "game_id" (login URL); they must be set before requestUrl or login runs.
	 */
	public static Map<String, String> initMap;
	public static Gson gson = new Gson();
	/**
	 * Created when the class loads, so it is bound to the looper of the thread that first uses
	 * LianyunSDK; requestUrl delivers every listener call through it.
	 */
	static Handler handler = new Handler();
	/**
	 * Session values from the backend login reply; both start empty, and getAdid treats an empty
	 * adid as not logged in.
	 */
	static String token = "";
	static String adid = "";

	public static LianyunSDKEventsListener sdkEventsListener;
	/**
	 * Receives ACTION_CODE_LOGOUT from logout(String); null until setLogoutCallback runs.
	 */
	public static LianyunSDKEventsListener logoutEventsListener;

	/**
	 * 在application初始化(初始化API,别调用和Activity有关的东西) 应用入口处
	 * 
	 * @param appContext
	 *            应用上下文
	 * @param applicatoinInfo
	 *            应用的参数
	 */
	public static void doOnCreateApplication(Context appContext,
                                             Map<String, String> applicatoinInfo) {
	}

	/**
	 * SDK初始化,必调用 游戏单Activity形式,那直接在游戏的Activity.onCreate方法中初始化
	 * 游戏多Activity形式,在游戏的入口Activity.onCreate方法中初始化
	 * 
	 * @param mainActivity
	 *            SDK所在的Activity
	 * @param displayArea
	 *            SDK内容显示区域
	 * @param sdkInitInfoMap
	 *            SDK初始化信息(游戏信息和平台信息)
	 * @param useHttps
	 *            是否使用https协议请求后台
	 * @param eventsListener
	 *            SDK事件监(当需要和SDK交互时调用,统一游戏到SDK的数据)
	 */
	public static void initSDK(Context mainActivity, FrameLayout displayArea,
                               Map<String, String> sdkInitInfoMap, boolean useHttps,
                               final LianyunSDKEventsListener eventsListener) {

		LianyunDebugLOG.i("ly init.");

		// This only ever switches ConstFlag.localProtocol to https; false keeps its current value,
		// and requestUrl rewrites each URL's scheme to it.
		if (useHttps) {
			ConstFlag.localProtocol = "https://";
		}

		// 设置上下文
		mContext = mainActivity;
		// The map is kept by reference, so later changes by the caller are seen here.
		initMap = sdkInitInfoMap;
		// On success the listener gets ACTION_CODE_INIT with an empty string; failure is only
		// logged, so the game receives no event.
		GameInitCallBack gameInitCallBack = new GameInitCallBack() {
			@Override
			public void initSuccess() {
                LianyunDebugLOG.i("initSuccess");
                eventsListener.onEventDispatch(ConstActionCode.ACTION_CODE_INIT, "");
            }

			@Override
			public void initFail() {
                LianyunDebugLOG.i("initFail");
            }
		};
		// mainActivity must be an Activity or this cast throws ClassCastException.
		DYBSDK.initSDK((Activity)mainActivity, gameInitCallBack);

	}

	/**
	 * Activity的生命周期方法,在Activity.onCreate中调用
	 * 
	 * @param savedInstanceState
	 * @param activityContext
	 * @param lifecycleInfoMap
	 */
	public static void doOnCreate(Bundle savedInstanceState,
			Context activityContext, Map<String, String> lifecycleInfoMap) {
		LianyunDebugLOG.i("oncreate bundle");
		DYBSDK.onCreate(savedInstanceState);
	}

	/**
	 * Activity的生命周期方法,在Activity.onRestoreInstanceState中调用
	 * 
	 * @param savedInstanceState
	 */
	public static void doOnRestoreInstanceState(Bundle savedInstanceState) {
	}

	/**
	 * Activity的生命周期方法,在Activity.onSaveInstanceState中调用
	 * 
	 * @param outState
	 */
	public static void doOnSaveInstanceState(Bundle outState) {
	}

	/**
	 * Activity的生命周期方法,在Activity.onStop中调用
	 * 
	 * @param activityContext
	 *            Activity上下文
	 */
	public static void doOnStop(Context activityContext) {
		LianyunDebugLOG.i("onStop");
		DYBSDK.onStop();
	}

	/**
	 * Activity的生命周期方法,在Activity.onResume中调用
	 */
	public static void doOnResume(Context activityContext) {
		LianyunDebugLOG.i("onResume");
		DYBSDK.onResume();
	}

	/**
	 * Activity的生命周期方法,在Activity.onPause中调用
	 */
	public static void doOnPause(Context activityContext) {
		LianyunDebugLOG.i("onPause");
		DYBSDK.onPause();
	}

	/**
	 * Activity的生命周期方法,在Activity.onStart中调用
	 * 
	 * @param activityContext
	 *            Activity上下文
	 */
	public static void doOnStart(Context activityContext) {
		LianyunDebugLOG.i("onStart");
		DYBSDK.onStart();
	}

	/**
	 * Activity的生命周期方法,在Activity.onRestart中调用
	 * 
	 * @param activityContext
	 */
	public static void doOnRestart(Context activityContext) {
		LianyunDebugLOG.i("onRestart");
		DYBSDK.onRestart();
	}

	/**
	 * Activity的生命周期方法,在Activity.onDestroy中调用
	 * 
	 * @param activityContext
	 *            Activity上下文
	 */
	public static void doOnDestroy(Context activityContext) {
		LianyunDebugLOG.i("onDestroy");
		DYBSDK.onDestroy();
	}

	/**
	 * Activity的生命周期方法,在Activity.onConfigurationChanged中调用
	 * 
	 * @param newConfig
	 */
	public static void doOnConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * Activity的生命周期方法,在Activity.onBackPressed中调用
	 * 
	 * @param activityContext
	 *            Activity上下文
	 */
	public static void doOnBackPressed(Context activityContext) {
		LianyunDebugLOG.i("onBackPressed");
		DYBSDK.onBackPressed();
	}

	/**
	 * Activity的生命周期方法,在Activity.onNewIntent中调用
	 * 
	 * @param activityContext
	 *            Activity上下文
	 * @param intent
	 */
	public static void doOnNewIntent(Context activityContext, Intent intent) {
		LianyunDebugLOG.i("onNewIntent");
		DYBSDK.onNewIntent(intent);
	}

	/**
	 * Activity的生命周期方法,在Activity.onActivityResult中调用
	 * 
	 * @param requestCode
	 *            请求代码
	 * @param resultCode
	 *            返回关键字
	 * @param data
	 *            返回数据
	 */
	public static void doOnActivityResult(int requestCode, int resultCode,
                                          Intent data) {
		LianyunDebugLOG.i("onActivityResult");
		DYBSDK.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Activity的生命周期方法,在Activity.onWindowAttributesChanged中调用
	 * 
	 * @param params
	 */
	public static void doOnWindowAttributesChanged(WindowManager.LayoutParams params) {
	}

	/**
	 * Activity的生命周期方法,在Activity.onWindowFocusChanged中调用
	 * 
	 * @param hasFocus
	 */
	public static void doOnWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Activity的生命周期方法,在Activity.onKeyDown中调用
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public static boolean doOnKeyDown(int keyCode, KeyEvent event) {
		// Back starts the channel exit dialog and is handled; other keys are left to the system.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			DYBSDK.exit((Activity)mContext, gameExitCallBack);
			return true;
		}
		return false;
	}

	/**
	 * Shared by every back press in doOnKeyDown. Confirming exit ends the whole process with
	 * System.exit(0), so Activity teardown such as doOnDestroy does not run; cancelling does
	 * nothing.
	 */
	static GameExitCallBack gameExitCallBack = new GameExitCallBack() {
		@Override
		public void didExit() {
			System.exit(0);
		}

		@Override
		public void cancelExit() {

		}
	};
	/**
	 * Activity的生命周期方法,在Activity.onRequestPermissionsResult中调用
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public static void doOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LianyunDebugLOG.i("onRequestPermissionsResult");
		DYBSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 获取adid,未登录时取初始化参数中的adid
	 */
	public static String getAdid() {
		if (adid.equals("")) {
			// Returns null if the init map has no "adid" key.
			return initMap.get("adid");
		}
		return adid;
	}


	static Callback callback;

	/**
	 * 请求自研游戏后台URL
	 *
	 * @param sequenceCode
	 *            序列代号(可以用来区分请求的url,如注册,登录,分享,支付)
	 * @param eventsListener
	 *            事件监听(主要用于请求游戏后台服务器后数据的返回)
	 * @param url
	 *            请求的游戏后台URL
	 * @param kvMap
	 *            请求的游戏后台URL参数
	 */
	public static void requestUrl(final LianyunSDKEventsListener eventsListener,
                                   final int sequenceCode, final String url, Map<String, String> kvMap) {


		// kvMap is changed in place, so it must be mutable. The caller's map gains adid and token;
		// before login the adid is the init parameter's and the token is empty.
		kvMap.put("adid", getAdid());
		kvMap.put("token", token);

		String localUrl = url.replaceAll("(http[s]?://)",
				ConstFlag.localProtocol);
		LianyunDebugLOG.i(localUrl + "?" + LianyunSDKUtil.mapToKvStr(kvMap));

		// callback is a static field and each call replaces it; the instance passed to
		// HttpRequest.post below is the one made for this request.
		callback = new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				LianyunDebugLOG.i(" api onFailure " + e.getMessage());
				// A failed request reaches the listener as a reply with a non-zero code.
				Map<String, String> resultMap = new HashMap<String, String>();
				resultMap.put("code", "-1");
				resultMap.put("message", "network error");
				final String jsonStr = gson.toJson(resultMap);
				// Posted so the listener runs on the handler's thread rather than the OkHttp
				// callback thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						eventsListener.onEventDispatch(sequenceCode, jsonStr);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// The body is read on the OkHttp thread, then the listener runs through the
				// handler.
				final String jsonStr = response.body().string();
				// Any HTTP status, error pages included, is passed on as the raw body; only
				// transport failures produce the code -1 reply.
				LianyunDebugLOG.i(" api onResponse , jsonStr: " + jsonStr);
				handler.post(new Runnable() {
					@Override
					public void run() {
						eventsListener.onEventDispatch(sequenceCode, jsonStr);
					}
				});
			}
		};

		Map<String, String> requestProperty = new HashMap<String, String>();
		requestProperty.put("User-Agent", initMap.get("ua"));

		HttpRequest.post(localUrl, requestProperty, kvMap, callback);

	}

	/**
	 * 展示用户服务系统
	 * 
	 * @param eventsListener
	 *            事件监听(用于本地接收渠道SDK数据)
	 */
	public static void realverify(LianyunSDKEventsListener eventsListener) {

	}

	/**
	 * 展示用户登录界面
	 * 
	 * @param eventsListener
	 *            事件监听(用于接收渠道SDK数据)
	 */
	public static void login(final LianyunSDKEventsListener eventsListener) {

		LianyunDebugLOG.i("ly login.");

		// Channel login comes first. Its user id and token are then sent to the backend, and the
		// game's listener receives the backend reply under ACTION_CODE_LOGIN, not the channel
		// result.
		GameLoginCallBack gameLoginCallBack = new GameLoginCallBack() {
			@Override
			public void loginSuccess(LoginResult loginResult) {
                LianyunDebugLOG.i("loginSuccess " + loginResult.toString());


                // Only logs the reply, then forwards it unchanged.
                LianyunSDKEventsListener localEventListener = new LianyunSDKEventsListener() {

                    @Override
                    public void onEventDispatch(int eventCode, String args) {
                        LianyunDebugLOG.i("ly login back " + eventCode + ", " + args);
                        eventsListener.onEventDispatch(eventCode, args);
                    }
                };
                // Built from ConstUrl.urlLogin and the init map: app_id 12 and game_id 7 give
                // urlLogin + "/12/7".
                String url = ConstUrl.urlLogin + "/" + initMap.get("app_id") + "/" + initMap.get("game_id");
                HashMap<String, String> map = new HashMap<String, String>();
                // The channel user id serves as both nickname and user id, and the channel token
                // is sent as third_sign.
                map.put("third_nickname", loginResult.getUserId());
                map.put("third_userid", loginResult.getUserId());
                map.put("third_sign", loginResult.getToken());
                requestUrl(localEventListener, ConstActionCode.ACTION_CODE_LOGIN, url, map);

            }

			@Override
			public void loginFail() {
                LianyunDebugLOG.i("loginFail");
                // The game hears of it as a login reply with a non-zero code.
                Map<String, String> resultMap = new HashMap<String, String>();
                resultMap.put("code", "-1");
                resultMap.put("message", "login fail");
                eventsListener.onEventDispatch(ConstActionCode.ACTION_CODE_LOGIN, gson.toJson(resultMap));
            }
		};

		DYBSDK.login((Activity)mContext, "", gameLoginCallBack);
	}

	/**
	 * Stores token and adid from a backend reply shaped {"code":0,"data":{...}}; any other code
	 * keeps the previous values. The reply must be a JSON object with a numeric code, or parsing
	 * throws. Nothing in this class calls it; until it runs, requestUrl sends an empty token and
	 * the init adid.
	 */
	public static void setLoginCallbackData(String jsonStr){
		JsonParser parser = new JsonParser();
		JsonObject json = parser.parse(jsonStr).getAsJsonObject();
		int code = json.get("code").getAsInt();
		if(code == 0){
			Map<String, String> map = LianyunSDKUtil.getReturnData(jsonStr);

			token = map.get("token");
			adid = map.get("adid");
		}
	}

	/**
	 * 设置用户注销回调
	 */
	public static void setLogoutCallback(final LianyunSDKEventsListener eventsListener) {
		logoutEventsListener = eventsListener;

		// A channel account switch runs logout(), which dispatches ACTION_CODE_LOGOUT with code
		// "0" to the listener stored above.
		SDKSwitchCallBack switchCallBack = new SDKSwitchCallBack() {
			@Override
			public void doSwitch() {
				LianyunDebugLOG.i("doSwitch");
				logout();
			}
		};
		DYBSDK.switchListener((Activity)mContext, switchCallBack);

	}

	/**
	 * 展示用户注销
	 */
	public static void logout() {
		// The code is the string "0", not a number.
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("code", "0");
		resultMap.put("message", "logout success");

		Gson gson = new Gson();
		logout(gson.toJson(resultMap));
	}

	/**
	 * 展示用户注销
	 * @param logoutJsonStr
     */
	public static void logout(String logoutJsonStr) {
		// With no registered listener, the user sees a short toast and nothing is dispatched;
		// mContext must be set for the toast.
		if (logoutEventsListener == null) {
			Toast.makeText(mContext, "研发未设置退出方法", Toast.LENGTH_SHORT).show();
			return;
		}
		LianyunDebugLOG.i("logoutEventsListener " + logoutEventsListener.toString() + ", " + logoutJsonStr);
		logoutEventsListener.onEventDispatch(ConstActionCode.ACTION_CODE_LOGOUT,
				logoutJsonStr);
	}

	/**
	 * 展示自动注册用户切换
	 */
	public static void switchAccount() {
		// Both switchAccount and backToGame produce the same logout event as a channel switch.
		logout();
	}

	/**
	 * 从切换界面回到游戏
	 */
	public static void backToGame() {
		logout();
	}

	/**
	 * 展示用户支付
	 * 
	 * @param eventsListener
	 * @param payInfoMap
	 */
	public static void pay(LianyunSDKEventsListener eventsListener,
			Map<String, String> payInfoMap) {

		LianyunDebugLOG.i("ly pay." + gson.toJson(payInfoMap));

		// The caller's map is changed in place, so it must be mutable; requestUrl adds adid and
		// token to it as well.
		payInfoMap.put("payname", "pay_appdiyibo");

		// The prepay reply does not go to eventsListener. Its data fields are re-serialized and
		// read as PayParams, so the names in data must match PayParams fields, and the channel
		// payment starts from them.
		LianyunSDKEventsListener localEventListener = new LianyunSDKEventsListener() {

			@Override
			public void onEventDispatch(int eventCode, String args) {

				// A network failure reply has no data, so this gives an empty map and PayParams is
				// built with no fields set.
				Map<String, String> kvMap = LianyunSDKUtil.getReturnData(args);
				Gson gson = new Gson();

				String payStr = gson.toJson(kvMap);

				final PayParams payParams = gson.fromJson(payStr, PayParams.class);

				LianyunDebugLOG.i(payStr + ", " + payParams.toString());


				// Payment outcomes are only logged; none of them reaches the game.
				GameNewPayCallBack payCallBack = new GameNewPayCallBack() {

					@Override
					public void payTransactionId(String transactionId) {
						LianyunDebugLOG.i("payTransactionId " + transactionId);
					}

					@Override
					public void paySuccess() {
						LianyunDebugLOG.i("paySuccess");
					}

					@Override
					public void payFail() {
						LianyunDebugLOG.i("payFail");
					}

					@Override
					public void payCancel() {
						LianyunDebugLOG.i("payCancel");
					}
				};

				DYBSDK.startPay((Activity)mContext, payParams, payCallBack);
			}
		};

		String url = ConstUrl.urlPreparepay;


		requestUrl(localEventListener, ConstActionCode.ACTION_CODE_LOGIN, url, payInfoMap);
	}

	public static void bindphone(
			final LianyunSDKEventsListener eventsListener) {

	}

	public static void shareCallback(final String args,
			final boolean isUpload) {

	}

	public static void share(final LianyunSDKEventsListener eventsListener,
			final Map<String, String> shareInfoMap) {
	}

	public static void enterGameLog(
			final LianyunSDKEventsListener eventsListener,
			Map<String, String> params) {
		// The three role log methods differ only in the ConstantUtil submit type they pass.
		sendRole(params, ConstantUtil.ENTER_GAME);
	}

	public static void createRoleLog(
			final LianyunSDKEventsListener eventsListener,
			Map<String, String> params) {
		sendRole(params, ConstantUtil.CREATE_ROLE);
	}

	public static void levelUpLog(final LianyunSDKEventsListener eventsListener,
			Map<String, String> params) {
		sendRole(params, ConstantUtil.LEVEL_UP);
	}

	/**
	 * Maps the game's role map to channel submit data. server_id, server_name, role_id, role_name,
	 * role_level and role_vip_level are copied, null if absent. Balance is fixed at "0" and
	 * society at "无". The extra info is the current time in whole seconds, so 1700000000123 ms
	 * gives "1700000000".
	 */
	private static void sendRole(Map<String, String> params, int type){
		SubmitExtraDataParams sedp = new SubmitExtraDataParams();
		sedp.setServerId(params.get("server_id"));
		sedp.setServerName(params.get("server_name"));
		sedp.setRoleId(params.get("role_id"));
		sedp.setRoleName(params.get("role_name"));
		sedp.setRoleLevel(params.get("role_level"));
		sedp.setRoleVIPLevel(params.get("role_vip_level"));
		sedp.setRoleBalance("0");
		sedp.setSociety("无");
		sedp.setrExInfo(String.valueOf(System.currentTimeMillis()/1000));
		sedp.setSubmitType(type);

		// The result is only logged.
		GameSetDataBack gameSetDataBack = new GameSetDataBack() {
			@Override
			public void setDataSuccess() {
				LianyunDebugLOG.i("setDataSuccess");
            }

			@Override
			public void setDataFail() {
				LianyunDebugLOG.i("setDataFail");
            }
		};
		DYBSDK.setData((Activity)mContext, sedp, gameSetDataBack);
	}
}
