/*
 * Robolectric tests that launch the app's page, check that it lays out behind the system bars with
 * their insets turned into content padding, and check that the bridge answers known, unknown and
 * null messages.
 */
package dev.dordato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and the IPC bridge. */
@RunWith(RobolectricTestRunner.class)
public final class StartTest {
	@Test
	public void startsEdgeToEdgeWithTheBridge() {
		Page page = Page.launch();
		assertEquals(Color.TRANSPARENT, page.activity.getWindow().getStatusBarColor());
		assertFalse(page.activity.getWindow().decorFitsSystemWindows());
		assertNotNull(page.ipc);

		View content = page.activity.findViewById(android.R.id.content);
		// Insets built by hand stand in for a real window; the 24 and 48 must come back as top and
		// bottom padding.
		content.dispatchApplyWindowInsets(new WindowInsets.Builder()
				.setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
		assertEquals(24, content.getPaddingTop());
		assertEquals(48, content.getPaddingBottom());
	}

	@Test
	public void answersPageMessages() throws Exception {
		Page page = Page.launch();
		// The reply is a JSON string whose model and sdk match the emulated device's Build values.
		JSONObject device = new JSONObject(page.call("deviceInfo", "{}"));
		assertEquals(Build.MODEL, device.getString("model"));
		assertEquals(Build.VERSION.SDK_INT, device.getInt("sdk"));

		assertTrue(page.call("noSuchCommand", "{}").startsWith("error: "));

		// A null message must leave the last evaluated script unchanged, so nothing is answered
		// and nothing throws.
		String before = shadowOf(page.webView).getLastEvaluatedJavascript();
		page.ipc.postMessage(null);
		assertEquals(before, shadowOf(page.webView).getLastEvaluatedJavascript());
	}
}
