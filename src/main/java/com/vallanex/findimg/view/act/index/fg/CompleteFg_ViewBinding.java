/*
 * Binds CompleteFg's list and hint fields to views in its layout by id, failing if either is
 * missing or of another type. unbind nulls both fields and throws IllegalStateException if called
 * a second time.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

public class CompleteFg_ViewBinding implements Unbinder {
  private CompleteFg target;

  public CompleteFg_ViewBinding(CompleteFg target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.fg_complete_rv, "field 'mRv'", RecyclerView.class);
    target.mHintLin = Utils.findRequiredViewAsType(source, R.id.fg_download_hint_lin, "field 'mHintLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CompleteFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mHintLin = null;
  }
}
