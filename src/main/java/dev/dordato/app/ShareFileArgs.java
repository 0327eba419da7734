package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class ShareFileArgs {
	public String path;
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

	/**
	 * "view" opens the file; anything else, or absent, shares it.
	 */
	private String mode;
	public final String getMode() {
		return this.mode;
	}

	public final void setMode(String str) {
		this.mode = str;
	}
}
