/*
 * Draws a filled circle with a white plus, centered in the padded area, in the color given to
 * configure or colorize. onDraw reads getCircleColor on every draw, so subclasses can override it
 * to recolor the circle. Pressing fades the circle, and each state change forces a redraw.
 */
package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round button with a white plus, in the given color. Whoever shows it handles its clicks.
 */
public class DiscussionActionView extends View implements Colorizable {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSignPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor;

    public DiscussionActionView(Context context) {
        super(context);
        init();
    }

    public DiscussionActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscussionActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSignPaint.setColor(Color.WHITE);
        mSignPaint.setStyle(Paint.Style.STROKE);
        mSignPaint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    public void configure(int color) {
        colorize(color);
    }

    @Override
    public void colorize(int color) {
        mColor = color;
        invalidate();
    }

    /**
     * Color of the circle (drawn lighter while pressed).
     */
    protected int getCircleColor() {
        return mColor;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on press and selection changes, because onDraw reads isPressed and an overridden
        // getCircleColor may read isSelected.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the smaller side: a 48 by 40 content area gives a radius of 20.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        mCirclePaint.setColor(getCircleColor());
        // setAlpha replaces the color's own alpha. The circle is therefore either opaque or about
        // 69% opaque (0xB0 of 0xFF), whatever alpha the given color had.
        mCirclePaint.setAlpha(isPressed() ? 0xB0 : 0xFF);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);

        // Each arm reaches 45% of the radius and the stroke is 14% of it: a radius of 20 gives a
        // 9-pixel arm and a 2.8-pixel stroke.
        float arm = radius * 0.45f;
        mSignPaint.setStrokeWidth(radius * 0.14f);
        canvas.drawLine(cx - arm, cy, cx + arm, cy, mSignPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, mSignPaint);
    }
}
