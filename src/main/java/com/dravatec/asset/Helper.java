/*
 * Static helpers for an Android app, grouped around one shared application Context that
 * initializeHelper stores and finilizeHelper clears; almost every other method reads that field,
 * so initializeHelper must run first. Reader settings such as font size, line spacing, font choice
 * and flags live as one JSON object in a private file, and every getter or setter rereads and
 * rewrites the whole object through readFromFile and writeToFile. The rest reports device and
 * package details, copies and reads files and assets, downloads over HTTP, and shows toasts from
 * any thread by posting to a lazily created main-looper Handler. Most methods swallow their
 * exceptions and return a default instead.
 */
package com.dravatec.asset;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravatec.asset.dm.DownloadManager;
import com.dravatec.asset.exception.DefaultExceptionHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Helper Class which contains commonly used static helper methods.
 */
public class Helper {

    /**
     * Plain file name under the app's files directory holding the main settings JSON object,
     * seeded by createSettingsFile.
     */
    public static final String SETTINGS_FILE_PATH = "settings_file123";
    /**
     * Separate settings file holding only the HAS_INFORMED counter, seeded by createSettingsFile3
     * and used by canInform and informOneTime.
     */
    public static final String SETTINGS_FILE_PATH3 = "settings_file3123";
    /**
     * Shared context set once by initializeHelper and nulled by finilizeHelper; methods that use
     * it fail while it is null.
     */
    public static Context context;
    /**
     * Cached typeface loaded lazily by getCurrentTypeface and replaced by reloadCurrentTypeface
     * whenever the font position changes.
     */
    private static Typeface curTypeFace;
    /**
     * Result codes of checkWetherOrNotIsPermium: 0 when the stored flag is true, 1 when false, 2
     * when the file or key could not be read.
     */
    public static final int QUERY_SUCCESSFULL_AND_POSITIVE = 0;
    public static final int QUERY_SUCCESSFULL_AND_NEGETIVE = 1;
    public static final int QUERY_NOT_SUCCESSFULL = 2;
    /**
     * Short JSON keys for the settings object; each getter and setter below reads or writes one of
     * them.
     */
    public static final String FONT_NAME = "1";
    public static final String FONT_SIZE = "2";
    public static final String DISPLAY_ON = "3";
    public static final String LINE_SPACE = "4";
    public static final String SPINNER_SELECTED_POSITION = "5";
    public static final String PERMIUM = "6";
    public static final String IMAGEON = "7";
    public static final String HAS_COMMENTED = "8";
    public static final String HAS_ENTERED_CONTENT_ACTIVITY = "9";
    public static final String HAS_INFORMED = "10";
    public static final String LAST_NOTIFIED = "11";
    public static boolean update_started = false;
    public static ConnectivityManager cm;
    public static boolean downloadInProgress = false;
    public static boolean updateCategoryInProgress = false;
    public static final String DOXS_FILES_URL = "http://www.files-host.example";
    /**
     * Parallel to fontNames and indexed by the stored spinner position; entry 0 is an empty path
     * and selects the platform default typeface rather than an asset.
     */
    public static String[] fonts = {"","fonts/BTITRBD.TTF","fonts/BZAR.TTF","fonts/SHOMA.TTF","fonts/koodak.TTF","fonts/SYEKAN.TTF"};
    /**
     * Display names for the same indexes as fonts, returned by getFontName.
     */
    public static String[] fontNames = {"پیش فرض","تیتر","زر","هما","کودک","یکان"};
    /**
     * Set by initializeHelper and read by the memory getters; they need it non-null.
     */
    public static Runtime runtime;
    /**
     * Main-thread Handler created on first off-UI-thread toast and reused afterwards.
     */
    public static Handler handler;

    /**
     * Returns the installed package file from publicSourceDir; if building the File throws, null
     * is returned.
     */
    public static File getAppAPKFile(Context ctx){
        File f = null;
        try{
            f = new File(ctx.getApplicationInfo().publicSourceDir);
            return f;
        }catch(Exception e){
            return f;
        }
    }

    /**
     * Undoes initializeHelper: clearing context lets a later initializeHelper call run its setup
     * again, and the default uncaught-exception handler is removed.
     */
    public static void finilizeHelper(){
        handler = null;
        cm = null;
        curTypeFace = null;
        runtime = null;
        context = null;
        Thread.setDefaultUncaughtExceptionHandler(null);
        NotificationCenter.finilizeNotificationCenter();
    }

    public static String getUsedMemoryKB() {
        // The difference is divided by 1024*1024, so the value is in megabytes despite the name;
        // 16777216 bytes used gives "16.0000", with the decimal separator of the default locale.
        return String.format("%.4f",(runtime.totalMemory() - runtime.freeMemory())/(1024f*1024f));
    }

