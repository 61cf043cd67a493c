// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.charts.PieChart): draws its data's
// slices (each value's share of the total, in the data set's colours, with the gap between
// slices), the values (as percentages with setUsePercentValues) and slice labels, the centre hole,
// and the legend under it. A tap on a slice highlights it and reports it to the
// OnChartValueSelectedListener. f(ms) = animateY, p(highlights) = highlightValues.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.c_2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.k_2;
import com.github.mikephil.charting.data.l;

import java.util.List;

public class PieChart extends View {
    private k_2 mData;
    private final c_2 mLegend = new c_2();
    private d.d.a.a.f.d_2 mListener;
    private boolean mUsePercentValues;
    private String mDescription = "";
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mTouchEnabled = true;
    private boolean mDrawSliceText = true;
    private float mPhase = 1f;
    private int mHighlighted = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircle = new RectF();
    private float mDownX;
    private float mDownY;
    private float mDownAngle;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(k_2 data) {
        mData = data;
        mHighlighted = -1;
        invalidate();
    }

    public k_2 getData() {
        return mData;
    }

    public c_2 getLegend() {
        return mLegend;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setOnChartValueSelectedListener(d.d.a.a.f.d_2 listener) {
        mListener = listener;
    }

    /** animateY: the slices grow to their full sweep over the given time */
    public void f(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** highlightValues: null clears the highlight */
    public void p(d.d.a.a.d.d_2[] highlights) {
        mHighlighted = highlights == null || highlights.length == 0 ? -1 : highlights[0].getXIndex();
        invalidate();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private float legendHeight() {
        if (!mLegend.isEnabled() || mData == null || mData.getXVals().isEmpty()) {
            return 0;
        }
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        float lineH = mPaint.getFontSpacing() + dp(4);
        int lines = 1;
        float x = 0;
        float box = dp(mLegend.getTextSize());
        for (String label : mData.getXVals()) {
            float w = box + dp(4) + mPaint.measureText(label) + dp(10);
            if (mLegend.isWordWrapEnabled() && x > 0 && x + w > getWidth()) {
                lines++;
                x = 0;
            }
            x += w;
        }
        return lines * lineH + dp(4);
    }

    private void updateCircle() {
        float bottom = getHeight() - legendHeight();
        float size = Math.min(getWidth(), bottom) - dp(16);
        float cx = getWidth() / 2f;
        float cy = bottom / 2f;
        mCircle.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        updateCircle();
        l set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        float sum = set.getYValueSum();
        float cx = mCircle.centerX();
        float cy = mCircle.centerY();
        float radius = mCircle.width() / 2;
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum <= 0 ? 0 : entries.get(i).getVal() / sum * 360f * mPhase;
            if (sweep > 0) {
                float space = sweep > set.getSliceSpace() ? set.getSliceSpace() / 2 : 0;
                mPaint.setColor(set.getColor(i));
                RectF rect = mCircle;
                if (i == mHighlighted) {
                    rect = new RectF(mCircle);
                    rect.inset(-dp(6), -dp(6));
                }
                canvas.drawArc(rect, angle + space, sweep - 2 * space, true, mPaint);
            }
            angle += sweep;
        }
        mPaint.setColor(0x64FFFFFF);
        canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);

        // values and labels, in the middle of the ring
        angle = mRotationAngle;
        float labelRadius = radius * (1 + mHoleRadius / 100f) / 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(mData.getValueTypeface());
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getVal();
            float sweep = sum <= 0 ? 0 : value / sum * 360f * mPhase;
            if (sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                float x = cx + (float) (labelRadius * Math.cos(mid));
                float y = cy + (float) (labelRadius * Math.sin(mid));
                float shown = mUsePercentValues && sum > 0 ? value / sum * 100f : value;
                String text = mData.getValueFormatter() != null
                        ? mData.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
                mPaint.setColor(mData.getValueTextColor());
                mPaint.setTextSize(dp(mData.getValueTextSize()));
                canvas.drawText(text, x, y, mPaint);
                if (mDrawSliceText && i < mData.getXVals().size()) {
                    canvas.drawText(mData.getXVals().get(i), x, y + mPaint.getFontSpacing(), mPaint);
                }
            }
            angle += sweep;
        }
        mPaint.setTypeface(null);
        drawLegend(canvas, set);
        if (mDescription.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(dp(9));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - dp(5), getHeight() - legendHeight() - dp(5), mPaint);
        }
    }

    private void drawLegend(Canvas canvas, l set) {
        if (!mLegend.isEnabled()) {
            return;
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        float lineH = mPaint.getFontSpacing() + dp(4);
        float box = dp(mLegend.getTextSize());
        float top = getHeight() - legendHeight() + dp(4);
        float x = 0;
        List<String> labels = mData.getXVals();
        for (int i = 0; i < labels.size(); i++) {
            float w = box + dp(4) + mPaint.measureText(labels.get(i)) + dp(10);
            if (mLegend.isWordWrapEnabled() && x > 0 && x + w > getWidth()) {
                x = 0;
                top += lineH;
            }
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x, top, x + box, top + box, mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(labels.get(i), x + box + dp(4), top + box, mPaint);
            x += w;
        }
    }

    /** The index of the slice under (x, y), or -1. */
    private int sliceAt(float x, float y) {
        if (mData == null || mData.getDataSet() == null) {
            return -1;
        }
        updateCircle();
        float dx = x - mCircle.centerX();
        float dy = y - mCircle.centerY();
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        float radius = mCircle.width() / 2;
        if (dist > radius || dist < radius * mHoleRadius / 100f) {
            return -1;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float rel = ((touchAngle - mRotationAngle) % 360f + 720f) % 360f;
        l set = mData.getDataSet();
        float sum = set.getYValueSum();
        float angle = 0;
        for (int i = 0; i < set.getYVals().size(); i++) {
            angle += sum <= 0 ? 0 : set.getYVals().get(i).getVal() / sum * 360f;
            if (rel < angle) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownAngle = mRotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRotationEnabled && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > dp(8)) {
                    updateCircle();
                    double a0 = Math.toDegrees(Math.atan2(mDownY - mCircle.centerY(), mDownX - mCircle.centerX()));
                    double a1 = Math.toDegrees(Math.atan2(event.getY() - mCircle.centerY(), event.getX() - mCircle.centerX()));
                    mRotationAngle = (float) (mDownAngle + a1 - a0);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= dp(8)) {
                    int index = sliceAt(event.getX(), event.getY());
                    if (index < 0 || index == mHighlighted) {
                        mHighlighted = -1;
                        invalidate();
                        if (mListener != null) {
                            mListener.onNothingSelected();
                        }
                    } else {
                        mHighlighted = index;
                        invalidate();
                        if (mListener != null) {
                            Entry entry = mData.getDataSet().getYVals().get(index);
                            mListener.onValueSelected(entry, 0, new d.d.a.a.d.d_2(entry.b(), 0));
                        }
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
