/*
 * Checks FileUtilsNew's path helpers and its stream writer. The fill methods add a trailing slash
 * or an extension only when the name does not already end with it. writeStreamToMp3File returns
 * null for a null stream and for a stream that fails partway, and in that case leaves no file
 * behind.
 */
package com.galsario.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtilsNewTest {

	@Test
	public void fillAddsSeparatorAndEndingOnlyWhenMissing() {
		assertEquals("sd/mmm/", FileUtilsNew.fillPath("sd/mmm"));
		assertEquals("sd/mmm/", FileUtilsNew.fillPath("sd/mmm/"));
		assertEquals("sd/001.mp3", FileUtilsNew.fillMP3Name("sd/001"));
		assertEquals("sd/001.mp3", FileUtilsNew.fillMP3Name("sd/001.mp3"));
		assertEquals("sd/001.lrc", FileUtilsNew.fillLrcName("sd/001"));
		assertEquals("sd/001.txt", FileUtilsNew.fillTextName("sd/001.txt"));
		// The name ends in .mp3, not .jpg, so .jpg is appended after it and not put in its place.
		assertEquals("sd/p.mp3.jpg", FileUtilsNew.fillJpgName("sd/p.mp3"));
	}

	@Test
	public void failedWriteLeavesNoFile() throws Exception {
		// A new folder name on each run, so a file left by an earlier run cannot break the exists
		// check.
		File dir = new File(System.getProperty("java.io.tmpdir"), "fileutils-" + System.nanoTime());
		String name = new File(dir, "001.mp3").getPath();
		// Gives one byte 'x' and then throws, like a connection that drops mid-download.
		InputStream broken = new InputStream() {
			private boolean sent = false;

			@Override
			public int read() throws IOException {
				if (sent) {
					throw new IOException("connection lost");
				}
				sent = true;
				return 'x';
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Bulk reads go through read() one byte at a time, so the second read of any kind
				// throws.
				b[off] = (byte) read();
				return 1;
			}
		};

		assertNull(FileUtilsNew.writeStreamToMp3File(name, null));
		assertNull(FileUtilsNew.writeStreamToMp3File(name, broken));
		// The byte already written must not survive as a partial file.
		assertFalse(new File(name).exists());
		// delete removes the folder only if it is empty; its result is ignored.
		dir.delete();
	}
}
