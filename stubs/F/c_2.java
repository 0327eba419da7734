// Stand-in for androidx.core's IconCompat-to-Icon call under its shrunk name.
package F;

import android.content.Context;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

public final class c_2 {
	public static Icon c(IconCompat icon, Context context) {
		return Icon.createWithResource(icon.packageName, icon.b());
	}
}
