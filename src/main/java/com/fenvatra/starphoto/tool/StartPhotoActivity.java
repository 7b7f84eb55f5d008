/*
 * Lists names fetched from a server, with a side index bar, and passes the image the user picks on
 * to its own caller. DownThread downloads and parses the name list off the main thread, then posts
 * the names into allList, which backs the adapter. Tapping a name opens ImageListActivity with
 * request code 300; when that returns result 400 with a "path", this activity forwards the path
 * with result 200 and finishes. A floating TextView is added to the window at startup, given to
 * the SideBar, and removed in onDestroy.
 */
package com.fenvatra.starphoto.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatra.demoapp.data.ListViewAdpter;
import com.fenvatra.demoapp.data.SideBar;
import com.open.crop.CropImageUI;
import com.renrovel.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartPhotoActivity extends Activity implements AdapterView.OnItemClickListener {
	private Handler mHandler = new Handler();
	/**
	 * The same list object the adapter reads, so it is changed only on the main thread and
	 * followed by notifyDataSetChanged.
	 */
	private List<Map<String, String>> allList;

	private WindowManager mWindowManager;
	/**
	 * Index letter overlay shown by the side bar. It lives in its own window, not in the layout.
	 */
	private TextView mDialogText;
	private ProgressBar pb;

	private ListViewAdpter adapter;
	private ListView lvexpress;
	private SideBar indexBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starphoto);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initActivity();

		new DownThread().start();
	}

	private void initActivity() {
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText("明星列表");

		pb = (ProgressBar) findViewById(R.id.pb);
		allList = new ArrayList<Map<String, String>>();
		adapter = new ListViewAdpter(this, allList);
		lvexpress = (ListView) findViewById(R.id.lvexpress);
		lvexpress.setAdapter(adapter);
		indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setListView(lvexpress);

		lvexpress.setOnItemClickListener(this);

		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so touches and keys go to the list beneath the overlay.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(StartPhotoActivity.this,ImageListActivity.class);
		String personName = allList.get(position).get("name");
		intent.putExtra("name", personName);
		// Request code 300 marks the pick that onActivityResult forwards.
		startActivityForResult(intent, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a pick returned from ImageListActivity is forwarded; any other result leaves this
		// screen open.
		if (requestCode == 300 && resultCode == 400 && data != null) {
			String path = data.getStringExtra("path");
			Intent intent = new Intent(this, CropImageUI.class);
			intent.putExtra("path", path);
			// Result 200 with "path" is what this activity's caller receives.
			setResult(200, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class DownThread extends Thread {
		@Override
		public void run() {
			String result = "";
			try {
				// Expects {"name_list": [{"names": [...]}, ...]}, where the groups are joined in
				// order: groups [a, b] and [c] give a, b, c.
				String url = "http://www.starphoto.example/get_star_image_android.php?fetch=name_list";
				result = HttpTools.get(url, null);
				JSONObject obj = new JSONObject(result);
				JSONArray array = new JSONArray(obj.getString("name_list"));
				// The names are gathered here and handed to the list's own data on the main thread.
				final List<Map<String, String>> names = new ArrayList<Map<String, String>>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					JSONArray objarray = new JSONArray(jsonObject.getString("names"));
					for (int j = 0; j < objarray.length(); j++) {
						String name = objarray.get(j).toString();
						Log.e("tag", "==name = " + name);
						Map<String,String> map = new HashMap<String, String>();
						map.put("name", name);
						names.add(map);
					}
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						allList.addAll(names);
						pb.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				});
			} catch (Exception ex) {
				// Any failure ends here, including a null response from HttpTools.get, which makes
				// the JSONObject constructor throw.
				Log.e("tag", "-->error = " + ex.getMessage());
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Without the list the screen is of no use, so the dialog's button closes
						// the activity.
						new AlertDialog.Builder(StartPhotoActivity.this)
								.setTitle("确保网络")
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,int which) {
												StartPhotoActivity.this.finish();
											}
										}).create().show();
					}
				});
			}
		}
	}

	@Override
	public void onDestroy() {
		// The overlay was added to the window manager directly, so it has to be removed here or
		// the window leaks once the activity is gone.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}
}
