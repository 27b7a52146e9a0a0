/*
 * Counts how many lines a string wraps to at a given pixel width with a given Paint, breaking at
 * newlines and at the last space that fits.
 */
package com.galsario.mp3Util;

import android.graphics.Paint;
import android.util.Log;

public class TextviewUtils {

	// 计算文本在指定宽度下所占的行数
	public static int countLines(Paint mPaint, int width, String text) {

		boolean isMorethanone = true;
		int next = 0;
		int NumOfLines = 0;
		float measuredWidth[] = { 0 };

		int length = text.length();
		// Each pass asks breakText how many characters fit from next; if the rest fits it is the
		// last line, otherwise the line ends at the first newline, else after the last space, else
		// at the fitting count. If ten characters fit, "hello world again" breaks after "hello ",
		// then "world ", leaving "again": 3 lines.
		while (next < length) {
			int numberOfBreak = mPaint.breakText(text, next,
					length, true, width, measuredWidth);

			int EnterPosition = text.substring(next, next + numberOfBreak)
					.indexOf('\n');
			int spacePosition = text.substring(next, next + numberOfBreak)
					.lastIndexOf(' ');
			Log.i("mark", "EnterPosition------------->" + EnterPosition);
			Log.i("mark", "next" + next + "------------->" + spacePosition);

			if (numberOfBreak == length - next) {
				Log.v("mytag", text.substring(next, next + numberOfBreak));
				Log.v("mytag", "===================");
				NumOfLines = NumOfLines + 1;
				isMorethanone = false;
				break;
			}

			else if (EnterPosition > 0) {
				Log.v("mytag", text.substring(next, next + EnterPosition));
				NumOfLines = NumOfLines + 1;

				next = next + EnterPosition + 1;
			}

			// 在最后一个空格处断行
			else if (spacePosition > 0) {
				Log.v("mytag", text.substring(next, next + spacePosition + 1));
				NumOfLines = NumOfLines + 1;

				next = next + spacePosition + 1;
			} else

			{

				Log.v("mytag", text.substring(next, next + numberOfBreak));
				next = next + numberOfBreak;
				NumOfLines = NumOfLines + 1;
			}

		}

		// The loop can only end with the flag still set when the text is empty; the count of 0 is
		// then clamped to 1 below.
		if (isMorethanone) {
			NumOfLines = NumOfLines - 1;
		}
		if (NumOfLines <= 1) {
			NumOfLines = 1;
		}
		Log.v("mytag", "count=" + NumOfLines);

		return NumOfLines;

	}

}
