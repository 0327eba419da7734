// Stand-in for androidx.collection's ArraySet under its shrunk name.
package p;

import java.util.LinkedHashSet;

public final class g_2<E> extends LinkedHashSet<E> {
	public g_2(int capacity) {
		super(capacity);
	}
}
