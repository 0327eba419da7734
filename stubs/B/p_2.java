// Stand-in for androidx.core's notification calls of API 23 under their shrunk name.
package B;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public final class p_2 {
	public static Notification.Action.Builder a(Icon icon, CharSequence title, PendingIntent intent) {
		return new Notification.Action.Builder(icon, title, intent);
	}

	public static void b(Notification.Builder builder, Icon largeIcon) {
		builder.setLargeIcon(largeIcon);
	}
}
