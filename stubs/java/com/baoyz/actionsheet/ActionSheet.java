// Stand-in for ActionSheet 1.1.x (com.baoyz.actionsheet.ActionSheet): an iOS-style sheet of buttons
// that slides over the bottom of the activity, as a Fragment. A tap on a button reports its index to
// the listener (onOtherButtonClick) and closes the sheet; the cancel button or a tap outside (when
// allowed) closes it as cancelled. onDismiss(sheet, isCancel) follows either way. The builder keeps
// both its real names and the obfuscated ones the code calls: e = createBuilder, f_2 = Builder,
// d_2 = ActionSheetListener, b = setCancelButtonTitle, c = setCancelableOnTouchOutside,
// d = setListener, e = setOtherButtonTitles, f = setTag, g = show.
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ActionSheet extends Fragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /** ActionSheetListener */
    public interface d_2 extends ActionSheetListener {
    }

    public static class Builder {
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        /** setCancelButtonTitle */
        public Builder b(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            return b(title);
        }

        /** setCancelableOnTouchOutside */
        public Builder c(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            return c(cancelable);
        }

        /** setListener */
        public Builder d(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            return d(listener);
        }

        /** setOtherButtonTitles */
        public Builder e(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            return e(titles);
        }

        /** setTag */
        public Builder f(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setTag(String tag) {
            return f(tag);
        }

        /** show */
        public ActionSheet g() {
            ActionSheet sheet = new ActionSheet();
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            sheet.setArguments(args);
            sheet.mListener = mListener;
            sheet.show(mFragmentManager, mTag);
            return sheet;
        }

        public ActionSheet show() {
            return g();
        }
    }

    /** Builder */
    public static class f_2 extends Builder {
        public f_2(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }
    }

    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";

    private ActionSheetListener mListener;
    private boolean mDismissed = true;
    private boolean isCancel = true;
    private View mView;
    private ViewGroup mGroup;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    /** createBuilder */
    public static f_2 e(Context context, FragmentManager fragmentManager) {
        return new f_2(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        if (!mDismissed || manager.isDestroyed()) {
            return;
        }
        mDismissed = false;
        manager.beginTransaction().add(this, tag).addToBackStack(null).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        getParentFragmentManager().popBackStack();
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Buttons here are plain white TextViews with fixed colours, text size and padding, and the
     * sheet appears at once; the library styles its buttons from the actionSheetStyle theme
     * attributes, with separate backgrounds for top, middle, bottom and single buttons, and slides
     * the panel in over a fading background.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x88000000);
        root.setClickable(true);
        final boolean outside = args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outside) {
                    isCancel = true;
                    dismiss();
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        panel.setClickable(true);
        String[] titles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                final int index = i;
                TextView item = button(context, titles[i], 0xFF007AFF, pad);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCancel = false;
                        dismiss();
                        if (mListener != null) {
                            mListener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = 1;
                panel.addView(item, lp);
            }
        }
        TextView cancel = button(context, args.getString(ARG_CANCEL_BUTTON_TITLE), 0xFFFF3B30, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad / 2;
        panel.addView(cancel, lp);
        root.addView(panel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mView = root;
        mGroup = (ViewGroup) requireActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mGroup.addView(mView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text == null ? "" : text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    /**
     * The view is removed at once here, where the library first plays its slide-out and fade-out
     * animations and removes the view after they run.
     */
    @Override
    public void onDestroyView() {
        if (mGroup != null && mView != null) {
            mGroup.removeView(mView);
        }
        mDismissed = true;
        super.onDestroyView();
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }
}
