/*
 * Plain serializable record of one book item: its id, titles, mp3 file details, download and
 * selection states, and lrc text, each reached through a getter and setter.
 */
package com.galsario.English8000;

import java.io.Serializable;

/**
 * 保存获取的项目数据。序例化的，可保存用物理文件形式
 *
 */
public class Business_Item1 implements Serializable
{


	/**序例化版本号*/
	private static final long serialVersionUID = 1323671580115477222L;
	
	/**
	 * The no-argument constructor leaves int fields at 0 and String fields null until the setters
	 * run.
	 */
	public Business_Item1()
	{

	}


	public int getBookID()
	{
		return bookID;
	}



	public void setBookID(int bookID)
	{
		this.bookID = bookID;
	}



	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitleCN()
	{
		return titleCN;
	}

	public void setTitleCN(String titleCN)
	{
		this.titleCN = titleCN;
	}

	public String getMp3Size()
	{
		return mp3Size;
	}

	public void setMp3Size(String mp3Size)
	{
		this.mp3Size = mp3Size;
	}

	public int getMp3Downstate()
	{
		return mp3Downstate;
	}

	public void setMp3Downstate(int mp3Downstate)
	{
		this.mp3Downstate = mp3Downstate;
	}

	public int getSelectState()
	{
		return selectState;
	}

	public void setSelectState(int selectState)
	{
		this.selectState = selectState;
	}

	public String getMp3Name()
	{
		return mp3Name;
	}

	public void setMp3Name(String mp3Name)
	{
		this.mp3Name = mp3Name;
	}

	public String getLrc()
	{
		return lrc;
	}

	public void setLrc(String lrc)
	{
		this.lrc = lrc;
	}






	/**
	 * These fields form the serialized state, and the stored version number stays fixed, so
	 * renaming, retyping or removing them can break reading objects written earlier.
	 */
	private int bookID;

	private String title;

	private String titleCN;

	private String mp3Size;

	private int mp3Downstate;

	private int selectState;
	
	private String mp3Name;

	private String lrc;





}
