/*
 * Checks two helpers directly, without launching the app: how Logger builds a log tag and how
 * PermissionHelper judges a set of permissions.
 */
package dev.dordato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log tag and the permission check. */
@RunWith(RobolectricTestRunner.class)
public final class HelpersTest {
	@Test
	public void buildTagJoinsTheTags() {
		// Each tag is joined after Tauri with a slash; with no tags the result is just Tauri.
		assertEquals("Tauri/A/B", Logger.Companion.buildTag("A", "B"));
		assertEquals("Tauri", Logger.Companion.buildTag());
	}

	@Test
	public void hasPermissionsOnlyWhenEveryOneIsGranted() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		assertTrue(PermissionHelper.hasPermissions(app, new String[] {Manifest.permission.POST_NOTIFICATIONS}));
		// One missing permission, here CAMERA, makes the whole set fail.
		assertFalse(PermissionHelper.hasPermissions(app, new String[] {Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA}));
		// An empty array counts as granted, since none of its permissions is missing.
		assertTrue(PermissionHelper.hasPermissions(app, new String[0]));
	}
}
