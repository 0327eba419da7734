// Stand-in for androidx.activity's PickVisualMediaRequest under its shrunk name.
package c;

public final class i {
	/** The media type. */
	public d.e_2 a;
	/** The most items the picker allows. */
	public int b;
	/** The tab the picker opens on. */
	public d.c_2 c;
}
