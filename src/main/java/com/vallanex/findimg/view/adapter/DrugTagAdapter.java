/*
 * Supplies the views for a flow-layout tag list of strings. Each position gets a newly inflated
 * item_medical_tv TextView with the normal drug-tag background, dark grey text and the string as
 * its label.
 */
package com.vallanex.findimg.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallanex.findimg.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class DrugTagAdapter extends TagAdapter<String> {
    private LayoutInflater mInflater;

    public DrugTagAdapter(Context context, List<String> datas) {
        super(datas);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // Inflated against the parent but not attached to it, so the flow layout adds the view
        // itself.
        TextView tv = (TextView) mInflater.inflate(R.layout.item_medical_tv, parent, false);
        tv.setBackgroundResource(R.drawable.shape_wiki_drug_normal);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setText(s);
        return tv;
    }
}
