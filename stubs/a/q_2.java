// Stand-in for androidx.activity's edge-to-edge setup of API 28 under its shrunk name.
package a;

import android.view.Window;
import android.view.WindowManager;

public class q_2 extends p_2 {
	@Override
	public void a(Window window) {
		window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	}
}
