package net.fennotia.www.hcb_assistant.utils;

import android.app.Dialog;
import android.content.Context;

/** A plain dialog whose content is the given layout; its views are found with findViewById. */
public class Nomaldialog extends Dialog {

    public Nomaldialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
    }
}
