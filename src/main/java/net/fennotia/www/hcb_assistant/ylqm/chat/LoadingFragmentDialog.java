/*
 * Builds a ProgressDialog with a loading message that a tap outside it does not close.
 */
package net.fennotia.www.hcb_assistant.ylqm.chat;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * The waiting dialog KFUtils shows while the customer-service SDK starts.
 */
public class LoadingFragmentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() is non-null here, since the dialog is built while the fragment is
        // attached.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在加载...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
