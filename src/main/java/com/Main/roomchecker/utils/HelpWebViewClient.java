/*
 * Ties a ProgressBar to WebView page loads: it is shown when a page starts and hidden when it
 * finishes. The bar is given at construction and must not be null.
 */
package com.Main.roomchecker.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a help page loads.
 */
public class HelpWebViewClient extends WebViewClient {

	private ProgressBar progressBar;

	public HelpWebViewClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Called for every page start, including redirects and links followed inside the view.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);
	}
}
