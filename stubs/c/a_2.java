// Stand-in for androidx.activity's ActivityResult under its shrunk name.
package c;

import android.content.Intent;

public final class a_2 {
	/** The result code. */
	public final int i;
	/** The returned data. */
	public final Intent j;

	public a_2(int resultCode, Intent data) {
		this.i = resultCode;
		this.j = data;
	}
}
