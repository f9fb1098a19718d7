/*
 * Copies a prebuilt support database from the app's assets into the app's databases folder and
 * opens it read-only. createDataBase checks whether an openable copy already exists. If it does,
 * it reads db_version from its version table and copies the asset again only when
 * ASSETS_DB_VERSION is higher. If no openable copy exists, it copies the asset straight away.
 * openDataBase must run before getDbVersion, because the query uses the supportDb field it sets.
 */
package br.com.garvizo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SupportDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number past the db_version stored in the installed file makes the next
	 * createDataBase overwrite that file with the asset copy.
	 */
	private static final int ASSETS_DB_VERSION = 5;

	public static String DB_NAME = "supportDb.db";
	String DB_PATH = null;

	private SQLiteDatabase supportDb;
	private Context mContext;
	
	public SupportDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
	    this.mContext = context;
	    // Only this constructor sets mContext and DB_PATH. The four-argument constructor leaves
	    // both null, so createDataBase, checkDataBase and copyDataBase depend on this one.
	    DB_PATH = mContext.getFilesDir().getParent()+"/databases/";
	}

	public SupportDbHelper(Context context, String name,	SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Any IOException from the copy is rethrown as an Error, so a failed copy stops the caller
	 * instead of returning normally.
	 */
	public void createDataBase() throws IOException {
		if (checkDataBase()) {
			openDataBase();
			if (ASSETS_DB_VERSION > getDbVersion()) {
				try { 
					copyDataBase();
				} catch (IOException e) {
					throw new Error("Error copying support database");
				}
			}
			this.close();
		} else {
			// getReadableDatabase makes the helper create the databases folder and an empty file.
			// It is closed again before copyDataBase overwrites that file.
			this.getReadableDatabase();
			this.close();
			try { 
				copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying support database");
			}
		}
	}
	
	/**
	 * Returns true only when the file exists and opens read-only. An unreadable or corrupt file
	 * gives false, so createDataBase copies the asset over it.
	 */
	private boolean checkDataBase() {
	    SQLiteDatabase checkDb = null;
	    String dbPath = this.DB_PATH + DB_NAME;
	    File dbFile = new File(dbPath);
	    if (dbFile.exists()) {
	        try {
	            checkDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
	        } catch (SQLiteException e) { }
	        if (checkDb != null) {
	            checkDb.close();
	        }
	        return checkDb != null ? true : false;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * Streams the asset in 1024-byte chunks, replacing any existing file at the same path. Both
	 * streams are closed in finally blocks even when a read or write fails.
	 */
	private void copyDataBase() throws IOException {
	    InputStream input = this.mContext.getAssets().open(DB_NAME);
	    try {
		String outNameDB = this.DB_PATH + DB_NAME;
	    OutputStream output = new FileOutputStream(outNameDB);
	    try {
	    byte[] buffer = new byte[1024];
	    int length;
	    while ((length = input.read(buffer)) > 0){
	        output.write(buffer, 0, length);
	    }
	    output.flush();
	    } finally {
	    output.close();
	    }
	    } finally {
	    input.close();
	    }
	}

	public void openDataBase() throws SQLException {
		this.supportDb = SQLiteDatabase.openDatabase(this.DB_PATH + DB_NAME, null,	SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
	}
	
	/**
	 * Reads db_version from the first row only. An empty version table gives 0, which is lower
	 * than any positive ASSETS_DB_VERSION and so triggers a copy.
	 */
	public int getDbVersion() {
		String getDbVersionQuery = "SELECT db_version FROM version";
		Cursor c = this.supportDb.rawQuery(getDbVersionQuery, null);
		int dbVersion = 0;
		if (c!= null && c.moveToNext())
			dbVersion = c.getInt(0);
		if (c!= null && !c.isClosed()) 
			c.close();
		return dbVersion;
	}

	@Override
	public synchronized void close()
	{
		// Also closes the separately opened read-only handle, which the superclass close alone
		// would not touch.
		if (this.supportDb != null) 
			this.supportDb.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int deQual, int paraQual) {
	}
		
	@Override
	protected void finalize() throws Throwable {
		this.close();
		super.finalize();
	}

	
}
