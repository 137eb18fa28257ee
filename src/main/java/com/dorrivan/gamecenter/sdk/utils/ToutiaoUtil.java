/*
 * Bridges the game SDK to ByteDance's AppLog analytics. init reads the Toutiao id, name and
 * channel from DybCommonInfo and starts AppLog only when the id is non-empty and not "0",
 * recording this in isInited. setRegister, onPay, onResume and onPause do nothing until that
 * succeeds, and onPay is further gated by Percent.shouldSubmitTemp and a configured minimum
 * amount. report is independent of init: it posts a log line with channel and device identifiers
 * to a server on a background AsyncTask and ignores the response.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.limit.submit.Percent;
import com.dorrivan.gamecenter.sdk.net.Http;

import java.util.TreeMap;

public class ToutiaoUtil {
   public static final String TAG = "ToutiaoLog";
   /**
    * Set only by a successful init and never reset.
    */
   private static boolean isInited=false;

   public static void init(final Context application) {
      String appName = DybCommonInfo.getCommonInfo().getTouTiaoAppName();
      String channel = DybCommonInfo.getCommonInfo().getTouTiaoAppChannel();
      String appid = DybCommonInfo.getCommonInfo().getTouTiaoAid();
      Log.i(TAG, "appName=" +appName + ",channel=" + channel+ ",appid=" + appid);
      if (TextUtils.isEmpty(appid) || "0".equals(appid)) {
         Log.i(TAG, application.getString(ResourceUtil.getString("dyb_submit_toutiao_failed")));
      } else {
         InitConfig config = new InitConfig(appid, channel);
         config.setUriConfig(0);
         // Forwards AppLog's internal log lines and any throwable text to logcat under TAG.
         config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
               Log.i(TAG, s);
               if (throwable != null) {
                  Log.i(TAG, "throwable: " + throwable.toString());
               }
            }
         });
         config.setEnablePlay(true);
         config.setAutoStart(true);
         AppLog.init(application, config);
         // Set after AppLog.init so the reporting methods below only call AppLog once it is
         // started.
         isInited=true;
         Log.i(TAG, application.getString(ResourceUtil.getString("dyb_submit_toutiao_success")));
      }
   }

   /**
    * @param isRegister 是否注册成功
    */
   public static void setRegister(boolean isRegister) {
      // Skips reporting when init found no Toutiao id (empty or "0") and left AppLog uninitialized.
      if(!isInited)return;
      Log.i(ToutiaoUtil.TAG, "submit toutiao register:" + isRegister);
      GameReportHelper.onEventRegister("wechat", isRegister);
   }

   /**
    * @param money 支付金额
    */
   public static void onPay(int money){
      // Skips reporting when AppLog is uninitialized, as setRegister does.
      if(!isInited)return;

      Log.i(ToutiaoUtil.TAG, "submit toutiao pay, money=" + money);
      // The sampling gate runs before the amount check, so a skipped call logs the skip whatever
      // the amount.
      boolean shouldSubmit= Percent.shouldSubmitTemp();
      if(!shouldSubmit){
         Log.i(ToutiaoUtil.TAG, "不上报头条支付事件");
         return;
      }

      // Strictly greater: with a limit of 100, a payment of 100 is not reported and 101 is.
      if (money > DybCommonInfo.getCommonInfo().getToutiaoLimitMoney()) {
         Log.i(ToutiaoUtil.TAG, "submit toutiao pay success");
         GameReportHelper.onEventPurchase("", "", "", 1, "wechat", "¥", true, money);
      }
   }

   public static void onResume(Activity activity){
      if(isInited){
         // Rechecks the current config id, so an id cleared after init also stops lifecycle
         // reporting.
         if(TextUtils.isEmpty(DybCommonInfo.getCommonInfo().getTouTiaoAid()))return;
         Log.i(ToutiaoUtil.TAG, "Toutiao onResume");
         AppLog.onResume(activity);
      }
   }
   public static void onPause(Activity activity){
      if(isInited){
         if(TextUtils.isEmpty(DybCommonInfo.getCommonInfo().getTouTiaoAid()))return;
         Log.i(ToutiaoUtil.TAG, "Toutiao onPause");
         AppLog.onPause(activity);
      }
   }


   /**
    * Sends a diagnostic line with Toutiao config, channels and device identifiers; status is true
    * only when the text contains "success", e.g. "submit toutiao pay success" gives true.
    */
   public static void report(String log){
      String  url = "https://sdk.example/integration/api/reportLog";
      TreeMap<String, Object> map = new TreeMap<String, Object>();
      map.put("info", log);
      map.put("type", "JRTT_REPORT");
      map.put("tt_app_id", DybCommonInfo.getCommonInfo().getTouTiaoAid());
      map.put("tt_app_name", DybCommonInfo.getCommonInfo().getTouTiaoAppName());
      map.put("tt_channel", DybCommonInfo.getCommonInfo().getTouTiaoAppChannel());
      map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
      map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
      map.put("manufacturer", getProperty("ro.product.manufacturer"));
      map.put("device1", SdkUtil.getAndroidId());
      map.put("device2", DybCommonInfo.getCommonInfo().getDeviceId());
      map.put("device3", DybAdUtils.getWifiMac());
      map.put("os_version", Build.VERSION.RELEASE);
      map.put("dyb_app_id", DybCommonInfo.getCommonInfo().getAppId());
      map.put("status", log.contains("success"));
      // The TreeMap keeps keys sorted, so the encoded body always lists parameters in the same
      // order; the empty first argument yields parameters without a base URL.
      String body = Http.buildUrlOrParams("",map);
      new AsyncTask<String,Void,String>(){

         @Override
         protected String doInBackground(String... strings) {
            // strings[0] is the URL and strings[1] the body, matching the order passed to execute.
            return Http.postUrlencoded(strings[0],strings[1]);
         }

         @Override
         protected void onPostExecute(String s) {

         }
      }.execute(url,body);
   }


   /**
    * Reads a system property through CommandUtil and turns an empty result into null, so the
    * report map stores null rather than an empty string.
    */
   private static String getProperty(String propName) {
      String property= CommandUtil.getSingleInstance().getProperty(propName);
      if(TextUtils.isEmpty(property))property=null;
      return property;
   }


}
