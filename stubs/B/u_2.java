// Stand-in for androidx.core's notification calls of API 31 under their shrunk name.
package B;

import android.app.Notification;

public final class u_2 {
	public static void a(Notification.Action.Builder builder, boolean authenticationRequired) {
		builder.setAuthenticationRequired(authenticationRequired);
	}
}
