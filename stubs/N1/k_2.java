// Stand-in for kotlin-stdlib's StringsKt under its shrunk name; hands on to kotlin-stdlib.
package N1;

import kotlin.text.StringsKt;

public final class k_2 {
	/** What follows the last ch in s; the whole of s when ch is absent. */
	public static String D(String s, char ch) {
		return StringsKt.substringAfterLast(s, ch, s);
	}
}
