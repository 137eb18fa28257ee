/*
 * Downloads an update package through the system DownloadManager and shows its progress in a
 * progress dialog. download() first looks up the download id saved in the "checkVerion"
 * preferences; if that download succeeded and its file still exists, it goes straight to the
 * install prompt, otherwise startDownload enqueues a new request and registers a content observer.
 * Each observer change runs queryDownloadStatus, which reads the row for lastDownloadId and posts
 * it to handler on the main thread, where the dialog is updated. context, dowanloadmanager, dialog
 * and lastDownloadId are shared state set by download and startDownload, so download must be
 * called first.
 */
package com.dorrivan.integrate.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/**
 * 下载更新包，下载进度状态通过进度对话框来显示
 */
public class DownloadUtil {
	private static String TAG = DownloadUtil.class.getName();
	/**
	 * Set in download() and used by startDownload, queryDownloadStatus and the failure branch of
	 * handler.
	 */
	private DownloadManager dowanloadmanager = null;
	/**
	 * Id returned by enqueue; every status query filters on it, and it is saved to preferences on
	 * success.
	 */
	private long lastDownloadId;
	/**
	 * Created on the UI thread in startDownload; that runnable is posted before enqueue, so it is
	 * queued ahead of any status message that handler later uses it for.
	 */
	ProgressDialog dialog;
	
	/**
	 * Bound to the main looper so dialog and toast updates run on the UI thread, whichever thread
	 * the observer fired on; msg.what carries the DownloadManager status.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			long bytesDL = bundle.getLong("bytesDL");
			long fileSize = bundle.getLong("fileSize");
			String title = bundle.getString("title");
			String fileName = bundle.getString("fileName");
			int reason = bundle.getInt("reason");
			StringBuilder sb = new StringBuilder();
			// Bytes shown as megabytes with two decimals, e.g. bytesDL 1572864 and fileSize
			// 5242880 give "(1.50MB/5.00MB)".
			sb.append("(").append(String.format("%.2f", bytesDL/1024.00/1024.00)).append("MB/").append(String.format("%.2f", fileSize/1024.00/1024.00)).append("MB)");	
			switch (msg.what) {
			case DownloadManager.STATUS_PAUSED:
				dialog.setMessage(title + "\n等待网络"+sb);
				Toast.makeText(context, "等待网络", Toast.LENGTH_LONG).show();
				break;
			case DownloadManager.STATUS_PENDING:
				dialog.setMessage(title + "\n准备下载"+sb);
				Toast.makeText(context, "准备下载", Toast.LENGTH_LONG).show();
				break;
			case DownloadManager.STATUS_RUNNING:
				dialog.setMessage(title + "\n下载更新中"+sb);
				// Multiplying by 100 before the long division keeps the percentage, e.g.
				// 100*1572864/5242880 = 30 against the dialog max of 100.
				dialog.setProgress((int)(100*bytesDL/fileSize));
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				dialog.cancel();
				dialog.dismiss();
				downloadFinish(fileName);
				// Saving the id and the local file path lets a later download() call offer the
				// install without downloading again; fileName here is the COLUMN_LOCAL_FILENAME
				// path, which download() checks with File.exists().
				SharedPreferences.Editor edit = context.getSharedPreferences("checkVerion", Context.MODE_PRIVATE).edit();
				edit.putLong("downloadId",lastDownloadId);
				edit.putString("fileName",fileName);
				edit.commit();
				break;
			case DownloadManager.STATUS_FAILED:
				dialog.setMessage(title + "\n出现错误"+sb);
				// Removes the failed download from the system download list; the dialog stays open
				// with the error message.
				dowanloadmanager.remove(lastDownloadId);
				// Reasons not listed here show no toast.
				switch (reason) {
				case DownloadManager.ERROR_CANNOT_RESUME:
					Toast.makeText(context, "ERROR_CANNOT_RESUME", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_DEVICE_NOT_FOUND:
					Toast.makeText(context, "ERROR_DEVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
					Toast.makeText(context, "ERROR_FILE_ALREADY_EXISTS", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_FILE_ERROR:
					Toast.makeText(context, "文件错误", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_HTTP_DATA_ERROR:
					Toast.makeText(context, "ERROR_HTTP_DATA_ERROR", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_INSUFFICIENT_SPACE:
					Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
					Toast.makeText(context, "ERROR_TOO_MANY_REDIRECTS", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
					Toast.makeText(context, "ERROR_UNHANDLED_HTTP_CODE", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_UNKNOWN:
					Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
					break;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Registered in startDownload and unregistered in queryDownloadStatus once the download
	 * succeeds or fails.
	 */
	private DownloadChangeObserver downloadObserver;
	/**
	 * Activity given to download(); used for preferences, dialogs, toasts, starting the installer
	 * and finish().
	 */
	Activity context;

