// Stand-in for the Tencent X5 web view's value callback (a renderer, not served).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
