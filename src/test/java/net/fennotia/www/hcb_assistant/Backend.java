package net.fennotia.www.hcb_assistant;

import hcbserver.StubServer;

/**
 * Starts the stand-in backend once and points the app at it (system property hcb.server). Call
 * {@code Backend.server()} before the app's Contant class loads, e.g. first thing in a test.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("hcb.server", server.url());
        }
        return server;
    }
}
