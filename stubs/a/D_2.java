// Stand-in for androidx.activity's dark-mode detection (Resources to Boolean) under its shrunk name.
package a;

import F1.l_2;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class D_2 {
	public static final l_2 j = resources -> (((Resources) resources).getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
}
