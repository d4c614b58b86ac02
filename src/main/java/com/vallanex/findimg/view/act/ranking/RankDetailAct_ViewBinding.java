/*
 * Connects RankDetailAct's loading view and ranking list to views found by id, and clears both
 * references on unbind.
 */
package com.vallanex.findimg.view.act.ranking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;
import com.mingle.widget.LoadingView;

public class RankDetailAct_ViewBinding implements Unbinder {
  private RankDetailAct target;

  public RankDetailAct_ViewBinding(RankDetailAct target) {
    // Looks the views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RankDetailAct_ViewBinding(RankDetailAct target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is absent or the view is not a
    // LoadingView.
    target.mRankingLd = Utils.findRequiredViewAsType(source, R.id.ac_ranking_ld, "field 'mRankingLd'", LoadingView.class);
    target.mRankingDetailRv = Utils.findRequiredViewAsType(source, R.id.ac_ranking_detail_rv, "field 'mRankingDetailRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RankDetailAct target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankingLd = null;
    target.mRankingDetailRv = null;
  }
}
