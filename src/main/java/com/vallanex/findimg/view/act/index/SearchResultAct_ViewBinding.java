/*
 * Looks up each view bound by @BindView in SearchResultAct by its id, checks its type and assigns
 * it to the matching field; unbind releases them all. Utils.findRequiredViewAsType fails, naming
 * the quoted field, when a view is missing or has the wrong type.
 */
package com.vallanex.findimg.view.act.index;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;
import com.vallanex.findimg.view.custom.KeyboardLayout;
import com.vallanex.findimg.view.custom.MorePreloadViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.angmarch.views.NiceSpinner;

public class SearchResultAct_ViewBinding implements Unbinder {
  private SearchResultAct target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * before this runs.
   */
  public SearchResultAct_ViewBinding(SearchResultAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultAct_ViewBinding(SearchResultAct target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.ac_back_iv, "field 'mBackIv'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.ac_s_r_edit, "field 'mEdit'", EditText.class);
    target.mClassMi = Utils.findRequiredViewAsType(source, R.id.ac_s_r_class_mi, "field 'mClassMi'", MagicIndicator.class);
    target.mEngineVp = Utils.findRequiredViewAsType(source, R.id.ac_s_r_engine_vp, "field 'mEngineVp'", MorePreloadViewPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ac_s_r_tv, "field 'mTitle'", TextView.class);
    target.mSTImg = Utils.findRequiredViewAsType(source, R.id.ac_search_img_search_iv, "field 'mSTImg'", ImageView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.ac_search_img_spinner, "field 'mSpinner'", NiceSpinner.class);
    target.mKl = Utils.findRequiredViewAsType(source, R.id.ac_s_r_kl, "field 'mKl'", KeyboardLayout.class);
    target.mSearchHintRv = Utils.findRequiredViewAsType(source, R.id.ac_s_r_hint_rv, "field 'mSearchHintRv'", RecyclerView.class);
    target.mResultLin = Utils.findRequiredViewAsType(source, R.id.ac_s_r_lin, "field 'mResultLin'", LinearLayout.class);
  }

  /**
   * Runs only once: the target reference is cleared first, and a second call throws
   * IllegalStateException. Every bound field is then nulled so the activity no longer holds its
   * views.
   */
  @Override
  public void unbind() {
    SearchResultAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mEdit = null;
    target.mClassMi = null;
    target.mEngineVp = null;
    target.mTitle = null;
    target.mSTImg = null;
    target.mSpinner = null;
    target.mKl = null;
    target.mSearchHintRv = null;
    target.mResultLin = null;
  }
}
