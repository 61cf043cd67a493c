/*
 * Event payload carrying one public boolean, set by the constructor.
 */
package net.fennotia.www.hcb_assistant.eventbus;

/**
 * @describe：添加终端
 */

public class AddDevicesEventBus {
    public boolean add;

    public AddDevicesEventBus(boolean add) {
        this.add = add;
    }
}
