package com.renrovel.app.activity;

import android.os.Bundle;
import android.view.View;

import com.renrovel.activity.R;

/**
 * Phone quick register screen, opened from the login screen. It shows the title and a back
 * action.
 */
public class AppRegisterActivity extends AppBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(getResources().getDrawable(R.drawable.back_selector),
				"手机快速注册", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppRegisterActivity.this.finish();
			}
		});
	}
}
