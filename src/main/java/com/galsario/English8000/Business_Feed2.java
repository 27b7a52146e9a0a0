/*
 * Collects Business_Item2 objects in an ordered list and hands them out by position, as the whole
 * list, or as title maps for a list view. A separate counter tracks the items added through
 * addItem.
 */
package com.galsario.English8000;

import com.galsario.utils.uConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Business_Feed2
{

	public Business_Feed2()
	{
	}

	/**
	 * 添加定义module到Feed类并加入缓冲数组
	 * 
	 * @param ch
	 *            定义module
	 * @return 定义module的总数
	 */
	public int addItem(Business_Item2 ch)
	{
		itemlist.add(ch);
		// The counter moves only here, so it matches the list size only while items arrive through
		// addItem and the list is not swapped with setItemlist.
		itemcount++;

		return itemcount;
	}

	/**
	 * 获取定义module
	 * 
	 * @param location
	 *            定义module在模块组中的位置
	 * @return 定义module
	 */
	public Business_Item2 getItem(int location)
	{

		return itemlist.get(location);

	}


	/**
	 * 获取所有定义module
	 * 
	 * @return 所有定义module
	 */
	public List<Business_Item2> getAllItems()
	{
		// Returns the live list, not a copy; trimming just drops spare capacity.
		itemlist.trimToSize();
		return itemlist;

	}

	/**
	 * 适应listview显示的数据
	 */
	public java.util.List<java.util.Map<String, Object>> getAllItemsForListView()
	{
		// Sized by itemlist.size() rather than itemcount; e.g. three stored items give three maps,
		// each holding the Chinese and English title under the uConstants keys.
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(10);
		int size = itemlist.size();

		for (int i = 0; i < size; i++)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(uConstants.TITLECN, itemlist.get(i).getTitleCN());
			item.put(uConstants.TITLEEN, itemlist.get(i).getTitle());
			data.add(item);
		}
		data.trimToSize();
		return data;
	}




	int getItemCount()
	{
		return itemcount;
	}

	public int getItemcount()
	{
		return itemcount;
	}

	public void setItemcount(int itemcount)
	{
		this.itemcount = itemcount;
	}

	public ArrayList<Business_Item2> getItemlist()
	{
		return itemlist;
	}

	public void setItemlist(ArrayList<Business_Item2> itemlist)
	{
		this.itemlist = itemlist;
	}

	
	private int itemcount = 0;

	private ArrayList<Business_Item2> itemlist = new ArrayList<Business_Item2>(20);

}
