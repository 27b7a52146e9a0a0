/*
 * Copies one asset to a destination path. It opens the asset through ResourceAccess and passes the
 * stream, which is null if the asset can't be opened, to FileUtilsNew.writeStreamToMp3File.
 */
package com.galsario.utils;

import android.content.Context;

import java.io.InputStream;

public class copyAssetsFiles {
	private Context context;

	public copyAssetsFiles(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 拷贝assets 中的单个文件到指定路径
	 * 
	 * @param srcfile assets目录内的文件名
	 * @param destfile 目标文件路径
	 */
	public void copyOneFile(String srcfile, String destfile) {
		ResourceAccess ra = new ResourceAccess( context);
		InputStream is = ra.getInputStreamFomAssets(srcfile);
		FileUtilsNew.writeStreamToMp3File(destfile, is);
	}
}
