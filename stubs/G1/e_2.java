// Stand-in for kotlin-stdlib's Intrinsics under its shrunk name; each check hands on to kotlin-stdlib.
package G1;

import kotlin.jvm.internal.Intrinsics;

public final class e_2 {
	public static void b(Object value) {
		Intrinsics.checkNotNull(value);
	}

	public static void d(String expression, Object value) {
		Intrinsics.checkNotNullExpressionValue(value, expression);
	}

	public static void e(String name, Object value) {
		Intrinsics.checkNotNullParameter(value, name);
	}

	public static void g(String name) {
		Intrinsics.throwUninitializedPropertyAccessException(name);
	}
}
