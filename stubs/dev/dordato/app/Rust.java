// Stand-in for the Rust core: its plugin manager and IPC entry, running page messages as plugin commands.
package dev.dordato.app;

import android.webkit.WebView;

import app.tauri.annotation.Command;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Rust {
	private static final Map<String, WebView> WEB_VIEWS = new ConcurrentHashMap<>();
	private static final Map<String, Plugin> PLUGINS = new ConcurrentHashMap<>();

	/** Loads plugin under name for the page in webView, as the host does at start. */
	public static void load(RustWebView webView, String name, Plugin plugin) {
		WEB_VIEWS.put(webView.getWebViewId(), webView);
		PLUGINS.put(name, plugin);
		plugin.a(webView);
	}

	/**
	 * Runs message {"cmd":"plugin:name|command","callback":N,"error":M,"payload":{…}} from the page in
	 * the WebView webViewId; the answer goes to window['_N'] or window['_M'].
	 */
	public static void ipc(String webViewId, String url, String message) {
		Invoke invoke;
		String cmd;
		try {
			JSONObject json = new JSONObject(message);
			cmd = json.getString("cmd");
			JSONObject payload = json.optJSONObject("payload");
			invoke = new Invoke(WEB_VIEWS.get(webViewId), json.getLong("callback"), json.getLong("error"), payload == null ? "{}" : payload.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException("Not an IPC message: " + message, e);
		}
		String[] parts = cmd.replaceFirst("^plugin:", "").split("\\|", 2);
		Plugin plugin = PLUGINS.get(parts[0]);
		if (plugin == null || parts.length < 2) {
			invoke.b("Command " + cmd + " not found");
		} else {
			plugin.run(parts[1], Command.class, invoke, invoke);
		}
	}
}
