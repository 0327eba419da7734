package dev.dordato.app;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tells the page that shared items wait; the page then calls takeShared.
 */
public final class NotifyWebViewTask implements Runnable {
	private final WebView webView;

	public NotifyWebViewTask(WebView webView) {
		Intrinsics.checkNotNullParameter(webView, "webView");
		this.webView = webView;
	}

	@Override
	public final void run() {
		this.webView.evaluateJavascript("window.dispatchEvent(new Event('dordato-shared'))", null);
	}
}
