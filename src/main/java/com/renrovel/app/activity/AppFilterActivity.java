/*
 * Lets the user narrow a listing by choosing a value for each filter row, then returns those
 * choices to the caller as an activity result. onCreate sets up the views and asks the HTTP
 * service for the filter options. The onSuccess callback stores the options in filterInfo, and
 * only after that does tapping a row open AppCategoryListActivity with that row's option list.
 * Each choice comes back through onActivityResult and is written into the row's text view. The
 * confirm button packs those texts and the checkbox state into a result with code 1001.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.dto.FilterInfo;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.service.IHttpRquestService;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;

import java.util.ArrayList;

public class AppFilterActivity extends AppBaseActivity implements View.OnClickListener, IAppCallBack {
	
	private RelativeLayout personRl, clRl, ppRl, pxRl;
	private TextView personText, clText, ppText, pxText;
	private Button clearBtn, confirmBtn;
	private CheckBox mCheckBox;
	private IHttpRquestService httpRquestService;
	/**
	 * Filter options from the getFilter response; it stays null until onSuccess runs, so row taps
	 * made before then do nothing.
	 */
	private FilterInfo filterInfo;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_filter_layout);
        // Must run before the request below, because it is what creates httpRquestService.
        initViewId();
        setActionBar(getResources().getDrawable(R.drawable.back_selector), "筛选" , "");
        //添加请求
        httpRquestService.getFilter();
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
    
    private void initViewId(){
    	httpRquestService = new HttpRequestServiceImpl(this);
    	
		personRl = (RelativeLayout) findViewById(R.id.app_activity_filter_rl0);
    	personText = (TextView) findViewById(R.id.app_activity_filter_selected_people_text);
    
    	clRl = (RelativeLayout) findViewById(R.id.app_activity_filter_rl1);
    	clText = (TextView) findViewById(R.id.app_activity_filter_selected_cl_text);
    	
    	ppRl = (RelativeLayout) findViewById(R.id.app_activity_filter_rl2);
    	ppText = (TextView) findViewById(R.id.app_activity_filter_selected_pp_text);
    	
    	pxRl = (RelativeLayout) findViewById(R.id.app_activity_filter_rl3);
    	pxText = (TextView) findViewById(R.id.app_activity_filter_selected_px_text);
    	//下面两个按钮
    	clearBtn = (Button) findViewById(R.id.app_activity_filter_clear_btn);
    	confirmBtn = (Button) findViewById(R.id.app_activity_filter_confirm_btn);
    	mCheckBox = (CheckBox) findViewById(R.id.app_activity_filter_checkbox);
    	
    	personRl.setOnClickListener(this);
    	clRl.setOnClickListener(this);
    	ppRl.setOnClickListener(this);
    	pxRl.setOnClickListener(this);
    	clearBtn.setOnClickListener(this);
    	confirmBtn.setOnClickListener(this);

    }

	@Override
	public void onClick(View v) {
		// One Intent serves every branch: the row branches give it a target class, while the
		// confirm branch uses it only as result data.
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.app_activity_filter_rl0:
				if(filterInfo != null && filterInfo.getPeople() != null){
					intent.setClass(AppFilterActivity.this, AppCategoryListActivity.class);
					// The cast needs the list to be an ArrayList instance at runtime. The flag
					// goes to the picker and comes back, so onActivityResult knows which row to
					// fill; the same number is also the request code.
					intent.putStringArrayListExtra("filterList", (ArrayList<String>) filterInfo.getPeople());
					intent.putExtra("flag", 1);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.app_activity_filter_rl1:
				if(filterInfo != null && filterInfo.getCategory() != null){
					intent.setClass(AppFilterActivity.this, AppCategoryListActivity.class);
					intent.putStringArrayListExtra("filterList", (ArrayList<String>) filterInfo.getCategory());
					intent.putExtra("flag", 2);
					startActivityForResult(intent, 2);
				}
				break;
			case R.id.app_activity_filter_rl2:
				if(filterInfo != null && filterInfo.getBrand() != null){
					intent.setClass(AppFilterActivity.this, AppCategoryListActivity.class);
					intent.putStringArrayListExtra("filterList", (ArrayList<String>) filterInfo.getBrand());
					intent.putExtra("flag", 3);
					startActivityForResult(intent, 3);
				}
				break;
			// Clearing closes the screen without setting a result, so the caller receives none of
			// the choices.
			case R.id.app_activity_filter_clear_btn:
				finish();
				break;
			case R.id.app_activity_filter_confirm_btn:
				// getText returns a CharSequence, so these extras are stored as CharSequence
				// rather than String; a row never picked sends whatever text its view currently
				// holds.
				intent.putExtra("people", personText.getText());
				intent.putExtra("category", clText.getText());
				intent.putExtra("brand", ppText.getText());
				intent.putExtra("isSelected", mCheckBox.isChecked());
				intent.putExtra("isFilter", true);
				// 1001 is the result code the caller has to check for; isFilter is always true on
				// this path.
				setResult(1001, intent);
				finish();
				break;
			default:
				break;
		}
	}

	
    @Override 
    protected void  onActivityResult (int  requestCode ,   int  resultCode ,   Intent  data )  { 
	  	super.onActivityResult(requestCode, resultCode, data);
	  	// Only result code 1002 with data is accepted. flag defaults to -1, which matches no row,
	  	// so a reply without it changes nothing. Example: flag 2 with select set puts that string
	  	// into clText.
	  	if(resultCode == 1002 && data != null){
	  		int flag = data.getIntExtra("flag", -1);
	  		String selected = data.getStringExtra("select");
	  		if(flag == 1){
	  			personText.setText(selected);
	  		}else if(flag == 2){
	  			clText.setText(selected);
	  		}else if(flag == 3){
	  			ppText.setText(selected);
	  		}
	  	}
     }

	@Override
	public void onSuccess(Object data, String fucName) {
		// fucName names the request that finished and must be non-null; only getFilter is handled
		// here.
		if(data != null){
			if(fucName.equals("getFilter")){
				filterInfo = (FilterInfo) data;
			}
		}
	}

	@Override
	public void onFailure(String errText, String fucName) {
	}

	@Override
	public void onRequestStart() {
		
	}
    
}
