package net.fennotia.www.hcb_assistant;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import hcbserver.StubServer;

/**
 * Starts the stand-in backend once and points the app at it (system property hcb.server). Call
 * {@code Backend.server()} before the app's Contant class loads, e.g. first thing in a test. The
 * first call of each test puts the server's data back as seeded and hands xUtils (which keeps the
 * first Application it is given) this test's Application, so that tests don't see each other's writes.
 */
public final class Backend {
    private static StubServer server;
    private static Application app;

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
        if (RuntimeEnvironment.getApplication() != app) {
            app = RuntimeEnvironment.getApplication();
            server.reset();
            try {
                java.lang.reflect.Field field = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
                field.setAccessible(true);
                field.set(null, app);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
