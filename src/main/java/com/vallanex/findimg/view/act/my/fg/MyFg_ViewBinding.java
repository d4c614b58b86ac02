/*
 * Butter Knife binding for MyFg. The constructor looks up each annotated view in the inflated
 * layout by id and assigns it to the fragment's field, and unbind clears those fields again. The
 * ids and types here must agree with the @BindView declarations and the layout, because
 * findRequiredViewAsType throws when a view is missing or has another type. The quoted field name
 * is used in that error message.
 */
package com.vallanex.findimg.view.act.my.fg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

public class MyFg_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. A null value marks the bindings as
   * already cleared.
   */
  private MyFg target;

  public MyFg_ViewBinding(MyFg target, View source) {
    this.target = target;

    // Lookups run in field order. The first id that cannot be resolved aborts the constructor with
    // an exception naming that field, leaving later fields unassigned.
    target.mLoginLin = Utils.findRequiredViewAsType(source, R.id.fg_my_login_lin, "field 'mLoginLin'", RelativeLayout.class);
    target.mStarLin = Utils.findRequiredViewAsType(source, R.id.fg_my_star_lin, "field 'mStarLin'", LinearLayout.class);
    target.mDownloadLin = Utils.findRequiredViewAsType(source, R.id.fg_my_donwload_lin, "field 'mDownloadLin'", LinearLayout.class);
    target.mHistoryLin = Utils.findRequiredViewAsType(source, R.id.fg_my_history_lin, "field 'mHistoryLin'", LinearLayout.class);
    target.mItem0 = Utils.findRequiredViewAsType(source, R.id.fg_my_item_0, "field 'mItem0'", LinearLayout.class);
    target.mItem1 = Utils.findRequiredViewAsType(source, R.id.fg_my_item_1, "field 'mItem1'", LinearLayout.class);
    target.mItem2 = Utils.findRequiredViewAsType(source, R.id.fg_my_item_2, "field 'mItem2'", LinearLayout.class);
    target.mItem3 = Utils.findRequiredViewAsType(source, R.id.fg_my_item_3, "field 'mItem3'", LinearLayout.class);
    target.mItem4 = Utils.findRequiredViewAsType(source, R.id.fg_my_item_4, "field 'mItem4'", LinearLayout.class);
    target.mItem5 = Utils.findRequiredViewAsType(source, R.id.fg_my_item_5, "field 'mItem5'", LinearLayout.class);
    target.mHistoryTv = Utils.findRequiredViewAsType(source, R.id.fg_my_star_history_tv, "field 'mHistoryTv'", TextView.class);
    target.mStarTv = Utils.findRequiredViewAsType(source, R.id.fg_my_star_count_tv, "field 'mStarTv'", TextView.class);
    target.mDownloadTv = Utils.findRequiredViewAsType(source, R.id.fg_my_star_download_tv, "field 'mDownloadTv'", TextView.class);
    target.mLoginTv = Utils.findRequiredViewAsType(source, R.id.fg_my_headimg_tv1, "field 'mLoginTv'", TextView.class);
    target.mLoginIv = Utils.findRequiredViewAsType(source, R.id.fg_my_headimg_iv, "field 'mLoginIv'", ImageView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tvQQ, "field 'tvQQ'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyFg target = this.target;
    // A second unbind throws here instead of passing silently, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree. Code that runs
    // after unbind, such as the onResume check on mItem0, then sees null instead of detached
    // views.
    target.mLoginLin = null;
    target.mStarLin = null;
    target.mDownloadLin = null;
    target.mHistoryLin = null;
    target.mItem0 = null;
    target.mItem1 = null;
    target.mItem2 = null;
    target.mItem3 = null;
    target.mItem4 = null;
    target.mItem5 = null;
    target.mHistoryTv = null;
    target.mStarTv = null;
    target.mDownloadTv = null;
    target.mLoginTv = null;
    target.mLoginIv = null;
    target.tvQQ = null;
    target.ivVip = null;
  }
}
