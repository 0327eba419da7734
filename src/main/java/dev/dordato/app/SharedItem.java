package dev.dordato.app;

import kotlin.jvm.internal.Intrinsics;

/**
 * One item shared into the app: kind is "image", "file", "text" or "disconnect-all"; the others may
 * be null.
 */
public final class SharedItem {
	public final String kind;
	public final String path;
	public final String name;
	public final String text;

	public SharedItem(String kind, String path, String name, String text) {
		Intrinsics.checkNotNullParameter(kind, "kind");
		this.kind = kind;
		this.path = path;
		this.name = name;
		this.text = text;
	}
}
