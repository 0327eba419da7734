/*
 * Carries the name and text of a share call; each getter throws an uninitialized-property
 * exception when its field was never set.
 */
package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class ShareArgs {
	public String name;
	public final String getName() {
		String str = this.name;
		if (str != null) {
			return str;
		}
		Intrinsics.throwUninitializedPropertyAccessException("name");
		throw null;
	}

	/**
	 * Null is refused here, so a field set through a setter stays non-null; the public fields can
	 * still be assigned directly.
	 */
	public final void setName(String str) {
		Intrinsics.checkNotNullParameter(str, "<set-?>");
		this.name = str;
	}

	public String text;
	public final String getText() {
		String str = this.text;
		if (str != null) {
			return str;
		}
		Intrinsics.throwUninitializedPropertyAccessException("text");
		throw null;
	}

	public final void setText(String str) {
		Intrinsics.checkNotNullParameter(str, "<set-?>");
		this.text = str;
	}
}
