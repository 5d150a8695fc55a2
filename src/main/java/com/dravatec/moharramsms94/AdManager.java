/*
 * Supplies the ad list shown by the ad screens as a JSON array that is cached in an internal file.
 * createAdFile reads that file and falls back to a built-in default list when nothing is stored.
 * It writes the result back on every call, so after the first call later calls parse the stored
 * copy. AdFragment calls it on each tap and passes the array as a string to AdActivity, and
 * AdSlideAdapter's list positions index into the default order. initialize only sets the shared
 * static flag.
 */
package com.dravatec.moharramsms94;

import android.content.Context;
import android.view.View;

import com.dravatec.asset.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
    /**
     * Name of the internal file that caches the array; both the read and the write use it.
     */
    public static final String AD_FILE_PATH = "ad_json_file";
    public static final int INSIDE_TYPE = 0,
            DOWNLOADED_TYPE = 1;

    /**
     * Static and public, so it is shared by every caller. It is set by the first initialize call
     * and is never cleared by the shown code.
     */
    public static boolean initialized = false;

    private AdManager() {
    }

    public static void initialize(Context context, View adView) {
        if (!initialized) {
            initialized = true;
        }
    }

    /**
     * There are three outcomes. Stored content that parses becomes the array. No stored content
     * gives the default list. Malformed content makes new JSONArray throw before the default
     * branch is reached, so array stays null, and that null is passed to writeToInternalFile and
     * returned.
     */
    public static JSONArray createAdFile() {
        JSONArray array = null;

        // Null content means no stored copy exists. An existing stored copy is used as is, so
        // edits to the default list below take effect only where the file is absent.
        String content = Helper.getInternalFileContent(AD_FILE_PATH);

        try {
            array = content == null ? null : new JSONArray(content);

            // Builds the default list in display order. Entries of type 2 are section headers with
            // a single thumb and title. Entries of type 0 and 1 hold three items as left, middle
            // and right thumb/title pairs. The resulting indices are: 0 header, 1 to 7 rows, 8
            // header, 9 to 12 rows, 13 header, 14 row, 15 header, 16 and 17 rows, 18 header,
            // giving 19 entries in all.
            if (array == null) {
                array = new JSONArray();
                JSONObject ad;

                // Index 0 is the first section header; AdSlideAdapter maps page 0 here.
                ad = new JSONObject();
                ad.put("type", 2);
                ad.put("thumb", "law_cat.jpg");
                ad.put("title", "18 نرم افزار حقوقی نمونه");
                array.put(ad);

                // Law 3TH
                ad = new JSONObject();
                ad.put("type", 1);
                ad.put("left_thumb", "dravatec.law.iran");
                ad.put("left_title", "قوانین اساسی ایران");
                ad.put("middle_thumb", "dravatec.humanrights");
                ad.put("middle_title", "منشور حقوق شهروندی");
                ad.put("right_thumb", "versek.lawinfo");
                ad.put("right_title", "دستیار حقوقی");
                array.put(ad);

                // Law 6TH
                ad = new JSONObject();
                // Index 2; the rows at indices 2 to 6 all use type 0.
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.mahsha.hoghooghi");
                ad.put("left_title", "مجموعه قوانین حقوقی");
                ad.put("middle_thumb", "dravatec.insurance");
                ad.put("middle_title", "دانستنی های بیمه");
                ad.put("right_thumb", "dravatec.law.check");
                ad.put("right_title", "دانستنی های چک (رایگان)");
                array.put(ad);

                // Law 9TH
                ad = new JSONObject();
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.company.register");
                ad.put("left_title", "قوانین ثبت شرکت");
                ad.put("middle_thumb", "dravatec.law.countries");
                ad.put("middle_title", "قوانین اساسی کشورهای جهان");
                ad.put("right_thumb", "dravatec.law.magazine");
                ad.put("right_title", "نرم افزار دانشنامه حقوقی");
                array.put(ad);

                // Law 12TH
                ad = new JSONObject();
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.law.terminology");
                ad.put("left_title", "ترمینولوژی حقوقی");
                ad.put("middle_thumb", "dravatec.mahsha.bazarghani");
                ad.put("middle_title", "محشای قوانین بازرگانی");
                ad.put("right_thumb", "dravatec.unityvotes");
                ad.put("right_title", "آراء وحدت رویه");
                array.put(ad);

                // Law 15TH
                ad = new JSONObject();
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.mahsha.azmoon");
                ad.put("left_title", "قوانین خاص آزمون های حقوقی");
                ad.put("middle_thumb", "dravatec.mahsha");
                ad.put("middle_title", "محشای قوانین کیفری");
                ad.put("right_thumb", "versek.law2");
                ad.put("right_title", "آراء مشورتی");
                array.put(ad);

                // Law 18TH
                ad = new JSONObject();
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.law.family");
                ad.put("left_title", "قوانین خانواده");
                ad.put("middle_thumb", "dravatec.gomrok");
                ad.put("middle_title", "دانستنی های گمرک");
                ad.put("right_thumb", "dravatec.ghararehoghooghi");
                ad.put("right_title", "قرار های حقوقی");
                array.put(ad);

                // Index 7, the last row of the first section. Key order inside a JSONObject does
                // not matter, because readers look values up by name.
                ad = new JSONObject();
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.law.contract");
                ad.put("left_title", "قراردادهای حقوقی");
                ad.put("right_thumb", "dravatec.assistant.building2");
                ad.put("right_title", "دستیار حقوقی ساخت و خرید ملک");
                ad.put("middle_thumb", "com.dravatec.islamicpunishment");
                ad.put("middle_title", "قوانین مجازات اسلامی");
                array.put(ad);

                // Other apps
                ad = new JSONObject();
                ad.put("type", 2);
                ad.put("thumb", "other_cat.jpg");
                ad.put("title", "دیگر نرم افزارهای گروه نمونه");
                array.put(ad);

                ad = new JSONObject();
                ad.put("type", 1);
                ad.put("left_thumb", "dravatec.tehran");
                ad.put("left_title", "طهران قدیم");
                ad.put("middle_thumb", "dev.migrationassistant.demo");
                ad.put("middle_title", "دانشنامه مهاجرت تحصیلی");
                ad.put("right_thumb", "dravatec.personalitytest");
                ad.put("right_title", "تست سنجش شخصیت");
                array.put(ad);

                ad = new JSONObject();
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.molla");
                ad.put("left_title", "حکایات ملانصرالدین");
                ad.put("middle_thumb", "dravatec.marrying.knowledge");
                ad.put("middle_title", "دانستنی های ازدواج");
                ad.put("right_thumb", "dravatec.poemsms");
                ad.put("right_title", "نثر عاشقانه");
                array.put(ad);

                ad = new JSONObject();
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.story");
                ad.put("left_title", "مجموعه داستان");
                ad.put("middle_thumb", "dravatec.success");
                ad.put("middle_title", "رموز موفقیت");
                ad.put("right_thumb", "dravatec.lovelyideas");
                ad.put("right_title", "ایده های عاشقانه");
                array.put(ad);

                ad = new JSONObject();
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.lovehive");
                ad.put("left_title", "کندوی عاشقانه");
                ad.put("middle_thumb", "dravatec.momentom");
                ad.put("middle_title", "یادگاری های دهه شصت");
                ad.put("right_thumb", "dravatec.automobileknowledge");
                ad.put("right_title", "دانستنی های خودرو");
                array.put(ad);

                // Other apps
                ad = new JSONObject();
                ad.put("type", 2);
                ad.put("thumb", "health_cat.jpg");
                ad.put("title", "دیگر نرم افزارهای گروه نمونه");
                array.put(ad);

                ad = new JSONObject();
                ad.put("type", 1);
                ad.put("left_thumb", "dravatec.health.traditional2");
                ad.put("left_title", "طب سنتی 2");
                ad.put("middle_thumb", "dravatec.health.traditional");
                ad.put("middle_title", "طب سنتی 1");
                ad.put("right_thumb", "dravatec.health.advices");
                ad.put("right_title", "سلام دکتر!");
                array.put(ad);

                // Other apps
                ad = new JSONObject();
                ad.put("type", 2);
                ad.put("thumb", "religion_cat.jpg");
                ad.put("title", "دیگر نرم افزارهای گروه نمونه");
                array.put(ad);

                ad = new JSONObject();
                ad.put("type", 1);
                ad.put("left_thumb", "dravatec.sms.religious2");
                ad.put("left_title", "پیامک گفتگو باخدا");
                ad.put("middle_thumb", "dravatec.navahayemoharram");
                ad.put("middle_title", "نواهای محرم");
                ad.put("right_thumb", "dravatec.nava.azari");
                ad.put("right_title", "نواهای آذری");
                array.put(ad);

                ad = new JSONObject();
                ad.put("type", 0);
                ad.put("left_thumb", "dravatec.story.ihossein");
                ad.put("left_title", "داستان هایی از امام حسین");
                ad.put("middle_thumb", "dravatec.sms.ihossein");
                ad.put("middle_title", "پیامک های عاشورا");
                ad.put("right_thumb", "dravatec.shia.tv");
                ad.put("right_title", "شیعه تی وی");
                array.put(ad);

                // Other apps
                ad = new JSONObject();
                ad.put("type", 2);
                ad.put("thumb", "about_us_cat.jpg");
                ad.put("title", "دیگر نرم افزارهای گروه نمونه");
                array.put(ad);

            }
        } catch (Exception e) {
            // whatever was built so far is written and returned
        }

        // This runs on every path, including when a stored copy parsed, so the file is rewritten
        // with the same content on each call.
        Helper.writeToInternalFile(array, AD_FILE_PATH);

        // Callers receive the array object itself; AdFragment turns it into a string with toString
        // right away.
        return array;
    }
}
