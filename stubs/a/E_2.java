// Stand-in for androidx.activity's SystemBarStyle under its shrunk name.
package a;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class E_2 {
	/** The bar's colour in light mode. */
	public final int a;
	/** The bar's colour in dark mode. */
	public final int b;

	/** detectDarkMode is run by the caller, which hands its answers to p_2.b. */
	public E_2(int lightScrim, int darkScrim, Function1<Resources, Boolean> detectDarkMode) {
		this.a = lightScrim;
		this.b = darkScrim;
	}
}
