/*
 * Carries the key and optional value of a secret command, filled in by the invoke-argument
 * annotation.
 */
package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class SecretArgs {
	public String key;
	/**
	 * Reading key before it is set throws an uninitialized-property exception instead of returning
	 * null.
	 */
	public final String getKey() {
		String str = this.key;
		if (str != null) {
			return str;
		}
		Intrinsics.throwUninitializedPropertyAccessException("key");
		throw null;
	}

	public final void setKey(String str) {
		Intrinsics.checkNotNullParameter(str, "<set-?>");
		this.key = str;
	}

	/**
	 * Absent when reading or deleting.
	 */
	private String value;
	public final String getValue() {
		return this.value;
	}

	public final void setValue(String str) {
		this.value = str;
	}
}
