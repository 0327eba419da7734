// Stand-in for androidx.activity's edge-to-edge setup (API 26 and 27) under its shrunk name.
package a;

import android.view.View;
import android.view.Window;

public class p_2 {
	/** Lays the decor out behind the bars, gives each bar its style's colour and picks the icons. */
	public void b(E_2 statusBarStyle, E_2 navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
		c(window, view);
		window.setStatusBarColor(statusBarIsDark ? statusBarStyle.b : statusBarStyle.a);
		window.setNavigationBarColor(navigationBarIsDark ? navigationBarStyle.b : navigationBarStyle.a);
		int flags = view.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		// Dark icons on a light bar.
		if (!statusBarIsDark) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		if (!navigationBarIsDark) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
		}
		view.setSystemUiVisibility(flags);
	}

	/** The decor stops fitting the system windows. */
	void c(Window window, View view) {
		view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	/** No cutout mode before API 28. */
	public void a(Window window) {
	}
}
