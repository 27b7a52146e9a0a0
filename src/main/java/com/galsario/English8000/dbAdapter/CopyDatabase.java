/*
 * Copies a raw resource into the app's database path once, on first start, through FileUtilsNew.
 */
package com.galsario.English8000.dbAdapter;

import android.content.Context;

import com.galsario.English8000.R;
import com.galsario.utils.FileUtilsNew;

import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the bundled lesson database (res/raw/db_yy8000) where Business_DataBaseAdapter and
 * sentence_DataBaseAdapter open it. An existing copy is kept, so saved download states last.
 */
public class CopyDatabase {

	private static final String DB_NAME = "db_yy8000.db";

	private Context context;

	public CopyDatabase(Context context) {
		this.context = context;
	}

	public void copyDatabase() {
		String dbfullname = context.getDatabasePath(DB_NAME).getAbsolutePath();
		if (FileUtilsNew.isFileExist(dbfullname)) {
			return;
		}
		InputStream is = context.getResources().openRawResource(R.raw.db_yy8000);
		// writeStreamToMp3File also makes the databases folder, and on a failed write it deletes
		// the partial file, so the next start tries the copy again.
		FileUtilsNew.writeStreamToMp3File(dbfullname, is);
		try {
			// The writer leaves the stream open, so it is closed here.
			is.close();
		} catch (IOException e) {
		}
	}
}
