/*
 * Binds DownloadingFG's ListView and hint layout fields to views in its layout by id, failing if
 * either is missing or of another type. unbind nulls both fields and throws IllegalStateException
 * when called a second time.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

public class DownloadingFG_ViewBinding implements Unbinder {
  private DownloadingFG target;

  public DownloadingFG_ViewBinding(DownloadingFG target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mList'", ListView.class);
    target.mHintLin = Utils.findRequiredViewAsType(source, R.id.fg_download_hint_lin, "field 'mHintLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownloadingFG target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mHintLin = null;
  }
}
