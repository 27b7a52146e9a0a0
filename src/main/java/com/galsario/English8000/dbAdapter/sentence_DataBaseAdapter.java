/*
 * Reads and writes the sentence columns of the BOOKS table in db_yy8000.db: English and Chinese
 * text, a combined text and an audio name, besides the id and the titles. As with the other
 * adapter, open() must run before any query because each one uses the database that open() stores,
 * and close() ends the session. getItemDataFormDb reads one row into a Business_Item2, turning <p>
 * markers in the two text fields into newlines, and closes its cursor; the other reads hand their
 * cursors to the caller.
 */
package com.galsario.English8000.dbAdapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsario.English8000.Business_Item2;

public class sentence_DataBaseAdapter {
	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;

	public sentence_DataBaseAdapter(Context context) {
		mContext = context;

	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The upgrade drops a table named notes and then runs the empty onCreate, so no table
			// is recreated.
			db.execSQL("DROP TABLE IF EXISTS notes");
			onCreate(db);
		}

	}

	/*
	 * 打开或创建数据库
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		mDatabaseHelper.close();
	}

	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "db_yy8000.db";
	private static final String DB_TABLE = "BOOKS";

	public final String FIELD_BOOKID = "bookID";
	public final String FIELD_TITLE = "title";
	public final String FIELD_TITLECN = "titleCN";
	public final String FIELD_TEXTEN = "textEN";
	public final String FIELD_TEXTCN = "textCN";
	public final String FIELD_TEXTALL = "textAll";
	public final String FIELD_AUDIONAME = "audioname";
	/*
	 * 查询所有数据，得到一个cursor对象
	 */
	public Cursor fetchAllData() {
		// No ordering column is given, so rows come back in SQLite's own order.
		String[] rows = new String[] { FIELD_BOOKID, FIELD_TITLE, FIELD_TITLECN,
				FIELD_TEXTEN, FIELD_TEXTCN,  FIELD_AUDIONAME };
		return mSQLiteDatabase.query(DB_TABLE, rows, null, null, null, null,
				null);
	}

	/*
	 * 插入数据
	 */
	public long insertData(Business_Item2 the_item) {
		// All six item fields are written; textAll is not set, so it gets the column default.
		ContentValues initialValues = new ContentValues();
		initialValues.put(FIELD_BOOKID, the_item.getBookID());
		initialValues.put(FIELD_TITLECN, the_item.getTitleCN());
		initialValues.put(FIELD_TITLE, the_item.getTitle());
		initialValues.put(FIELD_TEXTCN, the_item.getTextCN());
		initialValues.put(FIELD_TEXTEN, the_item.getTextEN());
		initialValues.put(FIELD_AUDIONAME, the_item.getAudioname());
		return mSQLiteDatabase.insert(DB_TABLE, FIELD_BOOKID, initialValues);
	}
	
	public boolean isExistRecord(Business_Item2 the_item)
	{
		// The id is quoted, so bookID 12 gives where bookID="12"; the result is true if at least
		// one row matches.
		String SQL = "select * from "+DB_TABLE+" where "+FIELD_BOOKID+"="+"\"".concat(new Integer(the_item.getBookID()).toString().concat("\"")); 
		Cursor mCursor = mSQLiteDatabase.rawQuery(SQL, null);
		int count = mCursor.getCount();
		mCursor.close();
		if (count==0)
			return false;
		else
			return true;
	}

	/*
	 * 通过id查询某条数据
	 */
	public Cursor fetchData(long id) throws SQLException {
		String[] rows = new String[] { FIELD_BOOKID, FIELD_TITLE, FIELD_TITLECN, FIELD_TEXTEN,FIELD_TEXTCN, FIELD_AUDIONAME };
		// This is a DISTINCT query on the id, and the cursor is left on its first row, or on no
		// row if nothing matches.
		Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE, rows,
				FIELD_BOOKID + "=" + id, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor QuerySomeData(int mm, int nn) {
		String SQL = "";
		String[] Args = { "", "" };
		Cursor mCursor = mSQLiteDatabase.rawQuery(SQL, Args);
		return mCursor;
	}
	
	public Business_Item2 getItemDataFormDb(int bookId) {
		// The id is unquoted, so bookId 7 gives where bookId=7; SQLite matches column names
		// without regard to case, so bookId finds bookID.
		String SQL = "select * from "+DB_TABLE+" where bookId=".concat(new Integer(bookId).toString());
		Cursor cur = mSQLiteDatabase.rawQuery(SQL, null);
		// Only the first matching row is read, so a row with this id must exist before the getters
		// below run.
		cur.moveToFirst();
		Business_Item2 Business_info= new Business_Item2();
		int Col_bookid = cur.getColumnIndex(FIELD_BOOKID);
		Business_info.setBookID(cur.getInt(Col_bookid));
		int Col_titleEN  = cur.getColumnIndex(FIELD_TITLE);
		Business_info.setTitle(cur.getString(Col_titleEN));
		int Col_titleCN = cur.getColumnIndex(FIELD_TITLECN);
		Business_info.setTitleCN(cur.getString(Col_titleCN));
		int Col_TextEN = cur.getColumnIndex(FIELD_TEXTEN);
		// "<p>" is matched literally, so "Hi<p>there" becomes "Hi\nthere"; the stored text must
		// not be null for replaceAll to run.
		Business_info.setTextEN(cur.getString(Col_TextEN).replaceAll("<p>", "\n"));
		int Col_TextCN = cur.getColumnIndex(FIELD_TEXTCN);
		Business_info.setTextCN(cur.getString(Col_TextCN).replaceAll("<p>", "\n"));
		int Col_TextAll = cur.getColumnIndex(FIELD_TEXTALL);
		// The combined text is copied as stored, with no <p> conversion.
		Business_info.setTextAll(cur.getString(Col_TextAll));
		int Col_Audioname = cur.getColumnIndex(FIELD_AUDIONAME);
		Business_info.setAudioname(cur.getString(Col_Audioname));	
		
		// The cursor is closed here because the caller receives only the filled item.
		cur.close();
		return Business_info;
	} 
}
