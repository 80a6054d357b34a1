/*
 * Shows one notice in a WebView, loading the URL from the "url" extra with DOM storage and file
 * access enabled. When no network is available, the cache mode switches to cache-only.
 * NoticeWebViewClient hides the load layout when loading finishes or fails.
 */
package com.selberix.xdet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selberix.common.utils.NetworkUtils;
import com.selberix.xdet.R;

/**
 *通知详情Activity
 */
public class NoticeDetailActivity extends BaseActivity{
	 
	/**
	 * This field is package-private, like loadLayout, so NoticeWebViewClient can hide both views.
	 */
	WebView webView;
	private String url;
	View loadLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_noticedetail);
		getSupportActionBar().setTitle("通知详情");
		url=this.getIntent().getExtras().getString("url");
		loadLayout=(View) findViewById(R.id.load_layout);
		webView=(WebView)findViewById(R.id.content_text);
		WebSettings settings=webView.getSettings();
		// DOM storage and the web cache let pages be shown again from cache (the app cache is gone
		// from the platform since API 33).
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// LOAD_DEFAULT uses the network and follows the normal cache rules; without a network,
		// LOAD_CACHE_ONLY shows only what is already cached.
		if(!NetworkUtils.isNetworkAvailable(NoticeDetailActivity.this))
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);

		webView.setWebViewClient(new NoticeWebViewClient(this));
		loadLayout.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	} 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.enter_left, R.anim.exit_right);
		return true; 
		default:
		return super.onOptionsItemSelected(item);
		}
		}
}
