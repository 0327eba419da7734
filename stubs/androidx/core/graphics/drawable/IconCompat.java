// Stand-in for androidx.core's IconCompat: a drawable resource of a package.
package androidx.core.graphics.drawable;

public final class IconCompat {
	public final String packageName;
	private final int resId;

	public IconCompat(String packageName, int resId) {
		this.packageName = packageName;
		this.resId = resId;
	}

	public int b() {
		return this.resId;
	}
}
