// Stand-in for the Kwai ad-monitor SDK's response callback (an attribution service, not served).
package com.kwai.monitor.c;

public interface c {
    void d(String body);

    void a(com.kwai.monitor.b.a_2 error);
}
