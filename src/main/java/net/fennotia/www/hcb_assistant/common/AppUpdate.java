/*
 * Sends this build's versionCode to checkupdate_url and reads the JSON reply. Status 1 calls
 * onNewVersion and shows a dialog with the reply's message, and its update button downloads
 * data.url into update.apk, with progress and the result sent to the same OnResult. Any other
 * status calls onLatestVersion. A failed request or malformed JSON calls onError. The activity
 * passed to the constructor is needed for the dialog, the save path and the version lookup.
 */
package net.fennotia.www.hcb_assistant.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Checks checkUpdate with this app's versionCode: status 1 = a newer release (offered in a
 * dialog; its apk, when the release names one, is downloaded into the app's files), else this is
 * the latest version.
 */
public class AppUpdate {

    private Activity activity;

    public AppUpdate(Activity activity) {
        this.activity = activity;
    }

    public interface OnResult {
        void onLatestVersion();

        void onNewVersion();

        void onError();

        void onDownloading(long current, long total);

        void onDownLoaCompleted();
    }

    public void checkUpdateForAndroid(final OnResult onResult) {
        RequestParams params = new RequestParams(Contant.checkupdate_url);
        params.addQueryStringParameter("client", "android");
        // If the package lookup fails the version is sent as 0.
        params.addQueryStringParameter("versionCode", String.valueOf(versionCode()));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing status reads as 0, so any reply that is not exactly 1 counts as
                    // already up to date.
                    if (object.optInt("status") != 1) {
                        onResult.onLatestVersion();
                        return;
                    }
                    // onNewVersion fires before the dialog, even when the activity is finishing
                    // and no dialog is shown.
                    onResult.onNewVersion();
                    JSONObject data = object.optJSONObject("data");
                    // Without data or url the button closes the dialog and downloads nothing.
                    final String url = data == null ? "" : data.optString("url");
                    // A dialog cannot be shown on a finishing activity, so the offer is skipped in
                    // that case.
                    if (activity == null || activity.isFinishing()) return;
                    new AlertDialog.Builder(activity)
                            .setTitle("版本更新")
                            .setMessage(object.optString("message"))
                            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!url.isEmpty()) download(url, onResult);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } catch (JSONException e) {
                    // A body that is not valid JSON is reported the same way as a failed request.
                    onResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onResult.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void download(String url, final OnResult onResult) {
        RequestParams params = new RequestParams(url);
        // The file is saved as update.apk in the app's external files folder, replacing any
        // earlier download of the same name.
        params.setSaveFilePath(new File(activity.getExternalFilesDir(null), "update.apk").getAbsolutePath());
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // xUtils passes (total, current), while OnResult takes (current, total), so the
                // arguments are swapped here.
                onResult.onDownloading(current, total);
            }

            @Override
            public void onSuccess(File result) {
                // Only reports completion. Nothing here opens or installs the downloaded file.
                onResult.onDownLoaCompleted();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onResult.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reads this package's own versionCode and falls back to 0 when the lookup fails.
     */
    private int versionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
