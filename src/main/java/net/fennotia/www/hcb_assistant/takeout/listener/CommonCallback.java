/*
 * Implements the xUtils request callback methods with empty bodies, so a subclass overrides only
 * the ones it needs, such as onSuccess.
 */
package net.fennotia.www.hcb_assistant.takeout.listener;

import org.xutils.common.Callback;

public class CommonCallback<T> implements Callback.CommonCallback<T> {
    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onSuccess(T result) {
    }
}
