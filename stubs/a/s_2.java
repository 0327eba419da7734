// Stand-in for androidx.activity's edge-to-edge setup of API 30 and up under its shrunk name.
package a;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class s_2 extends r_2 {
	@Override
	void c(Window window, View view) {
		window.setDecorFitsSystemWindows(false);
	}

	@Override
	public void a(Window window) {
		window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
	}
}
