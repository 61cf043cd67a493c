// Stand-in for Android-PickerView 4.0.x (com.bigkoo.pickerview.OptionsPickerView with its Builder and
// OnOptionsSelectListener): a bottom panel with a title bar and one to three WheelViews showing the
// given option lists; "确定" reports the chosen positions to the listener and closes it. The
// builder's setters keep the obfuscated names the code calls (K..Q, J = build).
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import d.c.a.WheelAdapter;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        final Context context;
        final OnOptionsSelectListener listener;
        String cancelText = "取消";
        String submitText = "确定";
        String titleText = "";
        int contentTextSize = 18;
        int dividerColor = 0xFFD5D5D5;
        int textColorCenter = 0xFF2A2A2A;
        boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** build */
        public OptionsPickerView J() {
            return new OptionsPickerView(this);
        }

        public OptionsPickerView build() {
            return J();
        }

        /** setCancelText */
        public Builder K(String text) {
            cancelText = text;
            return this;
        }

        /** setContentTextSize */
        public Builder L(int size) {
            contentTextSize = size;
            return this;
        }

        /** setDividerColor */
        public Builder M(int color) {
            dividerColor = color;
            return this;
        }

        /** setOutSideCancelable */
        public Builder N(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /** setSubmitText */
        public Builder O(String text) {
            submitText = text;
            return this;
        }

        /** setTextColorCenter */
        public Builder P(int color) {
            textColorCenter = color;
            return this;
        }

        /** setTitleText */
        public Builder Q(String text) {
            titleText = text;
            return this;
        }
    }

    private final Builder builder;
    private final LinearLayout wheels;
    private final WheelView[] wheelViews = new WheelView[3];
    private int[] selected = new int[3];
    private View submitView;

    protected OptionsPickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        outSideCancelable = builder.outSideCancelable;
        contentContainer.addView(createTopBar(builder.cancelText, builder.titleText, builder.submitText, Color.BLACK,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        f();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitView = v;
                        y();
                        f();
                    }
                }));
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static WheelAdapter listAdapter(final List<?> items) {
        return new WheelAdapter<Object>() {
            @Override
            public int getItemsCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int index) {
                return index >= 0 && index < getItemsCount() ? items.get(index) : "";
            }

            @Override
            public int indexOf(Object o) {
                return items == null ? -1 : items.indexOf(o);
            }
        };
    }

    private void setWheels(List<?>... lists) {
        wheels.removeAllViews();
        for (int i = 0; i < wheelViews.length; i++) {
            wheelViews[i] = null;
        }
        for (int i = 0; i < lists.length; i++) {
            if (lists[i] == null) {
                continue;
            }
            final int column = i;
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            wheel.setTextSize(builder.contentTextSize);
            wheel.setDividerColor(builder.dividerColor);
            wheel.setTextColorCenter(builder.textColorCenter);
            wheel.setAdapter(listAdapter(lists[i]));
            wheel.setCurrentItem(selected[i]);
            selected[i] = wheel.getCurrentItem();
            wheel.setOnItemSelectedListener(new d.c.c.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    selected[column] = index;
                }
            });
            wheelViews[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** setNPicker: three independent columns */
    public void A(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        setWheels(options1Items, options2Items, options3Items);
    }

    /** setPicker: one column */
    public void B(List<?> optionsItems) {
        setWheels(optionsItems);
    }

    public void setPicker(List<?> optionsItems) {
        B(optionsItems);
    }

    /** setSelectOptions: the first column's preselected position */
    public void D(int option1) {
        selected[0] = option1;
        if (wheelViews[0] != null) {
            wheelViews[0].setCurrentItem(option1);
            selected[0] = wheelViews[0].getCurrentItem();
        }
    }

    /** returnData: reports the positions now chosen */
    public void y() {
        if (builder.listener != null) {
            builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], submitView);
        }
    }
}
