/*
 * Shows the same complaint layout as AppComplainActivity, with four radio options, and marks the
 * chosen one through each view's selected state rather than its checked state. Each listener
 * clears the selected flag on all four buttons and sets it on the button just checked. No result
 * is set anywhere here; the left bar image closes the screen.
 */
package com.renrovel.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrovel.activity.R;

public class AppDebunkActivity extends AppBaseActivity
{

	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	
	private EditText edit;
	private Button button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_complain);
		setActionBar(
				this.getResources().getDrawable(R.drawable.back_selector),
				"投诉举报",
				"");
		// Safe to reach this early because the base onCreate has already looked up the bar's
		// views.
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		initViewID();
		// Sets the selected drawable state only; whether radio1 starts checked depends on the
		// layout.
		radio1.setSelected(true);
		
		// The four listeners change selected flags only, so the other buttons' checked state is
		// left to the layout or to a group that holds them.
		radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if(isChecked){
					clearStatus();
					buttonView.setSelected(true);
				}
			}
		});
		
		radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if(isChecked){
					clearStatus();
					buttonView.setSelected(true);
				}
			}
		});
		
		radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if(isChecked){
					clearStatus();
					buttonView.setSelected(true);
				}
			}
		});
		
		radio4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if(isChecked){
					clearStatus();
					buttonView.setSelected(true);
				}
			}
		});
	}
	
	private void initViewID(){
		text1 = (TextView)findViewById(R.id.complain_text1);
		text2 = (TextView)findViewById(R.id.complain_text2);
		text3 = (TextView)findViewById(R.id.complain_text3);
		text4 = (TextView)findViewById(R.id.complain_text4);
		radio1 = (RadioButton)findViewById(R.id.complain_radio1);
		radio2 = (RadioButton)findViewById(R.id.complain_radio2);
		radio3 = (RadioButton)findViewById(R.id.complain_radio3);
		radio4 = (RadioButton)findViewById(R.id.complain_radio4);
		edit = (EditText)findViewById(R.id.complain_edit);
		button = (Button)findViewById(R.id.footer_button);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		
	}
	
	/**
	 * Resets the selected flag on all four buttons; the calling listener then sets it on one, so
	 * at most one stays selected.
	 */
	private void clearStatus(){
		radio1.setSelected(false);
		radio2.setSelected(false);
		radio3.setSelected(false);
		radio4.setSelected(false);
	}
	
}
