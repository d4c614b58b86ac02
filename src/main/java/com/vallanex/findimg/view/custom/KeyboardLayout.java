/*
 * Frame that, on each layout pass of its window, tells a listener when the soft keyboard appears
 * or disappears.
 */
package com.vallanex.findimg.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Reports when the soft keyboard shows or hides, from how much of the window it covers.
 */
public class KeyboardLayout extends FrameLayout {
    private KeyboardLayoutListener listener;
    private boolean keyboardActive;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int screenHeight = getRootView().getHeight();
            int keyboardHeight = screenHeight - visible.bottom;
            // More than a quarter of the root height counts as a keyboard. With a 2000 px root and
            // the visible bottom at 1200, 800 > 500, so the keyboard is active with height 800.
            boolean active = keyboardHeight > screenHeight / 4;
            // Only changes are reported. With no listener set the state still updates, so a
            // listener added later hears only the next change.
            if (active != keyboardActive) {
                keyboardActive = active;
                if (listener != null) {
                    listener.onKeyboardStateChanged(active, active ? keyboardHeight : 0);
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
