package dev.dordato.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: launches the app as the launcher does, then posts each line of the file -Dipc names to
 * the "ipc" interface as page script would, and prints each answer and what the app started. A
 * picker is answered as cancelled; a started service is run as the system would run it.
 */
@RunWith(RobolectricTestRunner.class)
public final class Start {
	@Test
	public void run() throws Exception {
		Page page = Page.launch();
		String file = System.getProperty("ipc");
		if (file == null || file.isEmpty()) {
			System.out.println("VPS Desk is running: MainActivity shows the page's WebView, DeskPlugin is loaded as \"desk\".");
			return;
		}
		Application app = RuntimeEnvironment.getApplication();
		for (String line : Files.readAllLines(Paths.get(file))) {
			if (line.isBlank()) {
				continue;
			}
			System.out.println("> " + line);
			page.ipc.postMessage(line);
			ShadowActivity.IntentForResult picker = shadowOf(page.activity).getNextStartedActivityForResult();
			if (picker != null && picker.requestCode >= 0) {
				System.out.println("  picker " + picker.intent + ", cancelled");
				shadowOf(page.activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
			}
			System.out.println("< " + page.answer(line));
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
				System.out.println("  activity " + started);
			}
			for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
				ConnectionService service = Robolectric.buildService(ConnectionService.class, started).create().startCommand(0, 1).get();
				Notification shown = shadowOf(service).getLastForegroundNotification();
				System.out.println("  service " + started + ", notification \"" + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + "\"");
			}
			for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) {
				System.out.println("  stopped " + stopped);
			}
		}
	}
}
