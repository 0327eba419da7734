// Stand-in for androidx.core's ViewCompat insets-listener call under its shrunk name.
package M;

import android.view.View;

public final class F_2 {
	public static void u(View view, View.OnApplyWindowInsetsListener listener) {
		view.setOnApplyWindowInsetsListener(listener);
	}
}
