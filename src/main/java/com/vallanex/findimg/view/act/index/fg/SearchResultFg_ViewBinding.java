/*
 * Binds SearchResultFg's list, empty-state row and message text by id, and sets them back to null
 * on unbind.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallanex.findimg.R;

public class SearchResultFg_ViewBinding implements Unbinder {
  private SearchResultFg target;

  public SearchResultFg_ViewBinding(SearchResultFg target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, with the field
    // name in the message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.fg_search_result_rv, "field 'mRv'", LRecyclerView.class);
    target.mNullLin = Utils.findRequiredViewAsType(source, R.id.fg_search_null_lin, "field 'mNullLin'", LinearLayout.class);
    target.mNullTv = Utils.findRequiredViewAsType(source, R.id.fg_search_null_tv, "field 'mNullTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is nulled before the fields, so a second unbind finds null and throws
    // IllegalStateException.
    SearchResultFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mNullLin = null;
    target.mNullTv = null;
  }
}
