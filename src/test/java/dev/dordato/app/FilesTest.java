/*
 * Exercises picking and sharing by answering each system picker as the system would, then reading
 * the files the app wrote. A pick posts its command, takes the activity started for result, checks
 * its action, feeds back a result code and data, and only then waits for the page's answer; that
 * order is required. Sharing out checks the chooser or view intent and reads the file back through
 * its content uri; sharing in starts the activity with a send intent and takes the items the page
 * is told about.
 */
package dev.dordato.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** The pickers answered as the system does, sharing out and sharing in. */
@RunWith(RobolectricTestRunner.class)
public final class FilesTest {
	/**
	 * The application's cache directory, where offered files are written and under which the
	 * inbox, uploads and share folders are expected.
	 */
	private final File cache = RuntimeEnvironment.getApplication().getCacheDir();

	/** A file the system hands over, as a content uri. */
	private Uri offered(String dir, String name, String text) throws Exception {
		// dir keeps two offers with the same name apart, as the unique-names test needs.
		File file = new File(this.cache, dir + "/" + name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return FileProvider.d(RuntimeEnvironment.getApplication(), "dev.dordato.app.fileprovider", file);
	}

	/** Posts a picking command, answers its picker with result and data, and returns the page's answer. */
	private JSONObject pick(Page page, String command, String pickerAction, int result, Intent data) throws Exception {
		// send, not call: the answer only comes after the picker result, so waiting here would run
		// out the ten seconds.
		String message = page.send(command, "{}");
		Intent picker = shadowOf(page.activity).getNextStartedActivityForResult().intent;
		assertEquals(pickerAction, picker.getAction());
		shadowOf(page.activity).receiveResult(picker, result, data);
		return new JSONObject(page.answer(message));
	}

	private static String read(Page page, Uri uri) throws Exception {
		try (InputStream in = page.activity.getContentResolver().openInputStream(uri)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void pickFileCopiesTheKeyOwnerOnly() throws Exception {
		Page page = Page.launch();
		Intent data = new Intent().setData(offered("picked", "id_ed25519", "KEY"));
		JSONObject key = pick(page, "pickFile", Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_OK, data);
		File copy = new File(key.getString("path"));
		assertEquals("id_ed25519", key.getString("name"));
		// The key is copied into a keys folder under the data directory, readable and writable by
		// its owner only.
		assertEquals(new File(page.activity.getDataDir(), "keys"), copy.getParentFile());
		assertEquals("KEY", Files.readString(copy.toPath()));
		assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(copy.toPath())));

		JSONObject cancelled = pick(page, "pickFile", Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_CANCELED, null);
		// A cancelled pick still answers, with path and name as JSON null; has is checked too,
		// since isNull is also true for a missing key.
		assertTrue(cancelled.isNull("path") && cancelled.isNull("name") && cancelled.has("path"));
	}

	@Test
	public void pickImagesLandAsPng() throws Exception {
		File jpeg = new File(this.cache, "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			// An 8 by 6 JPEG; a decoded width of 8 shows the PNG holds the same image.
			Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Page page = Page.launch();
		Intent data = new Intent().setData(FileProvider.d(page.activity, "dev.dordato.app.fileprovider", jpeg));
		JSONArray paths = pick(page, "pickImages", MediaStore.ACTION_PICK_IMAGES, Activity.RESULT_OK, data).getJSONArray("paths");
		File png = new File(paths.getString(0));
		assertEquals("photo.png", png.getName());
		// The PNG sits one folder below inbox, so its grandparent is the inbox directory.
		assertEquals(new File(this.cache, "inbox"), png.getParentFile().getParentFile());
		byte[] magic = Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
		// 0x89 then PNG opens the PNG signature, so the bytes were re-encoded, not just renamed.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, magic);
		assertEquals(8, BitmapFactory.decodeFile(png.getPath()).getWidth());
	}

	@Test
	public void pickUploadsKeepsNamesUnique() throws Exception {
		Page page = Page.launch();
		Intent data = new Intent();
		// Two files both named notes.txt arrive in one ClipData; the second copy must get " (1)"
		// before the extension in the same upload folder.
		data.setClipData(ClipData.newRawUri("a", offered("a", "notes.txt", "first")));
		data.getClipData().addItem(new ClipData.Item(offered("b", "notes.txt", "second")));
		JSONArray paths = pick(page, "pickUploads", Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_OK, data).getJSONArray("paths");
		File first = new File(paths.getString(0));
		File second = new File(paths.getString(1));
		assertEquals(new File(this.cache, "uploads"), first.getParentFile().getParentFile());
		assertEquals("first", Files.readString(first.toPath()));
		assertEquals(new File(first.getParentFile(), "notes (1).txt"), second);
		assertEquals("second", Files.readString(second.toPath()));
	}

	@Test
	public void pickUploadsCopiesOffTheMainThread() throws Exception {
		Page page = Page.launch();
		// No provider serves this uri; the shadow resolver answers it with a supplier that records
		// whether it ran on the main looper's thread.
		Uri uri = Uri.parse("content://dev.dordato.test/video.mp4");
		AtomicBoolean readOnMain = new AtomicBoolean();
		shadowOf(page.activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			readOnMain.set(Looper.getMainLooper().isCurrentThread());
			return new ByteArrayInputStream(new byte[1 << 20]);
		});
		JSONArray paths = pick(page, "pickUploads", Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_OK, new Intent().setData(uri)).getJSONArray("paths");
		// 1 << 20 is 1048576 bytes, and the copy must have exactly that length.
		assertEquals(1 << 20, new File(paths.getString(0)).length());
		assertFalse(readOnMain.get());
	}

	@Test
	public void shareFileSendsOrViews() throws Exception {
		Page page = Page.launch();
		File report = new File(this.cache, "report.txt");
		Files.writeString(report.toPath(), "uptime");
		// Without mode the file is shared: a chooser wrapping ACTION_SEND whose stream uri reads
		// back the file's text.
		assertEquals("null", page.call("shareFile", new JSONObject().put("path", report.getPath()).toString()));
		Intent chooser = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("uptime", read(page, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));

		// With mode view the file is opened instead, and text/plain is expected as the type for
		// the .txt file.
		assertEquals("null", page.call("shareFile", new JSONObject().put("path", report.getPath()).put("mode", "view").toString()));
		Intent view = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals("uptime", read(page, view.getData()));

		assertTrue(page.call("shareFile", "{\"path\":\"/no/such/file\"}").startsWith("error: "));
	}

	@Test
	public void shareTextWritesIntoShareOnly() throws Exception {
		Page page = Page.launch();
		assertEquals("null", page.call("shareText", "{\"name\":\"hosts.txt\",\"text\":\"10.0.0.1\"}"));
		Intent send = shadowOf(page.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
		// The text is written under share in the cache by the given name, and the uri's path
		// equals that file's path.
		assertEquals(new File(this.cache, "share/hosts.txt").getPath(), uri.getPath());
		assertEquals("10.0.0.1", read(page, uri));

		// A name whose .. would leave the share folder is refused with the plugin's out-of-range
		// path error.
		assertTrue(page.call("shareText", "{\"name\":\"../hosts.txt\",\"text\":\"x\"}").startsWith("error: 路径超出目录范围"));
	}

	@Test
	public void sharedIntentsReachThePage() throws Exception {
		ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(offered("out", "a.txt", "A"), offered("out", "b.txt", "B")));
		// Cold start: the launch intent itself carries two streams, and the page learns of them
		// through the dordato-shared event.
		Page page = new Page(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
		page.await(js -> js.contains("dordato-shared"));
		JSONArray items = new JSONObject(page.call("takeShared", "{}")).getJSONArray("items");
		assertEquals(2, items.length());
		JSONObject b = items.getJSONObject(1);
		assertEquals("file", b.getString("kind"));
		assertEquals("b.txt", b.getString("name"));
		assertEquals(new File(this.cache, "inbox"), new File(b.getString("path")).getParentFile().getParentFile());
		assertEquals("B", Files.readString(new File(b.getString("path")).toPath()));
		// takeShared drains the queue: a second call right after answers an empty list.
		assertEquals(0, new JSONObject(page.call("takeShared", "{}")).getJSONArray("items").length());

		// A later share arrives through newIntent; plain text becomes one item of kind text.
		page.controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "ssh me@host"));
		page.await(js -> js.contains("dordato-shared"));
		JSONObject text = new JSONObject(page.call("takeShared", "{}")).getJSONArray("items").getJSONObject(0);
		assertEquals("text", text.getString("kind"));
		assertEquals("ssh me@host", text.getString("text"));
	}
}
