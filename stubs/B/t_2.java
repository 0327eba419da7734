// Stand-in for androidx.core's notification calls of API 29 under their shrunk name.
package B;

import android.app.Notification;

public final class t_2 {
	public static void a(Notification.Builder builder, boolean allowed) {
		builder.setAllowSystemGeneratedContextualActions(allowed);
	}

	public static void b(Notification.Builder builder, Notification.BubbleMetadata bubble) {
		builder.setBubbleMetadata(bubble);
	}

	public static void c(Notification.Action.Builder builder, boolean contextual) {
		builder.setContextual(contextual);
	}
}
