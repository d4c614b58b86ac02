package com.github.library.view.listener;

import android.view.View;

public interface OnOriginProgressListener {
    public void progress(View imageView, int progress);
    public void finish(View imageView);
}
