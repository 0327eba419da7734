// Stand-in for androidx.activity's photo-picker contract (PickMultipleVisualMedia) under its shrunk name.
package Z;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import c.i;

public final class F_2 {
	/** n numbers the contract in the shrunk build; the limits come from each request. */
	public F_2(int n) {
	}

	/** The system photo picker for images where it exists, else the document picker for images. */
	public Intent Z(Context context, i request) {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= 33 || (sdk >= 30 && d.b_2.a() >= 2)) {
			Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*");
			if (request.b > 1) {
				intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, request.b);
			}
			return intent;
		}
		return new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
	}
}
