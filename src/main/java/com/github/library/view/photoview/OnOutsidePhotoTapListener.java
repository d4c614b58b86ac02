package com.github.library.view.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the ImageView underlying {@link PhotoViewAttacher} is tapped with a single
 * tap at a point that is outside the displayed drawable area.
 * 
 */
public interface OnOutsidePhotoTapListener {
    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the area outside the photo.
     * 
     * @param imageView - View the user tapped.
     */
    public void onOutsidePhotoTap(ImageView imageView);
}
