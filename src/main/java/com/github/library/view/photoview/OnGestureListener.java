/*
 * Package-private gesture callback for drag deltas, fling start point and velocities, and scale
 * factor with focus point.
 */
package com.github.library.view.photoview;

interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}
