/*
 * Sets the whole window's alpha; e.g. 0.5f dims the activity and 1f restores it.
 */
package com.vallanex.findimg.utils;

import android.app.Activity;
import android.view.WindowManager;

public class UIUtils {
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
