/*
 * Computes the screen position for a popup shown next to an anchor view. Both methods measure the
 * content view without constraints and compare its height with the space left below the anchor.
 * They return {x, y}, with the popup's right edge on the screen's right edge.
 * calculatePopWindowPos also shows one of triangle_up or triangle_down and shifts an upward popup
 * by 30 px, while calculatePopWindowPoss hides both and applies no shift. The content view must
 * contain both ids.
 */
package net.fennotia.www.hcb_assistant.setting.utils;

import android.view.View;

import net.fennotia.www.hcb_assistant.R;

/**
 * 返回popwindow应该显示的位置
 * 弹出popwindow时 坐标的调整
 */
public class PopupWindowUtil {

    /**
     * 计算popWindow放置的位置
     *
     * @param anchorView 依附的View 根据这个view的位置来判断popWindow放置的位置
     * @param contentView   popWindow的view
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // 计算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp=screenHeight - anchorLoc[1] - anchorHeight < windowHeight ;
        final View triangle_up= contentView.findViewById(R.id.triangle_up);
        final View triangle_down= contentView.findViewById(R.id.triangle_down);
        // Opening upward shows triangle_down and hides triangle_up; opening downward does the
        // reverse.
        triangle_up.setVisibility(isNeedShowUp?View.GONE:View.VISIBLE);
        triangle_down.setVisibility(isNeedShowUp?View.VISIBLE:View.GONE);

        if (isNeedShowUp) {
            // x ignores the anchor's horizontal position. A window wider than the screen gets a
            // negative x.
            windowPos[0] = screenWidth - windowWidth;
            // Continuing the example, y = 1500 - 400 + 30 = 1130. The popup's bottom edge then
            // sits at 1530, 30 px below the anchor's top.
            windowPos[1] = anchorLoc[1] - windowHeight + 30;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            // Downward, the popup starts at the anchor's bottom edge; for example y = 1500 + 100 =
            // 1600.
            windowPos[1] = anchorLoc[1] + anchorHeight ;
        }
        return windowPos;
    }
    public static int[] calculatePopWindowPoss(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // 计算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp=screenHeight - anchorLoc[1] - anchorHeight < windowHeight ;
        final View triangle_up= contentView.findViewById(R.id.triangle_up);
        final View triangle_down= contentView.findViewById(R.id.triangle_down);
        triangle_up.setVisibility(View.GONE);
        triangle_down.setVisibility(View.GONE);

        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            // Without the 30 px shift, the popup's bottom edge lines up exactly with the anchor's
            // top.
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight ;
        }
        return windowPos;
    }

}
