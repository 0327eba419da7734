// Stand-in for Tauri's Invoke: one page call of a plugin command, answered into the page.
package app.tauri.plugin;

import android.webkit.WebView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

public final class Invoke {
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private final WebView webView;
	private final long callback;
	private final long error;
	private final String payload;

	public Invoke(WebView webView, long callback, long error, String payload) {
		this.webView = webView;
		this.callback = callback;
		this.error = error;
		this.payload = payload;
	}

	/** The payload mapped onto an @InvokeArg class; keys it lacks are ignored. */
	public <T> T a(Class<T> type) throws JsonProcessingException {
		return MAPPER.readValue(this.payload, type);
	}

	public void b(String message) {
		answer(this.error, JSONObject.quote(message));
	}

	public void c() {
		answer(this.callback, "null");
	}

	public void d(JSObject data) {
		answer(this.callback, data.toString());
	}

	/** Calls the page's callback window['_id'] with value, on the UI thread. */
	private void answer(long id, String value) {
		String script = "window['_" + id + "'](" + value + ")";
		this.webView.post(() -> this.webView.evaluateJavascript(script, null));
	}
}
