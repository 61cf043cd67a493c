// Stand-in for Android-PickerView 4.0.x: TimePickerView, its Builder and OnTimeSelectListener under
// the obfuscated names the code calls (b_2, b_2.a_2, b_2.b_3). A bottom panel with year / month /
// day / hour / minute / second WheelViews (those enabled by setType), limited to the range; with a
// custom layout (setLayoutRes) the wheels are the layout's @id/year ... @id/second inside
// @id/timepicker, and the layout's own buttons call returnData()/dismiss() (y()/f()).
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

import d.c.a.WheelAdapter;

public class b_2 extends BasePickerView {

    /** OnTimeSelectListener */
    public interface b_3 {
        void onTimeSelect(Date date, View v);
    }

    /** Builder */
    public static class a_2 {
        final Context context;
        final b_3 listener;
        Calendar date;
        Calendar startDate;
        Calendar endDate;
        int layoutRes;
        com.bigkoo.pickerview.d.a_2 customListener;
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        boolean centerLabel = true;
        boolean cyclic;
        int dividerColor = 0xFFD5D5D5;
        boolean outSideCancelable = true;
        String[] labels = {"年", "月", "日", "时", "分", "秒"};

        public a_2(Context context, b_3 listener) {
            this.context = context;
            this.listener = listener;
        }

        /** build */
        public b_2 M() {
            return new b_2(this);
        }

        /** isCenterLabel */
        public a_2 N(boolean isCenterLabel) {
            centerLabel = isCenterLabel;
            return this;
        }

        /** isCyclic */
        public a_2 O(boolean isCyclic) {
            cyclic = isCyclic;
            return this;
        }

        /** setDate */
        public a_2 P(Calendar date) {
            this.date = date;
            return this;
        }

        /** setDividerColor */
        public a_2 Q(int color) {
            dividerColor = color;
            return this;
        }

        /** setLabel */
        public a_2 R(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** setLayoutRes */
        public a_2 S(int res, com.bigkoo.pickerview.d.a_2 listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        /** setOutSideCancelable */
        public a_2 T(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /** setRangDate */
        public a_2 U(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** setType */
        public a_2 V(boolean[] type) {
            this.type = type;
            return this;
        }
    }

    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};

    private final a_2 builder;
    private final WheelView[] wheels = new WheelView[6];
    /** year, month (1-12), day, hour, minute, second now shown */
    private final int[] values = new int[6];
    private final int startYear;
    private final int endYear;
    private View clickView;

    protected b_2(a_2 builder) {
        super(builder.context);
        this.builder = builder;
        outSideCancelable = builder.outSideCancelable;
        Calendar now = builder.date != null ? builder.date : Calendar.getInstance();
        int sy = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
        int ey = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
        startYear = Math.min(sy, ey);
        endYear = Math.max(sy, ey);
        values[0] = Math.max(startYear, Math.min(endYear, now.get(Calendar.YEAR)));
        values[1] = now.get(Calendar.MONTH) + 1;
        values[2] = now.get(Calendar.DAY_OF_MONTH);
        values[3] = now.get(Calendar.HOUR_OF_DAY);
        values[4] = now.get(Calendar.MINUTE);
        values[5] = now.get(Calendar.SECOND);

        ViewGroup wheelRow = null;
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
            for (int i = 0; i < 6; i++) {
                int id = context.getResources().getIdentifier(IDS[i], "id", context.getPackageName());
                View v = id == 0 ? null : custom.findViewById(id);
                if (v instanceof WheelView) {
                    wheels[i] = (WheelView) v;
                }
            }
            int rowId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View row = rowId == 0 ? null : custom.findViewById(rowId);
            if (row instanceof ViewGroup) {
                wheelRow = (ViewGroup) row;
            }
        } else {
            contentContainer.addView(createTopBar("取消", "", "确定", Color.BLACK,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            f();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickView = v;
                            y();
                            f();
                        }
                    }));
        }
        boolean anyFound = false;
        for (WheelView w : wheels) {
            anyFound |= w != null;
        }
        if (!anyFound) {
            if (wheelRow == null) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                contentContainer.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                wheelRow = row;
            }
            for (int i = 0; i < 6; i++) {
                wheels[i] = new WheelView(context);
                wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            final int column = i;
            WheelView w = wheels[i];
            boolean shown = i < builder.type.length && builder.type[i];
            w.setVisibility(shown ? View.VISIBLE : View.GONE);
            w.setCyclic(builder.cyclic);
            w.setDividerColor(builder.dividerColor);
            // The centerLabel flag set by isCenterLabel is never read here, so each wheel just
            // gets its label; in the library that flag chooses between a label on the centre item
            // only and one on every item.
            w.setLabel(builder.labels[i]);
            w.setOnItemSelectedListener(new d.c.c.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[column] = first(column) + index;
                    if (column < 2) {
                        fill(2);
                    }
                }
            });
        }
        for (int i = 0; i < 6; i++) {
            fill(i);
        }
    }

    private int first(int column) {
        if (column == 0) {
            return startYear;
        }
        return column == 1 || column == 2 ? 1 : 0;
    }

    /**
     * Months always run 1 to 12 and days to the end of the month; only the year is held to
     * setRangDate here, whereas the library also narrows months and days in the first and last
     * year of the range.
     */
    private int last(int column) {
        switch (column) {
            case 0:
                return endYear;
            case 1:
                return 12;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(values[0], values[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    /** Gives wheel {@code column} the numbers first..last and centres the value now held. */
    private void fill(int column) {
        final int from = first(column);
        final int count = last(column) - from + 1;
        values[column] = Math.max(from, Math.min(values[column], from + count - 1));
        if (wheels[column] == null) {
            return;
        }
        wheels[column].setAdapter(new WheelAdapter<Integer>() {
            @Override
            public int getItemsCount() {
                return count;
            }

            @Override
            public Integer getItem(int index) {
                return from + index;
            }

            @Override
            public int indexOf(Integer o) {
                return o - from;
            }
        });
        wheels[column].setCurrentItem(values[column] - from);
    }

    /** returnData: reports the date now shown on the wheels */
    public void y() {
        Calendar c = Calendar.getInstance();
        c.clear();
        boolean[] type = builder.type;
        c.set(values[0], values[1] - 1, values[2],
                type.length > 3 && type[3] ? values[3] : 0,
                type.length > 4 && type[4] ? values[4] : 0,
                type.length > 5 && type[5] ? values[5] : 0);
        if (builder.listener != null) {
            builder.listener.onTimeSelect(c.getTime(), clickView);
        }
    }
}
