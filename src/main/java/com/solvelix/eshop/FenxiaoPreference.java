/*
 * Static key-value store over one SharedPreferences file named after the package. getInstance
 * opens the file on first use and caches it in a static field, which every later call reuses. Most
 * methods are one-key setters and getters; setters use apply, so a value is readable at once and
 * written to disk in the background. The grade methods parse the stored grade-map JSON into a
 * static list on first use and look up a grade's power, name or position in it. getGradePower also
 * caches the power of the user's own grade.
 */
package com.solvelix.eshop;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.solvelix.eshop.bean.GradeMap;

import java.util.ArrayList;
import java.util.List;

public class FenxiaoPreference {
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String PROVICEAREA = "ProviceArea";
    private static final String PROVICEAREA_TIME = "ProviceArea_time";
    private static final String LIMIT = "limit";
    private static final String GRADE_ID = "GRADE_ID";
    private static final String ID_NAME = "ID_NAME";
    private static final String LOGOUT = "LOGOUT";
    private static final String ID_CARD = "ID_CARD";
    private static final String GRADE_MAP = "GRADE_MAP";
    private static final String GUIDE = "GUIDE";

    /**
     * Set by the first getInstance call, from the context passed then; contexts passed later are
     * not used to reopen it.
     */
    public static SharedPreferences settings;

    public static final String GUIDE_PAGE_SHOW_FLAG = "guide_page_show_flag";

    public static SharedPreferences getInstance(Context ctx) {
        if (settings==null){
            // Because the result is cached, getSharedPreferences runs once per process even with
            // the multi-process flag.
            settings = ctx.getSharedPreferences(ctx.getPackageName(),
                    ctx.MODE_PRIVATE|ctx.MODE_MULTI_PROCESS);
        }
        return settings;
    }

    public static void setToken(Context ctx, String token) {
        getInstance(ctx).edit().putString(TOKEN, token).apply();
    }

    public static String getToken(Context ctx) {
        return getInstance(ctx).getString(TOKEN, "");
    }

    public static void setUserId(Context ctx, String userId) {
        getInstance(ctx).edit().putString(USER_ID, userId).apply();
    }

    public static String getUserId(Context ctx) {
        return getInstance(ctx).getString(USER_ID, "");
    }

    public static void setProviceArea(Context ctx, String area) {
        getInstance(ctx).edit().putString(PROVICEAREA, area).apply();
    }
    public static String getProviceArea(Context ctx) {
        return getInstance(ctx).getString(PROVICEAREA, "");
    }
    public static void setProviceAreaTime(Context ctx, String time) {
        getInstance(ctx).edit().putString(PROVICEAREA_TIME, time).apply();
    }
    public static String getProviceAreaTime(Context ctx) {
        return getInstance(ctx).getString(PROVICEAREA_TIME, "");
    }
    public static void setcontributionLimit(Context ctx, int amount) {
        getInstance(ctx).edit().putInt(LIMIT, amount).apply();
    }
    public static int getcontributionLimit(Context ctx) {
        return getInstance(ctx).getInt(LIMIT, 0);
    }

    public static void setGradeID(Context ctx, int gradeId) {
        getInstance(ctx).edit().putInt(GRADE_ID, gradeId).apply();
    }
    public static int getGradeID(Context ctx) {
        return getInstance(ctx).getInt(GRADE_ID, 0);
    }
    public static void setIDName(Context ctx, String name) {
        getInstance(ctx).edit().putString(ID_NAME, name).apply();
    }
    public static String getIDName(Context ctx) {

        return getInstance(ctx).getString(ID_NAME, "");
    }
    public static void setLogout(Context ctx, Boolean logout) {
        getInstance(ctx).edit().putBoolean(LOGOUT, logout).apply();
    }
    public static boolean getLogout(Context ctx) {
        // Defaults to true, so a fresh install reads as logged out until false is stored.
        return getInstance(ctx).getBoolean(LOGOUT, true);
    }
    /**
     * Everything from index 10 to the end is replaced by eight asterisks before storing. For
     * example, an 18-character id becomes its first 10 characters plus ********. Empty or null
     * input is stored as given. The input needs at least 10 characters; shorter input makes
     * replace throw StringIndexOutOfBoundsException.
     */
    public static void setIDCard(Context ctx, String idcard) {
        String idcard_temp = "";
        if (!TextUtils.isEmpty(idcard)) {
            StringBuilder builder = new StringBuilder(idcard);
            builder.replace(10, idcard.length(), "********");
            idcard_temp = builder.toString();
            getInstance(ctx).edit().putString(ID_CARD, idcard_temp).apply();
        }
        else {
            getInstance(ctx).edit().putString(ID_CARD, idcard).apply();
        }

    }
    public static String getIDCard(Context ctx) {
        return getInstance(ctx).getString(ID_CARD, "");
    }

