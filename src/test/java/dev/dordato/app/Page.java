package dev.dordato.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Predicate;

/**
 * Starts the app as the launcher does, on a device with its key store, and talks to it as its page
 * does: through the "ipc" interface, reading the answers the app evaluates in the WebView.
 */
final class Page {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final RustWebView webView;
	final Ipc ipc;
	private long nextId = 1;

	Page(Intent intent) {
		AndroidKeyStoreProvider.install();
		this.controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		this.activity = this.controller.get();
		this.webView = (RustWebView) ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
		this.ipc = (Ipc) shadowOf(this.webView).getJavascriptInterface("ipc");
	}

	static Page launch() {
		return new Page(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** Calls a command of DeskPlugin with a JSON payload and waits for its answer; see answer. */
	String call(String command, String payload) throws Exception {
		return answer(send(command, payload));
	}

	/** Posts a call of a command of DeskPlugin with a JSON payload, and returns the message. */
	String send(String command, String payload) throws Exception {
		long id = this.nextId;
		this.nextId += 2;
		String message = new JSONObject().put("cmd", "plugin:desk|" + command).put("callback", id).put("error", id + 1)
				.put("payload", new JSONObject(payload)).toString();
		this.ipc.postMessage(message);
		return message;
	}

	/** Waits for the answer to a posted message: its data as JSON, or "error: " and the message. */
	String answer(String message) throws Exception {
		JSONObject json = new JSONObject(message);
		String ok = "window['_" + json.getLong("callback") + "'](";
		String failed = "window['_" + json.getLong("error") + "'](";
		String script = await(js -> js.startsWith(ok) || js.startsWith(failed));
		String value = script.substring(script.indexOf("](") + 2, script.length() - 1);
		return script.startsWith(ok) ? value : "error: " + new JSONTokener(value).nextValue();
	}

	/** Runs the main looper until the last script evaluated in the page passes test; ten seconds at most. */
	String await(Predicate<String> test) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			ShadowLooper.idleMainLooper();
			String js = shadowOf(this.webView).getLastEvaluatedJavascript();
			if (js != null && test.test(js)) {
				return js;
			}
		}
		throw new AssertionError("The page got no such script; last: " + shadowOf(this.webView).getLastEvaluatedJavascript());
	}
}
