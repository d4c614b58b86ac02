/*
 * Looks up the download screen's list and button in a view tree and stores them in the activity's
 * fields, then clears those fields on unbind. The one-argument constructor searches the window's
 * decor view. Unbind may run only once, because a second call finds the target already cleared and
 * throws.
 */
package com.vallanex.findimg.view.act.index;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallanex.findimg.R;

public class ImgDownloadAct_ViewBinding implements Unbinder {
    private ImgDownloadAct target;

    public ImgDownloadAct_ViewBinding(ImgDownloadAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public ImgDownloadAct_ViewBinding(ImgDownloadAct target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.ac_img_rv, "field 'mRv'", LRecyclerView.class);
        target.mDownloadBtn = Utils.findRequiredViewAsType(source, R.id.ac_img_btn, "field 'mDownloadBtn'", Button.class);
    }

    @Override
    public void unbind() {
        ImgDownloadAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mDownloadBtn = null;
    }
}
