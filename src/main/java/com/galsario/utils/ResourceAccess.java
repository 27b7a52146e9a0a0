/*
 * Wraps a Context to open input streams from assets, from the app's private files or from any file
 * path, to look up string resources and to check network state. The stream getters swallow
 * IOException and return null instead, so each caller must test for null and close any stream it
 * receives.
 */
package com.galsario.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceAccess {

	private Context context;

	public ResourceAccess(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 	从asset 取得资源
	 * @param filename
	 * @return
	 */
	public InputStream getInputStreamFomAssets(String filename) {
		InputStream imputstream = null;
		try {
			AssetManager am = context.getAssets();
			imputstream = am.open(filename);
		} catch (IOException e) {
		}
		return imputstream;
	}

	/**
	 * 	从data 目录取得资源
	 * @param fullFileName
	 * @return
	 */
	public InputStream getInputStreamFomDataFile(String fullFileName) {
		InputStream imputstream = null;
		try {
			// openFileInput takes a plain name inside the app's private files directory. A name
			// that contains a path separator throws IllegalArgumentException, which this catch
			// does not handle.
			imputstream = context.openFileInput(fullFileName);
		} catch (IOException e) {
		}
		return imputstream;
	}

	/**
	 * 	从指定路径的文件取得资源
	 * @param fullFileName
	 * @return
	 */
	public InputStream getInputStreamFomOneFile(String fullFileName) {
		InputStream imputstream = null;
		try {
			imputstream = new FileInputStream(new File(fullFileName));
		} catch (IOException e) {
		}
		return imputstream;
	}
	
	/**
	 * 	从R文件取得资源
	 * @param id
	 * @return
	 */
	public String getStringFromid(int id) {
		return context.getResources().getString(id);
	}

	/**
	 * 判断当前活动网络是否可用
	 * 
	 * @return
	 */
	public boolean checkNetWorkStatus() {

		boolean netSataus = false;

		ConnectivityManager cwjManager = (ConnectivityManager) 
			context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		cwjManager.getActiveNetworkInfo();

		// Null means there is no active network, and the method then returns false.
		if (cwjManager.getActiveNetworkInfo() != null) {
			netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
		}

		return netSataus;
	}

	/**
	 * 		判断wifi与3g的连接是否正常
	 * @return
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) 
			context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
			if (networkInfo != null) {
				// 判断当前网络是否已经连接
				for (int i = 0; i < networkInfo.length; i++) {
					// Returns true on the first network found in the CONNECTED state; an empty or
					// null list gives false.
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
}
