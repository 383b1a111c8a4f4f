/*
 * One screen serves any page: the caller passes the title and url extras. JavaScript is enabled
 * for the page, and its links open inside this same WebView.
 */
package com.evrobex.jumai.xixiche;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Shows the web page of extra "url" under the title of extra "title" (blank when absent).
 */
public class WebviewActivity extends BaseActivity {

	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnLeft;

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(id = R.id.wv_agreement)
	WebView wvAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		String title = getIntent().getStringExtra("title");
		tvTitle.setText(title == null ? "" : title);
		wvAgreement.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, tapping a link would hand the URL to a browser outside the app;
		// the default client keeps navigation in this view.
		wvAgreement.setWebViewClient(new WebViewClient());
		wvAgreement.loadUrl(getIntent().getStringExtra("url"));
	}

	public void btnClick(View v) {
		if (R.id.btn_public_topbar_left == v.getId()) {
			finish();
		}
	}
}
