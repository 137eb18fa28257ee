/*
 * Drives XuanDongSDK inside Robolectric and checks what reaches the game scripts, GameServer and
 * the system services. The tests cover settings lookups, role reports, the update download and
 * install, the install prompt of DownloadUtil, and network changes. Private helpers fake
 * DownloadManager status and completion, and connectivity changes. UpdateWorker.downloadId is
 * static, so each download test resets it to 0 first; finishDownload then waits for the id of the
 * new download, not one left over from an earlier test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {

    @Test
    public void gameSettingsFromTheServer() throws Exception {
        GameHarness.startAndInit();
        XuanDongSDK.getGameSetting("{\"key\":\"notice\"}");
        // await returns what the game received for that event name; a found key carries its value
        // in the message.
        assertTrue(GameHarness.await("E.settingsSucceed").contains("\"value\":\"welcome\""));
        XuanDongSDK.getGameSetting("{\"key\":\"missing\"}");
        // A missing key goes to the failed event, with the key named in the message.
        assertTrue(GameHarness.await("E.settingsFailed").contains("no setting missing"));
    }

    @Test
    public void roleReportsReachTheLogUrlsAndTheMarketPlugin() throws Exception {
        GameHarness.startAndInit();
        String role = "{\"role_id\":\"r1\",\"role_name\":\"Ann\",\"role_level\":\"3\",\"server_id\":\"s1\"}";
        XuanDongSDK.uploadUserData(1, role);
        XuanDongSDK.uploadUserData(2, role);
        XuanDongSDK.uploadUserData(3, role);
        // The three report types together must reach the three log paths. The role fields are sent
        // as parameters along with a sign.
        assertTrue(GameHarness.awaitRequest("/appApi/enterGameLog").contains("role_id=r1"));
        assertTrue(GameHarness.awaitRequest("/appApi/createRoleLog").contains("sign="));
        GameHarness.awaitRequest("/appApi/levelUpLog");
        // Each report also shows up in the log tagged "hywlapk".
        String market = GameHarness.logs("hywlapk");
        assertTrue(market.contains("marketlog enter..") && market.contains("marketlog createrole..") && market.contains("marketlog levelup.."));

        // Records the request count so the next check can prove that type 4 sends nothing.
        int sent = GameServer.requests.size();
        XuanDongSDK.uploadUserData(4, role);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper and then waiting 200 ms gives any background request time to
        // arrive before the count is compared.
        Thread.sleep(200);
        assertEquals(sent, GameServer.requests.size());
    }

    private static DownloadManager downloads() {
        return (DownloadManager) AppActivity.sContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Waits up to 5 s (20 ms steps) for initDownload to set downloadId, then sets that request's
     * status.
     */
    private static void finishDownload(int status) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (UpdateWorker.downloadId == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ShadowDownloadManager shadow = shadowOf(downloads());
        DownloadManager.Request request = shadow.getRequest(UpdateWorker.downloadId);
        shadowOf(request).setStatus(status);
        // A successful download is not broadcast here, because the caller still has to set where
        // the file was stored before sending complete().
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            return;
        }
        complete();
    }

    private static void complete() {
        // The id extra must match downloadId, or UpdateWorker would take the broadcast as another
        // download's.
        AppActivity.sContext.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, UpdateWorker.downloadId));
        // Idling runs the receivers the broadcast has queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateDownloadReportsProgressAndInstallsThroughTheFileProvider() throws Exception {
        AppActivity game = GameHarness.startAndInit();
        UpdateWorker.downloadId = 0;
        // 77 is the event the game receives progress on, as the "jsb.__CALLGAME(77,...)" check
        // shows.
        UpdateWorker.initDownload("http://d.gameapi.example/game.apk", 77, 1000);
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        // progress goes to the game (Robolectric's download cursor reports no byte counts)
        for (int i = 0; i < 100 && !GameHarness.scripts().contains("jsb.__CALLGAME(77,'0')"); i++) {
            // Polls for at most 100 × 50 ms = 5 s, idling the looper each time so posted progress
            // scripts run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(GameHarness.scripts().toString(), GameHarness.scripts().contains("jsb.__CALLGAME(77,'0')"));
        // the apk of an earlier update is still in the downloads, so the download manager stored this one as "-1"
        File stored = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "com.tencent.tmgp.fzsgzjxws-1.apk");
        // The stored name has the "-1" suffix, so the install below must use the stored file, not
        // the requested file name.
        shadowOf(downloads()).getRequest(UpdateWorker.downloadId).setDestinationUri(Uri.fromFile(stored));
        complete();
        // installing unknown apps is not allowed yet: the settings page first, then the retry
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        // Delivering the result goes through AppActivity.onActivityResult to installApk, which now
        // has permission and starts the installer.
        shadowOf(game).receiveResult(settings, 0, null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is offered as a content URI under the app's FileProvider authority and its
        // "download" path, keeping the "-1" name.
        assertEquals("content://com.tencent.tmgp.fzsgzjxws.FileProvider/download/com.tencent.tmgp.fzsgzjxws-1.apk",
                install.getDataString());
        // Once installed, the scheduled progress reporting is shut down.
        assertTrue(UpdateWorker.scheduledExecutorService.isShutdown());
    }

    @Test
    public void aFailedDownloadIsNotInstalled() throws Exception {
        AppActivity game = GameHarness.startAndInit();
        UpdateWorker.downloadId = 0;
        UpdateWorker.initDownload("http://d.gameapi.example/broken.apk", 78, 1000);
        finishDownload(DownloadManager.STATUS_FAILED);
        // A failed download sends DOWNLOAD_FAIL to the game and starts neither the setting nor the
        // installer.
        assertTrue(GameHarness.scripts().contains("b8e.evt.dptG(game.DownloadEvt.DOWNLOAD_FAIL)"));
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        // a download removed from the downloads list is broadcast as complete too, and is gone from the list
        UpdateWorker.downloadId = 0;
        UpdateWorker.initDownload("http://d.gameapi.example/game.apk", 78, 1000);
        // waitFor is used here, not finishDownload, because this download is removed rather than
        // given a status.
        GameHarness.waitFor(() -> UpdateWorker.downloadId != 0);
        downloads().remove(UpdateWorker.downloadId);
        complete();
        // Two DOWNLOAD_FAIL scripts in all: one from the failed download and one from the removed
        // one.
        assertEquals(2, Collections.frequency(GameHarness.scripts(), "b8e.evt.dptG(game.DownloadEvt.DOWNLOAD_FAIL)"));
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aFinishedDybDownloadAsksToInstallOnceAndStopsListening() throws Exception {
        // start alone, without SDK init, since DownloadUtil is called directly.
        AppActivity game = GameHarness.start();
        new com.dorrivan.integrate.network.DownloadUtil().download(game, "http://d.gameapi.example/game.apk", "game.apk");
        android.database.Cursor queued = downloads().query(new DownloadManager.Query());
        queued.moveToFirst();
        // Finds the queued request through a query for every download, as the id is not returned
        // here.
        DownloadManager.Request request = shadowOf(downloads()).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        queued.close();
        // the system names a download by its file when the request names none
        request.setTitle("game.apk");
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // the download table changes again after the download is done
        android.net.Uri table = android.net.Uri.parse("content://downloads/my_downloads");
        // Two change notifications stand for the table changing again after the download finished.
        // Exactly one install prompt must follow.
        game.getContentResolver().notifyChange(table, null);
        game.getContentResolver().notifyChange(table, null);
        shadowOf(Looper.getMainLooper()).idle();
        // ProgressDialog extends AlertDialog, so it is filtered out; only the install question is
        // counted.
        long asks = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog)).count();
        assertEquals(1, asks);
        // No observer is left on the table, so later changes cannot ask again.
        assertTrue(shadowOf(game.getContentResolver()).getContentObservers(table).isEmpty());
    }

    /**
     * A type below 0 leaves no network at all. Otherwise one connected network of that type is
     * added.
     */
    private static void network(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        if (type >= 0) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            // The net id is type + 1: mobile (0) gets 1 and wifi (1) gets 2.
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(type + 1), info);
        }
        // delivered as Android delivers it, with the activity that registered the receiver
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetWorkStateReceiver && wrapper.intentFilter.matchAction(change.getAction())) {
                wrapper.broadcastReceiver.onReceive(context, change);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkChangesReachTheGame() throws Exception {
        AppActivity game = GameHarness.startAndInit();
        network(game, ConnectivityManager.TYPE_MOBILE);
        // The game is told 2 for mobile, then 0 for no network and 1 for wifi.
        assertEquals("2", GameHarness.await("E.net"));
        network(game, -1);
        assertTrue(GameHarness.scripts().contains("jsb.__CALLGAME(E.net, '0')"));
        network(game, ConnectivityManager.TYPE_WIFI);
        assertTrue(GameHarness.scripts().contains("jsb.__CALLGAME(E.net, '1')"));
        // After init, network changes only notify the game and never restart it.
        assertFalse(game.isFinishing());
    }

    @Test
    public void networkBackBeforeInitRestartsTheGame() throws Exception {
        AppActivity game = GameHarness.start();
        // Before init, losing the network does nothing visible.
        network(game, -1);
        assertFalse(game.isFinishing());
        network(game, ConnectivityManager.TYPE_WIFI);
        // When the network returns before init, the activity finishes and relaunches itself
        // through restart().
        assertTrue(game.isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
