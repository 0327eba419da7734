// Stand-in for androidx.core's notification calls of API 24 under their shrunk name.
package B;

import android.app.Notification;

public final class q_2 {
	public static void a(Notification.Action.Builder builder, boolean allowGeneratedReplies) {
		builder.setAllowGeneratedReplies(allowGeneratedReplies);
	}

	public static void e(Notification.Builder builder, CharSequence[] remoteInputHistory) {
		builder.setRemoteInputHistory(remoteInputHistory);
	}
}
