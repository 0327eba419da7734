/*
 * Holds the color and light arguments of a Tauri invoke call; light defaults to false, while color
 * must be set before it is read.
 */
package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class BarsArgs {
	public String color;

	private boolean light;

	/**
	 * Throws the Kotlin uninitialized-property exception instead of returning null when color was
	 * never assigned.
	 */
	public final String getColor() {
		String color = this.color;
		if (color != null) {
			return color;
		}
		Intrinsics.throwUninitializedPropertyAccessException("color");
		throw null;
	}

	public final boolean getLight() {
		return this.light;
	}

	public final void setColor(String str) {
		Intrinsics.checkNotNullParameter(str, "<set-?>");
		this.color = str;
	}

	public final void setLight(boolean light) {
		this.light = light;
	}
}
