/*
 * Splash screen: shows the launch layout for two seconds, then opens AppMainActivity and finishes
 * itself.
 */
package com.renrovel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.renrovel.app.activity.AppMainActivity;

public class StartAPPActivity  extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_launch);
		new Handler().postDelayed(new splashhandler(), 2000);

	}

	class splashhandler implements Runnable {

		public void run() {
			// Backing out of the splash opens nothing.
			if (isFinishing()) {
				return;
			}
			startActivity(new Intent(getApplication(),
					AppMainActivity.class));
		
			// Finishing removes the splash from the back stack, so pressing back from the main
			// screen does not return here.
			StartAPPActivity.this.finish();
			
		}

	}
}
