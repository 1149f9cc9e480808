package com.wkq.database.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wkq.database.dao.VoaUserInfo;

/**
 * Local store (SQLite) of the logged-in user with its VIP state, and of the cached channel tab
 * list (JSON).
 */
public class DbUtil {
    private static final String DB_NAME = "voa_english.db";
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, DB_NAME, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (open_id TEXT PRIMARY KEY, name TEXT, icon TEXT, token TEXT, vip INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE tab_list (json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db(Context context) {
        Context app = context.getApplicationContext();
        if (helper == null || helper.context != app) {
            helper = new Helper(app);
        }
        return helper.getWritableDatabase();
    }

    /**
     * The logged-in user, or null when nobody is logged in. Its userVipFirstPay is true while the user
     * is no VIP, the first payment still ahead (MenuView then leaves the layout's 开通VIP offer in
     * place), and false for a VIP (VIP会员).
     */
    public static VoaUserInfo getUserInfo(Context context) {
        try (Cursor c = db(context).rawQuery("SELECT open_id, name, icon, vip FROM user LIMIT 1", null)) {
            return c.moveToFirst() ? new VoaUserInfo(c.getString(0), c.getString(1), c.getString(2), c.getInt(3) == 0) : null;
        }
    }

    /** Stores the user who logged in, in place of any earlier one, and returns it. */
    public static VoaUserInfo insertUser(Context context, String nickname, String headImgUrl, String accessToken, String objectId) {
        SQLiteDatabase db = db(context);
        ContentValues values = new ContentValues();
        values.put("open_id", objectId);
        values.put("name", nickname);
        values.put("icon", headImgUrl);
        values.put("token", accessToken);
        db.beginTransaction();
        try {
            db.delete("user", null, null);
            db.insert("user", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return new VoaUserInfo(objectId, nickname, headImgUrl, true);
    }

    /** Records the server's VIP data for the user: a VIP while vipEndDate is after serverTime. */
    public static void updateVipInfo(Context context, String userId, boolean isFirstTime, long serverTime, long vipEndDate) {
        ContentValues values = new ContentValues();
        values.put("vip", vipEndDate > serverTime ? 1 : 0);
        db(context).update("user", values, "open_id = ?", new String[]{userId});
    }

    /** Forgets the user (log out). */
    public static void deleteUser(Context context) {
        db(context).delete("user", null, null);
    }

    public static String getTabListBean(Context context) {
        try (Cursor c = db(context).rawQuery("SELECT json FROM tab_list LIMIT 1", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static void insertTabListBean(Context context, String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        db(context).insert("tab_list", null, values);
    }

    public static void delTabListBean(Context context) {
        db(context).delete("tab_list", null, null);
    }
}
