/*
 * Shows each string of a list as the text of one item_patent row, letting the quick-adapter base
 * inflate and bind the rows.
 */
package com.vallanex.findimg.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallanex.findimg.R;

import java.util.List;

public class PatentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PatentAdapter(List<String> data) {
        super(R.layout.item_patent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String bean) {
        helper.setText(R.id.tvContent, bean);
    }
}
