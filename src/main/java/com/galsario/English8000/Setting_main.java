/*
 * Loads and saves main-screen settings (background color, background picture, the color-or-picture
 * flag and a run counter) in the private preferences file named by PREFERENCES. Fields hold Java
 * defaults until readconfig1 runs, and saveConfig1 writes all four keys, so calling it without a
 * prior read replaces stored values.
 */
package com.galsario.English8000;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主界面相关参数配置
 * 
 */
public class Setting_main
{
	public Setting_main(Context context)
	{
		this.context = context;
	}

	public void readconfig1()
	{
		/** 取出系统配置文件，并且读取相关设置 */
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

		iManBackgroundcolor = settings.getInt("iManBackgroundcolor", 0);
		// Absent keys give color 0, picture 6, color mode on and a run count of 0.
		iMainBackPictrure = settings.getInt("iMainBackPictrure", 6);
		bMainSetBkColor = settings.getBoolean("bMainSetBkColor", true);
		iRunTimes = settings.getInt("iRunTimes", 0);
		

	}
	
	/**
	 * 保存配置到Preferences
	 */
	public void saveConfig1()
	{
		/** 以key-value形式保存数据到SharedPreferences */
		SharedPreferences uiState = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();
		editor.putInt("iManBackgroundcolor", iManBackgroundcolor);
		editor.putInt("iMainBackPictrure", iMainBackPictrure);
		editor.putBoolean("bMainSetBkColor", bMainSetBkColor);
		// The counter is only stored here; callers change it through setiRunTimes before saving.
		editor.putInt("iRunTimes", iRunTimes);
		editor.commit();

	}

	public int getiManBackgroundcolor()
	{
		return iManBackgroundcolor;
	}

	public void setiManBackgroundcolor(int iManBackgroundcolor)
	{
		this.iManBackgroundcolor = iManBackgroundcolor;
	}

	public boolean isbMainSetBkColor()
	{
		return bMainSetBkColor;
	}

	public void setbMainSetBkColor(boolean bMainSetBkColor)
	{
		this.bMainSetBkColor = bMainSetBkColor;
	}

	public int getiMainBackPictrure()
	{
		return iMainBackPictrure;
	}

	public void setiMainBackPictrure(int iMainBackPictrure)
	{
		this.iMainBackPictrure = iMainBackPictrure;
	}

	public int getiRunTimes()
	{
		return iRunTimes;
	}

	public void setiRunTimes(int iRunTimes)
	{
		this.iRunTimes = iRunTimes;
	}

	
	

	private int iMainBackPictrure;

	private int iManBackgroundcolor;
	private int iRunTimes;//程序运行了多少次

	private boolean bMainSetBkColor;

	private Context context;


	/**
	 * Matches SettingPreferences, so these keys live in the same file as the reader settings.
	 */
	private final static String PREFERENCES = "readConfig";

}
