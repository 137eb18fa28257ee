/*
 * Handles download-manager broadcasts for the update APK that UpdateWorker enqueued. A successful
 * completion stops the update's listener and progress polling and then starts installation. Any
 * other status stops them and fires the game's download-fail event on the GL thread.
 */
package org.cocos2dx.javascript;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DownloadListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // A broadcast without the extra gives -1, and other downloads carry other IDs, so both
        // fail this check and are ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);//获取下载apk的ID
        if(id == UpdateWorker.getInstance().downloadId){

            // a failed or removed download is also broadcast as complete: only a successful one is installed
            int status = UpdateWorker.getInstance().getBytesAndStatus(id)[2];
            // A successful status that arrives under any other registered action falls through
            // both branches and does nothing.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && status == DownloadManager.STATUS_SUCCESSFUL) {
                UpdateWorker.getInstance().stopDownload();
                UpdateWorker.getInstance().installApk(AppActivity.sContext);
            }
            //区分下载失败的情况，通知游戏下载失败
            if(status != DownloadManager.STATUS_SUCCESSFUL){
                UpdateWorker.getInstance().stopDownload();
                AppActivity.sContext.runOnGLThread(new Runnable()
                {
                    public void run()
                    {
                        System.out.println("下载失败...");
                        Cocos2dxJavascriptJavaBridge.evalString("b8e.evt.dptG(game.DownloadEvt.DOWNLOAD_FAIL)");
                    }
                });
            }
        }
    }
}
