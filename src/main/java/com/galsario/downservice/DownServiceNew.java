/*
 * Downloads a serialized batch of MP3 and bitmap items on a worker thread, the same way as the
 * list-based service. The difference is that each item actually attempted is broadcast on its own,
 * with its result state. A final end broadcast follows the loop, and the service then stops.
 * Receivers listen for "ACTION_DOWNLOAD" and tell the two kinds apart by the "cmd" extra.
 */
package com.galsario.downservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.uConstants;

public class DownServiceNew extends Service {

	/**
	 * Extra key under which a single DownloadItem is sent in the per-item broadcasts.
	 */
	public static String DOWNLOADITEM = "DownlaodItem";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the process was killed brings no intent and so no list.
		if (intent == null) {
			// Stopping with this start id only ends the service if no newer start has arrived
			// since.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		DownlaodList mDownlaodList = (DownlaodList)intent.getSerializableExtra("DownlaodList");
		
		DownloadThread  downloadThread = new DownloadThread(mDownlaodList);
		
		Thread download_thread = new Thread(downloadThread);
		download_thread.start();
	
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	class DownloadThread implements Runnable {
		
		private DownlaodList mDownlaodList; 
		
		public DownloadThread(DownlaodList downlaodList) {
			mDownlaodList = downlaodList;
		}

		@Override
		public void run() {
			String filefullname = null;
			HttpDownloader  httpDownloader = new HttpDownloader();
			for (DownloadItem item : mDownlaodList.getDownloadItemList()) {
				String dowurl = item.getHttpurl();
				String filedir = item.getSavePath();
				String savefilename = item.getFilename();
				
				if (item.getDowntype() == uConstants.DownType.DOWNTYPE_MP3) {
					filefullname = 
							FileUtilsNew.fillMP3Name(FileUtilsNew.fillPath(filedir).concat(savefilename));
				} else if (item.getDowntype() == uConstants.DownType.DOWNTYPE_BITMAP) {
					filefullname = 
							FileUtilsNew.fillJpgName(FileUtilsNew.fillPath(filedir).concat(savefilename));
				}

				// A skipped item, whose file is already there, gets no broadcast of its own.
				if (!FileUtilsNew.isFileExist(filefullname)) {
					
					int resultDownload;
					switch (item.getDowntype()) {
					case DOWNTYPE_MP3:
						resultDownload = httpDownloader.downloadMp3(dowurl, filedir, savefilename);
						item.setDownstate(resultDownload);
						break;
				    case DOWNTYPE_BITMAP:
				    	resultDownload = httpDownloader.downloadBitmap(dowurl, filedir, savefilename);
						item.setDownstate(resultDownload);
				    	break;
					}
		
					/*
					 *    broadcast the item with its updated download state
					 */
					Intent intent = new Intent("ACTION_DOWNLOAD");
					intent.putExtra("cmd", "COMMADN_DOWNLOAD");
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(DownServiceNew.DOWNLOADITEM, item);
					intent.putExtras(mBundle);
					
					sendBroadcast(intent);
				}
			}
			
			// The end broadcast has no payload and is sent even when the list is empty or every
			// item was skipped.
			Intent intent = new Intent("ACTION_DOWNLOAD");
			intent.putExtra("cmd", "COMMADN_DOWNEND");
			sendBroadcast(intent);
			// This stops the service even if another start request's thread is still downloading.
			stopSelf();
		}
	}
}
