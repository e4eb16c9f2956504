/*
 * Starts attachment downloads through FileDownManager.down and collects each result the download
 * posts to a main-looper Handler, keyed by the id passed in. The test checks that a first download
 * saves the server's bytes and that a repeat returns the stored path at once without fetching. It
 * also checks that a missing file, and a name that leaves the download directory, are reported
 * with error codes.
 */
package com.caldanor.czzgh3.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.net.ServerUrl;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Attachment downloads as the detail screens start them: saved once, then served locally; refusals reported. */
public class FileDownManagerCoreTest extends AppTest {

	/**
	 * Result of each download by message what, which is the id given to down.
	 */
	private final Map<Integer, Object> answers = new HashMap<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.put(msg.what, msg.obj);
		}
	};

	private Object down(int id, String path, String name) {
		// Each call made through this helper names a file not saved yet, so down must return an
		// empty string at once; the result comes later through the handler under the same id.
		assertEquals("", FileDownManager.down(handler, id, ServerUrl.FILE_DOWN_URL + path, name));
		waitFor(() -> answers.containsKey(id));
		return answers.get(id);
	}

	@Test
	public void attachmentIsSavedOnceAndFailuresAreReported() throws Exception {
		// A per-run name, so no file from an earlier run is found and returned at once.
		String name = "guide-" + System.nanoTime() + ".txt";
		String local = (String) down(7, "/doc/guide.txt", name);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/web/doc/guide.txt").toPath()),
				Files.readAllBytes(new File(local).toPath()));

		// Already there: the path comes back at once and nothing is fetched, so no answer comes and
		// the local copy, changed here, is not replaced, even after a later download has come back.
		Files.write(new File(local).toPath(), new byte[] {1});
		assertEquals(local, FileDownManager.down(handler, 8, ServerUrl.FILE_DOWN_URL + "/doc/guide.txt", name));
		assertEquals(FileDownManager.error_404, down(9, "/doc/no-such-" + System.nanoTime() + ".txt", "missing.txt"));
		assertNull(answers.get(8));
		assertArrayEquals(new byte[] {1}, Files.readAllBytes(new File(local).toPath()));
		// A name that climbs out of the download directory with .. is reported as error_downfail.
		assertEquals(FileDownManager.error_downfail, down(10, "/doc/guide.txt", "../outside-" + System.nanoTime() + ".txt"));
	}
}
