/* Stand-in for the 7moor customer-service SDK's com.moor.imkf.model.entity.Peer (vendor AAR, not served): an agent group. */
package com.moor.imkf.model.entity;

import java.io.Serializable;

public class Peer implements Serializable {
    private String id;
    private String name;

    public Peer() {
    }

    public Peer(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
