// Stand-in for TourGuide (tourguide.tourguide.TourGuide): o(view) = playOn lays a dimmed overlay
// over the activity with a hole around the view (touches in the hole reach it) and the tooltip
// next to it; f() = cleanUp removes them.
package tourguide.tourguide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TourGuide {
    public enum Technique {
        Click, HorizontalLeft, HorizontalRight, VerticalUpward, VerticalDownward
    }

    private final Activity mActivity;
    /**
     * The technique is stored by with() but nothing here reads it, so no pointer is drawn or
     * animated, unlike TourGuide, which animates its pointer according to the chosen technique.
     */
    private Technique mTechnique = Technique.Click;
    private ToolTip mToolTip;
    private Overlay mOverlay;
    private View mHighlightedView;
    private FrameLayout mFrame;
    private TextView mToolTipView;

    private TourGuide(Activity activity) {
        mActivity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        mTechnique = technique;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        mToolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        mOverlay = overlay;
        return this;
    }

    /** playOn */
    public TourGuide o(View targetView) {
        mHighlightedView = targetView;
        cleanUpViews();
        final ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        mFrame = new HoleFrame(mActivity);
        root.addView(mFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mToolTip != null) {
            int pad = (int) (10 * mActivity.getResources().getDisplayMetrics().density);
            mToolTipView = new TextView(mActivity);
            mToolTipView.setText(mToolTip.mDescription);
            mToolTipView.setTextColor(mToolTip.mTextColor);
            mToolTipView.setBackgroundColor(mToolTip.mBackgroundColor);
            mToolTipView.setPadding(pad, pad, pad, pad);
            if (mToolTip.mShadow) {
                mToolTipView.setElevation(pad / 2f);
            }
            mFrame.addView(mToolTipView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mToolTipView.setVisibility(View.INVISIBLE);
            mFrame.post(new Runnable() {
                @Override
                public void run() {
                    placeToolTip();
                }
            });
        }
        return this;
    }

    private RectF targetRect() {
        if (mHighlightedView == null || mFrame == null) {
            return null;
        }
        int[] target = new int[2];
        int[] frame = new int[2];
        mHighlightedView.getLocationInWindow(target);
        mFrame.getLocationInWindow(frame);
        float left = target[0] - frame[0];
        float top = target[1] - frame[1];
        return new RectF(left, top, left + mHighlightedView.getWidth(), top + mHighlightedView.getHeight());
    }

    private void placeToolTip() {
        RectF rect = targetRect();
        if (rect == null || mToolTipView == null) {
            return;
        }
        int w = mToolTipView.getWidth();
        int h = mToolTipView.getHeight();
        // Only the vertical part of the gravity is read, so the tooltip is always centred across
        // the target. TourGuide, by contrast, also places it to the left or right of the target
        // for horizontal gravities.
        float x = rect.centerX() - w / 2f;
        float y;
        int vertical = mToolTip.mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            y = rect.top - h;
        } else if (vertical == Gravity.BOTTOM) {
            y = rect.bottom;
        } else {
            y = rect.centerY() - h / 2f;
        }
        x = Math.max(0, Math.min(x, mFrame.getWidth() - w));
        y = Math.max(0, Math.min(y, mFrame.getHeight() - h));
        mToolTipView.setX(x);
        mToolTipView.setY(y);
        mToolTipView.setVisibility(View.VISIBLE);
        if (mToolTip.mEnterAnimation != null) {
            mToolTipView.startAnimation(mToolTip.mEnterAnimation);
        }
    }

    private void cleanUpViews() {
        if (mFrame != null && mFrame.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFrame.getParent()).removeView(mFrame);
        }
        mFrame = null;
        mToolTipView = null;
    }

    /** cleanUp */
    public void f() {
        cleanUpViews();
    }

    private class HoleFrame extends FrameLayout {
        private final Paint mClear = new Paint(Paint.ANTI_ALIAS_FLAG);

        HoleFrame(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mOverlay != null ? mOverlay.mBackgroundColor : 0x55000000);
            RectF rect = targetRect();
            Overlay.Style style = mOverlay != null ? mOverlay.mStyle : Overlay.Style.Circle;
            if (rect == null || style == Overlay.Style.NoHole) {
                return;
            }
            if (style == Overlay.Style.Rectangle) {
                canvas.drawRect(rect, mClear);
            } else {
                canvas.drawCircle(rect.centerX(), rect.centerY(),
                        Math.max(rect.width(), rect.height()) / 2f + 10, mClear);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            RectF rect = targetRect();
            if (rect != null && rect.contains(event.getX(), event.getY())) {
                return false;
            }
            return mOverlay != null && mOverlay.mDisableClick;
        }
    }
}
