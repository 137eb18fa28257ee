package com.belmedex.hpublic;

/**
 * Carries every SDK result, not only logout: a JSON object with code, message and data.
 */
public interface HPublicSDKEventsListener {
    void onLogoutCallBack(String retInfo);
}
