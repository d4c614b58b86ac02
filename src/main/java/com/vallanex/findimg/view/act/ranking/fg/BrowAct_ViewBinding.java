/*
 * Looks up BrowAct's eight views by id and assigns them to its fields, then nulls the same fields
 * in unbind. The constructor and unbind list the same fields, so a view added to BrowAct needs a
 * line in both.
 */
package com.vallanex.findimg.view.act.ranking.fg;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

public class BrowAct_ViewBinding implements Unbinder {
    private BrowAct target;

    public BrowAct_ViewBinding(BrowAct target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public BrowAct_ViewBinding(BrowAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or of another type. The quoted field
        // name only appears in that error message.
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.ac_back_iv, "field 'mBackIv'", ImageView.class);
        target.mFl = Utils.findRequiredViewAsType(source, R.id.ac_st_fl, "field 'mFl'", FrameLayout.class);
        target.mLoadView = Utils.findRequiredViewAsType(source, R.id.ac_st_ld, "field 'mLoadView'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
        target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.ac_st_left_iv, "field 'mLeftIv'", ImageView.class);
        target.mRightIv = Utils.findRequiredViewAsType(source, R.id.ac_st_right_iv, "field 'mRightIv'", ImageView.class);
        target.mImgHintTv = Utils.findRequiredViewAsType(source, R.id.ac_st_img_hint_tv, "field 'mImgHintTv'", TextView.class);
        target.mDetectionLin = Utils.findRequiredViewAsType(source, R.id.ac_st_parse_lin, "field 'mDetectionLin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BrowAct target = this.target;
        // Unbinding works once: target is nulled on the first call, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackIv = null;
        target.mFl = null;
        target.mLoadView = null;
        target.mProgressBar = null;
        target.mLeftIv = null;
        target.mRightIv = null;
        target.mImgHintTv = null;
        target.mDetectionLin = null;
    }
}