	/**
	 * Shows a non-cancelable prompt; "install" opens the file as an APK through a file Uri and
	 * both buttons finish the activity. Runs through runOnUiThread because download() may call it
	 * from any thread.
	 */
	protected void downloadFinish(final String fileName) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context)
				.setMessage("更新已下载完毕，是否安装？")
				.setCancelable(false).setPositiveButton("安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
						context.startActivity(intent);
						context.finish();
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.finish();
					}
				}).show();
			}
		});
	}

	/**
	 * Every change under the observed downloads Uri triggers a fresh query; the query itself
	 * narrows to lastDownloadId.
	 */
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}
	}
	
	/**
	 * When no id has been saved, 0 is used and an empty file name, so the File check cannot pass
	 * and a new download starts.
	 */
	public void download(Activity context,String downloadUrl,String fileName) {
		this.context = context;
		SharedPreferences share = context.getSharedPreferences("checkVerion", Context.MODE_PRIVATE);
		long downloadId = share.getLong("downloadId", 0);
		String file = share.getString("fileName", "");;
		dowanloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Query query = new Query();
		query.setFilterById(downloadId);
		Cursor c = dowanloadmanager.query(query);
		if (c != null && c.moveToFirst()) { // 下次重新打开应用可执行这个逻辑
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			// Both checks are needed: a finished download whose file has been deleted is
			// downloaded again.
			if (status == DownloadManager.STATUS_SUCCESSFUL && new File(file).exists()) {
				downloadFinish(file);
			} else  {
				startDownload(context, downloadUrl, fileName);
			}
		} else {
			startDownload(context, downloadUrl, fileName);
		}
		// The cursor is closed on every path, whether or not a row was found.
		if (c != null) {
			c.close();
		}
	}

	private void startDownload(final Activity context,final String downloadUrl,final String fileName) {
		// DownloadManager exists only from API 9, so older systems just get a toast.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog = new ProgressDialog(context);
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					dialog.setCancelable(false);
					dialog.setIndeterminate(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage(fileName);
					dialog.setMax(100);
					dialog.show();
				}
			});
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
			// The file lands in the public Downloads directory under the caller's fileName.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			// Wi-Fi only, so on other networks the download waits; handler shows that as the
			// paused "waiting for network" state.
			request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
			request.setVisibleInDownloadsUi(false); // 设置为false，在系统下载界面就不显示了
			lastDownloadId = dowanloadmanager.enqueue(request);
			// With no Handler, onChange is called on the thread that delivers the notification;
			// handler moves the results to the main thread.
			downloadObserver = new DownloadChangeObserver(null);
			// notifyForDescendants is true, so changes to individual download rows under this Uri
			// are also reported.
			context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true,downloadObserver);
		} else {
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(context, "download error:android version code too low", Toast.LENGTH_LONG).show();	
				}
			});
		}
	}

	private void queryDownloadStatus() {
		Query query = new Query();
		query.setFilterById(lastDownloadId);
		Cursor c = dowanloadmanager.query(query);
		// When no row matches lastDownloadId, no message is sent.
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
			String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
			String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
			long fileSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			long bytesDL = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			// 下载结束（成功或失败）后不再监听，之后的通知不再当作又一次结束
			if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
				context.getContentResolver().unregisterContentObserver(downloadObserver);
			}
			// The bundle keys must match the ones handler reads.
			Message message = new Message();
			message.what = status;
			Bundle bundle = new Bundle();
			bundle.putLong("bytesDL", bytesDL);
			bundle.putLong("fileSize", fileSize);
			bundle.putString("title", title);
			bundle.putString("fileName", fileName);
			bundle.putInt("reason", reason);
			message.setData(bundle);
			handler.sendMessage(message);
		}
		if (c != null) {
			c.close();
		}
	}
}
