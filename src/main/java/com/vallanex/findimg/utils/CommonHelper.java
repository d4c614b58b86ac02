/*
 * Gives one shared instance whose hideInput closes an activity's soft keyboard.
 */
package com.vallanex.findimg.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonHelper {
    private static final CommonHelper instance = new CommonHelper();

    public static CommonHelper getInstance() {
        return instance;
    }

    public void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
