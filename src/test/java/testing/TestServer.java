package testing;

import com.zenrelin.stubserver.AppServer;

import java.io.IOException;

/**
 * The app server replacement shared by all tests: started once, on the port that the build
 * reserved (system property test.server.port), where the edoor.* settings already point.
 */
public final class TestServer {
    private static AppServer app;

    private TestServer() {
    }

    public static synchronized AppServer app() throws IOException {
        if (app == null) {
            app = AppServer.start(Integer.getInteger("test.server.port", 0));
            app.useForApp();
        }
        return app;
    }
}
