package server.appserver;

import org.junit.rules.ExternalResource;

/**
 * The server stand-in for one test (not a test): started on a free loopback port, the app pointed
 * at it through the app.server setting, and stopped after the test.
 */
public final class ServerRule extends ExternalResource {
    private AppServer server;

    @Override
    protected void before() throws Throwable {
        server = AppServer.start(0);
        System.setProperty("app.server", server.url());
    }

    @Override
    protected void after() {
        System.clearProperty("app.server");
        server.stop();
    }

    public String url() {
        return server.url();
    }

    public String lastSmsCode(String phone) {
        return server.lastSmsCode(phone);
    }

    public String message(String key) {
        return server.message(key);
    }
}
