package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/** Shows the web page "url" of a banner; its title is the page's own. */
public class SettingWebView2 extends SettingWebView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TextView title = (TextView) findViewById(com.zenmeza.xingqudu.R.id.tv_title);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				title.setText(view.getTitle());
			}
		});
	}
}
