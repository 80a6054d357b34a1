/*
 * WebViewClient for NoticeDetailActivity. It hides the activity's load layout when a page finishes
 * or an error is reported, and on an error with no network it also hides the WebView.
 */
package com.selberix.xdet.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selberix.common.utils.NetworkUtils;
import com.selberix.common.utils.ZBLog;

class NoticeWebViewClient extends WebViewClient {
	final NoticeDetailActivity activity;

	NoticeWebViewClient(NoticeDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadLayout.setVisibility(View.GONE);
		ZBLog.e("webView", "1111111111");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
	String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		ZBLog.e("webView", "222222");
		activity.loadLayout.setVisibility(View.GONE);
		// When a network is present, the WebView is left visible.
		if (!NetworkUtils
				.isNetworkAvailable(activity)) {
			activity.webView.setVisibility(View.GONE);

		}
	}
}
