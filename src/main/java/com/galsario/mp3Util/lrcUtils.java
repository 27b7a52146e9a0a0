/*
 * Call readfile before getList. It clears and refills the one list that getList hands out, so a
 * caller holding that list sees each new read. Each trimmed line is tested against one regular
 * expression; the matches are then sorted by start time, and a final pass chains the end times.
 */
package com.galsario.mp3Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a UTF-8 lyric file of lines "[mm:ss.xx]text" into sentences in time order. Lines without a
 * time, such as "[ti:title]", are skipped. Each sentence ends where the next one starts; the last
 * one lasts to the end.
 */
public class lrcUtils {

	/**
	 * Groups: minutes as digits, seconds with an optional fraction, then the rest of the line as
	 * the text, which may be empty.
	 */
	private static final Pattern TIMED_LINE = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\](.*)");

	private String fullLrcname;
	private ArrayList<Sentence> list = new ArrayList<Sentence>(50);

	public lrcUtils(String fullLrcname) {
		this.fullLrcname = fullLrcname;
	}

	public void readfile() throws UnsupportedEncodingException, FileNotFoundException {
		list.clear();
		// The file is opened before the try, so a missing file throws FileNotFoundException with
		// the list already cleared.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(fullLrcname), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher m = TIMED_LINE.matcher(line.trim());
				if (m.matches()) {
					// "[01:02.50]" is 1 min 2.5 s, so 62500 ms.
					long time = Long.parseLong(m.group(1)) * 60000
							+ Math.round(Double.parseDouble(m.group(2)) * 1000);
					list.add(new Sentence(time, m.group(3)));
				}
			}
		} catch (IOException e) {
			// A read error keeps the lines read before it.
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}

		// Collections.sort is stable, so lines with equal times keep their file order.
		Collections.sort(list, new Comparator<Sentence>() {
			public int compare(Sentence a, Sentence b) {
				return Long.compare(a.getFromTime(), b.getFromTime());
			}
		});
		// Stops one short of the end, leaving the last sentence with no end time.
		for (int i = 0; i + 1 < list.size(); i++) {
			list.get(i).setToTime(list.get(i + 1).getFromTime());
		}
	}

	public ArrayList<Sentence> getList() {
		return list;
	}
}
