/*
 * Binds a list of lesson maps to rows of swyy1_listitem. Each row's book ID, English title and
 * Chinese title are read by the uConstants keys that Business_Feed1 writes. Rows are recycled
 * through a ViewHolder1 kept as the view tag, so findViewById runs only when a new row is
 * inflated.
 */
package com.galsario.English8000;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsario.utils.uConstants;

import java.util.List;
import java.util.Map;

public class Business_Adapter1 extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held as given, not copied; changes to the list show after notifyDataSetChanged.
	 */
	public List<Map<String, Object>> mData = null;

	public Business_Adapter1(Context context,
			List<Map<String, Object>> Data) {
		mInflater = LayoutInflater.from(context);
		this.mData = Data;
	}

	@Override
	public int getCount() {
		return mData.size();

	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The book ID is shown through toString, so any boxed type works; for ID 12 the label reads "第
	 * 12 课   ".
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder = null;
		if (convertView == null) {
			holder = new ViewHolder1();
			convertView = mInflater.inflate(R.layout.swyy1_listitem, null);
			holder.BookID = (TextView) convertView.findViewById(R.id.BookID);
			holder.CN_title = (TextView) convertView.findViewById(R.id.CN_title);
			holder.EN_title = (TextView) convertView.findViewById(R.id.EN_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}

		holder.CN_title.setText((String) mData.get(position).get(uConstants.TITLECN));
		holder.EN_title.setText((String) mData.get(position).get(uConstants.TITLE));
		holder.BookID.setText("第 "
				+ mData.get(position).get(uConstants.BOOKID).toString() + " 课   ");

		return convertView;
	}

	public final class ViewHolder1 {
		public TextView BookID;
		public TextView CN_title;
		public TextView EN_title;

	}
}
