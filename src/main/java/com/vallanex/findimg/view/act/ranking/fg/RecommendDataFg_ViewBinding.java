/*
 * Finds the fragment's RecyclerView by id under the given root view and nulls it again in unbind.
 * A second unbind throws IllegalStateException because the target is cleared on the first call.
 */
package com.vallanex.findimg.view.act.ranking.fg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

public class RecommendDataFg_ViewBinding implements Unbinder {
    private RecommendDataFg target;

    public RecommendDataFg_ViewBinding(RecommendDataFg target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.fg_recommend_rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RecommendDataFg target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
    }
}