    public static void setGradeMap(Context ctx, String json) {
        getInstance(ctx).edit().putString(GRADE_MAP, json).apply();
    }
    public static String getGradeMap(Context ctx) {
        return getInstance(ctx).getString(GRADE_MAP, "");
    }

    public static void setGuidePageShowFlag(Context ctx, boolean flag){
        getInstance(ctx).edit().putBoolean(GUIDE_PAGE_SHOW_FLAG, flag).apply();
    }
    public static boolean getGuidePageShowFlag(Context ctx) {
        return getInstance(ctx).getBoolean(GUIDE_PAGE_SHOW_FLAG, true);
    }

    /**
     * Power of the stored grade as last found by getGradePower, shared across calls; -1 until it
     * has matched.
     */
    public  static  int power = -1;
    /**
     * Grade 0 means the stored grade id and returns the cached power once one exists. Otherwise
     * returns the matching grade's power, or the cached value if none matches. Only a lookup of
     * the stored grade updates the cache.
     */
    public static int getGradePower(Context ctx, int grade) {
        Logger.i("string"+getGradeMap(ctx));
        if (grade ==0&&power>=0){return power;}
        // The JSON is parsed only while the shared list is empty. If nothing is stored, the list
        // stays empty and the parse is tried again on the next call. Once filled, the list ignores
        // later setGradeMap writes.
        if (maps.size() == 0) {
            String temp = getGradeMap(ctx);
            if (!TextUtils.isEmpty(temp)) {
                Gson gson = new Gson();
                maps = gson.fromJson(temp, new TypeToken<List<GradeMap>>() {
                }.getType());
            }
        }
        if (grade == 0){grade = getGradeID(ctx);}
        // Starts from the cached power, so an unmatched grade returns the last cached value, or -1
        // before any match. Example: cache -1, list [{id 3, power 20}], stored grade 3, call with
        // 0 gives grade 3, returns 20 and caches it. A call with 7 then returns 20. With repeated
        // ids, the last match wins.
        int found = power;
        for(GradeMap map:maps) {
            if (grade == map.getId()) {
                found = map.getPower();
            }
        }
        if (grade == getGradeID(ctx)) {power = found;}

        return found;
    }

    public  static  String getGradeName(Context ctx, int grade) {
        if (maps.size() == 0) {
            String temp = getGradeMap(ctx);
            if (!TextUtils.isEmpty(temp)) {
                Gson gson = new Gson();
                maps = gson.fromJson(temp, new TypeToken<List<GradeMap>>() {
                }.getType());
            }
        }
        if (grade == 0){grade = getGradeID(ctx);}
        // Stays null when no entry has this id; with repeated ids, the last match wins.
        String name = null;
        for(GradeMap map:maps){
            if(grade==map.getId()) {
                name = map.getName();
            }
        }

        return name;

    }

    /**
     * Parsed grade list shared by the three grade lookups; it is filled lazily from the stored
     * JSON and is never cleared in this class.
     */
    private static ArrayList<GradeMap> maps = new ArrayList<>();
    /**
     * Returns the grade's position counted from the end of the list: the last entry gives 0 and
     * the first gives size-1. Example: ids [5, 3, 1] make grade 5 give 2 and grade 1 give 0. An
     * unknown grade also gives 0. Unlike the other lookups, grade 0 is not replaced by the stored
     * grade id.
     */
    public static int getGradeIndex(Context ctx, int grade) {
        if (maps.size()==0){
            String tempMaps = getGradeMap(ctx);
            if (!TextUtils.isEmpty(tempMaps)) {
                Gson gson = new Gson();
                maps = gson.fromJson(tempMaps, new TypeToken<List<GradeMap>>() {
                }.getType());
            }
        }
        int length = maps.size();
        for (int i =0;i<length;i++){
            GradeMap m = maps.get(i);
            Logger.i("i for: "+i+"  grade"+m.getId());
            if (grade == m.getId()){
                return length-1 - i;
            }
        }
        return 0;
    }
}
