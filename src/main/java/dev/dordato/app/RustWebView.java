package dev.dordato.app;

import android.content.Context;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

/**
 * The page's WebView, known to the Rust core by its id.
 */
public final class RustWebView extends WebView {
	private final String webViewId;

	public RustWebView(Context context, String webViewId) {
		super(context);
		Intrinsics.checkNotNullParameter(webViewId, "webViewId");
		this.webViewId = webViewId;
	}

	public final String getWebViewId() {
		return this.webViewId;
	}
}
