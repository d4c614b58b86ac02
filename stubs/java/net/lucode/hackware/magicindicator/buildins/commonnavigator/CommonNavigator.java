// Stand-in for MagicIndicator (not served): a scrollable row of titles with an indicator, following a pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * One title view per adapter item, side by side in a horizontal scroll row, with the adapter's
 * indicator drawn in a layer behind them. The selected title gets onSelected, the others
 * onDeselected; during a swipe the two titles involved get onLeave / onEnter. The row scrolls so
 * the selected title's centre sits at scrollPivotX of the width. Titles and indicator are
 * (re)built on setAdapter, on attaching to a MagicIndicator and on the adapter's
 * notifyDataSetChanged.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<PositionData> positions = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private float scrollPivotX = 0.5f;
    private int selectedIndex;
    private float lastScroll = -1;
    private boolean lastForward = true;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            // Rebuilds on invalidation too, whereas the library's observer leaves onInvalidated
            // empty.
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        this(context, null);
    }

    public CommonNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updatePositions();
            }
        });
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the adapter already set still rebuilds below, whereas the library's
        // CommonNavigator returns at once in that case and does nothing.
        if (this.adapter != adapter) {
            if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
            this.adapter = adapter;
            if (adapter != null) adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    /** 0 = left edge, 0.5 = centre, 1 = right edge. */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    private void rebuild() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        titles.clear();
        positions.clear();
        indicator = null;
        if (adapter == null) return;
        Context context = getContext();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        selectedIndex = Math.max(0, Math.min(selectedIndex, count - 1));
        lastScroll = -1;
        markSelection();
        if (indicator != null) indicator.onPageSelected(selectedIndex);
    }

    private void markSelection() {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titles.get(i);
            if (title == null) continue;
            if (i == selectedIndex) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
    }

    private void updatePositions() {
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            data.contentLeft = data.left;
            data.contentTop = data.top;
            data.contentRight = data.right;
            data.contentBottom = data.bottom;
            // Any TextView title gets text-centred content bounds measured here, whereas the
            // library takes content bounds only from titles implementing IMeasurablePagerTitleView
            // and otherwise uses the view's own bounds.
            if (v instanceof TextView) {
                // Titles centre their text, so the text box is centred in the view.
                TextView tv = (TextView) v;
                int textWidth = (int) tv.getPaint().measureText(String.valueOf(tv.getText()));
                Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
                int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
                int width = data.right - data.left;
                int height = data.bottom - data.top;
                data.contentLeft = data.left + (width - Math.min(width, textWidth)) / 2;
                data.contentRight = data.contentLeft + Math.min(width, textWidth);
                data.contentTop = data.top + (height - Math.min(height, textHeight)) / 2;
                data.contentBottom = data.contentTop + Math.min(height, textHeight);
            }
            positions.add(data);
        }
        if (indicator != null) indicator.onPositionDataProvide(new ArrayList<>(positions));
        scrollToSelected(false);
    }

    private int scrollTargetFor(float index) {
        if (positions.isEmpty()) return 0;
        int i = (int) Math.floor(index);
        float frac = index - i;
        PositionData a = positions.get(Math.max(0, Math.min(i, positions.size() - 1)));
        PositionData b = positions.get(Math.max(0, Math.min(i + 1, positions.size() - 1)));
        float center = a.horizontalCenter() + (b.horizontalCenter() - a.horizontalCenter()) * frac;
        return (int) (center - scrollPivotX * scrollView.getWidth());
    }

    private void scrollToSelected(boolean smooth) {
        if (positions.isEmpty()) return;
        int x = scrollTargetFor(selectedIndex);
        if (smooth) scrollView.smoothScrollTo(x, 0);
        else scrollView.scrollTo(x, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int count = titles.size();
        if (count == 0) return;
        float now = position + positionOffset;
        boolean forward = lastScroll < 0 || now == lastScroll ? lastForward : now > lastScroll;
        lastForward = forward;
        lastScroll = now;
        if (positionOffset > 0 && position >= 0 && position + 1 < count) {
            IPagerTitleView current = titles.get(position);
            IPagerTitleView next = titles.get(position + 1);
            if (forward) {
                if (current != null) current.onLeave(position, count, positionOffset, true);
                if (next != null) next.onEnter(position + 1, count, positionOffset, true);
            } else {
                if (next != null) next.onLeave(position + 1, count, 1 - positionOffset, false);
                if (current != null) current.onEnter(position, count, 1 - positionOffset, false);
            }
            if (!positions.isEmpty()) scrollView.scrollTo(scrollTargetFor(now), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= titles.size()) return;
        selectedIndex = position;
        markSelection();
        if (indicator != null) indicator.onPageSelected(position);
        // During a swipe onPageScrolled moves the row; a jump without one scrolls smoothly here.
        scrollToSelected(lastScroll < 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
        if (state == 0) lastScroll = -1;
    }

    @Override
    public void onAttachToMagicIndicator() {
        rebuild();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
    }
}
