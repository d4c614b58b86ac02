/*
 * Connects ClassFg's five annotated view fields to the views in its inflated layout, and
 * disconnects them later. The constructor looks up each id under source and casts the view it
 * finds, failing when a view is missing or has another type. unbind clears the fields once and
 * throws on a second call.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;
import com.vallanex.findimg.view.custom.SearchTipsGroupView;
import com.mingle.widget.LoadingView;

public class ClassFg_ViewBinding implements Unbinder {
  private ClassFg target;

  public ClassFg_ViewBinding(ClassFg target, View source) {
    this.target = target;

    target.mSearchHint = Utils.findRequiredViewAsType(source, R.id.fg_class_hint, "field 'mSearchHint'", TextView.class);
    target.mSearchSv = Utils.findRequiredViewAsType(source, R.id.fg_class_search_sv, "field 'mSearchSv'", SearchTipsGroupView.class);
    target.mClassRv = Utils.findRequiredViewAsType(source, R.id.fg_class_class_rv, "field 'mClassRv'", RecyclerView.class);
    target.mLV = Utils.findRequiredViewAsType(source, R.id.fg_class_lv, "field 'mLV'", LoadingView.class);
    target.mLin = Utils.findRequiredViewAsType(source, R.id.fg_class_content_lin, "field 'mLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ClassFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the exception above instead of
    // running again.
    this.target = null;

    target.mSearchHint = null;
    target.mSearchSv = null;
    target.mClassRv = null;
    target.mLV = null;
    target.mLin = null;
  }
}
