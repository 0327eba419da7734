/*
 * Holds one path argument for a Tauri invoke call; getPath throws when the path was never set, and
 * setPath rejects null.
 */
package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class PathArgs {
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
}
