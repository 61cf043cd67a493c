/*
 * Stand-in for the "new user" attribution SDK's newuser.sdk.api.core.NewUserConfig (vendor SDK,
 * not served): its builder keeps the values; attribution does nothing visible here.
 */
package newuser.sdk.api.core;

import android.content.Context;

public class NewUserConfig {
    final String appId;
    final String packageName;
    final String channel;
    final boolean debug;

    private NewUserConfig(Builder b) {
        appId = b.appId;
        packageName = b.packageName;
        channel = b.channel;
        debug = b.debug;
    }

    public static class Builder {
        private String appId;
        private String packageName;
        private String channel;
        private boolean debug;

        public static Builder newBuilder(Context context) {
            return new Builder();
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public NewUserConfig build() {
            return new NewUserConfig(this);
        }
    }
}
