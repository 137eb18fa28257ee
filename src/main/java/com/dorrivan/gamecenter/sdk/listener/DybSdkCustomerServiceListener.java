package com.dorrivan.gamecenter.sdk.listener;

/**
 * 客服回调
 */

public interface DybSdkCustomerServiceListener {

    /**
     * 回调
     */
    void onCall();


}
