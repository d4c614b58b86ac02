/*
 * A 1.5-second animator started in the constructor moves progress from 0 to 1 and redraws on each
 * step. onDraw rebuilds the text outline from the current text and paint, copies the first
 * progress share of each contour into drawnPath and strokes it. The animation runs once at
 * creation, not when the view is shown or its text changes.
 */
package com.vallanex.findimg.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Draws its text along the outline of the letters, growing from nothing to the whole outline.
 */
public class PathAnimTextView extends AppCompatTextView {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path textPath = new Path();
    private final Path drawnPath = new Path();
    /**
     * Fraction from 0 to 1 of every contour to draw; written by the animator and read in onDraw.
     */
    private float progress;

    public PathAnimTextView(Context context) {
        this(context, null);
    }

    public PathAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        strokePaint.setTextSize(paint.getTextSize());
        strokePaint.setTypeface(paint.getTypeface());
        strokePaint.setColor(getCurrentTextColor());
        String text = getText().toString();
        // Centres the text horizontally; e.g. width 300 and text width 120 give x = 90. The
        // baseline comes from the TextView's own layout.
        float x = (getWidth() - strokePaint.measureText(text)) / 2;
        textPath.reset();
        strokePaint.getTextPath(text, 0, text.length(), x, getBaseline(), textPath);
        // Cleared on each draw because getSegment appends to the path.
        drawnPath.reset();
        PathMeasure measure = new PathMeasure(textPath, false);
        // The do-while covers the first contour before nextContour moves on; each contour is cut
        // to the same fraction, so at progress 0.5 every letter stroke is half drawn.
        do {
            measure.getSegment(0, measure.getLength() * progress, drawnPath, true);
        } while (measure.nextContour());
        // super.onDraw is not called, so the normal filled text is never drawn, only this stroke.
        canvas.drawPath(drawnPath, strokePaint);
    }
}
