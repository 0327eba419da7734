package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class TextArgs {
	public String text;
	public final String getText() {
		String str = this.text;
		if (str != null) {
			return str;
		}
		G1.e_2.g("text");
		throw null;
	}

	public final void setText(String str) {
		G1.e_2.e("<set-?>", str);
		this.text = str;
	}
}
