// Stand-in for androidx.core's ContextCompat permission check under its shrunk name.
package B;

import android.content.Context;

public final class i {
	/** 0 (PERMISSION_GRANTED) when the context holds the permission. */
	public static int a(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
