/*
 * Carries the path and optional mode of a file-sharing call: path must be set before it is read,
 * and mode stays null when the call leaves it out.
 */
package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class ShareFileArgs {
	public String path;
	public final String getPath() {
		String str = this.path;
		if (str != null) {
			return str;
		}
		Intrinsics.throwUninitializedPropertyAccessException("path");
		throw null;
	}

	public final void setPath(String str) {
		Intrinsics.checkNotNullParameter(str, "<set-?>");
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
