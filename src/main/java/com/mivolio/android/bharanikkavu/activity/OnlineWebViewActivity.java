/*
 * Shows a web page in a WebView, with the page title in the toolbar. The URL and title come from
 * the "onlineWebUrl" and "onlineTitle" extras that OnlineServiceDetailActivity.openWebUrl sets. A
 * progress dialog is shown from creation until a page finishes loading. onDestroy dismisses it as
 * well, for the case where loading never finished.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;

public class OnlineWebViewActivity extends AppCompatActivity {
	WebView webView;
	private ProgressDialog loadingDialog;

	/**
	 * The Up button behaves like Back.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_web_view_activity);

		Intent intent = getIntent();
		// getExtras() is used without a null check, so the activity expects to be started with
		// both extras.
		String onlineWebUrl = intent.getExtras()
				.getString("onlineWebUrl");
		String onlineTitle = intent.getExtras()
				.getString("onlineTitle");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.titleTV);
		title.setText(onlineTitle);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = (WebView) findViewById(R.id.webViewSoftwareUpdate);
        // Initial scale 1, combined with overview mode and a wide viewport, opens pages zoomed out
        // to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
        	webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else {
        	webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        
        // Shown before loading starts; only onPageFinished or onDestroy dismisses it.
        loadingDialog = ProgressDialog.show(OnlineWebViewActivity.this, "", "Loading...");
        webView.setWebViewClient(new WebViewClient() {
        	
        	public void onPageFinished(WebView view, String url) {
        		if (loadingDialog.isShowing()) {
        			loadingDialog.dismiss();
        		}   
        	}

        	// On a load error the whole WebView is hidden.
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        		webView.setVisibility(View.GONE);
        	}
        	
        	// Every link the user follows is loaded in this same WebView; returning true tells the
        	// WebView that the navigation was handled here.
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
        		return true;
        	}

        });
        webView.loadUrl(onlineWebUrl);

	}

	@Override
	protected void onDestroy() {
		loadingDialog.dismiss();
		super.onDestroy();
	}
}
