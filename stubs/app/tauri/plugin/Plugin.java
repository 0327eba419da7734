// Stand-in for Tauri's Plugin base class: its activity, the WebView hooks and activity results.
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.tauri.annotation.ActivityCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Plugin {
	private static final int REQUEST_CODE = 0x7a17;

	private final Activity activity;
	private Invoke pendingInvoke;
	private String pendingCallback;

	public Plugin(Activity activity) {
		this.activity = activity;
	}

	public final Activity getActivity() {
		return this.activity;
	}

	/** Called once the plugin is loaded for the page in webView. */
	public void a(WebView webView) {
	}

	/** Called with each new intent of the activity. */
	public void b(Intent intent) {
	}

	/** Starts intent for a result, which goes to the @ActivityCallback method callbackName. */
	public final void c(Invoke invoke, Intent intent, String callbackName) {
		this.pendingInvoke = invoke;
		this.pendingCallback = callbackName;
		this.activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** The host hands each activity result here. */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		Invoke invoke = this.pendingInvoke;
		if (requestCode != REQUEST_CODE || invoke == null) {
			return;
		}
		this.pendingInvoke = null;
		run(this.pendingCallback, ActivityCallback.class, invoke, invoke, new c.a_2(resultCode, data));
	}

	/**
	 * Runs the method name, marked by marker, with args; a missing method or a throw is answered
	 * through invoke.
	 */
	public final void run(String name, Class<? extends Annotation> marker, Invoke invoke, Object... args) {
		Class<?>[] types = new Class<?>[args.length];
		for (int k = 0; k < args.length; k++) {
			types[k] = args[k].getClass();
		}
		try {
			Method method = getClass().getMethod(name, types);
			if (!method.isAnnotationPresent(marker)) {
				throw new NoSuchMethodException();
			}
			method.invoke(this, args);
		} catch (NoSuchMethodException e) {
			invoke.b(marker.getSimpleName() + " " + name + " not found");
		} catch (InvocationTargetException e) {
			invoke.b(String.valueOf(e.getCause()));
		} catch (IllegalAccessException e) {
			invoke.b(e.toString());
		}
	}
}
