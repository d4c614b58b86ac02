/*
 * Connects ShiTuAct's view fields to views in the layout. The one-argument constructor searches
 * the activity's decor view, and the two-argument one searches a given root, assigning each field
 * by id and type. unbind nulls those fields and the stored target, and a second call throws
 * IllegalStateException. mWv is not bound here, because ShiTuAct creates it itself.
 */
package com.vallanex.findimg.view.act.index;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;
import com.mingle.widget.LoadingView;

public class ShiTuAct_ViewBinding implements Unbinder {
  private ShiTuAct target;

  public ShiTuAct_ViewBinding(ShiTuAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShiTuAct_ViewBinding(ShiTuAct target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails during construction,
    // and the quoted field name appears in the error.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.ac_back_iv, "field 'mBackIv'", ImageView.class);
    target.mFl = Utils.findRequiredViewAsType(source, R.id.ac_st_fl, "field 'mFl'", FrameLayout.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.ac_st_ld, "field 'mLoadView'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.ac_st_left_iv, "field 'mLeftIv'", ImageView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.ac_st_right_iv, "field 'mRightIv'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.ac_st_lv, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ShiTuAct target = this.target;
    // A null target marks bindings already cleared, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mFl = null;
    target.mLoadView = null;
    target.mProgressBar = null;
    target.mLeftIv = null;
    target.mRightIv = null;
    target.loadingView = null;
  }
}
