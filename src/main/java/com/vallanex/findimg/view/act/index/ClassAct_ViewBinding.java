/*
 * Fills ClassAct's list, container, loading view and content layout fields from the view tree by
 * id, and sets them back to null on unbind.
 */
package com.vallanex.findimg.view.act.index;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;
import com.mingle.widget.LoadingView;

public class ClassAct_ViewBinding implements Unbinder {
    private ClassAct target;

    public ClassAct_ViewBinding(ClassAct target) {
        // Binds against the decor view, so the activity's content must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public ClassAct_ViewBinding(ClassAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has another type, and its
        // message names the field given here.
        target.mLeftRvRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_left_rv, "field 'mLeftRvRecyclerView'", RecyclerView.class);
        target.mFl = Utils.findRequiredViewAsType(source, R.id.main_right_fl, "field 'mFl'", FrameLayout.class);
        target.mLV = Utils.findRequiredViewAsType(source, R.id.ac_class_lv, "field 'mLV'", LoadingView.class);
        target.mLin = Utils.findRequiredViewAsType(source, R.id.ac_class_lin, "field 'mLin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ClassAct target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftRvRecyclerView = null;
        target.mFl = null;
        target.mLV = null;
        target.mLin = null;
    }
}
