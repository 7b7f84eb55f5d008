/*
 * Backs a ListView with the given list of maps, held by reference rather than copied, showing one
 * text row per map.
 */
package com.fenvatra.demoapp.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 明星名字列表：每个Map的"name"一行
 */
public class ListViewAdpter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> list;

	public ListViewAdpter(Context context, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses a recycled row when one is given; the cast below holds because the root of
			// simple_list_item_1 is a TextView.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).get("name"));
		return convertView;
	}
}
