package com.github.library.view.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the ImageView underlying {@link PhotoViewAttacher} is tapped with a single
 * tap.
 * 
 */
public interface OnPhotoTapListener {

    public void onPhotoTap(ImageView view, float x, float y);

}
