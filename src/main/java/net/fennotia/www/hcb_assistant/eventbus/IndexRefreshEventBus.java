/*
 * Event payload built from either a timestamp or a flash flag. Each constructor sets only its own
 * field, so the other stays null or false unless setFlash is called later.
 */
package net.fennotia.www.hcb_assistant.eventbus;

/**
 * @describe：主页刷新
 */
public class IndexRefreshEventBus {
    private String timestamp;
    private boolean isFlash;

    public IndexRefreshEventBus(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getFlash() {
        return isFlash;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setFlash(boolean flash) {
        isFlash = flash;
    }

    public IndexRefreshEventBus(boolean isFlash) {
        this.isFlash = isFlash;
    }
}
