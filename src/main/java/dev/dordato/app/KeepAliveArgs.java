/*
 * Carries an active flag and a hosts count for a Tauri invoke call; when never set they read as
 * false and 0.
 */
package dev.dordato.app;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class KeepAliveArgs {
	private boolean active;
	public final boolean getActive() {
		return this.active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	private int hosts;
	public final int getHosts() {
		return this.hosts;
	}

	public final void setHosts(int hosts) {
		this.hosts = hosts;
	}
}
