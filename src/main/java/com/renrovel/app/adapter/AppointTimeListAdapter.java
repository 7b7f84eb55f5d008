/*
 * Adapts a list of strings to rows of the item_appoint_time layout; the list is held by reference,
 * so changing it and then calling notifyDataSetChanged updates the rows.
 */
package com.renrovel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovel.activity.R;

import java.util.List;

/**
 * Lists the time slots of one day, one row per "hh:mm" text. Shows nothing until setDataList.
 */
public class AppointTimeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> dataList;

	public AppointTimeListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Stores the list only; observers are not notified here.
	 */
	public void setDataList(List<String> list) {
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row without a parent, so the root layout params from the XML
		// are not applied.
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_appoint_time, null);
		TextView text = (TextView) v.findViewById(R.id.item_appoint_time_text);
		text.setText(dataList.get(position));
		return v;
	}
}
