/*
 * Reads and writes one private SharedPreferences file. saveLogin writes the login flag and the
 * profile in one commit. The readers fall back to false or an empty string when nothing is stored.
 * logout removes those four keys and leaves the night flag in place.
 */
package com.github.library.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user as LoginAct records it, and the night-mode flag.
 */
public class StorageUtil {
    private static final String NAME = "user_info";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveLogin(Context context, String userId, String avatar, String name) {
        // commit() writes synchronously, so a read straight after saving sees the new values.
        sp(context).edit().putBoolean("login_status", true).putString("user_id", userId)
                .putString("avatar", avatar).putString("name", name).commit();
    }

    public static boolean readLoginStatus(Context context) {
        return sp(context).getBoolean("login_status", false);
    }

    public static String readUserId(Context context) {
        return sp(context).getString("user_id", "");
    }

    /**
     * {avatar, name}.
     */
    public static String[] readUserInfo(Context context) {
        SharedPreferences sp = sp(context);
        // Index 0 holds the avatar and index 1 the name; both fall back to their empty defaults
        // once logout has removed them.
        return new String[]{sp.getString("avatar", ""), sp.getString("name", "")};
    }

    public static void logout(Context context) {
        sp(context).edit().remove("login_status").remove("user_id").remove("avatar").remove("name").commit();
    }

    public static boolean readNight(Context context) {
        return sp(context).getBoolean("night", false);
    }
}
