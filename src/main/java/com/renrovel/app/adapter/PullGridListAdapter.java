/*
 * Renders a grid of GlassInfo cells, each showing an image loaded through FinalBitmap from
 * StaticInfo.httpImg joined with the item's path, and the price after a yuan sign. Selection is
 * shown only by the cell background, read from the item's isSelected flag each time a cell is
 * built.
 */
package com.renrovel.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PullGridListAdapter extends BaseAdapter{
	private List<GlassInfo> dataList;
	private Context mContext;
	private FinalBitmap fb;
	
	public PullGridListAdapter(Context c){
		mContext = c;
		fb = FinalBitmap.create(c);
	}
	
	/**
	 * The list is stored by reference; a null list makes getCount report 0.
	 */
	public void setDataList(List<GlassInfo> list){
		dataList = list;
	}
	
	@Override
	public int getCount() {
		return dataList == null?0:dataList.size();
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
		// Each call inflates a new cell and ignores convertView, so the background is decided
		// afresh every time.
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_pull_gridview, null);
		ImageView img = (ImageView) v.findViewById(R.id.item_pull_gridview_img);
		TextView text = (TextView) v.findViewById(R.id.item_pull_gridview_text);
		GlassInfo glassInfo = dataList.get(position);
		fb.display(img, StaticInfo.httpImg + glassInfo.getImg());
		text.setText("￥"+glassInfo.getPrice());
		// To change which cells look selected, flip isSelected on the GlassInfo objects and
		// redraw; the adapter keeps no selection state of its own.
		if(glassInfo.isSelected()){
			v.setBackgroundResource(R.drawable.around_translate_shape);
		}else{
			v.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return v;
	}

}
