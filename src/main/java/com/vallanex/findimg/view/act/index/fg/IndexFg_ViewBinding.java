/*
 * Binds IndexFg's six view fields to views looked up by id under a given root view, and sets them
 * back to null on unbind.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class IndexFg_ViewBinding implements Unbinder {
  private IndexFg target;

  public IndexFg_ViewBinding(IndexFg target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails right here, and the
    // quoted field name appears in the error message.
    target.mMi = Utils.findRequiredViewAsType(source, R.id.fg_recommend_mi, "field 'mMi'", MagicIndicator.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.fg_recommend_vp, "field 'mVp'", ViewPager.class);
    target.mLoadLin = Utils.findRequiredViewAsType(source, R.id.fg_recommend_load_lin, "field 'mLoadLin'", LinearLayout.class);
    target.mSearchLin = Utils.findRequiredViewAsType(source, R.id.ac_main_search_lin, "field 'mSearchLin'", LinearLayout.class);
    target.mWebsiteLin = Utils.findRequiredViewAsType(source, R.id.fg_index_website_lin, "field 'mWebsiteLin'", LinearLayout.class);
    target.mLogoLin = Utils.findRequiredViewAsType(source, R.id.fg_index_logo_lin, "field 'mLogoLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is nulled before the fields are cleared, so a second call to unbind finds null and
    // throws IllegalStateException instead of clearing twice.
    IndexFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMi = null;
    target.mVp = null;
    target.mLoadLin = null;
    target.mSearchLin = null;
    target.mWebsiteLin = null;
    target.mLogoLin = null;
  }
}
