/*
 * Every method is a thin static wrapper over java.io.File or a stream copy. writeStreamToMp3File
 * is the one writer, used for any file type, and writeStreamToJpgFile only builds its name.
 * Nothing here throws; failures come back as false, null or a shorter text.
 */
package com.galsario.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Static file helpers for the SD folders. Paths are plain strings; the fill methods add a missing
 * separator or file ending.
 */
public class FileUtilsNew {

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * "a/b" becomes "a/b/"; a path that already ends in '/' is returned as is.
	 */
	public static String fillPath(String path) {
		return path.endsWith("/") ? path : path.concat("/");
	}

	public static String fillMP3Name(String name) {
		return fillName(name, uConstants.FILEEX_MP3);
	}

	public static String fillLrcName(String name) {
		return fillName(name, uConstants.FILEEX_LRC);
	}

	public static String fillTextName(String name) {
		return fillName(name, uConstants.FILEEX_TXT);
	}

	public static String fillJpgName(String name) {
		return fillName(name, uConstants.FILEEX_JPG);
	}

	// "001" becomes "001.mp3", while "001.mp3" stays "001.mp3".
	private static String fillName(String name, String fileex) {
		return name.endsWith(fileex) ? name : name.concat(fileex);
	}

	public static void createDir(String path) {
		// mkdirs also makes every missing parent; its result is dropped, so an existing folder and
		// a failure look the same.
		new File(path).mkdirs();
	}

	public static boolean isFileExist(String name) {
		return new File(name).exists();
	}

	public static boolean deleteOneFile(String name) {
		// Returns false when the file is absent or cannot be removed; the callers shown ignore the
		// result.
		return new File(name).delete();
	}

	/**
	 * Writes the stream to the file, making its folder. Returns the file, or null when the stream is
	 * null or the write fails, in which case no partial file is left. The stream is not closed.
	 */
	public static File writeStreamToMp3File(String fullname, InputStream in) {
		if (in == null) {
			return null;
		}
		File file = new File(fullname);
		file.getParentFile().mkdirs();
		try {
			// FileOutputStream empties an existing file first, so a rewrite never keeps old bytes
			// past the new end.
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// Closed in finally, so a failed copy still releases the file before the delete
				// below.
				out.close();
			}
		} catch (IOException e) {
			file.delete();
			return null;
		}
		return file;
	}

	public static File writeStreamToJpgFile(String path, String fileName, InputStream in) {
		// Folder and name are joined with fillPath first, so "a" and "a/" give the same file, and
		// the jpg ending is added only when missing.
		return writeStreamToMp3File(fillJpgName(fillPath(path).concat(fileName)), in);
	}

	/**
	 * Reads the whole stream as UTF-8, keeping its line breaks. A read error keeps what was read
	 * before it.
	 */
	public static String convertStreamToText(InputStream in) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			char[] buffer = new char[4096];
			int len;
			// Reading blocks of chars instead of lines is what keeps the breaks; the reader is not
			// closed, so the caller still owns the stream.
			while ((len = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
		} catch (IOException e) {
		}
		return sb.toString();
	}
}
