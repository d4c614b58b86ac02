/*
 * Binds DownloadFg's tab strip and pager fields to views in its layout by id, failing if either is
 * missing or has another type. unbind nulls both fields and throws IllegalStateException on a
 * second call, since target is cleared the first time.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DownloadFg_ViewBinding implements Unbinder {
  private DownloadFg target;

  public DownloadFg_ViewBinding(DownloadFg target, View source) {
    this.target = target;

    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator6, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.fg_download_vp, "field 'mVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DownloadFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mVp = null;
  }
}
