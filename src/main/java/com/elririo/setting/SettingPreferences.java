/*
 * Keeps reading-screen options, a selected class id and a first-run flag in memory, and moves them
 * to and from the preferences file named by uConstants.PREFS_NAME. The read and save methods come
 * in three separate pairs, and each pair touches only its own keys. A setter therefore changes
 * nothing on disk until the matching save method runs. A getter returns Java defaults (0 or false)
 * until the matching read method has run.
 */
package com.elririo.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.galsario.utils.uConstants;

public class SettingPreferences {

	private Context context;

	
	// 阅读界面字体相关保存
	private int fontsize;
	private int fontcolor;
	private int backgroundcolor;
	private int iBackPictrure;
	private boolean bSetBkColor;
    /**
     * isFristRun is read and saved only by the Basic pair, not by readconfig1 or saveConfig1.
     */
    private boolean isFristRun;
	
	private int selectsmallclassid;
	
	public SettingPreferences(Context context) {
		this.context = context;
	}

	// 读取配置
	public void readconfig1() {
		SharedPreferences settings = context.getSharedPreferences(
				uConstants.PREFS_NAME, Context.MODE_PRIVATE);

		// Defaults apply only when a key is absent: font size 24, black text, gray background,
		// picture index 7 and the background color flag off.
		fontsize = settings.getInt("fontsize", 24);
		fontcolor = settings.getInt("fontcolor", Color.BLACK);
		backgroundcolor = settings.getInt("backgroundcolor", Color.GRAY);
		iBackPictrure = settings.getInt("iBackPictrure", 7);
		bSetBkColor = settings.getBoolean("bSetBkColor", false);	// 背景色彩
	}

	// 保存文件
	public void saveConfig1() {
		SharedPreferences uiState = context.getSharedPreferences(
				uConstants.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();

		editor.putInt("fontsize", fontsize);
		editor.putInt("fontcolor", fontcolor);
		editor.putInt("backgroundcolor", backgroundcolor);
		editor.putInt("iBackPictrure", iBackPictrure);
		editor.putBoolean("bSetBkColor", bSetBkColor);

		// commit writes synchronously and blocks the calling thread until the file is written.
		editor.commit();
	}


	public void readconfig2() {
		SharedPreferences settings = context.getSharedPreferences(
				uConstants.PREFS_NAME, Context.MODE_PRIVATE);

		// -1 is returned when no class id has been stored yet.
		selectsmallclassid = settings.getInt("selectsmallclassid", -1);
	}

	// 保存文件
	public void saveConfig2() {
		SharedPreferences uiState = context.getSharedPreferences(
				uConstants.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();

		editor.putInt("selectsmallclassid", selectsmallclassid);
		editor.commit();
	}

	
	public int getFontsize() {
		return fontsize;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	public int getFontcolor() {
		return fontcolor;
	}

	public void setFontcolor(int fontcolor) {
		this.fontcolor = fontcolor;
	}

	public int getBackgroundcolor() {
		return backgroundcolor;
	}

	public void setBackgroundcolor(int backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}

	public int getSelectsmallclassid() {
		return selectsmallclassid;
	}

	public void setSelectsmallclassid(int selectsmallclassid) {
		this.selectsmallclassid = selectsmallclassid;
	}

	public int getiBackPictrure() {
		return iBackPictrure;
	}

	public void setiBackPictrure(int iBackPictrure) {
		this.iBackPictrure = iBackPictrure;
	}

	public boolean isbSetBkColor() {
		return bSetBkColor;
	}

	public void setbSetBkColor(boolean bSetBkColor) {
		this.bSetBkColor = bSetBkColor;
	}

	public boolean isFristRun() {
		return isFristRun;
	}

	public void setFristRun(boolean isFristRun) {
		this.isFristRun = isFristRun;
	}

	// 读取配置
	public void readconfigBasic() {
		SharedPreferences settings = context.getSharedPreferences(
				uConstants.PREFS_NAME, Context.MODE_PRIVATE);

		// Defaults to true, so a fresh install reads as a first run until a false value is saved
		// with saveConfigBasic.
		isFristRun = settings.getBoolean("isFristRun", true);
	}

	// 保存文件
	public void saveConfigBasic() {
		SharedPreferences uiState = context.getSharedPreferences(
				uConstants.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();

		editor.putBoolean("isFristRun", isFristRun);
		editor.commit();
	}

}
