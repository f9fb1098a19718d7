/*
 * Manages cep.db as a prebuilt database shipped in the app's assets rather than one built from a
 * schema. createDataBase checks whether a readable copy already exists at DB_PATH, and if not it
 * lets the helper create the file and then overwrites it byte for byte with the asset of the same
 * name. onCreate and onUpgrade are empty, so every table comes from the copied asset and version 1
 * is never migrated.
 */
package br.com.garvizo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CepDbHelper extends SQLiteOpenHelper {
	 
	 String DB_PATH = null;
	 private static String DB_NAME = "cep.db";
	 private SQLiteDatabase supportDb; 
	 private Context mContext;
	  
	 
	 public CepDbHelper(Context context) {
	 	super(context, DB_NAME, null, 1);
		this.mContext = context;
		// checkDataBase opens this path and copyDataBase writes to it, so both work on the same
		// file.
		this.DB_PATH = mContext.getFilesDir().getParent() + "/databases/";
	 }
	 
	 // Copies the bundled database from assets when no readable copy exists yet
	 public void createDataBase() throws IOException {
		 boolean dbExist = checkDataBase();
		 if(dbExist == false) {
			 // Opening and closing once makes the helper create the databases directory and file,
			 // which FileOutputStream needs in order to write the copy.
			 getReadableDatabase();
			 close();
			 try {
				 copyDataBase();
			 } catch (IOException e) {
				 // A copy failure surfaces as an Error carrying only this message, not as the
				 // declared IOException.
				 throw new Error("Error copying cep database");
			 }
		 }
	 }
	 
	 /**
	  * Returns true only when the file exists and opens read-only; an unopenable file raises
	  * SQLiteException, which is swallowed, so the result is false and a fresh copy follows.
	  */
	 private boolean checkDataBase() {
		 SQLiteDatabase checkDb = null;
		 try {
			 String myPath = DB_PATH + DB_NAME;
			 File f = new File(myPath);
			 if (!f.exists())
			 	return false;
			 checkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
		 } catch(SQLiteException e) {
			 
		 }
		 
		 if(checkDb != null) {
			 checkDb.close();
		 }
		 return checkDb != null ? true : false;
	 }  
	 
	 /**
	  * Streams the asset in 1024-byte chunks and overwrites any existing file; the nested finally
	  * blocks close both streams even if a read or write fails.
	  */
	 private void copyDataBase() throws IOException {
		 InputStream myInput = mContext.getAssets().open(DB_NAME);
		 try {
			 String outFileName = DB_PATH + DB_NAME;
			 OutputStream myOutput = new FileOutputStream(outFileName);
			 try {
				 byte[] buffer = new byte[1024];
				 int length;
				 while((length = myInput.read(buffer)) > 0) {
					 myOutput.write(buffer, 0, length);
				 }

				 myOutput.flush();
			 } finally {
				 myOutput.close();
			 }
		 } finally {
			 myInput.close();
		 }
	 }
	 
	 @Override
	 public synchronized void close()  {
		 if(supportDb != null)
			 supportDb.close();
		 super.close();
	 }
	      
	  @Override
	  public void onCreate(SQLiteDatabase db) { }
	  
	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { } 
}
