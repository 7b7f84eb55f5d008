/*
 * Hosts a WebView with JavaScript enabled whose page comes later through initData; initData must
 * run after onCreateView, since mWebView is assigned only there.
 */
package com.renrovel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renrovel.activity.R;

public class GlassDetailWebFragment extends BaseFragment {
	private WebView mWebView;
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
		View web=inflater.inflate(R.layout.fragment_glass_detai_web, null);
		mWebView=(WebView)web.findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		return web;	
	}
	
	public void initData(String url){
		mWebView.loadUrl(url);
	}
}
