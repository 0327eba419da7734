// Stand-in for androidx.activity's photos tab of the picker under its shrunk name.
package d;

public final class c_2 {
	public static final c_2 a = new c_2();
}
