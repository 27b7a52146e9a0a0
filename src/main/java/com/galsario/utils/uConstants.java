/*
 * Shared constants: preference file names, intent extra keys, folder and file-extension strings,
 * the about text, reading-screen choices for color, size and background, menu ids and status
 * codes, plus two small enums for download kind and save location. Several groups are public
 * static fields without final, so any code can reassign them at run time.
 */
package com.galsario.utils;

import android.graphics.Color;

public class uConstants {
	/**
	 * 阅读模块自定义常量
	 */
	public static final String PREFS_NAME = "readConfig";
	public static final String DCLX_PREFS_NAME = "MyPrefsFile";
	/********************		INTENT		KEY		*********************/
	public static final String CATID = "catid";
	public static final String BOOKID = "bookID";
	public static final String TITLE = "title";
	public static final String TITLEEN = "titleen";
	public static final String TITLECN = "titleCN";
	public static final String IMAGE = "image";
	public static final String DESCRIPTION = "description";
	public static final String LINK = "link";
	public static final String MP3NAME = "mp3Name";
	public static final String MP3URL = "mp3url";
	public static final String MP3SIZE = "mp3Size";
	public static final String MP3DOWNSTATE = "mp3Downstate";
	public static final String SELECTSTATE = "selectState";
	public static final String AUDIONMAE = "audioname";
	
	/********************		FILE FOLDER	*********************/
	public static final String FOLDER_SD_Main = "yingyubaiqian/";
	public static final String FOLDER_EnglishMp3 = "mmm/";
	public static final String FOLDER_EnglishLRC = "lll/";	//*.lrc
	public static final String FOLDER_Assets_LRC = "EnglishLRC/";
	public static final String FILEEX_MP3 = ".mp3";
	public static final String FILEEX_TXT = ".txt";
	public static final String FILEEX_LRC = ".lrc";
	public static final String FILEEX_PNG = ".png";
	public static final String FILEEX_JPG = ".jpg";
	
	public static final String STR_FALSE = "FALSE";
	public static final String STR_TRUE = "TRUE";
	/**
	 * STR_RETRUN is a bare newline; STR_RETRUNLINE is the carriage-return plus newline pair.
	 */
	public static final String STR_RETRUN = "\n";
	public static final String STR_RETRUNLINE = "\r\n";	
	public static final String STR_P = "<p>";
	
	public static final String HTTPURL = "http://www.englishsoft.example/AndroidEnglishSoft/english8000/";

	public static final String MANUAL = "manual.txt";
	
	public static final String COMMADN_DOWNLOAD = "COMMADN_DOWNLOAD";
	public static final String ACTION_DOWNLOAD = "ACTION_DOWNLOAD";
	public static final String COMMADN_DOWNEND = "COMMADN_DOWNEND";
	public static final String PARAM_FLAG = "FLAG";
	public static final String PARAM_VALUE = "VALUE";
	
	/**
	 * Used as the message of the about dialog in SettingActivity; "\r\n" separates the version
	 * line from the description.
	 */
	public static final String About_Software = 
	"版本:V4.2.0\r\n" +
	"《英语口语8000句》收集了常用不同场景下的英语口语8000句，可以轻松学习英语口语。"+
	"掌上学英语so easy！欢迎读者提出建议和意见。QQ：100000001 feedback@mail.example";
	
	/**
	 * 阅读界面字体大小的估值
	 */
	public static final int POINTS_PER_TEXT = 12;
	/**
	 * 预定义阅读颜色值
	 */
	public static final int FONTCOLOR[] = {
		Color.WHITE, 
		Color.BLACK, 
		Color.BLUE, 
		Color.RED, 
		Color.GRAY, 
		Color.GREEN, 
		Color.TRANSPARENT};
	
	/**
	 * Parallel to FONTCOLOR: the name at each index labels the color at the same index, so both
	 * arrays must keep the same seven entries in the same order.
	 */
	public static final String FONTCOLORSTRING[] = {
		"白色", 
		"黑色", 
		"蓝色", 
		"红色", 
		"灰色", 
		"绿色", 
		"透明色"};	
	
	/**
	 * Sizes are stored as strings and must be parsed to get a number; "24" equals the default font
	 * size in SettingPreferences.
	 */
	public static final String FONTSIZE[] = {
		"16", 
		"20",
		"24", 
		"26", 
		"28", 
		"30", 
		"32" 
		};
	/**
	 * Unlike the arrays around it, this one is not final, so its eight names can be replaced or
	 * reassigned at run time.
	 */
	public static String BACKGRONDPICTURE[] = {
		"蔚蓝大海", 
		"梦幻七彩",
		"恬适生活", 
		"绿色草原", 
		"浪漫满屋", 
		"冰清玉洁", 
		"浩瀚沙海", 
		"书香门第"
		};
	
	public static final String last_texts[]={
		"课文内容",
		"朗读",
		"歌词模式"
	};

	/**
	 * Matches last_texts except for the middle label, which reads "pause" instead of "read aloud".
	 */
	public static final String last_texts2[]={
		"课文内容",
		"暂停",
		"歌词模式"
	};
	
	public static final int MENU_SETFONTSIZE = 1;
	public static final int MENU_SETFONTCOLOR = 2;
	public static final int MENU_SETBACKCOLOR = 3;
	public static final int MENU_SETBACKPNG = 4;
	public static final int MENU_BUSINESSEN1 = 1;
	public static final int MENU_BUSINESSEN2 = 2;
	public static final int MENU_BUSINESSEN3 = 3;
	public static final int MENU_BUSINESSEN4 = 5;
	public static final int MENU_BUSINESSEN5 = 6;

	public enum DownType{
		DOWNTYPE_MP3,
		DOWNTYPE_BITMAP
	}
	
	public static final int SELECTSTATE_NONE = 0;
	public static final int SELECTSTATE_SELECT = 1;
	
	/**
	 * Status codes: success 0, failure -1, already exists 1.
	 */
	public static int MSG_SUCCESS= 0;
	public static int MSG_FAIL = -1;
	public static int MGS_EXIST = 1;
	public static int RESULT_CANCEL=0;
	public static int RESULT_OK=1;
	
	public static int MP3ACTION_NONE = 0;
	public static int MP3ACTION_PLAY = 1;
	public static int MP3ACTION_PAUSE = 2;
	public static int MP3ACTION_STOP = 3;
	
	public enum SaveType{
		SAVETYPE_SD,
		SAVETYPE_DATA
	}
}
