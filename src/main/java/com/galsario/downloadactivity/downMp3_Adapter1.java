/*
 * Backs the download list: each row is a map of one lesson's fields, taken from the activity's
 * feed. Rows show the lesson number, size and download state, and a checkbox for rows not yet
 * downloaded. Each checkbox click is appended to a log that the activity reads on download and
 * clears at the end of a batch. The click also writes the new state into the row map, so a redrawn
 * row keeps its tick.
 */
package com.galsario.downloadactivity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galsario.English8000.R;
import com.galsario.utils.uConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class downMp3_Adapter1 extends BaseAdapter{
	/**
	 * Replaced wholesale by setmData after each feed change; rows are read by position from this
	 * list.
	 */
	private List<Map<String, Object>> mData = null;
	private LayoutInflater mInflater;
	/**
	 * Log of clicks in the order they happened. A lesson clicked twice has two entries, and the
	 * later one wins when the activity replays them.
	 */
	private ArrayList<selectItem> mSelectList;
	
	public downMp3_Adapter1(Context context, List<Map<String, Object>> Data) {
		mInflater = LayoutInflater.from(context);
		mData = Data;
		mSelectList   = new   ArrayList<selectItem>(50);
	}
	
	/**
	 * Called by the activity when a batch finishes.
	 */
	public void clearList() {
		mSelectList.clear();
	}
	
	/*
	 * 获取有效数据
	 */
	public List<Map<String, Object>> getmData() {
		return mData;
	}

	public void setmData(List<Map<String, Object>> mData) {
		this.mData = mData;
	}
	
	public final class ViewHolder1 {
		public TextView tv_size;
		public CheckBox chbSelect;
		public TextView BookID;
		public TextView tv_downstate;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled row view through its ViewHolder1 tag to avoid repeated lookups. The click
	 * listener is attached again on each bind so that it captures this row's book ID and position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder = null;     
	    if (convertView == null) {
	        holder = new ViewHolder1();
	       
	        convertView = mInflater.inflate(R.layout.download_listitem, null);
	        
	       
	        holder.BookID = (TextView)convertView.findViewById(R.id.BookID);
	        
	        holder.tv_size = (TextView)convertView.findViewById(R.id.tv_size);
	        
	        holder.tv_downstate = (TextView)convertView.findViewById(R.id.tv_downstate);
	        holder.chbSelect = (CheckBox)convertView.findViewById(R.id.chbSelect);
	      
	        convertView.setTag(holder);
	    } else {
	    	holder = (ViewHolder1) convertView.getTag();
	    }
	    	    
	    holder.tv_size.setText((String)mData.get(position).get(uConstants.MP3SIZE));
	    // BOOKID, MP3DOWNSTATE and SELECTSTATE are unboxed, so every row map must hold non-null
	    // Integer values under those keys.
	    final int bookid = (Integer)mData.get(position).get(uConstants.BOOKID);
	    holder.BookID.setText("Lesson "+mData.get(position).get(uConstants.BOOKID).toString());
	    final int p = position;
	    holder.chbSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	selectItem item = new selectItem();
            	item.setId(bookid);
            	item.setPosition(p);
            	item.setSelected(((CheckBox) v).isChecked());
            	// Each click adds a new entry; entries are never merged, so the log grows until
            	// clearList runs.
            	mSelectList.add(item);
            	// The row's own state follows the click, so it shows ticked when drawn again.
            	mData.get(p).put(uConstants.SELECTSTATE, item.isSelected()
            			? uConstants.SELECTSTATE_SELECT : uConstants.SELECTSTATE_NONE);
            }
	    });
	    	    		    
	    int downstate = (Integer)mData.get(position).get(uConstants.MP3DOWNSTATE);
	    
	    // Downloaded rows hide their checkbox, so they can't be ticked. A state other than 0, 1 or
	    // -1 keeps the old label text.
	    if(1 == downstate) {
	    	holder.tv_downstate.setText("已下载");
	    	holder.tv_downstate.setTextColor(Color.GREEN);
	    	holder.chbSelect.setVisibility(View.INVISIBLE);
	    } 
	    else {
	    	
	    	if(0 == downstate){
	    		holder.tv_downstate.setText("未下载");
	    	    holder.tv_downstate.setTextColor(Color.BLUE);
	    	    
	    	}
	    	else if(-1 == downstate){
	    		holder.tv_downstate.setText("下载失败");
	    	    holder.tv_downstate.setTextColor(Color.RED);
	    	    
	    	}
	    	
	    	 // Visibility is set back explicitly because a recycled view may come from a
	    	 // downloaded row whose checkbox was hidden.
	    	 holder.chbSelect.setVisibility(View.VISIBLE);
	    	 int selectFlag = (Integer) mData.get(position).get(uConstants.SELECTSTATE);
	    	 // Any selectState other than SELECTSTATE_NONE shows as checked.
	    	 if(selectFlag == uConstants.SELECTSTATE_NONE)
	    		 holder.chbSelect.setChecked(false);
	    	 else
	    		 holder.chbSelect.setChecked(true);
	    		    	    	
	    }
	    
		return convertView;
	}

	/**
	 * Returns the live log rather than a copy. The activity iterates it directly.
	 */
	public ArrayList<selectItem> getmSelectList() {
		mSelectList.trimToSize();
		return mSelectList;
	}

	public void setmSelectList(ArrayList<selectItem> mSelectList) {
		this.mSelectList = mSelectList;
	}
}
