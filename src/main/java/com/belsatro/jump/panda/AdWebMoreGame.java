/*
 * Loads one web page into an in-app WebView, taking its address from the launching intent's extra.
 */
package com.belsatro.jump.panda;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the more-games page given in the extra "gamead.webview.url".
 */
public class AdWebMoreGame extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		WebView web = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps followed links loading inside this view instead of handing
		// them to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("gamead.webview.url"));
	}
}
