/*
 * Connects the twelve view fields of TaskDetailAct to the views with matching ids in the inflated
 * layout, and clears them again on unbind. The first constructor searches the activity's decor
 * view; the second searches any given root and fails at lookup when a view is missing or has the
 * wrong type.
 */
package com.vallanex.findimg.view.act.index;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.findimg.R;

public class TaskDetailAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which marks the bindings as cleared.
   */
  private TaskDetailAct target;

  public TaskDetailAct_ViewBinding(TaskDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskDetailAct_ViewBinding(TaskDetailAct target, View source) {
    this.target = target;

    // The quoted field name goes into the error message when the id is missing or the view has
    // another type.
    target.mFileNameTv = Utils.findRequiredViewAsType(source, R.id.ac_download_detail_name_tv, "field 'mFileNameTv'", TextView.class);
    target.mFileSizeTv = Utils.findRequiredViewAsType(source, R.id.ac_download_detail_size_tv, "field 'mFileSizeTv'", TextView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.ac_detail_play_btn, "field 'mPlayBtn'", Button.class);
    target.mDlanBtn = Utils.findRequiredViewAsType(source, R.id.ac_detail_dlan_btn, "field 'mDlanBtn'", Button.class);
    target.mFilePathTv = Utils.findRequiredViewAsType(source, R.id.ac_detail_save_path, "field 'mFilePathTv'", TextView.class);
    target.mFileRv = Utils.findRequiredViewAsType(source, R.id.ac_download_detail_rv, "field 'mFileRv'", RecyclerView.class);
    target.mNullLin = Utils.findRequiredViewAsType(source, R.id.ac_detail_null_lin, "field 'mNullLin'", LinearLayout.class);
    target.mShareFb = Utils.findRequiredViewAsType(source, R.id.ac_download_detail_share_btn, "field 'mShareFb'", FloatingActionButton.class);
    target.mDeleteFb = Utils.findRequiredViewAsType(source, R.id.ac_download_detail_delete_btn, "field 'mDeleteFb'", FloatingActionButton.class);
    target.mCopyFb = Utils.findRequiredViewAsType(source, R.id.ac_download_detail_copy_btn, "field 'mCopyFb'", FloatingActionButton.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.ac_download_detail_type_tv, "field 'mTypeTv'", TextView.class);
    target.mMenuLin = Utils.findRequiredViewAsType(source, R.id.ac_detail_play_lin, "field 'mMenuLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskDetailAct target = this.target;
    // A second unbind call fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the bindings are
    // released.
    target.mFileNameTv = null;
    target.mFileSizeTv = null;
    target.mPlayBtn = null;
    target.mDlanBtn = null;
    target.mFilePathTv = null;
    target.mFileRv = null;
    target.mNullLin = null;
    target.mShareFb = null;
    target.mDeleteFb = null;
    target.mCopyFb = null;
    target.mTypeTv = null;
    target.mMenuLin = null;
  }
}
