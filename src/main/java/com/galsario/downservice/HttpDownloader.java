/*
 * Downloads a URL into a local file and reports the outcome as an int: MGS_EXIST if the target
 * already exists, otherwise MSG_SUCCESS or MSG_FAIL. Each method builds the full path from a
 * directory and a name with FileUtilsNew, then checks whether that file exists. It then opens the
 * stream through getInputStreamFromURLNew and writes it with a FileUtilsNew writer. The stream is
 * closed in finally. The class keeps no fields, so one instance can serve any number of calls.
 */
package com.galsario.downservice;

import android.util.Log;

import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.uConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpDownloader {
	
	public HttpDownloader() {}
	
	/**
	 * Builds the full MP3 path and delegates to the two-argument overload.
	 */
	public int downloadMp3(String urlStr, String path, String fileName) {
		Log.v("test", "downloadMp3---1");
		
		String fullname
		= FileUtilsNew.fillMP3Name(FileUtilsNew.fillPath(path).concat(fileName));
		
		if (FileUtilsNew.isFileExist(fullname))
			return uConstants.MGS_EXIST;
		else 
			return downloadMp3(urlStr, fullname);
	}
	
	/**
	 * Repeats the existence check so callers passing a full name directly get the same MGS_EXIST
	 * result.
	 */
	public int downloadMp3(String urlStr, String fullname) {
		
		Log.v("test", "downloadMp3---1");
		// The flag starts as success and is only ever lowered. A failure at open, write or close
		// gives MSG_FAIL.
		int flag = uConstants.MSG_SUCCESS;
		
		if (FileUtilsNew.isFileExist(fullname)) {
			return uConstants.MGS_EXIST;
		}	

		Log.v("test", "downloadMp3---2");
		InputStream inputStream = getInputStreamFromURLNew(urlStr);

		if (inputStream == null)
			flag = uConstants.MSG_FAIL;
		
		try {
			if (inputStream != null) {
				
				Log.v("test", "downloadMp3---3");
				File resultFile = FileUtilsNew.writeStreamToMp3File(fullname, inputStream);
				// The writer reports failure by returning null as well as by throwing, so both
				// paths are handled.
				if (resultFile == null) {
					flag = uConstants.MSG_FAIL;
					Log.v("test", "downloadMp3---4");
				}
				Log.v("test", "downloadMp3---5");
			} 
		} catch (Exception e) {
			flag = uConstants.MSG_FAIL;
		} finally {
			if (inputStream != null) {
				try {
					// A failing close also marks the download as failed, even if the file was
					// fully written.
					inputStream.close();
				} catch (IOException e) {
					flag = uConstants.MSG_FAIL;
				}
			}
		}
		Log.v("test", "downloadMp3---6");
		return flag;
	}
	
	/**
	 * Same flow as downloadMp3, but the name is completed with fillTextName.
	 */
	public int downloadText(String urlStr, String path, String fileName) {
		Log.v("test", "downloadText---1");
		
		String fullname
		= FileUtilsNew.fillTextName(FileUtilsNew.fillPath(path).concat(fileName));
		int flag = uConstants.MSG_SUCCESS;
		
		if (FileUtilsNew.isFileExist(fullname)) {
			return uConstants.MGS_EXIST;
		}
		
		Log.v("test", "downloadText---2");
		InputStream inputStream = getInputStreamFromURLNew(urlStr);
		
		if (inputStream == null)
			flag = uConstants.MSG_FAIL;

		try {
			if (inputStream != null) {
				
				Log.v("test", "downloadText---3");
				File resultFile = FileUtilsNew.writeStreamToMp3File(fullname, inputStream);
				if (resultFile == null) {
					flag = uConstants.MSG_FAIL;
					Log.v("test", "downloadText---4");
				}
				Log.v("test", "downloadText---5");
			} 
		} catch (Exception e) {
			flag = uConstants.MSG_FAIL;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					flag = uConstants.MSG_FAIL;
				}
			}
		}
		Log.v("test", "downloadText---6");
		return flag;
	}
	
	public int downloadBitmap(String urlStr, String path, String fileName) {
		String fullname
		= FileUtilsNew.fillJpgName(FileUtilsNew.fillPath(path).concat(fileName));
		
		if (FileUtilsNew.isFileExist(fullname))
			return uConstants.MGS_EXIST;
		
		int  flag = uConstants.MSG_SUCCESS;
		// The stream is opened inside the try, so an exception while opening also becomes
		// MSG_FAIL.
		InputStream inputStream = null;
		
		try {
			inputStream = getInputStreamFromURLNew(urlStr);
			if (inputStream != null) {
				// This writer takes the directory and name separately, not the full name built
				// above.
				File resultFile = FileUtilsNew.writeStreamToJpgFile(path, fileName, inputStream);
				if (resultFile == null) {
					flag = uConstants.MSG_FAIL;
				}
			} else {
				flag = uConstants.MSG_FAIL;
			}
		} catch (Exception e) {
			flag = uConstants.MSG_FAIL;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					flag = uConstants.MSG_FAIL;
				}
			}
		}
		
		return flag;
	}
	
	
	/**
	 * Returns an open stream, or null if the URL is malformed or the connection fails. The caller
	 * must close a non-null stream.
	 */
	public InputStream getInputStreamFromURLNew(String urlStr){
		InputStream inputstream = null;
		URL url = null;
		
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e1) {
			// a malformed URL leaves url null
		}

		if (url == null)
			return inputstream;
		
		try {
			// openConnection does not connect yet. getInputStream does, and for HTTP an error
			// status such as 404 throws an IOException, so it also ends as null.
			URLConnection urlConn = url.openConnection();
			inputstream = urlConn.getInputStream();
		} catch (IOException e) {
			// on failure the stream stays null
		}
		return inputstream;
	}
}
