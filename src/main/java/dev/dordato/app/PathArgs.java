package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class PathArgs {
	public String path;
	/**
	 * Never returns null: if path is unset, the code throws instead.
	 */
	public final String getPath() {
		String str = this.path;
		if (str != null) {
			return str;
		}
		G1.e_2.g("path");
		throw null;
	}

	public final void setPath(String str) {
		G1.e_2.e("<set-?>", str);
		this.path = str;
	}
}
