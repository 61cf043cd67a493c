/* Stand-in for the 7moor customer-service SDK's com.moor.imkf.db.dao.InfoDao (vendor AAR, not served): the connection's id. */
package com.moor.imkf.db.dao;

public class InfoDao {
    private static final InfoDao INSTANCE = new InfoDao();
    private String connectionId = "";

    public static InfoDao getInstance() {
        return INSTANCE;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String id) {
        connectionId = id == null ? "" : id;
    }
}
