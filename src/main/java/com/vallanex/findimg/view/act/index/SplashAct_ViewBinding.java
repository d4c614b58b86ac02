/*
 * Connects SplashAct's four view fields to views found by id and type, either under the decor view
 * or under a given root. unbind nulls those fields and its own target, and a second call throws
 * IllegalStateException.
 */
package com.vallanex.findimg.view.act.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;
import com.vallanex.findimg.view.PathAnimTextView;

public class SplashAct_ViewBinding implements Unbinder {
  private SplashAct target;

  public SplashAct_ViewBinding(SplashAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashAct_ViewBinding(SplashAct target, View source) {
    this.target = target;

    // A missing id or a mismatched view type fails during construction, and the quoted field name
    // appears in the error.
    target.mAnimTextView = Utils.findRequiredViewAsType(source, R.id.ac_splash_patv, "field 'mAnimTextView'", PathAnimTextView.class);
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.ac_splash_img, "field 'mImgIv'", ImageView.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.ac_splash_tv1, "field 'mTv'", TextView.class);
    target.mLin = Utils.findRequiredViewAsType(source, R.id.ac_splash_re, "field 'mLin'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimTextView = null;
    target.mImgIv = null;
    target.mTv = null;
    target.mLin = null;
  }
}
