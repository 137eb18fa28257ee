/*
 * Forwards ad requests (SDK init, banner, interstitial and video) to a DYBAdAdapter that
 * ComponentFactory supplies for the ad type. The no-argument init() must run first to load that
 * adapter. While the adapter is null, init still reports success to its callback and each show
 * call only writes a log line. A single shared instance is created lazily under a class lock.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBAdAdapter;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;
import com.dorrivan.integrate.util.ConstantUtil;

public class DYBAdComponent {
    /**
     * The one instance shared by every caller; it is created on the first getInstance call.
     */
    private static DYBAdComponent instance;
    /**
     * Null until init() runs, and it stays null if the factory returns null for TYPE_AD. Every
     * public method checks it and falls back to log-only behaviour.
     */
    private DYBAdAdapter adComponent;

    private DYBAdComponent(){
    }

    public static DYBAdComponent getInstance(){
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test keeps two threads that both passed the outer test from each creating an
        // instance.
        if (null == instance){
            synchronized (DYBAdComponent.class){
                if (null == instance){
                    instance = new DYBAdComponent();
                }
            }
        }
        return instance;
    }

    public void init(){
        // The factory result is cast, so an object of another type here throws ClassCastException.
        adComponent = (DYBAdAdapter) ComponentFactory.getInstance().initComponent(ConstantUtil.TYPE_AD);
    }

    //初始化广告
    public void init(final Activity activity, final DybAdInitCallback dybAdInitCallback) {
        // With no adapter the callback still receives onSuccess so the caller's startup flow goes
        // on; dybAdInitCallback must be non-null in that branch.
        if(null!=adComponent){
            adComponent.init(activity,dybAdInitCallback);
        }else{
            Log.i("DYB_SDK", "广告插件初始化调用成功，待打渠道包~");
            dybAdInitCallback.onSuccess();
        }
    }

    //请求banner广告
    public void showBannerAd(final Activity activity, DybBannerAdCallback dybBannerAdCallback) {
       // With no adapter the banner callback is never invoked; only the log line is written.
       if(null!=adComponent){
           adComponent.showBannerAd(activity,dybBannerAdCallback);
        }else{
            Log.i("DYB_SDK", "请求banner广告成功，待打渠道包~");
        }
    }

    //请求插屏
    public void showInsertAd(final Activity activity, DybInsertAdCallback dybInsertAdCallback) {
       if(null!=adComponent){
          adComponent.showInsertAd(activity,dybInsertAdCallback);
        }else{
           Log.i("DYB_SDK", "请求插屏广告成功，待打渠道包~");
        }
    }

    //请求视频
    public void showVideoAd(final Activity activity, final DybVideoAdCallback dybVideoAdCallback) {
       if(null!=adComponent){
           adComponent.showVideoAd(activity,dybVideoAdCallback);
        }else{
            Log.i("DYB_SDK", "请求视频广告成功，待打渠道包~");
        }
    }

    //请求视频（指定位置）
    public void showVideoAd(final Activity activity,int type, final DybVideoAdCallback dybVideoAdCallback) {
       if(null!=adComponent){
           // The placement type is passed to the adapter unchanged.
           adComponent.showVideoAd(activity,type,dybVideoAdCallback);
        }else{
            Log.i("DYB_SDK", "请求视频广告成功，待打渠道包~");
        }
    }

    private void showToast(final Activity activity, final String text){
        // runOnUiThread lets this be called from any thread, because Toast must be shown on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
