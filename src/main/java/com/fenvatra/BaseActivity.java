/*
 * Base screen whose onBack handler, wired from a view's click, closes the activity.
 */
package com.fenvatra;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {
	public void onBack(View v) {
		finish();
	}
}
