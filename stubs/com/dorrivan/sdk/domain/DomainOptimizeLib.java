// Stand-in for the maker's separate multidomain library (only its resources' R is in this project):
// it knows no other host, so it hands back the host it was given.
package com.dorrivan.sdk.domain;

import android.app.Activity;
import android.util.Log;

/**
 * 域名优化：为接口域名（type 0）或广告域名（type 1）给出最佳域名。
 * It knows no other host for either type, so it always answers, with the host it was given.
 */
public class DomainOptimizeLib {
    private final String host;
    private final int type;
    private final boolean debug;

    public DomainOptimizeLib(String host, int type, boolean debug) {
        this.host = host;
        this.type = type;
        this.debug = debug;
    }

    public DomainOptimizeLib(String host, int type) {
        this(host, type, false);
    }

    public void request(Activity activity, DomainOptListener listener) {
        String best = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        if (debug) {
            Log.i("DomainOptimizeLib", "type=" + type + ", best domain=" + best);
        }
        listener.onOptDomain(best);
    }
}
