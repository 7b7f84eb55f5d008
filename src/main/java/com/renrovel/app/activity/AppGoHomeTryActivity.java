/*
 * Shows the glasses held in StaticInfo.addedGlasses in a grid with a footer total and a submit
 * button, and lets an entry be removed through refreshGridView.
 */
package com.renrovel.app.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.adapter.GoHomeTryGridAdapter;
import com.renrovel.app.constant.StaticInfo;

public class AppGoHomeTryActivity extends AppBaseActivity {
	
	private GridView mGridView;
	private TextView totalText;
	private Button submitBtn;
	private GoHomeTryGridAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_gohometry);
		mGridView = (GridView) findViewById(R.id.app_activity_gohometry_gride);
		totalText = (TextView) findViewById(R.id.app_activity_gohometry_footer_Text);
		submitBtn = (Button) findViewById(R.id.app_activity_gohometry_footer_btn);
		adapter = new GoHomeTryGridAdapter(this);
		mGridView.setAdapter(adapter);
	}
	
	/**
	 * Removes the entry at position from the shared StaticInfo.addedGlasses and redraws the grid;
	 * position must index an existing entry.
	 */
	public void refreshGridView(int position){
		StaticInfo.addedGlasses.remove(position);
		adapter.notifyDataSetChanged();
	}
}
