/*
 * Runs one HTTP request off the main thread as an AsyncTask and hands the body to a
 * HttpConnectionUtil callback. doInBackground sends either a GET or a form-encoded POST with the
 * given parameters through the HttpRequest library. onPostExecute, which AsyncTask runs on the
 * main thread, reports a non-empty body as success and anything else as a fault.
 */
package com.dorrivan.integrate.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.github.kevinsawicki.http.HttpRequest;

import java.util.Map;

public class HttpTask extends AsyncTask<Void, Void, String> {
    /**
     * Read timeout in milliseconds, applied to both GET and POST.
     */
    public static final int READ_TIMEOUT = 3000;
    private HttpConnectionUtil.HttpMethod mMethod;
    private HttpConnectionUtil.HttpConnectionCallback mCallBack;
    private String mUrl;
    private Map<String, Object> mParams;

    public HttpTask(String url, HttpConnectionUtil.HttpMethod method,
                    Map<String, Object> params, HttpConnectionUtil.HttpConnectionCallback callBack) {
        super();
        this.mUrl = url;
        this.mMethod = method;
        this.mParams = params;
        this.mCallBack = callBack;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        if (mMethod == HttpConnectionUtil.HttpMethod.GET) {
            return HttpRequest.get(mUrl).readTimeout(READ_TIMEOUT).form(mParams).body();
        } else if (mMethod == HttpConnectionUtil.HttpMethod.POST) {
            return HttpRequest.post(mUrl).readTimeout(READ_TIMEOUT).contentType("application/x-www-form-urlencoded").acceptEncoding("UTF-8").form(mParams).body();
        }
        // Any other method sends nothing; this null reaches onPostExecute and is reported through
        // onFault.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (mCallBack != null) {

            if (!TextUtils.isEmpty(result)) {
                // This task never passes a custom object, so the second argument is always null.
                mCallBack.onComplete(result, null);
            } else {
                mCallBack.onFault();
            }

        }
    }
}
