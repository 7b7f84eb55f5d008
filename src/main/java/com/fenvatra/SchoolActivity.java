/*
 * Fetches the stored user's record from the server and shows its school field. onCreate reads the
 * uid and shows a progress dialog, then starts a worker thread that does the network call. The
 * result is posted back through mHandler to the main thread, which cancels the dialog and parses
 * the JSON. Any failure there shows an alert whose only button closes the screen.
 */
package com.fenvatra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.fenvatra.db.Global;
import com.fenvatra.starphoto.tool.HttpTools;
import com.renrovel.activity.R;

import org.json.JSONObject;

public class SchoolActivity extends Activity {
	private ProgressDialog pDialog;
	private TextView school;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_schoolinfo);
		school = (TextView) findViewById(R.id.text_school);

		// This must run before the thread starts, because the runnable builds its URL from this
		// field.
		uid = Global.getUid(this);
		pDialog = ProgressDialog.show(this, "温馨提示", "获取中...");
		new Thread(runnable).start();
	}

	/**
	 * Stays empty until onCreate fills it; Global.getUid also returns an empty string when no uid
	 * has been saved.
	 */
	private String uid = "";
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String u = "http://www.campus-app.example/get_user.php?uid=" + uid;
			// Runs on the worker thread so the network call does not block the UI.
			final String result = HttpTools.getUrl(u);
			// The handler is created with the activity, so it is bound to the main looper and the
			// views are touched only there.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A screen the user has left shows no dialogs.
					if (isFinishing()) {
						return;
					}
					pDialog.cancel();
					try {
						// The expected shape is an object whose "user" value is itself JSON text
						// holding "school"; getString yields that text, and it is parsed again.
						JSONObject jsonObject = new JSONObject(result);
						String user = jsonObject.getString("user");
						JSONObject juser = new JSONObject(user);
						String ss = juser.getString("school");
						school.setText(ss);
					} catch (Exception e) {
						// Reached on any exception, including a missing key or a result that is
						// not JSON.
						AlertDialog ad = new AlertDialog.Builder(
								SchoolActivity.this)
								.setTitle("获取失败，请检查网络是否连接")
								.setCancelable(false)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
											}
										}).create();
						ad.show();
					}
				}
			});
		}
	};
	
	public void onBack(View v) {
		finish();
	}
}
