/*
 * Collects a free-text order remark and hands it back to the activity that opened this screen,
 * using the result code and extra the caller checks for.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrovel.activity.R;
import com.renrovel.app.utils.AppUtils;

/**
 * 订单备注页面
 */
public class AppOrderRemarkActivity extends AppBaseActivity {
	private EditText editText;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_remark);
		setActionBar(getResources().getDrawable(R.drawable.back_selector), "订单备注", "");
		
		editText = (EditText) findViewById(R.id.app_activity_remark_edit);
		button =(Button) findViewById(R.id.footer_button);
		
		button.setBackgroundResource(R.drawable.confirm);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text shows a prompt and keeps the screen open, so no result is set.
				if(TextUtils.isEmpty(editText.getText().toString())){
					AppUtils.showMessage(AppOrderRemarkActivity.this, "请输入备注信息！");
				}else{
					Intent it = new Intent();
					it.putExtra("remark", editText.getText().toString());
					// The caller receives result code 1002 with the text under the "remark" extra;
					// leaving through back sets no result here, so the platform default of
					// RESULT_CANCELED applies.
					AppOrderRemarkActivity.this.setResult(1002, it);
					AppOrderRemarkActivity.this.finish();
				}
			}
		});
	}

}
