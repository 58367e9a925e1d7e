package com.dalvimex.trouverlemot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of a push message: its address comes in the "gcm_u" extra.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// Links open in this view, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("gcm_u"));
	}

	/**
	 * The notification opens this screen with SINGLE_TOP: a new message reuses it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		webView.loadUrl(intent.getStringExtra("gcm_u"));
	}
}
