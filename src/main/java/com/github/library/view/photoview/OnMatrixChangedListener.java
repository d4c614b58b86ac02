package com.github.library.view.photoview;

import android.graphics.RectF;

/**
 * Callback when the PhotoView's underlying matrix has changed. Note that the PhotoView is taking
 * care of the UI, it's just that if you have any library specific code that would execute based on
 * the change of the matrix, you should add your {@link OnMatrixChangedListener} here.
 * 
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because the
     * View's bounds have changed, or the user has zoomed.
     * 
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    public void onMatrixChanged(RectF rect);
    
}
