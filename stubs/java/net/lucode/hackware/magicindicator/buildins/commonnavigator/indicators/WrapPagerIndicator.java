// Stand-in for MagicIndicator (not served): a rounded fill behind the current title's text, sliding during swipes.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the text box of the current title, grown by 10dp sideways and 6dp up and down, with fully
 * rounded ends.
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<PositionData> positions = new ArrayList<>();
    private final int horizontalPadding;
    private final int verticalPadding;
    private int position;
    private float offset;

    public WrapPagerIndicator(Context context) {
        this(context, null);
    }

    public WrapPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffebe4e3);
        horizontalPadding = UIUtil.dip2px(context, 10);
        verticalPadding = UIUtil.dip2px(context, 6);
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    /**
     * Jumps to the selected title here. MagicIndicator's WrapPagerIndicator leaves onPageSelected
     * empty.
     */
    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (positions.isEmpty()) return;
        int last = positions.size() - 1;
        // Clamped at both ends, unlike MagicIndicator, which imitates positions beyond the list.
        PositionData a = positions.get(Math.max(0, Math.min(position, last)));
        PositionData b = positions.get(Math.max(0, Math.min(position + 1, last)));
        float left = a.contentLeft + (b.contentLeft - a.contentLeft) * offset - horizontalPadding;
        float right = a.contentRight + (b.contentRight - a.contentRight) * offset + horizontalPadding;
        // The box is kept inside the view's height here. MagicIndicator does not clamp top or
        // bottom.
        float top = Math.max(0, a.contentTop - verticalPadding);
        float bottom = Math.min(getHeight(), a.contentBottom + verticalPadding);
        rect.set(left, top, right, bottom);
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
