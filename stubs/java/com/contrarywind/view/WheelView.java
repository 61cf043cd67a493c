// Stand-in for the contrarywind wheelview 4.x (com.contrarywind.view.WheelView): a vertical wheel
// that draws the items of its WheelAdapter around a centre line between two dividers. Dragging
// scrolls it, a tap above or below the centre moves it, and when it settles the
// OnItemSelectedListener gets the index of the centre item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import d.c.a.WheelAdapter;
import d.c.c.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic = true;
    private String mLabel;
    private float mTextSize;
    private int mTextColorCenter = 0xFF2A2A2A;
    private int mTextColorOut = 0xFFA8A8A8;
    private int mDividerColor = 0xFFD5D5D5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Scroll position in items: item i is centred when mOffset == i. */
    private float mOffset;
    private int mSelected;
    private float mLastY;
    private float mDownY;
    private boolean mMoved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(Math.min(mSelected, Math.max(0, getCount() - 1)));
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /** Size in sp, as the library takes it. */
    public void setTextSize(float size) {
        if (size > 0) {
            mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            requestLayout();
            invalidate();
        }
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getItemsCount() {
        return getCount();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        mSelected = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        mOffset = mSelected;
        invalidate();
    }

    public int getCurrentItem() {
        return mSelected;
    }

    private float itemHeight() {
        return mTextSize * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantH = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (mTextSize * 6) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, resolveSize(wantH, heightMeasureSpec));
    }

    private int wrap(int index) {
        int count = getCount();
        if (count == 0) {
            return -1;
        }
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private String textOf(int index) {
        Object item = mAdapter.getItem(index);
        String text = item == null ? "" : String.valueOf(item);
        return mLabel != null ? text + mLabel : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        mPaint.setColor(mDividerColor);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mPaint);
        if (getCount() == 0) {
            return;
        }
        int first = (int) Math.floor(mOffset) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(mOffset) + VISIBLE_ITEMS / 2 + 1;
        for (int i = first; i <= last; i++) {
            int index = wrap(i);
            if (index < 0) {
                continue;
            }
            float y = centerY + (i - mOffset) * h;
            boolean center = Math.abs(i - mOffset) < 0.5f;
            mPaint.setColor(center ? mTextColorCenter : mTextColorOut);
            mPaint.setTextSize(center ? mTextSize : mTextSize * 0.9f);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(textOf(index), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownY = mLastY;
                mMoved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                if (Math.abs(event.getY() - mDownY) > itemHeight() / 4) {
                    mMoved = true;
                }
                mOffset -= dy / itemHeight();
                if (!mCyclic) {
                    mOffset = Math.max(0, Math.min(mOffset, getCount() - 1));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = Math.round(mOffset);
                if (!mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    target = Math.round(mOffset + (event.getY() - getHeight() / 2f) / itemHeight());
                }
                settle(target);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle(int target) {
        int index = mCyclic ? wrap(target) : Math.max(0, Math.min(target, getCount() - 1));
        mSelected = index;
        mOffset = index;
        invalidate();
        if (mListener != null) {
            mListener.onItemSelected(index);
        }
    }
}
