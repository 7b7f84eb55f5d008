/*
 * Builds its list from the "filterList" extra, treating a missing extra as empty. The back action
 * finishes without setting a result, so the caller then gets RESULT_CANCELED.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renrovel.activity.R;

import java.util.ArrayList;

/**
 * Lists the choices of one filter (extra "filterList"). A tap returns result code 1002 with the
 * caller's "flag" echoed and the tapped text under "select".
 */
public class AppCategoryListActivity extends AppBaseActivity {
	private ArrayList<String> filterList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_category_list);
		setActionBar(getResources().getDrawable(R.drawable.back_selector), "筛选", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		filterList = getIntent().getStringArrayListExtra("filterList");
		if (filterList == null) {
			filterList = new ArrayList<String>();
		}
		ListView listView = (ListView) findViewById(R.id.app_activity_category_list);
		// The adapter shows filterList itself, so the tapped position indexes the same list that
		// the click handler reads.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, filterList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// A caller that sent no "flag" gets -1 back.
				intent.putExtra("flag", getIntent().getIntExtra("flag", -1));
				intent.putExtra("select", filterList.get(position));
				// A caller that tells results apart by code in onActivityResult sees 1002 here,
				// not RESULT_OK.
				setResult(1002, intent);
				finish();
			}
		});
	}
}
