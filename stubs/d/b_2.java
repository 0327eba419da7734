// Stand-in for androidx.activity's SdkExtensions check under its shrunk name.
package d;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class b_2 {
	/** The SDK extension version for R; call on API 30 and up only. */
	public static int a() {
		return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
	}
}
