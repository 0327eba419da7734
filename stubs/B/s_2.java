// Stand-in for androidx.core's notification calls of API 28 under their shrunk name.
package B;

import android.app.Notification;

public final class s_2 {
	public static void b(Notification.Action.Builder builder, int semanticAction) {
		builder.setSemanticAction(semanticAction);
	}
}
