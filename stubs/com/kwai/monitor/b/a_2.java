// Stand-in for the Kwai ad-monitor SDK's request error (an attribution service, not served).
package com.kwai.monitor.b;

public class a_2 extends Exception {
    public final int code;

    public a_2(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