    public static String getCurrentHeapSize(){
       return String.format("%.4f",runtime.totalMemory()/(1024f*1024f));
    }

    public static String getCurrentHeapFreeMemory(){
        return String.format("%.4f",runtime.freeMemory()/(1024f*1024f));
    }

    /**
     * Returns -1 when the package manager cannot find this package.
     */
    public static int getAppVersionCode() {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /*!
    * return VersionName for the application. null will be returned if the
    * package can't be found
    */
    public static String getAppVersionName() {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Formats the first install timestamp with Date.toGMTString; null if the package is not found.
     */
    public static String getAppInstallTime(){
        PackageInfo info;
        try
        {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }catch(PackageManager.NameNotFoundException e) {
            return null;
        }
        return new Date(info.firstInstallTime).toGMTString();
    }

    /**
     * Same as getAppInstallTime but for the last update timestamp.
     */
    public static String getAppLastUpdateTime(){
        PackageInfo info;
        try
        {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }catch(PackageManager.NameNotFoundException e) {
            return null;
        }
        return new Date(info.lastUpdateTime).toGMTString();
    }

    public static int get_OS_SDK_INT() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Divides each pixel dimension by densityDpi to get inches, then applies Pythagoras; 1080x1920
     * at 480 dpi gives 2.25 and 4.0 inches and a diagonal of about 4.59.
     */
    public static float getDeviceScreenDiagnolSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heigth = dm.heightPixels;
        int dens = dm.densityDpi;

        double wi=(double)width/(double)dens;
        double hi=(double)heigth/(double)dens;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);

        return (float) Math.sqrt(x+y);
    }

