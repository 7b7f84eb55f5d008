/*
 * Shows Lens entries as a list of radio buttons, each labelled with the lens name and price, with
 * its checked state taken from the Lens object.
 */
package com.renrovel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.renrovel.activity.R;
import com.renrovel.app.dto.Lens;

import java.util.List;

public class LensListAdapter extends BaseAdapter{

	private List<Lens> dataList;
	private Context mContext;
	
	public LensListAdapter(Context c){
		mContext = c;
	}
	
	public void setDataList(List<Lens> list){
		this.dataList = list;
	}
	
	@Override
	public int getCount() {
		// Returns zero rows until setDataList has supplied a list.
		return dataList==null?0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView.
		View v = LayoutInflater.from(mContext).inflate(R.layout.app_dialog_list_item, null);
		RadioButton radio = (RadioButton) v.findViewById(R.id.radio);
		Lens l = dataList.get(position);
		radio.setText(l.getName()+"  ￥"+l.getPrice()+"/副");
		// The radio only mirrors Lens.isSelected, so a selection change has to be written to the
		// Lens objects and the list redrawn.
		radio.setChecked(l.isSelected());
		return v;
	}

}
