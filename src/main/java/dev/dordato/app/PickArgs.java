/*
 * Holds the subdir argument for a Tauri invoke call; it defaults to "keys" when not supplied, and
 * null is rejected.
 */
package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class PickArgs {
	private String subdir = "keys";
	public final String getSubdir() {
		return this.subdir;
	}

	public final void setSubdir(String str) {
		Intrinsics.checkNotNullParameter(str, "<set-?>");
		this.subdir = str;
	}
}
