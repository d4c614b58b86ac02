/*
 * Long-click callback with Activity, View and position; it returns a boolean result.
 */
package com.github.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnBigImageLongClickListener {
    boolean onLongClick(Activity activity, View v, int position);
}
