/*
 * Builds the app's storage folders: the SD root plus the main folder, then the mp3 and lrc
 * subfolders under it, each step passed through FileUtilsNew.fillPath before the next name is
 * appended.
 */
package com.galsario.English8000;

import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.uConstants;

/**
 * 各个项目不一样的地方把提到这里
 *
 */
public class ProjectUtils
{
	 public static String getAppSdPath(){
		 
		 return FileUtilsNew.fillPath(FileUtilsNew.fillPath(FileUtilsNew.getSDPath()).concat(uConstants.FOLDER_SD_Main));
	 }
	 
	 public static String getMp3SdPath(){
		
		 return FileUtilsNew.fillPath(getAppSdPath().concat(uConstants.FOLDER_EnglishMp3));//mp3文件目录
	 }
	 
	 public static String getLrcSdPath(){
			
		 return FileUtilsNew.fillPath(getAppSdPath().concat(uConstants.FOLDER_EnglishLRC));//歌词文件目录
	 }
}
