/*
 * Keeps one shared SQLite database, copied from R.raw.db into the app's files directory the first
 * time it is opened. openDataBase(Context) builds a helper whose constructor sets the absolute
 * path and opens the file. Later calls return the cached static handle until close() clears it.
 * The SQLiteOpenHelper callbacks are empty because the schema comes from the copied file.
 */
package dravatec.sms.ihossein;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ExternalDbOpenHelper extends SQLiteOpenHelper {
	 
    public static final String DATABASE_VERSION = "db_version";
    public static String abs_path;
    public final Context context;
    public static SQLiteDatabase database;

	public static  SQLiteDatabase openDataBase(Context c){
		if(database != null)
			return database;
		// The name is relative here; the constructor rewrites abs_path to the files-directory path
		// before any open.
		abs_path = "my_db";
		// The instance is discarded; its constructor fills the static database field as a side
		// effect.
		new ExternalDbOpenHelper(c,abs_path);
		return database;
	}

    public ExternalDbOpenHelper(Context context, String path) {
 
        super(context, path, null, 1);
        abs_path = context.getFilesDir()+"/"+path;
        this.context = context;
        openDataBase();
    }

	public void createDataBase() {
		boolean dbExist = checkDataBase();
		if(!dbExist){
			this.getReadableDatabase();
			copyDataBase();
		}
	}
 
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try{
	            // Read-only open only tests that a database file already exists; a failure throws
	            // SQLiteException, an SQLException subclass, leaving checkDB null.
	            checkDB = SQLiteDatabase.openDatabase(abs_path, null,SQLiteDatabase.OPEN_READONLY);
        }
		catch(SQLException e){}
        if(checkDB != null){
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }
 
    private void copyDataBase() {
    	try {
    		InputStream is = context.getResources().openRawResource(R.raw.db); 	    	
    		File file = new File(abs_path);
    		if(!file.exists()) file.createNewFile();
    		OutputStream os = new FileOutputStream(file);
    		byte[] buffer = new byte[1024];		
    		int len;
    		// Copies in 1024-byte chunks until read returns -1 at the end of the resource.
    		while((len = is.read(buffer)) > 0){
    			os.write(buffer,0,len);
    		}
    		os.flush();
    		os.close();
    		is.close();
    	} catch (Exception e) {
    		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    	}
    }
 
    public SQLiteDatabase openDataBase() throws SQLException {
    	if(database == null){
    		this.createDataBase();
        	// Cached in the static field, so every caller shares this one read-write handle.
        	database = SQLiteDatabase.openDatabase(abs_path, null, SQLiteDatabase.OPEN_READWRITE);
    	}
    	return database;
    }
 
    @Override
    public synchronized void close() {
        if(database != null)
            database.close();
        // dropped so the next openDataBase opens the file again
        database = null;
        super.close();
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