    /**
     * Avoids repeating the maker: manufacturer "Acme" with model "Acme X1" returns "Acme X1",
     * while model "X1" returns "Acme - X1"; the prefix test is case-sensitive.
     */
    public static String getDeviceNameAndModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " - " + model;
        }
    }

    /**
     * Returns {widthPixels, heightPixels} of the current display metrics, so the order follows the
     * current orientation.
     */
    public static int[] getDevicePixelDimension()
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heigth = dm.heightPixels;
        return new int[] {width,heigth};
    }

    public static int getDevicePixelPerInch(){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    public static long getMaxMemoryForApplication() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * Memory class is the per-app heap budget in megabytes reported by ActivityManager.
     */
    public static int getDeviceMemoryClass() {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        return am.getMemoryClass();
    }

    /**
     * Tries four sources in order and moves to the next whenever the current result contains
     * "Exception", which is how each source below reports failure; the Android ID result is
     * returned whatever it contains.
     */
    public static String getDeviceUniqueCode() {
        String deviceCode = getWiFiMACAddress1();

        if (deviceCode.contains("Exception")) {

            // This call require permission :
            // "android.permission.ACCESS_WIFI_STATE"
            deviceCode = getWiFiMACAddress2();
            if (deviceCode.contains("Exception")) {
                deviceCode = getBlueToothMacAddress();
                if (deviceCode.contains("Exception")) {
                    deviceCode = getDeviceAndroidIDNumber();
                }
            }
        }

        return deviceCode;
    }

    /**
     * On failure the returned string starts with "Exception" and carries the exception text
     * instead of a carrier name.
     */
    public static String getDeviceSimCardCarrier() {
        String simCardCarrier = "";
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simCardCarrier = manager.getNetworkOperatorName();
        } catch (Exception e) {
            simCardCarrier = "Exception :\n\n" + e.toString();
        }

        return simCardCarrier;
    }

    /**
     * Builds one line per installed package with package name, version code, version name, and
     * install and update times in GMT form; any failure replaces the whole result with an
     * "Exception" text.
     */
    public static String getInsalledAppsList() {
        String apps = "";
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);

            for (PackageInfo p : packages) {
                apps += "[Package:" + p.packageName + "] - [VersionCode:" + p.versionCode
                        + "] - [VersionName:" + p.versionName + "] - [InstallDate:" + new Date(p.firstInstallTime).toGMTString()
                        + "] - [LastUpdateTime:" + new Date(p.lastUpdateTime).toGMTString() + "]";
                apps += "\n";
            }
        } catch (Exception e) {
            apps = "Exception :\n\n" + e.toString();
        }
        return apps;
    }

    /**
     * Lists one process name per line from getRunningAppProcesses; on failure the text starts with
     * "Exception".
     */
    public static String getListOfCurrentlyRunningApps() {
        String apps = "";
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : procInfos) {
                apps += info.processName + "\n";
            }
        } catch (Exception e) {
            apps = "Exception :\n\n" + e.toString();
        }

        return apps;
    }

    /*
     * mac address from WifiManger class
     *
     * This code require this permission in your Application manifest: <uses-permission
     * android:name="android.permission.ACCESS_WIFI_STATE" />
     */
    public static String getWiFiMACAddress2() {
        String mac;

        try {
            WifiManager wifiMan = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            // getMacAddress can return null, in which case toLowerCase throws and the catch turns
            // it into an "Exception" text.
            mac = wifiInf.getMacAddress().toLowerCase();
        } catch (Exception e) {
            mac = "Exception : \n\n" + e.toString();
        }
        return mac;

    }

    /**
     * Reads Settings.Secure.ANDROID_ID; a failure is reported as a string starting with
     * "Exception".
     */
    public static String getDeviceAndroidIDNumber() {
        String deviceId;
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            deviceId = "Exception : \n" + e.toString();
        }

        return deviceId;
    }

    /**
     * Scans the network interfaces and only looks at the one named "eth0", turning its hardware
     * address into colon-separated hex.
     */
    public static String getWiFiMACAddress1() {
        String mac = "";

        try {
            String interfaceName = "eth0";
            mac = "";

            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {

                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }

                byte[] buf = intf.getHardwareAddress();

                if (buf != null) {
                    for (int idx = 0; idx < buf.length; idx++)
                        mac += Integer.toHexString(buf[idx] & 0xFF) + ":";

                    // Only reached when the address array has length zero; returning a text with
                    // "Exception" makes getDeviceUniqueCode fall through to the next source.
                    if (mac.equals("")) {
                        return "Exception :\n\nEmpty Mac";
                    }
                }

            }

            // Strip off last colon from MAC address.
            mac = mac.substring(0, mac.length() - 1).toLowerCase();
        } catch (Exception ex) {
            mac = "Exception :\n\n" + ex.toString();
        }

        return mac;
    }

    /*
     * Bluetooth info
     *
     * This code require this permission in your Application manifest: <uses-permission
     * android:name="android.permission.BLUETOOTH" />
     */
    public static String getBlueToothMacAddress() {
        // When there is no Bluetooth adapter, getDefaultAdapter returns null and the resulting
        // exception becomes an "Exception" text.
        String mac;
        try {
            BluetoothAdapter m_BluetoothAdapter = null;
            m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mac = m_BluetoothAdapter.getAddress().toLowerCase();
        } catch (Exception e) {
            mac = "Exception :\n\n" + e.toString();
        }

        return mac;
    }

    /**
     * For content URIs the media DATA column of the first row is returned; for file URIs the path
     * itself; any other scheme, an empty cursor or a query error gives null.
     */
    public static String getContentURIAbsPath(Uri contentUri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {

            } finally {
                // Closing in finally also covers the early return from inside the try.
                if (cursor != null)
                    cursor.close();
            }
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        return null;
    }

    /**
     * Copies recursively: a directory becomes a directory with each child copied under the same
     * name, a file is streamed in 1 KB chunks and an existing target file is overwritten.
     */
    public static void copyDirectoryOneLocationToAnotherLocation(File sourceLocation, File targetLocation) throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                // mkdir creates one level only, which works here because the recursion creates
                // each parent before visiting its children.
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < sourceLocation.listFiles().length; i++) {
                copyDirectoryOneLocationToAnotherLocation(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }

        } else {
            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = null;
            try {
                out = new FileOutputStream(targetLocation);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                if (out != null)
                    out.close();
            }
        }
    }

    /**
     * Walks a view tree and detaches drawables so bitmaps can be collected; children are visited
     * with runGC false so System.gc runs at most once, from the top call.
     */
    public static void unbindDrawables(View view, boolean runGC) {
        try {
            if (view.getBackground() != null) {
                // Clearing the drawable callback drops the drawable's reference back to the view.
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(null);
                ((ImageView) view).setImageDrawable(null);
            } else {
                if (view instanceof ViewGroup) {
                    view.setBackgroundDrawable(null);
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i), false);
                    }
                    ((ViewGroup) view).removeAllViews();
                } else {
                    view.setBackgroundDrawable(null);
                }
            }
            if (runGC) {
                System.gc();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The flag only exists from Honeycomb on, so older SDK levels are skipped; failures are
     * ignored.
     */
    public static void turnONHardwareAccelarationIfAvailable(Window w) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                w.setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
    }

    /**
     * Despite the name, the result is screen height minus status bar height; with 1920 pixels and
     * a 72-pixel bar it returns 1848.
     */
    public static int getAvailableHeightWithStatusBar() {
        int h1 = context.getResources().getDisplayMetrics().heightPixels;
        int h2 = getStatusBarHeightPixels();
        return h1 - h2;
    }

    /**
     * Hands the exception to the current default handler without throwing it; a default handler
     * must be installed, as initializeHelper does when setDEH is true, because the handler is used
     * without a null check.
     */
    public static void uncaughtThisException(Exception e) {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), e);
    }

    /**
     * Posts the toast to the main looper; the posted task calls ShortToast, which then sees the UI
     * thread and shows it directly.
     */
    private static void toastShortInNoNUIThread(final String toast, final Context context) {
        if(handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShortToast(toast, context);
            }
        });
    }

    /**
     * Same as toastShortInNoNUIThread but for a long toast.
     */
    private static void toastLongInNoNUIThread(final String toast, final Context context) {
        if(handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LongToast(toast, context);
            }
        });
    }

    /**
     * Returns the stored flag, or false when the key is missing.
     */
    public static boolean hasEnteredContentActivity() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        boolean size = false;
        try {
            size = object.getBoolean(Helper.HAS_ENTERED_CONTENT_ACTIVITY);
        } catch (JSONException e1) { }
        return size;
    }

    /**
     * Read-modify-write of the whole settings object, as every setter below does.
     */
    public static void writeIfHasEnteredContentActivity(boolean has) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.HAS_ENTERED_CONTENT_ACTIVITY, has);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
        } catch (JSONException e) { }
    }

    /**
     * Online means an active network that reports connected; no active network returns false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Loads the typeface on first use only; later calls return the cached one until
     * reloadCurrentTypeface replaces it.
     */
    public static Typeface getCurrentTypeface(){
        if(curTypeFace == null)
            reloadCurrentTypeface();
        return curTypeFace;
    }

    public static void reloadCurrentTypeface(){
        // Position 0 means the platform default; positive positions load fonts[position] from
        // assets, so the default position 5 loads the last entry.
        int font_index = Helper.getSpinnerPosition();
        if(font_index > 0) {
            curTypeFace = Typeface.createFromAsset(context.getAssets(), fonts[font_index]);
        }else
            curTypeFace = Typeface.defaultFromStyle(Typeface.NORMAL);
    }

    public static void writeCommentStatus(boolean comment) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.HAS_COMMENTED, comment);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
        } catch (JSONException e) { }
    }

    /**
     * Returns the stored flag, or false when the key is missing.
     */
    public static boolean hasCommented() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        boolean size = false;
        try {
            size = object.getBoolean(Helper.HAS_COMMENTED);
        } catch (JSONException e1) {}
        return size;
    }

    /**
     * Size is applied in scaled pixels from the stored font size; line spacing, when asked for,
     * adds the stored value in pixels with a multiplier of 1.0; the defaults are 18 and 17.
     */
    public static void applySettingsToTextView(TextView tv,boolean applyLineSpace)
    {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Helper.getFontSize());
        if(applyLineSpace)tv.setLineSpacing(Helper.getLineSpace(), 1.0f);
        tv.setTypeface(Helper.getCurrentTypeface());
    }

    /**
     * Catches every exception, so a missing file, missing key or wrong type all yield 2
     * (QUERY_NOT_SUCCESSFULL); the stored flag maps true to 0 and false to 1.
     */
    public static int checkWetherOrNotIsPermium(Context context){
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        int i = 2;
        try {
            i = ob.getBoolean(PERMIUM)?0:1;
        } catch (Exception e) { }
        return i;
    }

    /**
     * Adds the fragment on top of the activity's root content view and records the change on the
     * back stack, so Back removes it; commit is carried out later, not immediately.
     */
    public static void submitFragmentTransaction(FragmentManager fm,Fragment fragment){
        FragmentTransaction t = fm.beginTransaction();
        t.add(android.R.id.content, fragment);
        t.addToBackStack(null);
        t.commit();
    }

    /**
     * Reads an asset as text with the default charset in 2048-char chunks; on failure it returns
     * what was read so far, or an empty string if the asset could not be opened.
     */
    public static String getAssetFileContent(String assetFilePath) {
        StringBuffer buf = null;
        InputStream in = null;
        Reader reader = null;
        // Closing the reader also closes the underlying stream, so the stream is closed directly
        // only when the reader was never built.
        try {
            char[] buffer = new char[2048];
            buf = new StringBuffer();
            in = context.getAssets().open(assetFilePath);
            reader = new InputStreamReader(in);

            int amount;
            while ((amount = reader.read(buffer)) != -1) {
                buf.append(buffer, 0, amount);
            }

        } catch (Exception e) {
        } finally {
            try {
                if (reader != null)
                    reader.close();
                else if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }

        return buf.toString();
    }

    /**
     * Reads the whole stream as text with the default charset but does not close it; the caller
     * keeps ownership of the stream.
     */
    public static String getStreamAsString(InputStream in) {
        StringBuffer buf = null;
        Reader reader = null;
        try {
            char[] buffer = new char[2048];
            buf = new StringBuffer();
            reader = new InputStreamReader(in);

            int amount;
            while ((amount = reader.read(buffer)) != -1) {
                buf.append(buffer, 0, amount);
            }

        } catch (Exception e) {
        }

        return buf.toString();
    }

    /**
     * Returns an array of exactly num entries holding the first num lines, with null in slots past
     * the end of the file; any exception returns null instead of the array.
     */
    public static String[] getTitles(String internalFilePath,int num){
        String[] titles =  new String[num];
        try{

            BufferedReader reader = new BufferedReader(new FileReader(new File(internalFilePath)));

            int ch = reader.read();
            String total="";
            String line="";
            int i=0;
            // The first character is kept only if its code is at least 48 and below 1791;
            // otherwise it is dropped and the rest of the first line becomes titles[0] through the
            // loop below.
            if(ch<1791 && ch>=48){
                total += String.valueOf((char)ch);
                total +=  reader.readLine();
                titles[i++] = total;
            }

            while ((line = reader.readLine()) != null && i<num) {
                titles[i++]=line;
            }
            reader.close();
        }catch(Exception e){
            titles = null;
        }
        return titles;
    }

    /**
     * Relative names are resolved against the files directory, so "a.json" becomes filesDir +
     * "/a.json"; a path that already contains the files directory path is used as is; null on any
     * failure.
     */
    public static String getInternalFileContent(String internalFilePath) {
        StringBuffer buf = new StringBuffer();
        String s = null;
        Reader reader = null;
        try {
            if(!internalFilePath.contains(context.getFilesDir().getAbsolutePath()))
                internalFilePath = context.getFilesDir().getAbsolutePath()+"/"+internalFilePath;
            char[] buffer = new char[2048];
            File f = new File(internalFilePath);

            reader = new InputStreamReader(new FileInputStream(f));

            int amount;
            while ((amount = reader.read(buffer)) != -1 && amount > 0) {
                buf.append(buffer, 0, amount);
            }

            reader.close();

            return buf.toString();
        } catch (Exception e) {}

        return s;
    }

    /**
     * Writes the text with the default charset, replacing any existing content; returns true only
     * when the write and close succeed.
     */
    public static boolean writeDataToFile(String data,File distFile){
        boolean result = false;
        Writer writer = null;
        try{
            if(!distFile.exists())
                distFile.createNewFile();
            writer = new OutputStreamWriter(new FileOutputStream(distFile));
            writer.write(data.toCharArray());
            writer.close();
            result = true;
        }catch(Exception e){
        }
        return result;
    }

    /**
     * Same reading loop as getInternalFileContent but for any File; null on failure.
     */
    public static String getFileContent(File file) {
        StringBuffer buf = new StringBuffer();
        String s = null;
        Reader reader = null;
        try {
            char[] buffer = new char[2048];
            File f = file;

            reader = new InputStreamReader(new FileInputStream(f));

            int amount;
            while ((amount = reader.read(buffer)) != -1 && amount > 0) {
                buf.append(buffer, 0, amount);
            }
            reader.close();
            return buf.toString();
        } catch (Exception e) {}
        return s;
    }

    /**
     * Serializes the array to a private file in the files directory, replacing old content;
     * failures are silent.
     */
    public static void writeToInternalFile(JSONArray object, String path) {
        try {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(path, Context.MODE_PRIVATE)));
            out.write(object.toString());
            out.flush();
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * Same as the JSONArray overload but takes text and an explicit context, so it works before
     * initializeHelper.
     */
    public static void writeToInternalFile(String data, String path,Context ctx) {
        try {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(ctx.openFileOutput(path, Context.MODE_PRIVATE)));
            out.write(data);
            out.flush();
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * Runs downloadFile on a new thread; the listener is called on that background thread, not the
     * UI thread, with the URL in both URL arguments, the target path and the success flag.
     */
    public static void downloadFileInNewThread(final String url,final File file,final DownloadManager.DownloadCompletionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ret = downloadFile(url,file);
                if(listener!=null)
                    listener.downloadCompleted(url,file.getAbsolutePath(), url, ret);
            }
        }).start();
    }

    /**
     * GET with 8-second connect and read timeouts, streaming the body into the file in 1 KB
     * chunks; any exception, including an HTTP error status raised by getInputStream, makes it
     * return false and can leave a partial file.
     */
    public static boolean downloadFile(String url,File file) {
        boolean done = true;
        HttpURLConnection con = null;
        InputStream in = null;
        FileOutputStream fileOut = null;
        try {
            URL u = new URL(url);
            con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod("GET");
            con.setReadTimeout(8000);
            con.setConnectTimeout(8000);
            con.setDoOutput(false);
            con.setDoInput(true);
            con.connect();

            in = con.getInputStream();
            File dist = file;
            if (!dist.exists())
                dist.createNewFile();
            fileOut = new FileOutputStream(dist);
            byte[] buffer = new byte[1024];
            int i = 1;
            // Copies until read returns -1; the loop exits either through the loop test or through
            // the explicit break on -1.
            while (i > 0) {
                i = in.read(buffer);
                if (i > 0)
                    fileOut.write(buffer, 0, i);
                if (i == -1)
                    break;
            }
            fileOut.flush();


            // Closing here and again in finally is harmless because closing an already closed
            // stream does nothing.
            fileOut.close();
            in.close();

            con.disconnect();

        } catch (Exception e) {
            done = false;
        } finally {
            try {
                if (fileOut != null)
                    fileOut.close();
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
            if (con != null)
                con.disconnect();
        }
        return done;
    }

    /**
     * Runs the mount command and keeps the second space-separated field of lines that mention
     * "fat" or "fuse" but neither "secure" nor "asec".
     */
    public static String[] getExternalDirectories() {
        String internalpath = new String();
        try {
            Process proc = Runtime.getRuntime().exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {

                if (!line.contains("secure") && !line.contains("asec")) {
                    if (line.contains("fat")) {
                        String[] pars = line.split(" ");
                        if (pars != null && pars.length > 1)
                            internalpath += pars[1] + "\n";
                    } else if (line.contains("fuse")) {
                        String[] pars = line.split(" ");
                        if (pars != null && pars.length > 1)
                            internalpath += pars[1] + "\n";
                    }
                }
            }
        } catch (Exception e) { }
        // With no matching lines or a failure the accumulated text is empty, and splitting it
        // yields a one-element array holding an empty string.
        return internalpath.split("\n");
    }

    public static String readAStringLineFromAssetFile(String path,int lineNumber){
        String out = "-1";
        try {
            InputStream in = context.getAssets().open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while (lineNumber-- > 0) {
                int ch = reader.read();
                out = ((ch<1791)?(char)ch+"":"")+reader.readLine();
            }
            reader.close();
        }catch(Exception e){
            out = null;
        }
        return out;
    }

    /**
     * File-system version of readAStringLineFromAssetFile with the same line and first-character
     * handling.
     */
    public static String readAStringLineFromFile(String path,int lineNumber){
        String out = "-1";
        try {
            InputStream in = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while (lineNumber-- > 0) {
                int ch = reader.read();
                out = ((ch<1791)?(char)ch+"":"")+reader.readLine();

            }
            reader.close();
        }catch(Exception e){
            out = null;
        }
        return out;
    }

    /**
     * Parses the text of line lineNumber, counted from 1, as an int; a missing file, a non-numeric
     * line or lineNumber 0 or less all give -1.
     */
    public static int readAIntLineFromFile(String path,int lineNumber){
        int out = -1;
        String s = "-1";
        try {
            InputStream in = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while (lineNumber-- > 0) {
                s = reader.readLine();
            }
            reader.close();
            out = Integer.parseInt(s);
        }catch(Exception e){
        }
        return out;
    }

    /**
     * Asset version of readAIntLineFromFile with the same -1 results.
     */
    public static int readAIntLineFromAssetFile(String path,int lineNumber){
        String out = "-1";
        int o =-1;
        try {
            InputStream in = context.getAssets().open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while (lineNumber-- > 0) {
                out = reader.readLine();
            }
            reader.close();
            o = Integer.parseInt(out);
        }catch(Exception e){
        }
        return o;
    }

    /**
     * True only when FLAG_FULLSCREEN is set in the window's attribute flags.
     */
    public static boolean isActivityFullScreen(Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        return ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when the resource is
     * not found.
     */
    public static int getStatusBarHeightPixels() {
        Resources res = context.getResources();
        int result = 0;
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Writes the slice data[offset, offset+length) to a fresh file; a directory path is refused
     * and returns false, and an existing file is deleted and recreated first.
     */
    public static boolean writeToFile(byte[] data, int offset, int length, String fileAbsPath) {
        boolean result = false;
        FileOutputStream fileOStream = null;
        try {
            File f = new File(fileAbsPath);
            if (!f.isDirectory()) {
                if (!f.exists())
                    f.createNewFile();
                else {
                    f.delete();
                    f.createNewFile();
                }
                fileOStream = new FileOutputStream(f);
                fileOStream.write(data, offset, length);
                fileOStream.flush();
                fileOStream.close();
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Replaces f with the whole stream in 1 KB chunks; on success it also closes the input stream,
     * and on any failure it returns false.
     */
    public static boolean writeToFile(InputStream in, File f) {
        try {
            byte[] buffer = new byte[1024];
            FileOutputStream fileOut;
            if (f.exists())
                f.delete();
            f.createNewFile();
            fileOut = new FileOutputStream(f);
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1)
                fileOut.write(buffer, 0, bytesRead);
            fileOut.close();
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Encodes with the platform default charset; null data returns false without touching the
     * file.
     */
    public static boolean writeToFile(String data, String fileAbsPath) {
        boolean result = false;
        if (data != null) {
            byte[] buff = data.getBytes();
            result = writeToFile(buff, 0, buff.length, fileAbsPath);
        }
        return result;
    }

    /**
     * The file is opened through openFileOutput in MODE_PRIVATE, so path must be a plain
     * file name inside the app's files directory and the previous content is replaced.
     */
    public static void writeToFile(JSONObject object, String path) {
        // Failures are swallowed, so the settings setters that call this never see a write error.
        try {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(path, Context.MODE_PRIVATE)));
            out.write(object.toString());
            out.flush();
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the two-argument overload, a failure is handed to the default uncaught-exception
     * handler through uncaughtThisException.
     */
    public static void writeToFile(JSONObject object, String path,Context ctx) {
        try {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(ctx.openFileOutput(path, Context.MODE_PRIVATE)));
            out.write(object.toString());
            out.flush();
            out.close();
        } catch (Exception e) {
            uncaughtThisException(e);
        }
    }

    /**
     * Joins all lines with "\n" and parses them as one JSON object; a missing file or invalid JSON
     * returns null.
     */
    public static JSONObject readFromFile(String path) {
        JSONObject object = null;
        try {
            InputStream in = context.openFileInput(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String jsonString = reader.readLine();
            String newline = "";
            while ((newline = reader.readLine()) != null) {
                jsonString += "\n" + newline;
            }
            try {
                object = new JSONObject(jsonString);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
        }
        return object;
    }

    /**
     * Deletes depth first because File.delete removes only empty directories; a null, missing or
     * non-directory argument does nothing.
     */
    public static void deleteDirectory(File directory) {
        if (directory != null && directory.isDirectory() && directory.exists()) {
            for (File file : directory.listFiles()) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
            directory.delete();
        }
    }

    /**
     * Copies fromFile to toFile inside the files directory in 2 KB chunks, replacing toFile; the
     * source file is left in place and failures are silent.
     */
    public static void moveContent(String fromFile, String toFile) {
        try {
            InputStream in = context.openFileInput(fromFile);
            OutputStream fileOut = context.openFileOutput(toFile, Context.MODE_PRIVATE);
            byte[] buffer = new byte[2048];
            int i = 1;
            while (i > 0) {
                i = in.read(buffer);
                if (i > 0)
                    fileOut.write(buffer, 0, i);
                if (i == -1)
                    break;
            }
            fileOut.flush();
            fileOut.close();
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * Runs its setup only while context is null, so repeated calls are ignored until
     * finilizeHelper; when setDEH is true a DefaultExceptionHandler becomes the default uncaught
     * handler before anything else is set.
     */
    public static void initializeHelper(Context c,boolean setDEH) {
        if (context == null) {
            if(setDEH)
                Thread.setDefaultUncaughtExceptionHandler(
                        new DefaultExceptionHandler(c));
            runtime = Runtime.getRuntime();
            context = c;
            NotificationCenter.initialize(context);
            // Seeds the main settings file with defaults if absent; the HAS_INFORMED file is
            // created only by createSettingsFile3.
            createSettingsFile();
        }
    }

    /**
     * Looks up the display name for the stored spinner position in fontNames.
     */
    public static String getFontName() {
        return fontNames[getSpinnerPosition()];
    }

    /**
     * Each getter below rereads and reparses the settings file on every call and returns its
     * default when the key is absent.
     */
    public static int getFontSize() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        int size = 0;
        try {
            size = object.getInt(Helper.FONT_SIZE);
        } catch (JSONException e) {
        }
        return size;
    }

    public static int getSpinnerPosition() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        int size = 0;
        try {
            size = object.getInt(Helper.SPINNER_SELECTED_POSITION);
        } catch (JSONException e) {
        }
        return size;
    }

    public static String getFont() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        String name = "";
        try {
            name = object.getString(Helper.FONT_NAME);
        } catch (JSONException e) {
        }
        return name;
    }

    public static int getLineSpace() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        int size = 0;
        try {
            size = object.getInt(Helper.LINE_SPACE);
        } catch (JSONException e) {
        }
        return size;
    }

    public static int getLastNotified() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        int size = 0;
        try {
            size = object.getInt(Helper.LAST_NOTIFIED);
        } catch (JSONException e) {
        }
        return size;
    }

    public static boolean isDisplayON() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        boolean size = false;
        try {
            size = object.getBoolean(Helper.DISPLAY_ON);
        } catch (JSONException e) {
        }
        return size;
    }

    public static boolean isPermium() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        boolean size = false;
        try {
            size = object.getBoolean(Helper.PERMIUM);
        } catch (JSONException e) {
        }
        return size;
    }

    /**
     * True while the counter in the second settings file is below 3, so the seed value 0 allows
     * three informOneTime calls before it turns false.
     */
    public static boolean canInform() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH3);
        try {
            return object.getInt(Helper.HAS_INFORMED)<3;
        } catch (JSONException e) {
        }
        return false;
    }

    public static boolean isImageOn() {
        JSONObject object = Helper.readFromFile(SETTINGS_FILE_PATH);
        boolean size = false;
        try {
            size = object.getBoolean(Helper.IMAGEON);
        } catch (JSONException e) {
        }
        return size;
    }

    public static void writeFontSize(int size) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.FONT_SIZE, size);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
        } catch (JSONException e) {
        }
    }

    public static void writeLastNotified(int size) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.LAST_NOTIFIED, size);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
        } catch (JSONException e) {
        }
    }

    /**
     * After saving the new position the cached typeface is reloaded, so getCurrentTypeface returns
     * the new font at once.
     */
    public static void writeSpinnerPosition(int position) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.SPINNER_SELECTED_POSITION, position);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
            reloadCurrentTypeface();
        } catch (JSONException e) {
        }
    }

    public static void writeLineSpace(int size) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.LINE_SPACE, size);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
        } catch (JSONException e) {
        }
    }

    public static void writeFontName(String name) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.FONT_NAME, name);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
        } catch (JSONException e) {
        }
    }

    /**
     * Reads the counter from the second settings file and writes back one more; without that file
     * there is nothing to increment.
     */
    public static void informOneTime() {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH3);
        try {
            int i = ob.getInt(HAS_INFORMED);
            ob.put(Helper.HAS_INFORMED, i+1);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH3);
        } catch (JSONException e) {
        }
    }

    public static void writeDisplayStatus(boolean isOn) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.DISPLAY_ON, isOn);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
        } catch (JSONException e) {
        }
    }

    public static void writeImageStatus(boolean isOn) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.IMAGEON, isOn);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
        } catch (JSONException e) {
        }
    }

    public static void writePermiumStatus(boolean isOn) {
        JSONObject ob = Helper.readFromFile(SETTINGS_FILE_PATH);
        try {
            ob.put(Helper.PERMIUM, isOn);
            Helper.writeToFile(ob, SETTINGS_FILE_PATH);
        } catch (JSONException e) {
        }
    }

    /**
     * Writes the defaults only when the file is missing, so user choices survive restarts; the
     * path is the same one openFileInput and openFileOutput use for SETTINGS_FILE_PATH.
     */
    public static void createSettingsFile() {
        try {
            File f = new File(context.getFilesDir() + "/" + SETTINGS_FILE_PATH);
            if (!f.exists()) {
                BufferedWriter writer = new BufferedWriter(new FileWriter(f));
                JSONObject ob = new JSONObject();
                ob.put(Helper.FONT_NAME, "Default");
                ob.put(Helper.DISPLAY_ON, false);
                ob.put(Helper.IMAGEON, true);
                ob.put(Helper.FONT_SIZE, 18);
                ob.put(Helper.LINE_SPACE, 17);
                ob.put(Helper.LAST_NOTIFIED, 0);
                // Default position 5 selects fonts[5] and fontNames[5].
                ob.put(Helper.SPINNER_SELECTED_POSITION, 5);
                ob.put(Helper.PERMIUM, false);
                ob.put(Helper.HAS_ENTERED_CONTENT_ACTIVITY, false);
                ob.put(Helper.HAS_INFORMED, false);
                ob.put(Helper.HAS_COMMENTED, false);
                writer.write(ob.toString());
                writer.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the second settings file with HAS_INFORMED set to 0 if it is missing.
     */
    public static void createSettingsFile3() {
        try {
            File f = new File(context.getFilesDir() + "/" + SETTINGS_FILE_PATH3);
            if (!f.exists()) {
                BufferedWriter writer = new BufferedWriter(new FileWriter(f));
                JSONObject ob = new JSONObject();
                ob.put(Helper.HAS_INFORMED, 0);
                writer.write(ob.toString());
                writer.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the toast directly on the UI thread and otherwise posts it to the main looper.
     */
    public static void LongToast(String mess, Context context) {
        if(isItUIThread())
            Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
        else
            toastLongInNoNUIThread(mess,context);
    }

    /**
     * Same as LongToast but with the short duration.
     */
    public static void ShortToast(String mess, Context context) {
        boolean isUIThread = isItUIThread();
        if(isUIThread)
            Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
        else
            toastShortInNoNUIThread(mess, context);
    }

    /**
     * Compares the current thread with the main looper's thread.
     */
    public static boolean isItUIThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
