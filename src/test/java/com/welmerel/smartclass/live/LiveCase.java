package com.welmerel.smartclass.live;

import com.welmerel.smartclass.Harness;

import org.junit.After;
import org.junit.Before;

import stubserver.SchoolServer;

/**
 * Around every live test: the device and the server fresh before it, the screens it opened closed after it. The
 * seed's lessons begin minutes from now; the device's local time is noon, so those of today fall on one day at any
 * hour the tests run.
 */
public abstract class LiveCase {

    /**
     * Replaced before each test; subclasses build the expected file links from its base URL.
     */
    SchoolServer server;

    @Before
    public void startFresh() throws Exception {
        // The server is reset before the clock is set, so each test starts from the seed with
        // nothing left by the test before it.
        server = Live.reset();
        Harness.localTimeIs(12, 0);
    }

    @After
    public void closeScreens() {
        // Closes every screen the test opened, so none is still open when the next test starts.
        Harness.closeAll();
    }
}
