/*
 * Runs a batch of downloads in the background. The start intent carries a serialized list. A
 * worker thread downloads each MP3 or bitmap item whose target file is missing and stores the
 * result code in that item. When the loop ends, the whole list is broadcast once and the service
 * stops itself.
 */
package com.galsario.downservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.uConstants;

public class DownService extends Service {

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the process was killed brings no intent and so no list.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// The list is read under the same key that the finished list is broadcast under, so a
		// receiver can reuse the same lookup.
		DownlaodList mDownlaodList = (DownlaodList)intent.getSerializableExtra("DownlaodList");
		
		DownloadThread  downloadThread = new DownloadThread(mDownlaodList);
		
		// Network I/O has to stay off the main thread, where Android would block the UI or throw.
		Thread download_thread = new Thread(downloadThread);
		download_thread.start();
	
		// The default result asks for a sticky restart, and such a restart delivers a null intent,
		// which the check above handles.
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	/**
	 * Holds the deserialized list and updates its items in place, so the broadcast carries the new
	 * states.
	 */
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
				
				// The path is built the same way HttpDownloader builds its own, so this existence
				// check agrees with the one inside the downloader.
				if (item.getDowntype() == uConstants.DownType.DOWNTYPE_MP3) {
					filefullname = 
							FileUtilsNew.fillMP3Name(FileUtilsNew.fillPath(filedir).concat(savefilename));
				} else if (item.getDowntype() == uConstants.DownType.DOWNTYPE_BITMAP) {
					filefullname = 
							FileUtilsNew.fillJpgName(FileUtilsNew.fillPath(filedir).concat(savefilename));
				}

				// Items whose file already exists are skipped and keep whatever downstate they
				// arrived with.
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
				}
			}
			
			/*
			 *    broadcast the list with the updated download states
			 */
			Intent intent = new Intent("ACTION_DOWNLOAD");
			intent.putExtra("cmd", "COMMADN_DOWNLOAD");
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("DownlaodList", mDownlaodList);
			intent.putExtras(mBundle);
			
			// Only one broadcast is sent, after every item is processed, so a receiver sees no
			// progress before then.
			sendBroadcast(intent);
			// Called with no start id, this stops the service even if a later start request still
			// has its own thread working.
			stopSelf();
		}
	}
}
