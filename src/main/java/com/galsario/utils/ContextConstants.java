/*
 * Process-wide holder for app storage paths. On its first call, createInstance computes the
 * internal files path, the external storage root and a databases path, and stores them in static
 * fields that the getters return. Later calls only replace the stored context.
 */
package com.galsario.utils;

import android.content.Context;
import android.os.Environment;

public class ContextConstants {
	public static ContextConstants instance = null;
	private static Context context;  
	
	public static String dataPath = null;  
	public static String SDPath = null;  
	public static String DatabasePath = null;  
	
	public static String getDataPath() {  
		return dataPath;  
	}  
	
	public static String getSDPath() {  
		return SDPath;  
	}  
	
	ContextConstants(Context mcontext) {  
		context = mcontext;  
	}  
	
	public static ContextConstants createInstance(Context mcontext) {  
		context = mcontext;  
		if (instance == null) {  
			instance = new ContextConstants(context);  
			dataPath = getdataPath();  
			// Null when external storage is not mounted.
			SDPath = getSDCardPath();  
			DatabasePath = getDBPath();
		}  
		return instance;  
	}  
	
	public static ContextConstants getInstance() {  
		return instance;  
	}
	
	private static String getdataPath() {  
		return context.getFilesDir().getAbsolutePath();  
	}  

	private static String getDBPath() {  
		 String DataPath = context.getFilesDir().getAbsolutePath();  
		 // Example: "/data/data/app/files" becomes "/data/data/app/databases". The path must
		 // contain "/files"; otherwise lastIndexOf gives -1 and substring throws.
		 return DataPath.substring(0, DataPath.lastIndexOf("/files")).concat("/databases");  
	}  
	
	private static String getSDCardPath() {  
		String sdcardpath = null;  
		if (checkSDCard())  
			sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath();  
		return sdcardpath;  
	}  
	
	private static boolean checkSDCard() {  
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
	}

	public static String getDatabasePath() {
		return DatabasePath;
	}

	public static void setDatabasePath(String databasePath) {
		DatabasePath = databasePath;
	}  
	
}
