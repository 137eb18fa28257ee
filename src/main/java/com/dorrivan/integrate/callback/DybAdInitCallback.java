/*
 * Receives a single notification when ad setup succeeds; it has no failure method.
 */
package com.dorrivan.integrate.callback;

public interface DybAdInitCallback {
    void onSuccess();
}
