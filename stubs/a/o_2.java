// Stand-in for androidx.activity's default bar scrims under their shrunk name.
package a;

public final class o_2 {
	/** Light scrim: white at 90% opacity. */
	public static final int a = 0xe6ffffff;
	/** Dark scrim: near-black at 50% opacity. */
	public static final int b = 0x801b1b1b;
}
