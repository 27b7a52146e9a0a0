/*
 * Plain Serializable holder for one lesson's titles, texts and audio name, filled through setters
 * and read back through getters with no checks or conversion. The fixed serialVersionUID lets a
 * stored copy be read back while the fields stay compatible.
 */
package com.galsario.English8000;

import java.io.Serializable;

/**
 * 一课的课文数据，由 sentence_DataBaseAdapter 从 BOOKS 表读出。序例化的，可保存用物理文件形式
 *
 */
public class Business_Item2 implements Serializable
{

	/**序例化版本号*/
	private static final long serialVersionUID = 4409266717405563193L;

	public Business_Item2()
	{

	}

	/**
	 * Until their setters run, the strings are null and bookID is 0; setters store the reference
	 * as given, with no copy or null check.
	 */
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

	public String getTextEN()
	{
		return textEN;
	}

	public void setTextEN(String textEN)
	{
		this.textEN = textEN;
	}

	public String getTextCN()
	{
		return textCN;
	}

	public void setTextCN(String textCN)
	{
		this.textCN = textCN;
	}

	public String getTextAll()
	{
		return textAll;
	}

	public void setTextAll(String textAll)
	{
		this.textAll = textAll;
	}

	public String getAudioname()
	{
		return audioname;
	}

	public void setAudioname(String audioname)
	{
		this.audioname = audioname;
	}


	/**
	 * textEN and textCN hold one sentence a line; textAll is the lesson text as it is shown.
	 */
	private int bookID;

	private String title;

	private String titleCN;

	private String textEN;

	private String textCN;

	private String textAll;

	private String audioname;

}
