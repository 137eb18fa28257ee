/*
 * Works out the connection on each connectivity broadcast as 0 (none), 1 (Wi-Fi) or 2 (mobile). It
 * shows a toast when there is none and passes the value to XuanDongSDK on the GL thread. Until
 * that SDK reports it is initialised, the receiver also keeps the previous value and restarts the
 * hosting AppActivity when the connection returns from none.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private int _networkState = 0;
    /**
     * Starts at 1, so the first broadcast can never trigger a restart, even when there is no
     * network.
     */
    private int _oldNetworkState = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        _networkState = 0;

        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            NetworkInfo wifi_info =con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            NetworkInfo mobile_info =con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // 没有对应网络类型的设备上返回null
            if (wifi_info != null && wifi_info.isConnected()) {
                _networkState = 1;
            } else if (mobile_info != null && mobile_info.isConnected()) {
                _networkState = 2;
            }
        }
        else
        {
            // The first connected Wi-Fi or mobile network in the returned order decides the value.
            // Other types, such as Ethernet, are skipped and leave the state at 0.
            Network[] networks = con.getAllNetworks();
            NetworkInfo ni = null;
            for (Network network : networks) {
                ni = con.getNetworkInfo(network);
                if (ni != null && ni.isConnected()) {
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                       _networkState = 1;
                       break;
                    }
                    else if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
                    {
                       _networkState = 2;
                       break;
                    }
                }
            }
        }

        Log.d("TRIBES-NET", "networkState: " + _networkState + " oldNetworkState: " + _oldNetworkState);

        if(_networkState == 0)
        {

            Toast.makeText(context, "无网络连接,请确认wifi或者移动数据网络连接是否正确！", Toast.LENGTH_LONG).show();
        }

        // The receiver must be registered with an AppActivity context, because any other context
        // fails this cast.
        AppActivity activity = (AppActivity)context;

        activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                XuanDongSDK.setNetworkState(_networkState);
            }
        });

        if(!XuanDongSDK.isInitSdk())
        {
            if(_oldNetworkState == 0 && _networkState > 0)
            {
                activity.restart();
                Log.d("TRIBES-NET", "sdk未初始化,重启游戏");
            }

            // Updated only before SDK init, so after init the stored value stops changing.
            // Example: broadcasts giving 0 and then 1 before init restart the game on the second
            // one.
            _oldNetworkState = _networkState;
        }
    }


}
