/*
 * Fling callback receiving both motion events and both velocities; it returns a boolean.
 */
package com.github.library.view.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
