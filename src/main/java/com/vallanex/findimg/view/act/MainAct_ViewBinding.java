/*
 * Fills MainAct's three radio button fields from the view tree by id and clears them again on
 * unbind.
 */
package com.vallanex.findimg.view.act;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

public class MainAct_ViewBinding implements Unbinder {
    private MainAct target;

    public MainAct_ViewBinding(MainAct target) {
        // Without a view argument it binds against the activity's decor view, so the content
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MainAct_ViewBinding(MainAct target, View source) {
        this.target = target;

        target.mIndexRb = Utils.findRequiredViewAsType(source, R.id.new_main_complete_rb, "field 'mIndexRb'", RadioButton.class);
        target.mDownloadRb = Utils.findRequiredViewAsType(source, R.id.new_main_fg1_rb, "field 'mDownloadRb'", RadioButton.class);
        target.mMeRb = Utils.findRequiredViewAsType(source, R.id.new_main_fg2_rb, "field 'mMeRb'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MainAct target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndexRb = null;
        target.mDownloadRb = null;
        target.mMeRb = null;
    }
}
