/*
 * Event payload pairing a name with a type string, both set by the constructor.
 */
package net.fennotia.www.hcb_assistant.eventbus;

/**
 * @describe：绑定店铺
 */

public class BindStoreEventBus {
    public String name;
    public String type;

    public BindStoreEventBus(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
