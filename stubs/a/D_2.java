// Stand-in for androidx.activity's dark-mode detection (Resources to Boolean) under its shrunk name.
package a;

import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class D_2 {
	public static final Function1<Resources, Boolean> j = resources -> (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
}
