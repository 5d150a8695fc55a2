/*
 * Loads the list of promoted apps from an internal file. On the first run, when that file gives
 * nothing back, it builds a default list, saves it and returns it. Index 0 of the list holds the
 * version number 1.0. Each later element is a JSON object of type, title and id, stored as a
 * string. initialize only sets a static flag, and only once per process.
 */
package dravatec.sms.ihossein;

import android.content.Context;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
	/**
	 * Name of the internal file. Both Helper.getInternalFileContent and Helper.writeToInternalFile
	 * use it, so the read and the write always refer to the same file.
	 */
	public static final String AD_FILE_PATH = "ad_file2";
	/**
	 * Type codes stored in each entry's "type" field. The default list uses only INSIDE_TYPE.
	 */
	public static final int INSIDE_TYPE = 0;
	public static final int DOWNLOADED_TYPE = 1;
	/**
	 * Static, so it is shared by every caller in the process. Once true, it stays true until the
	 * process ends.
	 */
	public static boolean initialized = false;
	private AdManager(){
		
	}
	/**
	 * Later calls return at once, so anything added after the check runs at most once per process.
	 */
	public static void initialize(Context cont, View base) {
		if(initialized)
			return;
		initialized = true;
	}

	public static void selectAnAdvertisement(Context cont, View base)
			throws Exception {
		
		
		
	}

	/**
	 * Returns the stored array when the file has content. Otherwise it builds the default array,
	 * writes it and returns it. Stored text that is not a JSON array makes the JSONArray
	 * constructor throw, and that exception leaves this method.
	 */
	public static JSONArray createAdFile() throws Exception {
		String s = Helper.getInternalFileContent(AD_FILE_PATH);
		
		// A null result from the read is the only case that leads to the default list below. Any
		// other content is parsed and returned as it is.
		JSONArray la = s==null?null:new JSONArray(s);
		if (la == null) {
			// first run: build the default list, starting with its version number
			la = new JSONArray();
			// The version sits at index 0, so entries start at index 1. The 28 defaults below give
			// an array of length 29.
			la.put(1.0);
			JSONObject o;
			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "نواهای محرم");
			o.put("id", "dravatec.navahayemoharram");
			// Each entry is added as its toString() text, not as a nested JSONObject. A reader
			// must therefore parse every element after index 0 with new JSONObject(string).
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "تلویزیون مذهبی");
			o.put("id", "dravatec.shia.tv");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "دانشنامه جامع حقوقی");
			o.put("id", "dravatec.law.magazine");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "قراردادهای حقوقی");
			o.put("id", "dravatec.law.contract");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "حقوق خانواده");
			o.put("id", "dravatec.law.family");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "دستیار حقوقی");
			o.put("id", "versek.lawinfo");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "طب سنتی");
			o.put("id", "dravatec.health.traditional");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "تست شخصیت شناسی ، کاملا رایگان");
			o.put("id", "dravatec.personalitytest");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "قوانین اساسی کشورها");
			o.put("id", "dravatec.law.countries");
			la.put(o.toString());
			
			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "حکایات ملانصرالدین");
			o.put("id", "dravatec.molla");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "90 راز موفقیت، کاملا رایگان");
			o.put("id", "dravatec.success");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "ایده های عاشقانه ، هدیه ما به شما");
			o.put("id", "dravatec.lovelyideas");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "دستیار مهاجرت تحصیلی");
			o.put("id", "com.example.amir");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "نثرهای عاشقانه+آپدیت 2000 نثر جدید");
			o.put("id", "dravatec.poemsms");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "دانستنی های ازدواج + هدیه پیامک های عاشقانه");
			o.put("id", "dravatec.marrying.knowledge");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "سلام دکتر+هدیه جدول کالری");
			o.put("id", "dravatec.health.advices");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "دانستنی های خودرو");
			o.put("id", "dravatec.automobileknowledge");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "دانستنی های بیمه");
			o.put("id", "dravatec.insurance");
			la.put(o.toString());
			
			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "دانستنی های گمرک");
			o.put("id", "dravatec.gomrok");
			la.put(o.toString());
			
			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "ترمینولوژی حقوقی");
			o.put("id", "dravatec.law.terminology");
			la.put(o.toString());
			
			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "قرارهای حقوقی");
			o.put("id", "dravatec.ghararehoghooghi");
			la.put(o.toString());
			
			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "محشای قوانین حقوقی");
			o.put("id", "dravatec.mahsha.hoghooghi");
			la.put(o.toString());

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "آرای وحدت رویه");
			o.put("id", "dravatec.unityvotes");
			la.put(o.toString());
			

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "محشای قوانین کیفری");
			o.put("id", "dravatec.mahsha");
			la.put(o.toString());
			
			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "آرای مشورتی");
			o.put("id", "versek.law2");
			la.put(o.toString());
			
			

			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "محشای قوانین بازرگانی");
			o.put("id", "dravatec.mahsha.bazarghani");
			la.put(o.toString());
			
			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "قوانین خاص آزمون های حقوقی");
			o.put("id", "dravatec.mahsha.azmoon");
			la.put(o.toString());
			
			
			o = new JSONObject();
			o.put("type", INSIDE_TYPE);
			o.put("title", "داستان های کوتاه");
			o.put("id", "dravatec.story");
			la.put(o.toString());
			// The write happens only on the first-run path. Once the file exists, later calls read
			// it back and never rebuild it, so changes to the defaults here do not reach a file
			// that already exists.
			Helper.writeToInternalFile(la, AD_FILE_PATH);
		}
		// The same array is returned whether it was read or built.
		return la;
		

	}
}
