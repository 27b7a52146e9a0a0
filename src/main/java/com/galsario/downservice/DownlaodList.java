/*
 * Serializable holder for a batch of DownloadItem objects, which lets the whole batch travel as
 * one intent extra.
 */
package com.galsario.downservice;

import java.io.Serializable;
import java.util.ArrayList;

public class DownlaodList implements Serializable {

	private static final long serialVersionUID = 7684773988777796888L;
	
	/**
	 * The initial capacity is 50; the list still grows past that.
	 */
	private ArrayList<DownloadItem> DownloadItemList = new ArrayList<DownloadItem>(50);

	public ArrayList<DownloadItem> getDownloadItemList() {
		// Trimming frees unused capacity. The live list is returned, so changes made by callers,
		// such as setDownstate, show up here.
		DownloadItemList.trimToSize();
		return DownloadItemList;
	}

	public void setDownloadItemList(ArrayList<DownloadItem> downloadItemList) {
		DownloadItemList = downloadItemList;
	}
	
	
}
