/*
 * Value type built by lrcUtils, which gives the start time and later sets the end.
 */
package com.galsario.mp3Util;

/**
 * One timed line of a lyric file. It lasts from its own time to the next line's time, in ms.
 */
public class Sentence {

	private long fromTime;
	/**
	 * Long.MAX_VALUE until setToTime runs, so the last line matches every later time.
	 */
	private long toTime = Long.MAX_VALUE;
	private String content;

	public Sentence(long fromTime, String content) {
		this.fromTime = fromTime;
		this.content = content;
	}

	public boolean isInTime(long t) {
		// Half-open range: for 1000 to 3000, t=2999 matches and t=3000 belongs to the next line.
		return t >= fromTime && t < toTime;
	}

	public long getFromTime() {
		return fromTime;
	}

	public void setToTime(long toTime) {
		this.toTime = toTime;
	}

	public String getContent() {
		return content;
	}
}
