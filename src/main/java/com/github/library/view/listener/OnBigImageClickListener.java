/*
 * Click callback receiving the hosting Activity, the clicked View and its position.
 */
package com.github.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnBigImageClickListener {
    public void onClick(Activity activity, View v, int position);
}
