// Stand-in for androidx.activity's image-only media type under its shrunk name.
package d;

public final class e_2 {
	public static final e_2 a = new e_2();
}
