/*
 * A vertical stack of horizontal rows, each holding up to four equal-width tip labels. initViews
 * clears and rebuilds it all and wires each label to report its index.
 */
package com.vallanex.findimg.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Search tips in rows of four; a tap reports the tip's position.
 */
public class SearchTipsGroupView extends LinearLayout {
    private static final int PER_ROW = 4;

    public SearchTipsGroupView(Context context) {
        this(context, null);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initViews(List<String> tips, OnItemClickListener listener) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < tips.size(); i++) {
            // A new row starts at indexes 0, 4, 8 and so on, so row is set before the first label
            // is added. An empty list leaves the view empty.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView tip = new TextView(getContext());
            tip.setText(tips.get(i));
            tip.setGravity(Gravity.CENTER);
            tip.setTextColor(Color.parseColor("#333333"));
            tip.setPadding(8, 16, 8, 16);
            final int position = i;
            tip.setOnClickListener(v -> listener.onItemClick(position));
            // Width 0 with weight 1 splits a row evenly among its labels, so a short last row of
            // two tips gives each tip half the width.
            row.addView(tip, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
