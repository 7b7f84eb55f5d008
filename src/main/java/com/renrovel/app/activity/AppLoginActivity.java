/*
 * Login screen with account and password fields, a link to registration and a back button. The
 * submit handler only checks that both fields are non-empty and shows a prompt for the first empty
 * one. The IAppCallBack methods have empty bodies.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.utils.AppUtils;

public class AppLoginActivity extends AppBaseActivity implements IAppCallBack {
	private EditText userNameEdit, passwordEdit;
	private Button submitBtn;
	private TextView phoneFastText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_login);
		setActionBar(getResources().getDrawable(R.drawable.back_selector),
				"登录", "");
		userNameEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		submitBtn = (Button) findViewById(R.id.login_submit);
		phoneFastText = (TextView) findViewById(R.id.login_phone_fast_text);
		
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, so when both fields are empty only the account prompt
				// appears.
				if(TextUtils.isEmpty(userNameEdit.getText().toString())){
					AppUtils.showMessage(AppLoginActivity.this, "请输入手机号/邮箱/用户名");
					return;
				}
				if(TextUtils.isEmpty(passwordEdit.getText().toString())){
					AppUtils.showMessage(AppLoginActivity.this, "请输入密码");
					return;
				}
			}
		});
		
		phoneFastText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens AppRegisterActivity without finishing this screen, so going back returns
				// here.
				Intent intent = new Intent();
				intent.setClass(AppLoginActivity.this, AppRegisterActivity.class);
				startActivity(intent);
			}
		});
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppLoginActivity.this.finish();
			}
		});
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		
	}

	@Override
	public void onFailure(String errText, String fucName) {
		
	}

	@Override
	public void onRequestStart() {
		
	}

}
