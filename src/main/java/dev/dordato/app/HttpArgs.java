package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class HttpArgs {
	/**
	 * proxy may stay null. url is required, and getUrl never returns null.
	 */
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
		G1.e_2.g("url");
		throw null;
	}

	public final void setUrl(String str) {
		G1.e_2.e("<set-?>", str);
		this.url = str;
	}
}
