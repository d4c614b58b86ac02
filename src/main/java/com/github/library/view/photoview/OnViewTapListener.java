/*
 * Tap callback receiving the tapped View and the tap coordinates as floats.
 */
package com.github.library.view.photoview;

import android.view.View;

public interface OnViewTapListener {

    public void onViewTap(View view, float x, float y);

}
