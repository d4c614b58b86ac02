/*
 * Reports integer progress against a progress View, then signals finish for that View.
 */
package com.github.library.view.listener;

import android.view.View;

public interface OnOriginProgressListener {
    public void progress(View progressView, int progress);
    public void finish(View progressView);
}
