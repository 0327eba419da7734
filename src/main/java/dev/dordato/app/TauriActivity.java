package dev.dordato.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The Tauri shell: one WebView with the "ipc" bridge, and DeskPlugin loaded for it.
 */
public abstract class TauriActivity extends Activity {
	private DeskPlugin plugin;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		RustWebView webView = new RustWebView(this, "main");
		RustWebViewClient webViewClient = new RustWebViewClient();
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Ipc(webView, webViewClient), "ipc");
		setContentView(webView);
		this.plugin = new DeskPlugin(this);
		// Loading runs the plugin's a(webView), which takes in an intent that cold-started the app.
		Rust.load(webView, "desk", this.plugin);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.plugin.b(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.plugin.onActivityResult(requestCode, resultCode, data);
	}
}
