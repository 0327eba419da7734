// Stand-in for androidx.activity's edge-to-edge setup of API 29 under its shrunk name.
package a;

import android.view.View;
import android.view.Window;

public class r_2 extends q_2 {
	/** As before, and the system adds no contrast scrim of its own. */
	@Override
	public void b(E_2 statusBarStyle, E_2 navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
		super.b(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark);
		window.setStatusBarContrastEnforced(false);
		window.setNavigationBarContrastEnforced(false);
	}
}
