/*
 * Checks keep-alive end to end: each keepAlive call from the page starts the connection service,
 * and the test runs that service as the system would and reads the foreground notification it
 * posts. The title carries the host count, the notification is ongoing, and its one action reopens
 * the main activity with the disconnect action, which the page then receives as a shared item.
 */
package dev.dordato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keep-alive and disconnect: the service started as keepAlive asks, as the system does. */
@RunWith(RobolectricTestRunner.class)
public final class ConnectionServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call takes the started intent off the queue, so the next call reads a fresh one;
	 * startCommand with flags 0 and start id 1 runs it as the system would.
	 */
	private Notification keepAlive(Page page, int hosts) throws Exception {
		assertEquals("null", page.call("keepAlive", "{\"active\":true,\"hosts\":" + hosts + "}"));
		Intent intent = shadowOf(this.app).getNextStartedService();
		ConnectionService service = Robolectric.buildService(ConnectionService.class, intent).create().startCommand(0, 1).get();
		return shadowOf(service).getLastForegroundNotification();
	}

	@Test
	public void keepAliveShowsTheHostCountUntilStopped() throws Exception {
		Page page = Page.launch();
		assertEquals("VPS Desk 已连接 1 台主机", keepAlive(page, 1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Notification notification = keepAlive(page, 3);
		assertEquals("VPS Desk 已连接 3 台主机", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
		assertEquals(1, notification.actions.length);
		Intent button = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), button.getComponent().getClassName());
		assertEquals("dev.dordato.app.DISCONNECT_ALL", button.getAction());

		// Turning keep-alive off must stop the same service class rather than start another one.
		assertEquals("null", page.call("keepAlive", "{\"active\":false}"));
		assertEquals(ConnectionService.class.getName(), shadowOf(this.app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void disconnectButtonTellsThePage() throws Exception {
		Page page = Page.launch();
		keepAlive(page, 2).actions[0].actionIntent.send();
		// Sending the action only queues an activity start; handing that intent to newIntent
		// delivers it to the running activity, as the system would.
		page.controller.newIntent(shadowOf(this.app).getNextStartedActivity());
		page.await(js -> js.contains("dordato-shared"));
		JSONObject item = new JSONObject(page.call("takeShared", "{}")).getJSONArray("items").getJSONObject(0);
		assertEquals("disconnect-all", item.getString("kind"));
	}
}
