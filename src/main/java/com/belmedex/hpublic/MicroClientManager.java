/*
 * Runs a fixed start-up pipeline of four steps, INIT, REQUEST_OPENCONF, AUTOUPDATE and
 * GOTO_SDKINIT, starting on a new background thread. Each step reports its constant and a code "0"
 * success map to the listener, then builds the next Task and passes it to startTask. The
 * open-configuration step makes a blocking HTTP POST, copies the server's flags into the static
 * fields of ConstFlag, and continues on an RxJava io thread. So the listener is called off the
 * caller's thread, and the later steps run after the configuration request has finished or failed.
 */
package com.belmedex.hpublic;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmedex.config.ConstFlag;
import com.belmedex.config.ConstUrl;
import com.belmedex.util.okhttp.HttpRequest;
import com.belmedex.util.okhttp.HttpReturnData;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MicroClientManager {
    private Context mContext;
    private FrameLayout mFrameLayout;
    private Map<String, String> argsMap;

    /**
     * Step codes used both to dispatch tasks in startTask and as the seq passed to the listener.
     */
    public static final int MICRO_CLIENT_TASK_INIT = 0;
    public static final int MICRO_CLIENT_TASK_REQUEST_OPENCONF = 1;
    public static final int MICRO_CLIENT_TASK_AUTOUPDATE = 2;
    public static final int MICRO_CLIENT_TASK_GOTO_SDKINIT = 3;

    private MicroClientStatusChangeListener microClientStatusChangeListener;

    /**
     * Called once per step, on the thread that runs that step.
     */
    public interface MicroClientStatusChangeListener{
        void onMicroClientStatusChange(int seq, Map param);
    }

    public MicroClientManager(Context context, FrameLayout frameLayout, Map<String, String> argsMap){
        this.mContext = context;
        this.mFrameLayout = frameLayout;
        this.argsMap = argsMap;
    }

    public void setMicroClientStatusChangeListener(MicroClientStatusChangeListener listener){
        this.microClientStatusChangeListener = listener;
    }

    public void startMicroClient(final Map<String, String> baseArgsMap){
        // The pipeline includes a blocking network call, which Android does not allow on the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                Task task = new Task(MICRO_CLIENT_TASK_INIT, baseArgsMap);
                startTask(task);
            }

        }.start();
    }

    public void startTask(Task task){
        // An action that matches no step constant is ignored and ends the pipeline.
        if (task.getTaskAction() == MICRO_CLIENT_TASK_INIT){
            taskInit(task.getArgsMap());
        }else if (task.getTaskAction() == MICRO_CLIENT_TASK_REQUEST_OPENCONF){
            taskRequestOpenConf(task.getArgsMap());
        }else if (task.getTaskAction() == MICRO_CLIENT_TASK_AUTOUPDATE){
            taskAutoUpdate(task.getArgsMap());
        }else if (task.getTaskAction() == MICRO_CLIENT_TASK_GOTO_SDKINIT){
            taskGotoSdkInit(task.getArgsMap());
        }
    }

    private void taskInit(Map<String, String> argsMap){
        Map<String, String> map = new HashMap<>();
        map.put("code", "0");
        map.put("message", "success");
        map.put("data", "");
        // Without a listener the step still runs; the report is simply dropped.
        this.changeCurrentState(MICRO_CLIENT_TASK_INIT, map);
        Task nextTask = new Task(MICRO_CLIENT_TASK_REQUEST_OPENCONF, argsMap);
        startTask(nextTask);
    }

    private void taskRequestOpenConf(final Map<String, String> argsMap){
        Map<String, String> map = new HashMap<>();
        map.put("code", "0");
        map.put("message", "success");
        map.put("data", "");
        this.changeCurrentState(MICRO_CLIENT_TASK_REQUEST_OPENCONF, map);
        // requestOpenConf does its HTTP call before returning, so the request runs on the current
        // thread; the Observable only carries on to the next step.
        this.requestOpenConf(argsMap).map(new Func1<Boolean, Integer>() {
            @Override
            public Integer call(Boolean aBoolean) {
                // The value is not used; only the emission itself moves the pipeline on.
                return 1;
            }
        }).observeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Runs on a Schedulers.io thread because of observeOn, so AUTOUPDATE and
                // GOTO_SDKINIT report from there.
                Task nextTask = new Task(MICRO_CLIENT_TASK_AUTOUPDATE, argsMap);
                startTask(nextTask);
            }
        });
    }

    private Observable<Boolean> requestOpenConf(Map<String, String> argsMap){
        String app_id = argsMap.get("app_id");
        String advId = argsMap.get("adid");
        String game_id = argsMap.get("game_id");
        // Keys missing from argsMap are sent with null values; argsMap itself must not be null.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", app_id);
        params.put("game_id", game_id);
        params.put("adid", advId);
        params.put("cps_name", "appexample");
        String url = ConstUrl.URL_GETCONF_WHEN_OPEN.replaceAll("(http[s]?://)", ConstFlag.localProtocol);
        RequestBody body = HttpRequest.getBody(params);
        Request request = HttpRequest.requestBuilder
                .url(url)
                .post(body)
                .build();

        try {
            Response response = HttpRequest.okHttpClient.newCall(request).execute();
            String responseData = response.body().string();
            HPublicDebugLog.i("url " + url + ",body " + params.toString() + ", res.." + responseData);
            HttpReturnData retData = HttpReturnData.buildData(responseData);
            //返回请求成功
            if (retData.code == 0) {
                // Only a reply code of 0 changes the flags; any other code is logged and the old
                // values stay.
                setConstConf(retData.getData(retData));
            } else {
                Log.i("exampleapk","error." + retData.message);
            }
        } catch (Exception e) {
            // A failed request, or a reply that is not JSON or lacks a key, leaves the flags not yet
            // set as they were, and start-up goes on.
            e.printStackTrace();
        }

        // Every outcome emits true, so the pipeline always moves to AUTOUPDATE.
        return Observable.just(true);
    }

    private void setConstConf(String data){
        JsonParser parser = new JsonParser();
        // Fields are set in order, so a missing key throws at object.get(...).getAsString() after
        // the earlier fields were already updated.
        JsonObject object = parser.parse(data).getAsJsonObject();
        // These two flags turn on only for "1": "2" leaves them false.
        ConstFlag.isHttps = object.get("is_https").getAsString().equals("1") ? true : false;
        ConstFlag.isDebugLog = object.get("is_debuglog").getAsString().equals("1") ? true : false;
        // These two flags turn off only for "0": "2" or "" leaves them true.
        ConstFlag.isOurPay = object.get("is_ourpay").getAsString().equals("0") ? false : true;
        ConstFlag.isOurLogin = object.get("is_ourlogin").getAsString().equals("0") ? false : true;
        ConstFlag.shareTitle = object.get("share_title").getAsString();
        ConstFlag.shareDesc = object.get("share_desc").getAsString();
        ConstFlag.shareImg = object.get("share_img").getAsString();
        ConstFlag.shareUrl = object.get("share_url").getAsString();
    }

    private void taskAutoUpdate(Map<String, String> argsMap){
        Map<String, String> map = new HashMap<>();
        map.put("code", "0");
        map.put("message", "success");
        map.put("data", "");
        this.changeCurrentState(MICRO_CLIENT_TASK_AUTOUPDATE, map);
        Task nextTask = new Task(MICRO_CLIENT_TASK_GOTO_SDKINIT, argsMap);
        startTask(nextTask);
    }

    private void taskGotoSdkInit(Map<String, String> argsMap){
        Map<String, String> map = new HashMap<>();
        map.put("code", "0");
        map.put("message", "success");
        map.put("data", "");
        this.changeCurrentState(MICRO_CLIENT_TASK_GOTO_SDKINIT, map);
    }

    public void changeCurrentState(int action, Map param){
        if (this.microClientStatusChangeListener != null){
            this.microClientStatusChangeListener.onMicroClientStatusChange(action, param);
        }
    }

    public static class Task{
        private int taskAction;
        private Map<String, String> argsMap;

        /**
         * Leaves argsMap null, which fails in requestOpenConf if the pipeline reaches that step.
         */
        public Task(int taskAction) {
            this.taskAction = taskAction;
        }

        public Task(int taskAction, Map<String, String> argsMap) {
            this.taskAction = taskAction;
            this.argsMap = argsMap;
        }

        public int getTaskAction() {
            return taskAction;
        }

        public Map<String, String> getArgsMap() {
            return argsMap;
        }
    }
}
