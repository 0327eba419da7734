// Stand-in for androidx.core's ServiceCompat foreground start of API 29 under its shrunk name.
package B;

import android.app.Notification;
import android.app.Service;

public final class y_2 {
	public static void a(Service service, int id, Notification notification, int type) {
		service.startForeground(id, notification, type);
	}
}
