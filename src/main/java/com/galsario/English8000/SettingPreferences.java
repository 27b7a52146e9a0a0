/*
 * Loads and saves reader settings in the private preferences file named by PREFERENCES. Two pairs
 * of calls work on separate key groups: readconfig1 and saveConfig1 handle the chosen book id and
 * first-run flag, while readconfig2 and saveConfig2 handle font size, colors, background picture
 * and the color-or-picture flag. Fields stay at Java defaults until the matching read runs, and
 * each save writes every key of its group, so reading first avoids overwriting stored values with
 * zeros.
 */
package com.galsario.English8000;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * 阅读相关参数配置
 * 
 */
public class SettingPreferences
{
	public SettingPreferences(Context context)
	{
		this.context = context;
	}

	public void readconfig1()
	{
		/** 取出系统配置文件，并且读取相关设置 */
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

		// Defaults apply when a key is absent: book id 0, and first run true, so a fresh install
		// counts as a first run.
		selectbookid = settings.getInt("selectbookid", 0);
		isFristRun = settings.getBoolean("isFristRun", true);

	}
	
	/**
	 * 保存配置到Preferences
	 */
	public void saveConfig1()
	{
		/** 以key-value形式保存数据到SharedPreferences */
		SharedPreferences uiState = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();
		editor.putInt("selectbookid", selectbookid);
		editor.putBoolean("isFristRun", isFristRun);
		// commit writes synchronously; its boolean result is not checked here.
		editor.commit();

	}

	/**
	 * 读取阅读配置
	 */
	public void readconfig2()
	{
		/** 取出系统配置文件，并且读取相关设置 */
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

		// Missing keys fall back to size 18, gray text, white background, picture 2 and color mode
		// on.
		fontsize = settings.getInt("fontsize", 18);

		fontcolor = settings.getInt("fontcolor", Color.GRAY);

		backgroundcolor = settings.getInt("backgroundcolor", Color.WHITE);

		iBackPictrure = settings.getInt("iBackPictrure", 2);
		bSetBkColor = settings.getBoolean("bSetBkColor", true);


	}

	/**
	 * 保存阅读配置到Prefernces
	 */
	public void saveConfig2()
	{
		/** 以key-value形式保存数据到SharedPreferences */
		SharedPreferences uiState = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();

		editor.putInt("fontsize", fontsize);
		editor.putInt("fontcolor", fontcolor);
		editor.putInt("backgroundcolor", backgroundcolor);
		editor.putInt("iBackPictrure", iBackPictrure);
		editor.putBoolean("bSetBkColor", bSetBkColor);
		editor.commit();

	}


	public int getFontsize()
	{
		return fontsize;
	}

	public void setFontsize(int fontsize)
	{
		this.fontsize = fontsize;
	}

	public int getFontcolor()
	{
		return fontcolor;
	}

	public void setFontcolor(int fontcolor)
	{
		this.fontcolor = fontcolor;
	}

	public int getBackgroundcolor()
	{
		return backgroundcolor;
	}

	public void setBackgroundcolor(int backgroundcolor)
	{
		this.backgroundcolor = backgroundcolor;
	}

	public int getSelectbookid()
	{
		return selectbookid;
	}

	public void setSelectbookid(int selectbookid)
	{
		this.selectbookid = selectbookid;
	}

	public int getiBackPictrure()
	{
		return iBackPictrure;
	}

	public void setiBackPictrure(int iBackPictrure)
	{
		this.iBackPictrure = iBackPictrure;
	}

	public boolean isbSetBkColor()
	{
		return bSetBkColor;
	}

	public void setbSetBkColor(boolean bSetBkColor)
	{
		this.bSetBkColor = bSetBkColor;
	}

	public boolean isFristRun()
	{
		return isFristRun;
	}

	public void setFristRun(boolean isFristRun)
	{
		this.isFristRun = isFristRun;
	}






	private int selectbookid;

	private int fontsize;

	private int fontcolor;

	private int backgroundcolor;

	private int iBackPictrure;



	private boolean bSetBkColor;

	private boolean isFristRun;

	private Context context;


	/**
	 * Setting_main uses the same file name, so both classes read and write one preferences file,
	 * and their key names must stay distinct.
	 */
	private final static String PREFERENCES = "readConfig";

}
