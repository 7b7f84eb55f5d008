/*
 * Lets the user pick one of three preset complaint reasons or type a custom one, then returns the
 * choice to the calling activity. The four radio buttons are kept mutually exclusive by their own
 * listeners, and only the fourth enables the text field. Submitting puts the chosen text in the
 * "complain" extra, sets result code 4444 and finishes. AppCompleteActivity reads that extra in
 * its onActivityResult.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrovel.activity.R;

public class AppComplainActivity extends AppBaseActivity{
	
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	private EditText editText;
	private Button submitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_complain);
		setActionBar(
				this.getResources().getDrawable(R.drawable.back_selector),
				"投诉举报",
				"");
		initViewID();
		// The left bar image acts as back and closes the screen without setting a result.
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	
	private void initViewID(){
		radio1 = (RadioButton)findViewById(R.id.complain_radio1);
		radio2 = (RadioButton)findViewById(R.id.complain_radio2);
		radio3 = (RadioButton)findViewById(R.id.complain_radio3);
		radio4 = (RadioButton)findViewById(R.id.complain_radio4);
		text1 = (TextView)findViewById(R.id.complain_text1);
		text2 = (TextView)findViewById(R.id.complain_text2);
		text3 = (TextView)findViewById(R.id.complain_text3);
		editText = (EditText)findViewById(R.id.complain_edit);
		submitBtn = (Button)findViewById(R.id.footer_button);
		// Checked before the listeners below are attached, so none of them runs for this initial
		// state.
		radio1.setChecked(true);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// If no button is checked, the intent carries no "complain" extra and the caller
				// reads null; the custom option sends whatever was typed, which may be empty.
				if(radio1.isChecked()){
					intent.putExtra("complain", text1.getText().toString());
				}else if(radio2.isChecked()){
					intent.putExtra("complain", text2.getText().toString());
				}else if(radio3.isChecked()){
					
					intent.putExtra("complain", text3.getText().toString());
				}else if(radio4.isChecked()){
					intent.putExtra("complain", editText.getText().toString());
				}
				// 4444 is the result code AppCompleteActivity tests for before reading the extra.
				setResult(4444,intent);
                finish();
			}
		});
		// Each listener unchecks the other three when its own button becomes checked; those calls
		// run the other listeners with false, which do nothing. The preset options also clear and
		// disable the text field.
		radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					radio2.setChecked(false);
					radio3.setChecked(false);
					radio4.setChecked(false);
					editText.setText("");
					editText.setEnabled(false);
				}
			}
		});
		radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					radio1.setChecked(false);
					radio3.setChecked(false);
					radio4.setChecked(false);
					editText.setText("");
					editText.setEnabled(false);
				}
			}
		});
		radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					radio2.setChecked(false);
					radio1.setChecked(false);
					radio4.setChecked(false);
					editText.setText("");
					editText.setEnabled(false);
				}
			}
		});
		// Only the custom option enables the field, but it is cleared here too, so text typed
		// earlier is lost after switching away and back.
		radio4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					radio2.setChecked(false);
					radio3.setChecked(false);
					radio1.setChecked(false);
					editText.setText("");
					editText.setEnabled(true);
				}
			}
		});
		
	}
	
	
	
}
