/*
 * Checks lrcUtils, which reads an .lrc lyric file into Sentence objects. Timed lines are kept in
 * time order, lines without a time are dropped, and each sentence lasts from its own time until
 * the next one starts, with the last one having no end. A missing file makes the read throw
 * FileNotFoundException.
 */
package com.galsario.mp3Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class LrcUtilsTest {

	@Test
	public void readsTimedLinesInTimeOrderAndSkipsLinesWithoutTime() throws Exception {
		File lrc = File.createTempFile("lesson", ".lrc");
		lrc.deleteOnExit();
		// [00:01.00] is 1000 ms and [01:02.50] is 62500 ms. They are written out of order and
		// mixed with untimed lines, the title tag among them, to test sorting and skipping; the
		// Chinese text tests UTF-8 decoding.
		Files.write(lrc.toPath(), ("[ti:Greetings]\n"
				+ "[01:02.50]Second\n"
				+ "no time here\n"
				+ "[00:01.00]First 你好\n").getBytes(StandardCharsets.UTF_8));

		lrcUtils util = new lrcUtils(lrc.getPath());
		util.readfile();
		ArrayList<Sentence> list = util.getList();

		assertEquals(2, list.size());
		assertEquals("First 你好", list.get(0).getContent());
		assertFalse(list.get(0).isInTime(999));
		assertTrue(list.get(0).isInTime(1000));
		assertTrue(list.get(0).isInTime(62499));
		// The end is exclusive: at 62500 ms the second sentence is the one in time.
		assertFalse("a sentence ends where the next starts", list.get(0).isInTime(62500));
		assertEquals("Second", list.get(1).getContent());
		// 3600000 ms is an hour, far past the last start.
		assertTrue("the last one lasts to the end", list.get(1).isInTime(3600000));
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileIsReported() throws Exception {
		new lrcUtils("/no/such/lesson.lrc").readfile();
	}
}
