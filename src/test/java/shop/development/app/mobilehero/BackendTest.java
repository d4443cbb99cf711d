package shop.development.app.mobilehero;

import org.junit.After;

import backend.BackendStandIn;

/** A job test: each test talks to its own backend stand-in, started with the test and stopped after it. */
public abstract class BackendTest {
    protected final BackendStandIn backend = BackendStandIn.start();

    @After
    public void stopBackend() {
        backend.stop();
    }
}
