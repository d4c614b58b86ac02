/*
 * Callback receiving horizontal and vertical drag deltas as floats.
 */
package com.github.library.view.photoview;

public interface OnViewDragListener {

    public void onDrag(float dx, float dy);

}
