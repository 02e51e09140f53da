/*
 * Robolectric tests of DownloadManager against a local HttpServer on a free port. setUp fills a
 * 5000-byte body and serves it two ways: at /file.bin it honours a Range header with 206, and at
 * /whole.bin it ignores the range and answers 200. It also binds DownloadService so the manager's
 * bindService connects. Each test goes through download, which adds one task and blocks until the
 * listener reports 5 (done) or 4 (failed), then asserts on the statuses, the final file and its
 * .tmp partial.
 */
package com.evrotia.goscreenlock.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.evrotia.goscreenlock.download.impl.DownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private final byte[] body = new byte[5000];
	/**
	 * Every Range header the server saw, as text, with "null" when the header is absent; the list
	 * is copy-on-write because the server thread adds to it while the test thread reads.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<>();
	private HttpServer server;
	private Application app;
	private File dir;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < body.length; i++) {
			// i*7 cast to byte gives a repeating, non-constant pattern, so a shifted or duplicated
			// chunk fails assertArrayEquals.
			body[i] = (byte) (i * 7);
		}
		// Port 0 picks a free port, which the tests read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file.bin", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Keeps only the digits of a header such as "bytes=2000-" to get 2000, so only
			// open-ended ranges parse this way.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			// The length is 5000 - from; for example, from 2000 sends 3000 bytes, starting at
			// offset 2000.
			exchange.sendResponseHeaders(206, body.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body, from, body.length - from);
			}
		});
		// A server that ignores the range and sends the whole file with 200.
		server.createContext("/whole.bin", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		app = RuntimeEnvironment.getApplication();
		DownloadService service = Robolectric.setupService(DownloadService.class);
		// Robolectric does not start services on bindService; this hands the created service's
		// binder to any bind for DownloadService.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
		// A new temp directory per test, so files and partials don't carry over between tests.
		dir = Files.createTempDirectory("dl").toFile();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Adds a task for the given path and waits for the listener's last status, done or failed. */
	private List<Integer> download(String path) throws Exception {
		List<Integer> statuses = new CopyOnWriteArrayList<>();
		CountDownLatch end = new CountDownLatch(1);
		DownloadTask task = new DownloadTask("t", "http://127.0.0.1:" + server.getAddress().getPort() + path, "file.bin",
				(t, status, code, data, items) -> {
					statuses.add(status);
					if (status == 5 || status == 4) {
						end.countDown();
					}
				});
		task.setDir(dir.getPath());
		new DownloadManager(app).addTask(task);
		// Runs the work posted to the main looper, such as the service connection callback, so the
		// task reaches the service.
		shadowOf(Looper.getMainLooper()).idle();
		// Fails the test instead of hanging when no final status arrives within 20 s.
		assertTrue(end.await(20, TimeUnit.SECONDS));
		return statuses;
	}

	@Test
	public void downloadsFileReportingProgressAndCompletion() throws Exception {
		List<Integer> statuses = download("/file.bin");
		assertTrue(statuses.contains(3));
		assertEquals(5, (int) statuses.get(statuses.size() - 1));
		assertArrayEquals(body, Files.readAllBytes(new File(dir, "file.bin").toPath()));
		// After success, no .tmp partial may be left next to the file.
		assertFalse(new File(dir, "file.bin.tmp").exists());
	}

	@Test
	public void tasksAddedBeforeTheServiceIsBoundAllRun() throws Exception {
		CountDownLatch done = new CountDownLatch(3);
		DownloadManager manager = new DownloadManager(app);
		// All three tasks are added before the looper is idled, that is, before the bind
		// completes, so the manager must hold them and run each one.
		for (int i = 0; i < 3; i++) {
			DownloadTask task = new DownloadTask("t" + i, "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin",
					"file" + i + ".bin", (t, status, code, data, items) -> {
						if (status == 5) {
							done.countDown();
						}
					});
			task.setDir(dir.getPath());
			manager.addTask(task);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	@Test
	public void resumesFromPartialFile() throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(dir, "file.bin.tmp"))) {
			// A 2000-byte partial makes the manager resume, so the only request must carry Range
			// bytes=2000-.
			out.write(body, 0, 2000);
		}
		download("/file.bin");
		// The list holds exactly one entry, so the download made no other request.
		assertEquals("[bytes=2000-]", ranges.toString());
		assertArrayEquals(body, Files.readAllBytes(new File(dir, "file.bin").toPath()));

		try (FileOutputStream out = new FileOutputStream(new File(dir, "file.bin.tmp"))) {
			out.write(body, 0, 2000);
		}
		// This server ignores the range and sends all 5000 bytes with 200, so appending them to
		// the 2000-byte partial would give 7000 bytes; the file must still equal body.
		download("/whole.bin");
		assertArrayEquals(body, Files.readAllBytes(new File(dir, "file.bin").toPath()));
	}

	@Test
	public void serverErrorReportsFailureAndKeepsNoFile() throws Exception {
		// HttpServer answers 404 for a path with no context, which must end in status 4.
		List<Integer> statuses = download("/missing.bin");
		assertEquals(4, (int) statuses.get(statuses.size() - 1));
		assertFalse(new File(dir, "file.bin").exists());
	}
}
