/*
 * Collects Business_Item1 lesson records in order and turns them into maps for list adapters such
 * as Business_Adapter1. itemcount is kept apart from the list: addItem moves both, while
 * setItemcount and setItemlist each change only one of them.
 */
package com.galsario.English8000;

import com.galsario.utils.uConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Business_Feed1 {
	private int itemcount = 0;

	private ArrayList<Business_Item1> itemlist = new ArrayList<Business_Item1>(

	400);

	/**
	 * Returns the new count, so the third add returns 3.
	 */
	public int addItem(Business_Item1 item) {

		itemlist.add(item);

		itemcount++;

		return itemcount;

	}

	/**
	 * A location outside the list throws IndexOutOfBoundsException.
	 */
	public Business_Item1 getItem(int location) {

		return itemlist.get(location);

	}

	/**
	 * Trims spare capacity and returns the list itself, not a copy.
	 */
	public List<Business_Item1> getAllItems() {

		itemlist.trimToSize();
		return itemlist;

	}

	/**
	 * Builds one HashMap per item under the uConstants keys, holding the book ID, both titles, mp3
	 * size and name, download state and selection state.
	 */
	public List<Map<String, Object>> getAllItemsForListView() {

		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				400);

		int size = itemlist.size();

		for (int i = 0; i < size; i++) {

			Map<String, Object> item = new HashMap<String, Object>();

			item.put(uConstants.BOOKID, itemlist.get(i).getBookID());

			item.put(uConstants.TITLE, itemlist.get(i).getTitle());

			item.put(uConstants.TITLECN, itemlist.get(i).getTitleCN());
			
			item.put(uConstants.MP3SIZE, itemlist.get(i).getMp3Size());			
			
			item.put(uConstants.MP3DOWNSTATE, itemlist.get(i).getMp3Downstate());
			
			item.put(uConstants.MP3NAME, itemlist.get(i).getMp3Name());
			
			item.put(uConstants.SELECTSTATE, itemlist.get(i).getSelectState());			

			data.add(item);

		}
		data.trimToSize();
		return data;

	}

	int getItemCount() {

		return itemcount;

	}

	/**
	 * @return the itemcount
	 */
	public int getItemcount() {
		return itemcount;
	}

	/**
	 * @param itemcount
	 *            the itemcount to set
	 */
	public void setItemcount(int itemcount) {
		this.itemcount = itemcount;
	}

	/**
	 * @return the itemlist
	 */
	public ArrayList<Business_Item1> getItemlist() {
		return itemlist;
	}

	/**
	 * @param itemlist
	 *            the itemlist to set
	 */
	public void setItemlist(ArrayList<Business_Item1> itemlist) {
		this.itemlist = itemlist;
	}

}
