package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class PickArgs {
	/**
	 * Stays "keys" if the caller never sets a subdir.
	 */
	private String subdir = "keys";
	public final String getSubdir() {
		return this.subdir;
	}

	public final void setSubdir(String str) {
		G1.e_2.e("<set-?>", str);
		this.subdir = str;
	}
}
