/*
 * Shows one remote web page chosen by the launching intent's integer "index" extra, with the
 * header text taken from its "title" extra. The index selects a page name that is appended to a
 * fixed base URL before the WebView loads it, and onBack closes the screen.
 */
package com.fenvatra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrovel.activity.R;

public class DetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_info);
		WebView web = (WebView) findViewById(R.id.web);
		web.getSettings().setDefaultTextEncodingName("UTF-8");
		Intent intent = getIntent();
		// A missing "index" extra reads as 0, so the first page is the fallback choice.
		int index = intent.getIntExtra("index", 0);
		// Each case appends a page name to this base, e.g. index 3 gives the base followed by
		// contactus.html.
		String htmls = "http://www.campus-app.example/";
		switch (index) {
		// 关于我们
		case 0:
			htmls += "about.html";
			break;
		// 我们的使命
		case 1:
			htmls += "persue.html";
			break;
		// 我们的品质
		case 2:
			htmls += "quality.html";
			break;
		// 联系我们
		case 3:
			htmls += "contactus.html";
			break;
		// 加入我们
		case 4:
			htmls += "join_us.html";
			break;

		// Any index outside 0 to 4 leaves the bare base URL, so the site root is loaded.
		default:
			break;
		}
		web.loadUrl(htmls);
		TextView title = (TextView) findViewById(R.id.title);
		// The title text comes from the same intent and is independent of the index.
		title.setText(intent.getExtras().getString("title"));
	}
	
	public void onBack(View v) {
		finish();
	}
}
