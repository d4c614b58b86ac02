package com.github.library.view.photoview;

public interface OnScaleChangedListener {

    /**
     * A callback invoked when the scale of the photo changes.
     *
     * @param scaleFactor 缩放因子
     * @param focusX      焦点X坐标
     * @param focusY      焦点Y坐标
     */
    public void onScaleChange(float scaleFactor, float focusX, float focusY);
}
