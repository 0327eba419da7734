// Stand-in for the shrunk build's insets listener of the content view: pads it by the system bars.
package M;

import android.view.View;
import android.view.WindowInsets;

public final class h implements View.OnApplyWindowInsetsListener {
	/** n numbers the listener in the shrunk build; this stand-in has the one body. */
	public h(int n) {
	}

	@Override
	public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
		view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
		return insets;
	}
}
