/*
 * A full-width, focusable popup that shows a contact's name with edit and delete entries. Both
 * entries share the caller's click listener, so the caller must tell them apart by view id. A
 * touch released above the popup's inner layout dismisses it.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.R;

public class SelectContactWindow extends PopupWindow {

    private View mMenuView;
    private TextView edit, delete, name;

    @SuppressLint("ClickableViewAccessibility")
    public SelectContactWindow(Activity context, View.OnClickListener itemClick, String contactname) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's own width and height settings below decide its
        // size.
        mMenuView = inflater.inflate(R.layout.seletecontactwindow, null);
        edit = (TextView) mMenuView.findViewById(R.id.edit);
        delete = (TextView) mMenuView.findViewById(R.id.delete);
        name = (TextView) mMenuView.findViewById(R.id.name);
        name.setText(contactname);
        //设置按钮监听

        edit.setOnClickListener(itemClick);
        delete.setOnClickListener(itemClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x33000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Taps are compared with the top edge of pop_layout inside the content view. For
                // example, with top 300, a release at y 120 dismisses the popup and a release at y
                // 400 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height)
                        dismiss();
                }
                // Every touch on the content view is consumed, including ones that do not dismiss.
                return true;
            }
        });

    }
}
