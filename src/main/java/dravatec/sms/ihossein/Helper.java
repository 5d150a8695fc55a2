package dravatec.sms.ihossein;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers sharing one Context and one Handler; initializeHelper must run before any method
 * that uses context, handler or the settings file.
 */
public class Helper {	
	private static Typeface curTypeFace;

	/**
	 * turns on hardware acceleration for the window on API 11 and above
	 * @param window the window to set the flag on
	 */
	public static void turnONHardwareAccelarationIfAvailable(Window window){
		try{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}catch(Exception e){}
	}

	/**
	 * passes the exception to the default uncaught exception handler.
	 * @param e the exxeption in the statement
	 */
	public static void uncaughtThisException(Exception e){
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
	}
	
	/**
	 * this method shows a short toast in the UIThread even from non UIThead. 
	 * @param toast the message to show
	 */
	public static void toastInNoNUIThread(final String toast){
		// handler is bound to the thread that called initializeHelper, so the toast shows on that
		// thread.
		handler.post(new Runnable() {			
			@Override
			public void run() {
				ShortToast(toast);
			}
		});
	}

	/**
	 * this method returns true if user has entered a ContentActivity before.
	 * @return true means user has entered a ContentActivity
	 */
	public static boolean hasEnteredContentActivity(){
		JSONObject object = Helper.readFromFile(Helper.SETTINGS_FILE_PATH);
		boolean size = false;
		try {
			// Falls back to false when the key is missing or does not hold a boolean.
			size = object.getBoolean(HAS_ENTERED_CONTENT_ACTIVITY);
		} catch (JSONException e1) {
		}
		return size;
	}


