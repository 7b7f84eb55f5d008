/*
 * Inflates the message layout and inherits BaseActivity's onBack, so a view wired to it closes the
 * screen.
 */
package com.fenvatra;

import android.os.Bundle;
import android.widget.TextView;

import com.renrovel.activity.R;

public class MessageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_msg_info);
		TextView score = (TextView) findViewById(R.id.text_score);
	}
}
