package dev.dordato.app;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class RustWebViewClient extends WebViewClient {
	/**
	 * The URL of the page that loads last; null before any page.
	 */
	public volatile String currentUrl;

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.currentUrl = url;
	}
}
