/*
 * Draws the left column of class names. The row at selectPos gets blue text on white, and every
 * other row gets dark grey on light grey.
 */
package com.vallanex.findimg.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallanex.findimg.R;

import java.util.List;

/**
 * The big classes of ClassAct's left list; the selected one is highlighted.
 */
public class LeftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectPos;

    public LeftAdapter(List<String> data) {
        super(R.layout.item_left, data);
    }

    /**
     * Only stores the index. Rows repaint in their new colours when they are next bound, so the
     * caller refreshes the adapter after setting it.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        boolean selected = helper.getAdapterPosition() == selectPos;
        helper.setText(R.id.item_left_tv, item)
                .setTextColor(R.id.item_left_tv, selected ? Color.parseColor("#1AA9F7") : Color.parseColor("#333333"))
                .setBackgroundColor(R.id.item_left_tv, selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
    }
}
