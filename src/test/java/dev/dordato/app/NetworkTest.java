/*
 * Checks httpGet and download against an HTTP server on a loopback port, run by a daemon thread
 * that records each request line. The server answers any request line, including one with an
 * absolute URL, so it also plays an HTTP proxy. Closing its socket after each test makes accept
 * throw, which ends the thread.
 */
package dev.dordato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Fetch and update download, against an HTTP server on 127.0.0.1 that also serves as a proxy. */
@RunWith(RobolectricTestRunner.class)
public final class NetworkTest {
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private final ServerSocket server;
	private final String base;
	private final Page page = Page.launch();

	public NetworkTest() throws IOException {
		// Port 0 lets the system pick a free port; base is built from the port actually given.
		this.server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		this.base = "http://127.0.0.1:" + this.server.getLocalPort();
		Thread thread = new Thread(this::serve);
		thread.setDaemon(true);
		thread.start();
	}

	/** Answers each request by its path: /missing is 404, /short ends before its Content-Length. */
	private void serve() {
		while (true) {
			try (Socket socket = this.server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String request = in.readLine();
				this.requests.add(request);
				// Skips headers up to the blank line; no body is read, so only bodiless requests
				// such as GET fit.
				while (!in.readLine().isEmpty()) {
				}
				String answer = request.contains("/missing") ? "404 Not Found\r\nContent-Length: 0\r\n\r\n"
						: request.contains("/short") ? "200 OK\r\nContent-Length: 100\r\n\r\ncut short"
						: "200 OK\r\nContent-Length: 5\r\n\r\nhello";
				// Connection: close goes after the status line so the client reads to the end of
				// the socket; for /short that end comes after 9 of the 100 bytes promised.
				socket.getOutputStream().write(("HTTP/1.1 " + answer.replaceFirst("\r\n", "\r\nConnection: close\r\n")).getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				return;
			}
		}
	}

	@After
	public void stop() throws IOException {
		this.server.close();
	}

	private String get(String url, String proxy) throws Exception {
		return this.page.call("httpGet", new JSONObject().put("url", url).put("proxy", proxy).toString());
	}

	@Test
	public void httpGetDirectAndThroughProxy() throws Exception {
		assertEquals("hello", new JSONObject(get(this.base + "/page", null)).getString("text"));
		// desk.invalid cannot resolve, so the answer can only come through the proxy, and the
		// logged request line shows the proxy form with the full URL.
		assertEquals("hello", new JSONObject(get("http://desk.invalid/page", this.base)).getString("text"));
		assertTrue(this.requests.toString(), this.requests.contains("GET http://desk.invalid/page HTTP/1.1"));
	}

	@Test
	public void httpGetRejectsBadProxiesAndStatus() throws Exception {
		// A proxy without a port and a proxy of another scheme are refused; a 404 is reported with
		// its status.
		assertEquals("error: 代理地址缺少端口：http://127.0.0.1", get(this.base + "/page", "http://127.0.0.1"));
		assertEquals("error: 不支持的代理类型：ftp", get(this.base + "/page", "ftp://127.0.0.1:21"));
		assertEquals("error: HTTP 404", get(this.base + "/missing", null));
	}

	@Test
	public void downloadIntoUpdatesWithProgress() throws Exception {
		// The file name is the last path segment with the query dropped: files/desk.apk?v=2 lands
		// as updates/desk.apk in the cache.
		String path = new JSONObject(this.page.call("download", "{\"url\":\"" + this.base + "/files/desk.apk?v=2\"}")).getString("path");
		assertEquals(new File(this.page.activity.getCacheDir(), "updates/desk.apk").getPath(), path);
		assertEquals("hello", Files.readString(new File(path).toPath()));
		JSONObject progress = new JSONObject(this.page.call("downloadProgress", "{}"));
		assertEquals("done", progress.getString("state"));
		// Once done, progress counts the five bytes of hello as both done and total.
		assertEquals(5, progress.getLong("done"));
		assertEquals(5, progress.getLong("total"));
	}

	@Test
	public void downloadRejectsAShortBody() throws Exception {
		// A body shorter than its Content-Length fails the download, leaves progress in the error
		// state and leaves no partial file behind.
		assertTrue(this.page.call("download", "{\"url\":\"" + this.base + "/short/desk.apk\"}").startsWith("error: "));
		assertEquals("error", new JSONObject(this.page.call("downloadProgress", "{}")).getString("state"));
		assertFalse(new File(this.page.activity.getCacheDir(), "updates/desk.apk").exists());
	}
}
