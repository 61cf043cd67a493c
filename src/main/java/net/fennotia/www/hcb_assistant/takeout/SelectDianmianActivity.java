package net.fennotia.www.hcb_assistant.takeout;

import android.app.Activity;
import android.os.Bundle;

import net.fennotia.www.hcb_assistant.BaseActivity;

/**
 * Store picker of the binding flow. Its callers use only the static handle, which the
 * authorisation screens finish when the flow ends.
 */
public class SelectDianmianActivity extends BaseActivity {

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }
}
