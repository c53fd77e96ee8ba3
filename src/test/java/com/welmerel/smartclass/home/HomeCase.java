package com.welmerel.smartclass.home;

import com.welmerel.smartclass.Harness;

import org.junit.After;
import org.junit.Before;

import stubserver.SchoolServer;

/** Around every home test: the device and the server fresh before it, the screens it opened closed after it. */
public abstract class HomeCase {

    SchoolServer server;

    @Before
    public void startFresh() throws Exception {
        // Kept so tests can build expected URLs from the stub server's base address.
        server = Jobs.reset();
    }

    @After
    public void closeScreens() {
        Harness.closeAll();
    }
}
