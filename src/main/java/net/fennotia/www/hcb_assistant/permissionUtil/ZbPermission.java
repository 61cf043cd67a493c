/*
 * Builds a runtime-permission request from an activity, a request code, the permission names and
 * an optional reason. request first drops the permissions that are already granted. If none are
 * missing, or the system is older than Android 6.0 (where permissions are granted at install),
 * permissionSuccess runs synchronously. Otherwise a non-cancelable reason dialog may come first,
 * and then ask hands the missing names, code and callback to a RequestFragment added without a UI.
 * That fragment triggers the system prompt in onStart, reports the grant result, and removes
 * itself.
 */
package net.fennotia.www.hcb_assistant.permissionUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime-permission builder: with(activity).addRequestCode(n).permissions(...).setContent(why)
 * .request(callback). All granted: permissionSuccess at once. Otherwise the reason (if set) is
 * shown first, then the system asks; the answer comes back through a headless fragment.
 */
public class ZbPermission {

    public interface ZbPermissionCallback {
        void permissionSuccess(int requestCode);

        void permissionFail(int requestCode);
    }

    /**
     * Prefix for the fragment tag. The request code is appended, so requests with different codes
     * get different tags.
     */
    private static final String TAG = "ZbPermissionFragment";
    private final Activity activity;
    private int requestCode;
    /**
     * Empty by default, so calling request without setting permissions finds nothing missing and
     * succeeds at once.
     */
    private String[] permissions = new String[0];
    private String content;

    private ZbPermission(Activity activity) {
        this.activity = activity;
    }

    public static ZbPermission with(Activity activity) {
        return new ZbPermission(activity);
    }

    public ZbPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ZbPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public ZbPermission setContent(String content) {
        this.content = content;
        return this;
    }

    public void request(final ZbPermissionCallback callback) {
        final List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.permissionSuccess(requestCode);
            return;
        }
        // A null or empty reason skips the dialog and goes straight to the system prompt.
        if (content == null || content.equals("")) {
            ask(missing, callback);
            return;
        }
        // Because the dialog cannot be cancelled, it closes only through a button. Confirm leads
        // to ask, and cancel leads to permissionFail.
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(missing, callback);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.permissionFail(requestCode);
                    }
                })
                .show();
    }

    private void ask(List<String> missing, ZbPermissionCallback callback) {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.code = requestCode;
        fragment.asked = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. The request itself starts when the fragment reaches onStart.
        fm.beginTransaction().add(fragment, TAG + requestCode).commitAllowingStateLoss();
    }

    /** Headless fragment that asks for the permissions and reports the answer. */
    public static class RequestFragment extends Fragment {
        ZbPermissionCallback callback;
        int code;
        String[] asked;

        @Override
        public void onStart() {
            super.onStart();
            // asked is cleared after the first request. Without that, a later onStart (for
            // example, after the system dialog closes) would ask again.
            if (asked != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(asked, code);
                asked = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array counts as failure. Otherwise, a single denied permission fails
            // the whole request.
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) all = false;
            }
            // When callback is null, the result is dropped, but the fragment still removes itself
            // below.
            if (callback != null) {
                if (all) callback.permissionSuccess(code);
                else callback.permissionFail(code);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