	/**
	 * this method writes down a value thats indicates if user has entered a ContentActivity before
	 * @param commented: true means user has entered a ContentActivity
	 */
	public static void writeIfHasEnteredContentActivity(boolean commented){
		// Each setter reads the whole settings object, changes one key and rewrites the file, so
		// the other keys survive only because they are read first.
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			ob.put(HAS_ENTERED_CONTENT_ACTIVITY, commented);
			writeToFile(ob,SETTINGS_FILE_PATH);
		} catch (JSONException e) {}
	}


	/**
	 * method will return a bool that indicage wether cellPhone user has accessd to internet or not.
	 * @return true means user has accessed to internet
	 */
	public static boolean isOnline() {
		// The ConnectivityManager is looked up once and cached in cm.
		if(cm == null)
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}


	/**
	 * 
	 * @return the current typefance of this app. you must reload this by slecting a spinner position
	 * whene you change its value by calling <b>reloadCurrentTypeface();</b> method
	 */
	public static Typeface getCurrentTypeface(){
		if(curTypeFace == null)
			reloadCurrentTypeface();
		return curTypeFace;
	}

	/**
	 * loads the typeface that belongs to the saved spinner position
	 */
	public static void reloadCurrentTypeface(){
		final int font_index = getSpinnerPosition();
		// fonts[0] is "", so position 0 or below selects the system default; a positive position
		// must be below fonts.length (6), e.g. the default 5 loads fonts/SYEKAN.TTF.
		if(font_index > 0)
			Helper.curTypeFace = Typeface.createFromAsset(context.getAssets(), fonts[font_index]);
		else
			Helper.curTypeFace = Typeface.defaultFromStyle(Typeface.NORMAL);
	}

	/**
	 * this method writes down a value thats indicates if user has commented on this app
	 * @param commented: true means user has commented on this app
	 */
	public static void writeCommentStatus(boolean commented){
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			ob.put(HAS_COMMENTED, commented);
			writeToFile(ob,SETTINGS_FILE_PATH);
		} catch (JSONException e) {}
	}


	/**
	 * this method returns true if user has a comment on this app
	 * @return true means user has commented on this app
	 */
	public static boolean hasCommented(){
		JSONObject object = Helper.readFromFile(Helper.SETTINGS_FILE_PATH);
		boolean size = false;
		try {
			size = object.getBoolean(HAS_COMMENTED);
		} catch (JSONException e1) {
		}
		return size;
	}


	/**
	 * this method set up a textview by its properties like (font,lineSpace,..)
	 * @param tv the Text View that we want to apply setting on that
	 * @param applyLineSpace should we set lineSpace of this Text View?
	 */
	public static void applySettingsToTextView(TextView tv,boolean applyLineSpace){
		// Font size is in sp and line spacing is added in pixels with multiplier 1, e.g. the
		// defaults 20 and 28.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Helper.getFontSize());
		if(applyLineSpace)
			tv.setLineSpacing(Helper.getLineSpace(), 1);
		tv.setTypeface(getCurrentTypeface());
	}


	public static int checkWetherOrNotIsPermium(Context c){
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			// Returns QUERY_NOT_SUCCESSFULL on any exception, including a missing key; otherwise
			// one of the two successful codes.
			return ob.getBoolean(PERMIUM) ? QUERY_SUCCESSFULL_AND_POSITIVE : QUERY_SUCCESSFULL_AND_NEGETIVE;
		} catch (Exception e) {
			return QUERY_NOT_SUCCESSFULL;
		} 
	}

	public static void submitFragmentTransaction(FragmentManager fm,Fragment fragment){
		FragmentTransaction t = fm.beginTransaction();
		// Adds on top of android.R.id.content without removing what is there; the back stack entry
		// lets Back pop it.
		t.add(android.R.id.content, fragment);
		t.addToBackStack(null);
		t.commit();
	}

	
	/**
	 * 
	 * @param assetFilePath the address aof assests resource file relative to assets rescource in android studio
	 * @return the content of a file from resources of assets.
	 */
	@SuppressWarnings("resource")
	public static String getAssetFileContent(String assetFilePath){
		StringBuffer buf = null;
		try{
			int amount;
			char[] buffer =  new char[2048];
			// buf is created before the asset is opened, so an unreadable asset returns "" and not
			// null.
			buf = new StringBuffer();
			InputStream in = context.getAssets().open(assetFilePath);
			Reader reader = new InputStreamReader(in);
			
			// keep the first char only if it lies between 65 and 1791
			if((amount = reader.read()) > 65 && amount < 1791)
				buf.append((char)amount);
			
			while ((amount = reader.read(buffer)) != -1)
				buf.append(buffer,0,amount);
		}catch(Exception e){}
		return buf.toString();
	}


	/**
	 * @param internalFilePath the address aof internal resource file relative to files rescource in android studio
	 * @return the content of a file from resources of files.
	 */
	@SuppressWarnings({ "resource"})
	public static String getInternalFileContent(String internalFilePath){
		// Returns null if the file cannot be opened or is empty; lines are joined with '\n' with
		// no trailing newline.
		BufferedReader in = null;
		String lines = null,lineTmp=null;
		try{
			in = new BufferedReader(new InputStreamReader(context.openFileInput(internalFilePath)));
		}catch(Exception e){
			return lines;
		}
		try{
			lines = in.readLine();
			while ((lineTmp = in.readLine()) != null)
				lines = lines + '\n' + lineTmp;
			in.close();
		}catch(Exception e){}
		return lines;
	}


	public static void writeToInternalFile(JSONArray object,String path){
		BufferedWriter out = null;
		try{
			// MODE_PRIVATE replaces any existing content of path; errors are dropped silently.
			out = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(path, Context.MODE_PRIVATE)));
			out.write(object.toString());
			out.flush();
			out.close();
		}catch(Exception e){}
	}




	/**
	 * download a file from an url and save it to the save it to the particular path in this host.
	 * On the other hand, method is made to run in the background.
	 * @param url the address of file
	 * @param dist the save directory & name of file
	 */
	public static void downloadFile(final String url,final File dist){
		// Only one download runs at a time; a second request only shows a toast and is dropped,
		// and DownloadTask.run clears the flag when it ends.
		if(!downloadInProgress){
			downloadInProgress = true;
			Thread thread = new Thread(new DownloadTask(url,dist));
			thread.start();
		}
		else
			LongToast("فایل دیگری در حال دانلود شدن است.لطفا صبر کنید....");
	}




	/**
	 * reads the output of "mount" and returns the mount point of the first fat volume
	 * @return the mount point, or null if none was found
	 */
	public static String getAnotherExternalDirectory(){
		String internalpath=new String();
		try{
			Process proc = Runtime.getRuntime().exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			// Lines containing "secure" or "asec" are skipped before the fat check; the second
			// space-separated column is the mount point, e.g. "/dev/block/vold/179:1 /mnt/sdcard
			// vfat ..." gives /mnt/sdcard.
			while ((line = br.readLine()) != null){
				if (line.contains("secure")) continue;
				if (line.contains("asec")) continue;
			    if (line.contains("fat")){
			        //TF card
			    	String columns[] = line.split(" ");
			        if (columns != null && columns.length > 1)
			        	return columns[1];

			    }else if (line.contains("fuse")){
			        //internal
			        String columns[] = line.split(" ");
					   if (columns != null && columns.length > 1)
						   internalpath=internalpath.concat(columns[1]+"\n");
			    }
			}

		} catch (Exception e){
		}

		return null;
	}
	/**
	 * this method ensures that the File with type of internalfileName exists (with <b>extension<b>) 
	 * if not,it basicly downloads that
	 * @param fileInternalRelativePath the local folder that contain this file
	 * @param fileNameAndExtension the file name in web( like FileName.ext )
	 * @return if the file is downloaded already then, this file is return, but if the file is 
	 * downloading then null will return
	 */
	public static File getFile(String fileInternalRelativePath,String fileNameAndExtension){
		String rootDir = null;
		// Falls back to a fat mount point only when primary external storage is not mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			rootDir = context.getExternalFilesDir(null).getAbsolutePath();
		else
			rootDir = getAnotherExternalDirectory();

		String relativePath = fileInternalRelativePath+"/"+fileNameAndExtension;
		File f = new File(rootDir+"/"+relativePath);
		// A missing file starts a download and returns null at once; callers must ask again after
		// the success toast. The remote path mirrors the local one under DOXS_FILES_URL.
		if(!f.exists()){
			LongToast("این فایل قبلا دانلود نشده است.لطفا برای دانلود شدن این فایل به اینترنت متصل شوید.");
			// The folder must exist before DownloadTask can create the file in it.
			new File(rootDir+"/"+fileInternalRelativePath).mkdirs();
			downloadFile(DOXS_FILES_URL+"/"+relativePath,new File(rootDir+"/"+relativePath) );
			return null;
		}
		return f;

	}





	/**
	 * read a line from an asset file
	 * @param path the path of the asset file
	 * @param lineNumber the #line number to read
	 * @return the line contents
	 */
	public static String readAStringLineFromAssetFile(String path,int lineNumber){
		String out = "-1";
		try{
			InputStream in = context.getAssets().open(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			// Lines count from 1; a lineNumber of 0 or less returns "-1".
			while(lineNumber-- > 0){
				// The first char of each line is read separately and kept only if below 1791.
				int first = reader.read();
				out = (first < 1791 ? (char)first : "")+reader.readLine();
			}
			reader.close();
		}catch(Exception e){
		}
		return out;
	}

	/**
	 * reads an int line from an asset file
	 * @param path the path of the asset file
	 * @param lineNumber the #line number to read
	 * @return the line parsed as an int
	 */
	public static int readAIntLineFromAssetFile(String path,int lineNumber){
		String out = "-1";
		try{
			InputStream in = context.getAssets().open(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while(lineNumber-- > 0){
				out = reader.readLine();
			}
			reader.close();
		}catch(Exception e){
		}
		// Throws NumberFormatException when the line is not an integer or when the file has fewer
		// lines than lineNumber.
		return Integer.parseInt(out);
	}



	/**
	 * @param window the window to check
	 * @return true if the window has the fullscreen flag
	 */
	public static boolean isActivityFullScreen(Window window){
		return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)==WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}

	public static int getStatusBarHeightPixels(Resources res) {
		int result = 0;
		// Looks up the platform dimen by name; 0 is returned when it does not exist.
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}



	/**
	 * saves a json object in a persistant storage
	 * @param object the json object to be saved
	 * @param path path of file to be saved
	 */
	public static void writeToFile(JSONObject object,String path){
		BufferedWriter out = null;
		try{
			out = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(path, Context.MODE_PRIVATE)));
			out.write(object.toString());
			out.flush();
			out.close();
		}catch(Exception e){}
	}
	/**
	 * Returns null when the file is missing, empty or not a valid JSON object.
	 */
	public static JSONObject readFromFile(String path){
		BufferedReader in = null;
		JSONObject object = null;
		String lines = null,lineTmp=null;
		try{
			in = new BufferedReader(new InputStreamReader(context.openFileInput(path)));
			lines = in.readLine();
			while ((lineTmp = in.readLine()) != null)
				lines = lines + '\n' + lineTmp;
			object = new JSONObject(lines);
			in.close();
		}catch(Exception e){
		}
		return object;
	}


	/**
	 * Copies fromFile over toFile in private mode; fromFile is left in place.
	 */
	public static void moveContent(String fromFile,String toFile){
		try{
			InputStream in = context.openFileInput(fromFile);
			OutputStream fileOut =  context.openFileOutput(toFile, Context.MODE_PRIVATE);
			byte[] buffer = new byte[2048];
			int bytesRead =1;
			while(bytesRead > 0){
				bytesRead = in.read(buffer);
				if(bytesRead>0)
					fileOut.write(buffer,0, bytesRead);
				if(bytesRead==-1)break;
			}
			fileOut.flush();
			fileOut.close();
			in.close();
		}catch(Exception e){}
	}

	/**
	 * stores the context, creates the handler and creates the settings file
	 */
	public static void initializeHelper(Context activity){
		// new Handler() binds to the calling thread's Looper, so call this from the UI thread for
		// the posted toasts to appear there.
		handler = new Handler();
		context = activity;
		// context must be set first because createSettingsFile uses getFilesDir.
		createSettingsFile();
	}

	public  static int getFontSize(){
		// Returns 0 when the key is missing.
		JSONObject object = readFromFile(SETTINGS_FILE_PATH);
		int size = 0;
		try {
			size = object.getInt(FONT_SIZE);
		} catch (JSONException e) {

		}
		return size;
	}
	public static int getSpinnerPosition(){
		JSONObject object = readFromFile(SETTINGS_FILE_PATH);
		int size = 0;
		try {
			size = object.getInt(SPINNER_SELECTED_POSITION);
		} catch (JSONException e) {

		}
		return size;
	}
	public static String getFont(){
		JSONObject object = readFromFile(SETTINGS_FILE_PATH);
		String name = "";
		try {
			name = object.getString(FONT_NAME);
		} catch (JSONException e) {		}
		return name;
	}

	public static int getLineSpace(){
		JSONObject object = readFromFile(SETTINGS_FILE_PATH);
		int size = 0;
		try {
			size = object.getInt(LINE_SPACE);
		} catch (JSONException e) {		}
		return size;
	}
	public static boolean isDisplayON(){
		JSONObject object = readFromFile(SETTINGS_FILE_PATH);
		boolean size = false;
		try {
			size = object.getBoolean(DISPLAY_ON);
		} catch (JSONException e) {

		}
		return size;
	}
	public static boolean isPermium(){
		JSONObject object = readFromFile(SETTINGS_FILE_PATH);
		boolean size = false;
		try {
			size = object.getBoolean(PERMIUM);
		} catch (JSONException e) {

		}
		return size;
	}


	public static boolean isImageOn(){
		JSONObject object = readFromFile(SETTINGS_FILE_PATH);
		boolean size = false;
		try {
			size = object.getBoolean(IMAGEON);
		} catch (JSONException e) {

		}
		return size;
	}


	public static void writeFontSize(int size){
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			ob.put(FONT_SIZE, size);
			writeToFile(ob,SETTINGS_FILE_PATH);
		} catch (JSONException e) {}

	}

	public static void writeSpinnerPosition(int position){
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			ob.put(SPINNER_SELECTED_POSITION, position);
			writeToFile(ob,SETTINGS_FILE_PATH);
			// Reloaded here so getCurrentTypeface reflects the new position at once.
			reloadCurrentTypeface();
		} catch (JSONException e) {}
	}

	public static void writeLineSpace(int size){
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			ob.put(LINE_SPACE, size);
			writeToFile(ob,SETTINGS_FILE_PATH);
		} catch (JSONException e) {}
	}

	public static void writeFontName(String name){
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			ob.put(FONT_NAME, name);
			writeToFile(ob,SETTINGS_FILE_PATH);
		} catch (JSONException e) {}
	}
	public static void writeDisplayStatus(boolean isOn){
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			ob.put(DISPLAY_ON, isOn);
			writeToFile(ob,SETTINGS_FILE_PATH);
		} catch (JSONException e) {}
	}
	public static void writeImageStatus(boolean isOn){
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			ob.put(IMAGEON, isOn);
			writeToFile(ob,SETTINGS_FILE_PATH);
		} catch (JSONException e) {}
	}


	public static void writePermiumStatus(boolean isOn){
		JSONObject ob = readFromFile(SETTINGS_FILE_PATH);
		try {
			ob.put(PERMIUM, isOn);
			writeToFile(ob,SETTINGS_FILE_PATH);
		} catch (JSONException e) {}
	}

	/**
	 * creates a setting file for first time (if not exsit) for storing settings
	 */
	public static void createSettingsFile(){
		BufferedWriter writer = null;
		try {
			File f = new File(context.getFilesDir()+"/"+SETTINGS_FILE_PATH);
			// Defaults are written only when the file is absent; an existing file is never merged
			// with new keys, so getters fall back to 0, false or "".
			if(!f.exists()){
				writer = new BufferedWriter(new FileWriter(f));
				JSONObject ob = new JSONObject();
				ob.put(FONT_NAME, "Default");
				ob.put(DISPLAY_ON, false);
				ob.put(IMAGEON, true);
				ob.put(FONT_SIZE, 20);
				ob.put(LINE_SPACE, 28);
				ob.put(SPINNER_SELECTED_POSITION, 5);
				ob.put(PERMIUM, false);
				ob.put(HAS_ENTERED_CONTENT_ACTIVITY,false);
				ob.put(HAS_COMMENTED, false);
				writer.write(ob.toString());
				writer.close();
			}
		} catch (Exception e) {}
	}






	/**
	 * Toast needs a Looper thread; from a background thread use toastInNoNUIThread or
	 * handler.post.
	 */
	public static void LongToast(String mess){
		Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
	}
	public static void ShortToast(String mess){
		Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
	}





	public static final String SETTINGS_FILE_PATH = "settings_file";
	public static final String DOXS_FILES_URL = "http://files.example";

	public static ConnectivityManager cm;
	public static Handler handler;
	public static final int QUERY_SUCCESSFULL_AND_POSITIVE = 0;
	public static final int QUERY_SUCCESSFULL_AND_NEGETIVE = 1;
	public static final int QUERY_NOT_SUCCESSFULL = 2;

	/**
	 * These short keys are what the settings file stores; changing one orphans the value already
	 * saved under the old key.
	 */
	public static final String HAS_COMMENTED = "8";
	public static final String HAS_ENTERED_CONTENT_ACTIVITY = "9";
	public static final String IMAGEON = "7";
	public static final String PERMIUM = "6";
	public static final String DISPLAY_ON = "3";
	public static final String FONT_NAME = "1";
	public static final String FONT_SIZE = "2";
	public static final String LINE_SPACE = "4";
	public static final String SPINNER_SELECTED_POSITION = "5";

	public static Context context ;
	public static boolean update_started=false;

	/**
	 * Indexed by the saved spinner position; entry 0 stands for the system default.
	 */
	public  static String fonts[] =  {
		"",
		"fonts/BTITRBD.TTF",
		"fonts/BZAR.TTF",
		"fonts/SHOMA.TTF",
		"fonts/koodak.TTF",
		"fonts/SYEKAN.TTF"};

	/**
	 * Set on the calling thread in downloadFile and cleared on the download thread in
	 * DownloadTask.run.
	 */
	public static boolean downloadInProgress=false;



}
