/*
 * Shows a web page inside the app. start packs a title and URL into the launch intent, and
 * onCreate reads them back, sets the title text and loads the URL in a JavaScript-enabled WebView.
 * Both the on-screen back button and the system back key step back through the page history before
 * they close the screen.
 */
package com.qk.unity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrora.android.sdk.R;

public class AvalonWebActivity extends Activity {
	
	private WebView webView;

	public static void start(Activity activity, String title, String url) {
		Intent intent = new Intent(activity, AvalonWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_activity_web);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		TextView tvTitle = findViewById(R.id.tv_title);
		webView = findViewById(R.id.web_view);
		ImageButton back = findViewById(R.id.button_back);
		
		webView.getSettings().setJavaScriptEnabled(true);
		tvTitle.setText(title);
		
		// Without a WebViewClient, a tapped link would open in an external browser instead of
		// loading in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		
		back.setOnClickListener((v ->  onBackPressed()));


	}
	
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	
}
