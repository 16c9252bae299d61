/*
 * Shows the page named by the "URL" extra in a full-screen WebView with JavaScript enabled. Links
 * load inside the same view, a progress bar in the title follows page loading, and the back key
 * steps through web history. Each start increments a usage counter in the "AVIS" preferences.
 */
package com.mitebex.livescore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebViewActivity extends Activity {

	private WebView mWebView;
	
	protected Handler uiThreadCallback = new Handler();
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		SharedPreferences prefAvis = getSharedPreferences("AVIS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefAvis.edit();
		// Example: a missing counter reads as 0 and is stored as 1; commit writes synchronously.
		editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editor.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mWebView = new WebView(this);
		mWebView.clearHistory();
		
		// Ajoute une barre de chargement dans le titre
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		// Set after requestFeature, because window features must be requested before content is
		// set.
		setContentView(mWebView);
		
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activity and WebView progress
				WebViewActivity.this.setTitle(getString(R.string.chargement));
				// WebView progress runs from 0 to 100 while the activity progress bar expects 0 to
				// 10000, so 50 becomes 5000.
				WebViewActivity.this.setProgress(progress * 100);

				if (progress == 100) {
					WebViewActivity.this.setTitle(R.string.app_name);
				}
			}
		});
		
		mWebView.setWebViewClient(new HelloWebViewClient());
		mWebView.loadUrl(getIntent().getExtras().getString("URL"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through web history while possible; otherwise default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView, and returning true stops any other app from
			// handling it.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only shows the error description in a short toast; the page is not retried.
			Toast.makeText(WebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
		}
	}
}
