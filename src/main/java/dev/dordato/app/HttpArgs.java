/*
 * Holds a url and an optional proxy for a Tauri invoke call. getProxy may return null, while
 * getUrl throws if url was never set and setUrl rejects null.
 */
package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class HttpArgs {
	private String proxy;
	public final String getProxy() {
		return this.proxy;
	}

	public final void setProxy(String str) {
		this.proxy = str;
	}

	public String url;
	public final String getUrl() {
		String str = this.url;
		if (str != null) {
			return str;
		}
		Intrinsics.throwUninitializedPropertyAccessException("url");
		throw null;
	}

	public final void setUrl(String str) {
		Intrinsics.checkNotNullParameter(str, "<set-?>");
		this.url = str;
	}
}
