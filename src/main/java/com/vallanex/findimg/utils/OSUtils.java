/*
 * Holds device helpers: a manufacturer check that matches "vivo" in any letter case, and a jump to
 * this app's system settings page.
 */
package com.vallanex.findimg.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class OSUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Opens the system settings page of this app.
     */
    public static void gotoAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // Pass an Activity context, since the intent sets no new-task flag.
        context.startActivity(intent);
    }
}
