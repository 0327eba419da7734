/*
 * Exposes postMessage to page JavaScript through @JavascriptInterface. Each non-null message goes
 * to Rust.ipc together with the web view's id and the client's current URL; null messages are
 * dropped.
 */
package dev.dordato.app;

import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;

public final class Ipc {
	public final RustWebView webView;
	public final RustWebViewClient webViewClient;

	public Ipc(RustWebView webView, RustWebViewClient webViewClient) {
		Intrinsics.checkNotNullParameter(webView, "webView");
		Intrinsics.checkNotNullParameter(webViewClient, "webViewClient");
		this.webView = webView;
		this.webViewClient = webViewClient;
	}

	@JavascriptInterface
	public final void postMessage(String message) {
		if (message != null) {
			Rust.ipc(this.webView.getWebViewId(), this.webViewClient.currentUrl, message);
		}
	}
}
