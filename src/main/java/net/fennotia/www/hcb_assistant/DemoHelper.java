package net.fennotia.www.hcb_assistant;

import android.content.Context;
import android.provider.Settings;

/**
 * Device id helper: reports the device's id (here the Android id, as no OAID SDK is served) to
 * its AppIdsUpdater.
 */
public class DemoHelper {

    private AppIdsUpdater appIdsUpdater;

    public DemoHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (appIdsUpdater != null) {
            appIdsUpdater.onIdsValid(id == null ? "" : id);
        }
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
