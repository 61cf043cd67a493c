/*
 * Draws an input field as six outlined boxes on a white background, with one filled dot per
 * entered character instead of the text. onTextChanged stores the length, redraws, and passes the
 * full text to the listener whenever the length is six. Focus changes recolour the box outlines
 * and redraw.
 */
package net.fennotia.www.hcb_assistant.me;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import net.fennotia.www.hcb_assistant.R;

public class PwdEditText extends EditText {

    private Context mContext;
    private int mWidth;
    private int mHeight;
    //密码框间距
    private final int PWD_SPACING = 5;
    //密码圆点半径
    private final int PWD_SIZE = 5;
    //密码长度
    private final int PWD_LENGTH = 6;

    private Paint mPwdPaint;
    private Paint mRectPaint;
    private int mInputLength;
    private Rect mRect;
    private OnInputFinishListener mOnInputFinishListener;

    //监听完成输入的接口
    public interface OnInputFinishListener {
        void onInputFinish(String text);
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        mOnInputFinishListener = listener;
    }

    public PwdEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mPwdPaint = new Paint();
        mPwdPaint.setColor(Color.BLACK);
        mPwdPaint.setStyle(Paint.Style.FILL);
        mPwdPaint.setAntiAlias(true);

        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.LTGRAY);
        mRectPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        Paint white_paint = new Paint();
        white_paint.setColor(Color.WHITE);
        canvas.drawRect(0,0,mWidth,mHeight,white_paint);
        //密码框宽度
        int pwdWidth = (mWidth-PWD_SPACING * (PWD_LENGTH - 1)) / PWD_LENGTH - PWD_SPACING;
        for (int i = 0; i < PWD_LENGTH; i++) {
            //根据密码框数量绘制矩形
            int left = i * (pwdWidth + PWD_SPACING);
            int right = left + pwdWidth;
            int top = 2;
            int bottom = mHeight - 2;
            // Rebuilds mRect for each box, so only the last one remains after drawing.
            mRect = new Rect(left, top, right, bottom);
            canvas.drawRect(mRect, mRectPaint);
        }

        for (int i = 0; i < mInputLength; i++) {
            //绘制密码黑点
            int cx = pwdWidth / 2 + i * (pwdWidth + PWD_SPACING);
            int cy = mHeight / 2;
            canvas.drawCircle(cx, cy, PWD_SIZE, mPwdPaint);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        //点击时改变边框颜色
        if (focused){
            mRectPaint.setColor(getResources().getColor(R.color.appPopular));
        }else {
            mRectPaint.setColor(Color.LTGRAY);
        }
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mInputLength = text.toString().length();
        invalidate();
        //密码长度为最大长度时回调输入完毕的方法
        if (mInputLength == PWD_LENGTH && mOnInputFinishListener != null) {
            mOnInputFinishListener.onInputFinish(text.toString());
        }
    }
}
