/*
 * Checks for a newer build and installs it in two rounds, each a worker thread that ends by
 * posting to mHandler. checkUpdateInfo reads the host's number and hands it to showCheckResult,
 * which compares it with the installed versionCode. The offer's positive button starts
 * showDownloadDialog, whose thread writes update.apk and posts endDownload. Every dialog and tip
 * is made on the main thread, and the network calls stay off it.
 */
package com.elririo.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.galsario.English8000.ProjectUtils;
import com.galsario.English8000.R;
import com.galsario.downservice.HttpDownloader;
import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.MessageBox;
import com.galsario.utils.uConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the download host for the newest versionCode (plain text in version.txt) and, when it is
 * newer than the installed one, offers to fetch update.apk and hand it to the installer. The
 * network work runs on its own thread; the dialogs are shown back on the main thread.
 */
public class UpdateManager {

	private static final String VERSION_URL = uConstants.HTTPURL + "version.txt";
	private static final String APK_URL = uConstants.HTTPURL + "update.apk";

	private Context mContext;
	/**
	 * Built on the main looper explicitly, so posts from the worker threads land on the UI thread
	 * whichever thread created this object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdateInfo() {
		new Thread(new Runnable() {
			public void run() {
				// Runs on the worker thread because it opens a network stream; the final local is
				// what the posted Runnable reads.
				final int newest = readNewestVersion();
				mHandler.post(new Runnable() {
					public void run() {
						showCheckResult(newest);
					}
				});
			}
		}).start();
	}

	/**
	 * -1 when the host gives no answer or no number.
	 */
	private int readNewestVersion() {
		InputStream is = new HttpDownloader().getInputStreamFromURLNew(VERSION_URL);
		if (is == null) {
			return -1;
		}
		try {
			// trim drops the line break a text file usually ends with, so a body of "43\n" gives
			// 43; other text, or no text at all, makes parseInt throw and gives -1.
			return Integer.parseInt(FileUtilsNew.convertStreamToText(is).trim());
		} catch (NumberFormatException e) {
			return -1;
		} finally {
			try {
				// Closed in finally, so the stream is released whether parsing succeeded or not.
				is.close();
			} catch (IOException e) {
			}
		}
	}

	private void showCheckResult(int newest) {
		// -1 is the only negative value readNewestVersion returns, so this branch means no answer
		// or no number.
		if (newest < 0) {
			new MessageBox(mContext).showMessageTip("无法连接更新服务器，请检查网络后再试。");
		} else if (newest > getVersionCode()) {
			new AlertDialog.Builder(mContext)
					.setTitle("软件版本更新")
					.setMessage("发现新版本，是否下载更新？")
					.setPositiveButton("下载", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showDownloadDialog();
						}
					})
					.setNegativeButton("以后再说", null)
					.show();
		} else {
			new MessageBox(mContext).showMessageTip("当前已是最新版本。");
		}
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Cancelling closes the dialog at once; a file that still arrives after that is deleted and
	 * not installed.
	 */
	private void showDownloadDialog() {
		// The null cancel listener makes that button only dismiss the dialog; endDownload later
		// reads isShowing to learn whether that happened.
		final AlertDialog downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle("正在下载新版本")
				.setView(LayoutInflater.from(mContext).inflate(R.layout.update_progress, null))
				.setNegativeButton(R.string.btn_cancel, null)
				.show();

		final String apkfullname = ProjectUtils.getAppSdPath().concat("update.apk");
		new Thread(new Runnable() {
			public void run() {
				// Removes any update.apk left from an earlier run before the new one is written.
				FileUtilsNew.deleteOneFile(apkfullname);
				final int result = new HttpDownloader().downloadMp3(APK_URL, apkfullname);
				mHandler.post(new Runnable() {
					public void run() {
						endDownload(downloadDialog, result, apkfullname);
					}
				});
			}
		}).start();
	}

	private void endDownload(AlertDialog downloadDialog, int result, String apkfullname) {
		if (!downloadDialog.isShowing()) {
			FileUtilsNew.deleteOneFile(apkfullname);
			return;
		}
		downloadDialog.dismiss();
		if (result != uConstants.MSG_SUCCESS) {
			new MessageBox(mContext).showMessageTip("新版本下载失败。");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkfullname)),
				"application/vnd.android.package-archive");
		// Lets the installer start even when mContext is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
