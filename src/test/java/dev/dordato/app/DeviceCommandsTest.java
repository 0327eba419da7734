/*
 * Drives each device command through Page as page script would, then checks the system side
 * through Robolectric shadows: the power manager, started activities, shared preferences and the
 * window. JUnit builds a new instance for each test method, so each test gets its own launched
 * Page.
 */
package dev.dordato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Battery, clipboard, install, secrets and bars, each from the page. */
@RunWith(RobolectricTestRunner.class)
public final class DeviceCommandsTest {
	private final Page page = Page.launch();

	@Test
	public void battery() throws Exception {
		// With the package marked exempt, batteryStatus must answer ignoring true;
		// requestIgnoreBattery only opens the settings screen for this package and answers null.
		shadowOf(this.page.activity.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations("dev.dordato.app", true);
		assertTrue(new JSONObject(this.page.call("batteryStatus", "{}")).getBoolean("ignoring"));

		assertEquals("null", this.page.call("requestIgnoreBattery", "{}"));
		Intent asked = shadowOf(this.page.activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
		assertEquals("package:dev.dordato.app", asked.getDataString());
	}

	@Test
	public void clipboard() throws Exception {
		assertEquals("null", this.page.call("clipboardWrite", "{\"text\":\"ssh root@host\"}"));
		assertEquals("ssh root@host", new JSONObject(this.page.call("clipboardRead", "{}")).getString("text"));
	}

	@Test
	public void installApkAsksForPermissionThenOpensTheInstaller() throws Exception {
		File apk = new File(this.page.activity.getCacheDir(), "app.apk");
		Files.write(apk.toPath(), new byte[] {'P', 'K'});
		String payload = new JSONObject().put("path", apk.getPath()).toString();

		// Without the install permission the command answers needs-permission and opens the
		// unknown-sources settings; once the shadow package manager allows installs, the same
		// payload answers started.
		assertEquals("needs-permission", new JSONObject(this.page.call("installApk", payload)).getString("status"));
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(this.page.activity).getNextStartedActivity().getAction());

		shadowOf(this.page.activity.getPackageManager()).setCanRequestPackageInstalls(true);
		assertEquals("started", new JSONObject(this.page.call("installApk", payload)).getString("status"));
		Intent install = shadowOf(this.page.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets a content uri, and reading it back must give the two bytes written,
		// so the file itself was handed over.
		try (InputStream in = this.page.activity.getContentResolver().openInputStream(install.getData())) {
			assertEquals("PK", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void secretsAreSealedInPrefs() throws Exception {
		assertEquals("null", this.page.call("secretSet", "{\"key\":\"host1\",\"value\":\"hunter2\"}"));
		String stored = this.page.activity.getSharedPreferences("dordato-secrets", Context.MODE_PRIVATE).getString("host1", "");
		// The stored value must be two Base64 parts joined by a colon and must not contain the
		// plain secret, so a raw read of the preferences never yields it.
		assertTrue(stored, stored.matches("[A-Za-z0-9+/=]+:[A-Za-z0-9+/=]+"));
		assertFalse(stored.contains("hunter2"));
		assertEquals("hunter2", new JSONObject(this.page.call("secretGet", "{\"key\":\"host1\"}")).getString("value"));

		assertEquals("null", this.page.call("secretDelete", "{\"key\":\"host1\"}"));
		// After deletion secretGet still succeeds, with value as JSON null.
		assertTrue(new JSONObject(this.page.call("secretGet", "{\"key\":\"host1\"}")).isNull("value"));

		// A set without value fails, and the exact error text the plugin formats is pinned here.
		assertEquals("error: Keystore 写入失败：missing value", this.page.call("secretSet", "{\"key\":\"host1\"}"));
	}

	@Test
	public void barsTakeTheColourAndIcons() throws Exception {
		View decor = this.page.activity.getWindow().getDecorView();
		assertEquals("null", this.page.call("setBars", "{\"color\":\"#102030\",\"light\":true}"));
		// The six-digit colour comes back with full alpha, 0xff102030, on both bars.
		assertEquals(0xff102030, this.page.activity.getWindow().getStatusBarColor());
		assertEquals(0xff102030, this.page.activity.getWindow().getNavigationBarColor());
		// light true asks for light icons, so the light-status flag stays cleared; light false
		// sets it.
		assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		assertEquals("null", this.page.call("setBars", "{\"color\":\"#f0f0f0\",\"light\":false}"));
		assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		// A colour that cannot be parsed fails the call and leaves the bars at the previous
		// colour, 0xfff0f0f0.
		assertTrue(this.page.call("setBars", "{\"color\":\"not-a-colour\"}").startsWith("error: "));
		assertEquals(0xfff0f0f0, this.page.activity.getWindow().getStatusBarColor());
	}
}
