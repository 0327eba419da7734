/*
 * Reports whether every given permission passes the i.a check. It returns false at the first
 * nonzero result, and an empty array yields true.
 */
package dev.dordato.app;

import B.i;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionHelper {
	public static boolean hasPermissions(Context context, String[] permissions) {
		for (String permission : permissions) {
			//noinspection DataFlowIssue
			Intrinsics.checkNotNull(context);
			if (i.a(context, permission) != 0) {
				return false;
			}
		}
		return true;
	}
}
