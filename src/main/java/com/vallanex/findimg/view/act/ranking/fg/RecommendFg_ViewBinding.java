/*
 * Butter Knife view binding for RecommendFg. The constructor finds the indicator, the pager and
 * the loading layout in the source view and stores them in the fragment's fields, and it fails if
 * any id is missing or has the wrong type. unbind clears those fields again.
 */
package com.vallanex.findimg.view.act.ranking.fg;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RecommendFg_ViewBinding implements Unbinder {
    private RecommendFg target;

    public RecommendFg_ViewBinding(RecommendFg target, View source) {
        this.target = target;

        target.mMi = Utils.findRequiredViewAsType(source, R.id.fg_recommend_mi, "field 'mMi'", MagicIndicator.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.fg_recommend_vp, "field 'mVp'", ViewPager.class);
        target.mLoadLin = Utils.findRequiredViewAsType(source, R.id.fg_recommend_load_lin, "field 'mLoadLin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RecommendFg target = this.target;
        // A second unbind call throws, because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMi = null;
        target.mVp = null;
        target.mLoadLin = null;
    }
}
