// Stand-in for androidx.core's NotificationCompat.Action under its shrunk name.
package B;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class m_2 {
	public final Bundle a = new Bundle();
	public final IconCompat b = null;
	public final boolean c = true;
	public final boolean d = true;
	public final CharSequence e = "全部断开";
	public final PendingIntent f;

	/** The notification's disconnect-all button, which sends intent. */
	public m_2(PendingIntent intent) {
		this.f = intent;
	}
}
