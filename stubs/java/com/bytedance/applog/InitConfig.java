/*
 * Stand-in for ByteDance AppLog's com.bytedance.applog.InitConfig (appId, channel).
 * U = setAbEnable, V = setAutoStart, W = setEnablePlay, Y = setUriConfig; kept, nothing visible.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private boolean abEnable;
    private boolean autoStart;
    private boolean enablePlay;
    private int uriConfig;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /** setAbEnable */
    public InitConfig U(boolean enable) {
        abEnable = enable;
        return this;
    }

    /** setAutoStart */
    public InitConfig V(boolean enable) {
        autoStart = enable;
        return this;
    }

    /** setEnablePlay */
    public InitConfig W(boolean enable) {
        enablePlay = enable;
        return this;
    }

    /** setUriConfig */
    public InitConfig Y(int config) {
        uriConfig = config;
        return this;
    }
}
