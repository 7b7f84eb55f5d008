/*
 * Drives a fixed grid of six slots filled from the shared StaticInfo.addedGlasses list rather than
 * from an adapter field. A slot past the end of that list shows the empty-slot background with its
 * details and clear button hidden. A filled slot shows the image, name and price on white, plus a
 * clear button. Tapping that button calls refreshGridView with the slot position, and only when
 * the host activity is AppPreBookGlassActivity.
 */
package com.renrovel.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.activity.AppPreBookGlassActivity;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassInfo;

import net.tsz.afinal.FinalBitmap;

public class GoHomeTryGridAdapter extends BaseAdapter {
	private FinalBitmap fb;
	private Context mContext;
	private Activity activity;
	/**
	 * The same Activity is kept as both Context and Activity, because the clear handler needs the
	 * Activity to check its class and cast it.
	 */
	public GoHomeTryGridAdapter(Activity c) {
		mContext = c;
		fb = FinalBitmap.create(c);
		activity = c;
	}

	@Override
	public int getCount() {
		// The count does not follow the list size: with two glasses added, positions 2 to 5 render
		// as empty slots.
		return 6;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.app_activity_gohometry_grid_item, null);
		ImageView glassImg = (ImageView) v
				.findViewById(R.id.gohometry_grid_irem_glass_img);
		ImageView view = (ImageView) v
				.findViewById(R.id.gohometry_grid_item_img);
		TextView glassNameText = (TextView) v
				.findViewById(R.id.gohometry_grid_item_name);
		TextView glassPriceText = (TextView) v
				.findViewById(R.id.gohometry_grid_item_price);
		ImageView glassClearImg = (ImageView) v
				.findViewById(R.id.gohometry_grid_item_clear_img);
		glassClearImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check compares simple class names, so only an activity whose class is named
				// exactly like AppPreBookGlassActivity passes. The position parameter is final so
				// the listener can capture it.
				if(activity.getClass().getSimpleName().equals(AppPreBookGlassActivity.class.getSimpleName())){
					((AppPreBookGlassActivity)activity).refreshGridView(position);
				}
			}
		});

		RelativeLayout glassMessage = (RelativeLayout) v.findViewById(R.id.gohometry_grid_item_message);
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.gohometry_grid_item_lin);
		//选中与未选中需要设置的内容
		if(position>StaticInfo.addedGlasses.size()-1){
			glassMessage.setVisibility(View.INVISIBLE);
			linearLayout.setBackgroundResource(R.drawable.book_pre_default);
			glassClearImg.setVisibility(View.GONE);
		}else{
			glassMessage.setVisibility(View.VISIBLE);
			GlassInfo g = StaticInfo.addedGlasses.get(position);
			fb.display(glassImg, StaticInfo.httpImg+g.getImg());
			glassNameText.setText(g.getBn());
			glassClearImg.setVisibility(View.VISIBLE);
			glassPriceText.setText("￥"+g.getPrice());
			// The slot's drawable background is cleared before the white colour is set.
			linearLayout.setBackgroundDrawable(null);
			linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		return v;
	}
}
