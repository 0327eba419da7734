// Stand-in for androidx.core's ViewCompat view map under its shrunk name.
package M;

import java.util.WeakHashMap;

public final class Q_2 {
	public static final WeakHashMap a = new WeakHashMap();
}
