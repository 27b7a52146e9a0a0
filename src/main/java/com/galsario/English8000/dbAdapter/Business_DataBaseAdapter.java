/*
 * Wraps the BOOKS table in the db_yy8000.db SQLite file, which holds one row per book keyed by
 * bookID with English and Chinese titles and an audio download state. A caller builds the adapter
 * with a Context and calls open() before any other method, because every query and update uses the
 * writable database that open() stores; close() ends the session. Reads return Cursors that the
 * caller owns and must close. Writes go through insert() or through SQL strings built from int
 * arguments.
 */
package com.galsario.English8000.dbAdapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsario.English8000.Business_Item1;

public class Business_DataBaseAdapter {
	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;

	public Business_DataBaseAdapter(Context context) {
		mContext = context;

	}

	/**
	 * Opens db_yy8000.db at version 1; onCreate runs no statements and onUpgrade only calls it, so
	 * the tables are used as they are found in the file.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}

	}

	/*
	 * 打开或创建数据库
	 */
	public void open() throws SQLException {
		// Each call makes a new helper, and the database it opens is kept for all later queries
		// and updates.
		mDatabaseHelper = new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		// Closes the database opened through the helper; call open() again before issuing more
		// queries.
		mDatabaseHelper.close();
	}

	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "db_yy8000.db";
	private static final String DB_TABLE = "BOOKS";

	public final String FIELD_BOOKID = "bookID";
	public final String FIELD_TITLE = "title";
	public final String FIELD_TITLECN = "titleCN";
	public final String FIELD_MP3SIZE = "mp3Size";
	public final String FIELD_MP3DOWNSTATE = "mp3Downstate";
	public final String FIELD_MP3NAME="audioname";
	public final String FIELD_SELECTSTATE="selectState";
	public final String FIELD_LRC="lrc";
	/*
	 * 查询所有数据，得到一个cursor对象
	 */
	public Cursor fetchAllData() {
		// Rows come back in ascending bookID order; selectState is not among the returned columns.
		String[] rows = new String[] { FIELD_BOOKID, FIELD_TITLE, FIELD_TITLECN,
				FIELD_MP3SIZE, FIELD_MP3DOWNSTATE, FIELD_LRC, FIELD_MP3NAME };
		return mSQLiteDatabase.query(DB_TABLE, rows, null, null, null, null,
				FIELD_BOOKID);
	}

	/*
	 * 插入数据
	 */
	public long insertData(Business_Item1 the_item) {
		// Only the id and the two titles are set, so the other columns get their table defaults;
		// insert returns the new row id, or -1 if the insert fails.
		ContentValues initialValues = new ContentValues();
		initialValues.put(FIELD_BOOKID, the_item.getBookID());
		initialValues.put(FIELD_TITLECN, the_item.getTitleCN());
		initialValues.put(FIELD_TITLE, the_item.getTitle());
		return mSQLiteDatabase.insert(DB_TABLE, FIELD_BOOKID, initialValues);
	}
	
	public boolean isExistRecord(Business_Item1 the_item)
	{
		// The id is quoted, so bookID 12 gives where bookID="12"; any matching row makes the
		// result true, and the cursor is closed so that only the count is kept.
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
		// The cursor is moved to its first row so the caller can read it at once; with no match
		// moveToFirst returns false and the cursor is empty.
		String[] rows = new String[] { FIELD_BOOKID, FIELD_TITLE, FIELD_TITLECN };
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
	
	
	
	public void execsql(String ExecSql)
	{
		mSQLiteDatabase.execSQL(ExecSql);
	}
	
	
	public Cursor getDataFromNO(int bookno)
	{
		String SQL = "select * from "+DB_TABLE+" where bookno=".concat(new Integer(bookno).toString());
		Cursor mCursor = mSQLiteDatabase.rawQuery(SQL, null);
		return mCursor;
	}
	public Cursor getDataFromDownstate(boolean all)
	{
		String SQL = "";
		// all=true selects every book and false selects only rows whose mp3Downstate is 0; both
		// are sorted by bookid and the caller must close the cursor.
		if (all)
			SQL = "select * from books";
		else
			SQL = "select * from books where mp3Downstate=0";
		
		SQL = SQL.concat(" order by bookid");
		
		Cursor mCursor = mSQLiteDatabase.rawQuery(SQL, null);
		return mCursor;
	}
	
	public void UpdateDownState(int bookid,int state)
	{
		String SQL = "";
		// For example, bookid 5 and state 2 build "update BOOKS set mp3Downstate=2 where
		// bookID=5".
		SQL = "update BOOKS set mp3Downstate=".concat(String.valueOf(state)).concat(" where bookID=").concat(String.valueOf(bookid));
		mSQLiteDatabase.execSQL(SQL);
	} 
	
	
	public void UpdateAllStateOK()
	{
		String SQL = "";
		// Sets the state to 1 on every row whatever its current value.
		SQL = "update BOOKS set mp3Downstate=1";
		mSQLiteDatabase.execSQL(SQL);
	} 
}
