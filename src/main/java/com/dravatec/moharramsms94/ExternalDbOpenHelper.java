/*
 * Copies a bundled raw database resource to a file path on first use and keeps one read-write
 * SQLiteDatabase handle in a static field shared by all callers. The static openDataBase reuses
 * that handle when the same path is requested; otherwise it clears the handle and constructs a
 * helper. The helper's constructor runs the instance openDataBase: createDataBase probes the file
 * and copies the resource when the file cannot be opened, then the file is opened read-write into
 * the static field. The version hooks are empty, so the schema comes only from the copied file,
 * and close() resets the handle for every user.
 */
package com.dravatec.moharramsms94;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ExternalDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * The path the static handle belongs to, also read by checkDataBase, copyDataBase and the
	 * instance openDataBase.
	 */
	public static String abs_path;
	public static final String DATABASE_VERSION = "db_version";
	public final Context context;

																							public static SQLiteDatabase database;
	
	
																							/*---------------------------------------------
																							* 		START
																							* ---------------------------------------------*/
	
																							public static SQLiteDatabase openDataBase(Context context,String path)
																							{
																								// The handle is reused only for the same path. A
																								// different path clears the field so that the
																								// constructor opens a new one.
																								if(abs_path!=null && abs_path.equals(path) && database!=null)
																									return database;
																								
																								database=null;
																									
																								abs_path=path;
																									// the constructor opens the database into the static field
																									new ExternalDbOpenHelper(context,path);
																										return database;
																							}
																							
																							
																							public ExternalDbOpenHelper(Context c,String path) {
																								// Version 1 is passed to SQLiteOpenHelper, and
																								// onCreate and onUpgrade do nothing with it.
																								super(c, path, null, 1);
																								abs_path=path;
																									context=c;
																									
																									openDataBase();
																							}

																							
																							/*---------------------------------------------
																							* 		STOCK SHIT
																							* ---------------------------------------------*/
																							public void createDataBase() {
																								boolean dbExist = checkDataBase();
																								if (!dbExist) {
																									// Opening through SQLiteOpenHelper first creates the
																									// database file, and copyDataBase then overwrites it
																									// with the bundled copy.
																									getReadableDatabase();
																									copyDataBase();
																								}
																							}

																							/**
																							 * Existence is tested by trying a read-only open. An
																							 * SQLException counts as absent, and a successful
																							 * probe handle is closed at once.
																							 */
																							private boolean checkDataBase() {
																								SQLiteDatabase checkDB = null;
																								try {
																									checkDB = SQLiteDatabase.openDatabase(abs_path,
																											null, SQLiteDatabase.OPEN_READONLY);

																								} catch (SQLException e) {

																								}
																								if (checkDB != null) {

																									checkDB.close();

																								}
																								return checkDB == null ? false : true;
																							}
																							
																							
																							private void copyDataBase() {
																								try { 
																									// Streams the resource into the file in 1024-byte
																									// chunks until read returns no more bytes. Any
																									// exception abandons the copy without a report, and
																									// openDataBase then opens whatever is at the path.
																									InputStream myInput=context.getResources().openRawResource(R.raw.db);
																									File out=new File(abs_path);
																									if(!out.exists())
																										out.createNewFile();
																									OutputStream myOutput =new FileOutputStream(out);	
																									byte[] buffer = new byte[1024];
																									int length;

																									while ((length = myInput.read(buffer)) > 0) {
																										myOutput.write(buffer, 0, length);
																									}

																									myOutput.flush();
																									myOutput.close();
																									myInput.close();
																								} catch (Exception e) {}

																							}
																							
																							
																							
																							public SQLiteDatabase openDataBase() throws SQLException {
																								// Only the first call after the handle is cleared
																								// copies and opens the file; later calls return the
																								// same object.
																								if (database == null){
																									createDataBase();
																									database = SQLiteDatabase.openDatabase(abs_path, null,
																											SQLiteDatabase.OPEN_READWRITE);
																								}
																								
																										return database;
																							}

																							@Override
																							public synchronized void close() {
																								// Closes the shared static handle, which every
																								// caller of openDataBase uses, and drops it so the
																								// next openDataBase opens the file again.
																								if (database != null)
																									database.close();
																								database = null;
																								super.close();
																							}

																							@Override
																							public void onCreate(SQLiteDatabase db) {
																							}

																							@Override
																							public void onUpgrade(SQLiteDatabase db, int oldVersion,
																									int newVersion) {
																							}
																							
}
