package dev.dordato.app;

import kotlin.jvm.internal.Intrinsics;

/**
 * The download's state ("idle", "running", "done" or "error"), bytes done of total, and the error
 * message if any.
 */
public final class Progress {
	public final long done;
	public final long total;
	public final String state;
	public final String error;

	public Progress(long done, long total, String state, String error) {
		Intrinsics.checkNotNullParameter(state, "state");
		this.done = done;
		this.total = total;
		this.state = state;
		this.error = error;
	}
}
