/*
 * Connects PayActivity's seven view fields to views found by id in a view tree, and clears them
 * again on unbind.
 */
package com.vallanex.findimg.view.act.ranking;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  public PayActivity_ViewBinding(PayActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. If the id is missing or
    // the type is wrong, it throws IllegalStateException naming the field in the quoted text.
    target.rvPayList = Utils.findRequiredViewAsType(source, R.id.rv_pay_type_list, "field 'rvPayList'", RecyclerView.class);
    target.button_pay = Utils.findRequiredViewAsType(source, R.id.button_pay, "field 'button_pay'", QMUIRoundButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mWxRe = Utils.findRequiredViewAsType(source, R.id.ac_vip_wx_re, "field 'mWxRe'", RelativeLayout.class);
    target.mZfbRe = Utils.findRequiredViewAsType(source, R.id.ac_vip_zfb_re, "field 'mZfbRe'", RelativeLayout.class);
    target.mZfbIv = Utils.findRequiredViewAsType(source, R.id.ac_vip_zfb_iv, "field 'mZfbIv'", ImageView.class);
    target.mWxIv = Utils.findRequiredViewAsType(source, R.id.ac_vip_wx_iv, "field 'mWxIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // unbind works once: target is cleared first, so a second call throws, and the nulled fields
    // stop the activity from holding its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPayList = null;
    target.button_pay = null;
    target.toolbar = null;
    target.mWxRe = null;
    target.mZfbRe = null;
    target.mZfbIv = null;
    target.mWxIv = null;
  }
}
