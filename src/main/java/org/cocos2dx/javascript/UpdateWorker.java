/*
 * Downloads and installs an updated APK through the system DownloadManager. initDownload stores
 * the URL, the progress event ID and the expected size in static fields, then calls startDownload.
 * startDownload registers a DownloadListener, enqueues the request on a new thread and reports
 * progress to the game's JavaScript every 3 seconds. DownloadListener later calls stopDownload and
 * then installApk, which opens the package installer, or the unknown-sources setting instead when
 * that permission is missing.
 */
package org.cocos2dx.javascript;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UpdateWorker {

    private DownloadListener listener = null;
    private DownloadManager manager = null;
    private DownloadManager.Request request = null;

    private static UpdateWorker updateWorkerInstace;
    public static String downUrl="";
    public static int updateProEvt=0;
    public static long downloadId=0;
    public static int pkgTotalSize=0;
    public static ScheduledExecutorService scheduledExecutorService;
    static final int REQUEST_CODE_APP_INSTALL = 1;

    public static void initDownload(String downUrl,int updateProEvt,int pkgTotalSize)
    {
        UpdateWorker.downUrl = downUrl;
        UpdateWorker.updateProEvt = updateProEvt;
        UpdateWorker.pkgTotalSize = pkgTotalSize;

        UpdateWorker.getInstance().startDownload();
    }


    /**
     * Creates the instance on the first call and returns the same object afterwards, so
     * DownloadListener sees the manager and listener set here.
     */
    public static UpdateWorker getInstance() {
        if(null == updateWorkerInstace){
            updateWorkerInstace =new UpdateWorker();
        }
        return updateWorkerInstace;
    }

    public void startDownload()
    {

        listener = new DownloadListener();
        manager = (DownloadManager) AppActivity.sContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // Both registrations use the same listener, so the single unregisterReceiver in
        // stopDownload removes both.
        AppActivity.sContext.registerReceiver(listener,new IntentFilter( DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        AppActivity.sContext.registerReceiver(listener, new IntentFilter(DownloadManager.ACTION_VIEW_DOWNLOADS));

        // downloadId is set only after downLoadApk has enqueued the request on this thread.
        new Thread(downloadRun).start();

        Runnable statusCheckerTask = new Runnable() {
            @Override
            public void run() {

                updateProgress();

            }
        };

        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // The first run is immediate, then one runs every 3 seconds until stopDownload shuts the
        // executor down.
        scheduledExecutorService.scheduleAtFixedRate(statusCheckerTask, 0, 3, TimeUnit.SECONDS);
    }

    Runnable downloadRun = new Runnable() {
        @Override
        public void run() {

            downLoadApk(downUrl);

        }
    };

    public void stopDownload()
    {
        AppActivity.sContext.unregisterReceiver(listener);
        // Ends the progress reports. The listener must have been registered by startDownload
        // first.
        scheduledExecutorService.shutdownNow();
    }

    public void updateProgress()
    {
        final int[] ret_array = getBytesAndStatus(downloadId);
        // Progress is measured against pkgTotalSize from the game, not against the size the
        // download manager reports. Example: 5,000,000 of 20,000,000 bytes gives 25. With no row
        // yet, bytes is -1 and the cast gives 0.
        final int progress = (int)((float)ret_array[0]/(float)pkgTotalSize*100f);
        AppActivity.sContext.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                System.out.println("通知下载进度..."+UpdateWorker.updateProEvt+"...."+progress+"...."+ret_array[0]+"....."+pkgTotalSize);
                Cocos2dxJavascriptJavaBridge.evalString("jsb.__CALLGAME("+UpdateWorker.updateProEvt+",'"+progress+"')");
            }
        });
    }

    public int[] getBytesAndStatus(long downloadId) {

        // These defaults stand when no row matches. Status 0 is none of DownloadManager's status
        // constants, so callers treat it as not successful.
        int[] bytesAndStatus = new int[] {-1, -1, 0};

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            // manager is set only in startDownload, so that method must run before this query.
            c = manager.query(query);

            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if(c != null){
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Returns null when manager is unset or the download has no row; installApk then keeps its
     * default path.
     */
    private String getLocalUri(long downloadId) {
        if (manager == null) {
            return null;
        }
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) : null;
        } finally {
            if(c != null){
                c.close();
            }
        }
    }



    private void downLoadApk(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Allowed over mobile data and Wi-Fi but not while roaming. The file goes to the public
        // Downloads folder as the package name plus .apk, which is the path installApk tries
        // first.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(AppActivity.sContext.getTitle());
        request.setDescription("新版本下载中...");
        request.setVisibleInDownloadsUi(true);

        request.setAllowedOverRoaming(false);
        //设置文件类型
        request.setMimeType("application/vnd.android.package-archive");
        //这里可以自定义下载目录
        String filename = AppActivity.sContext.getPackageName() + ".apk";
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,filename);

        //将下载请求加入下载队列，加入下载队列后会给downloadId赋值
        downloadId = manager.enqueue(request);
    }

    /**
     * 下载后直接安装
     *
     */
    public void installApk(Context context) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AppActivity.sContext.getPackageName() + ".apk");
        // with an earlier apk still in the downloads, the download manager stores this one under another name
        String localUri = getLocalUri(downloadId);
        if (localUri != null) {
            file = new File(Uri.parse(localUri).getPath());
        }
        //apk文件的本地路径
        String fileName = file.toString();

        // Makes the file readable by other processes, which the installer needs when it is given a
        // plain file Uri. start() does not wait for chmod to finish.
        ProcessBuilder chmodBuilder= new ProcessBuilder(new String[]{"chmod", "644", fileName});
        try {
            chmodBuilder.start();
        } catch(IOException e) {
            e.printStackTrace();
        }


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24){
            if (Build.VERSION.SDK_INT >= 26){
                // Without the install permission, only the settings screen opens and the method
                // returns, so installation must be started again later.
                if (!isHasInstallPermissionWithO(context)){
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
            // From Android 7 a file Uri can't be handed to another app, so a content Uri is built
            // instead. The authority must match a FileProvider declared for this package, and the
            // read grant lets the installer open it.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);//通过FileProvider创建一个content类型的Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     *
     * 判断是否有安装未知来源应用的权限
     */
    private boolean isHasInstallPermissionWithO(Context context) {
        // A null context counts as having no permission, which sends installApk to the settings
        // screen.
        if (context == null) {
            return false;
        }

        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     *
     * 跳转到设置-允许安装未知来源-页面
     */
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageUri = Uri.parse("package:" + AppActivity.sContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        // The result comes back to AppActivity under REQUEST_CODE_APP_INSTALL; this class does not
        // handle it.
        AppActivity.sContext.startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }


}
