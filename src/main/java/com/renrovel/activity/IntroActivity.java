/*
 * Shows a product's web page inside a WebView, taking the page address from the html_url intent
 * extra and the heading text from bn. Links open in the same view, and the back key walks its
 * history before leaving.
 */
package com.renrovel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class IntroActivity extends Activity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is set, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro_glass);
		//返回
		Button ib = (Button)findViewById(R.id.ib_goback);
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		webView = (WebView) findViewById(R.id.web_intor_glass);

		Intent intent = getIntent();

		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		String html_url = intent.getStringExtra("html_url");
		Log.v("TAG", "goods url is " + html_url);
		webView.loadUrl(html_url);
		
		TextView title = (TextView)findViewById(R.id.text_introduce);
		title.setText(intent.getStringExtra("bn"));
	}

	//按返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		// With no page history left, the default back handling finishes the activity.
		return super.onKeyDown(keyCode, event);
	}
	
	public void onBack(View view){
		finish();
	}
}
