package dev.dordato.app;

import android.webkit.WebView;

/**
 * Tells the page that shared items wait; the page then calls takeShared.
 */
public final class NotifyWebViewTask implements Runnable {
	private final WebView webView;

	public NotifyWebViewTask(WebView webView) {
		G1.e_2.e("webView", webView);
		this.webView = webView;
	}

	@Override
	public final void run() {
		this.webView.evaluateJavascript("window.dispatchEvent(new Event('dordato-shared'))", null);
	}
}
