package net.fennotia.www.hcb_assistant.populsWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.R;

/**
 * A popup listing templates (coupons or SMS texts) under a title, with a cancel and a complete
 * button; both buttons go to the caller's click listener, which tells them apart by id
 * (R.id.popup_complete / R.id.popup_cancel).
 */
public class SelectModelPopupWindow extends PopupWindow {
    private final TextView popupTitle;
    private final ListView popupList;

    public SelectModelPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_select_model, null);
        popupTitle = view.findViewById(R.id.popup_title);
        popupList = view.findViewById(R.id.popup_list);
        view.findViewById(R.id.popup_complete).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.popup_cancel).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    /** Shows this title and list next time the popup opens. */
    public void setPopup(String title, BaseAdapter adapter) {
        popupTitle.setText(title);
        popupList.setAdapter(adapter);
    }
}
