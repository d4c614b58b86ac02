package com.vallanex.findimg.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The pause/resume toggle of a download: checked while it runs ("暂停" pauses it), unchecked
 * while paused ("继续" resumes it). A click flips it.
 */
public class PlayView extends AppCompatCheckBox {
    public PlayView(Context context) {
        super(context);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setText(checked ? "暂停" : "继续");
    }
}
